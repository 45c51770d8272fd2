/*
 * A mutable holder pairing a validation stage, initially READY_TO_SEARCH, with a message.
 */
package com.calnolix.lockenkeyring.presentation.modules.key_validation

class ValidationState{
    var state = ValidationStateProgress.READY_TO_SEARCH
    var message : String = ""
}
