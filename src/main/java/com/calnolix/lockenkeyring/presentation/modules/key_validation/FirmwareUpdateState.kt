/*
 * A mutable holder for firmware update progress, defaulting to 0 of 100, not started.
 */
package com.calnolix.lockenkeyring.presentation.modules.key_validation

class FirmwareUpdateState{
    var total = 100
    var percentage = 0
    var state = FirmwareUpdateStateProgress.NO_STARTED
}
