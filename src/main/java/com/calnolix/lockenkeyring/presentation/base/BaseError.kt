/*
 * Contract for errors that carry a string resource and resolve it to text.
 */
package com.calnolix.lockenkeyring.presentation.base

import android.content.Context
import androidx.annotation.StringRes

interface BaseError {

    @get:StringRes
    val descriptionResource: Int
    fun getDescription(context: Context): String

}
