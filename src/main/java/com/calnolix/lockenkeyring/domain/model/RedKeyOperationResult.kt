/*
 * Serializable outcome of an operation: a success flag and optional error text.
 */
package com.calnolix.lockenkeyring.domain.model

import java.io.Serializable

class RedKeyOperationResult(var success : Boolean, var error : String? = null) : Serializable
