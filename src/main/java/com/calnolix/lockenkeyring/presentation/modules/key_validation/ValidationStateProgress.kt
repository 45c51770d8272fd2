/*
 * The validation stages: SDK searching, ready to search, success or error.
 */
package com.calnolix.lockenkeyring.presentation.modules.key_validation

enum class ValidationStateProgress {
    SDK_SEARCHING, READY_TO_SEARCH, SUCCESS, ERROR
}
