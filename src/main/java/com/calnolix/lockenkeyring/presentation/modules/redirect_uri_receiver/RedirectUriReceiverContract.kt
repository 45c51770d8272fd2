/*
 * Pairs a marker View with a Presenter whose only job is to handle the incoming redirect Intent.
 */
package com.calnolix.lockenkeyring.presentation.modules.redirect_uri_receiver

import android.content.Intent
import com.calnolix.lockenkeyring.presentation.base.BaseView

interface RedirectUriReceiverContract {
    
    interface View: BaseView

    interface Presenter {
        fun handleIntent(intent: Intent)
    }
    
}
