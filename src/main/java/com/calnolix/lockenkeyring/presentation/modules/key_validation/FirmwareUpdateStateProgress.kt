/*
 * The stages of a firmware update, from not started to success or error.
 */
package com.calnolix.lockenkeyring.presentation.modules.key_validation

enum class FirmwareUpdateStateProgress {
    NO_STARTED, READY, IN_PROGRESS, SUCCESS, ERROR
}
