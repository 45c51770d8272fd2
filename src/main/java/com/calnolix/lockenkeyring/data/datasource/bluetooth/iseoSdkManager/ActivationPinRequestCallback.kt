package com.calnolix.lockenkeyring.data.datasource.bluetooth.iseoSdkManager

/**
 * Default empty abstract callback to forward Activation Pin requirement event
 *
 */

abstract class ActivationPinRequestCallback {
    /**
     *  Fill this method with UI actions to request user to insert Activation Pin through Activity/Fragment.
     *  Once Activation Pin is entered, this method must give back it to this callback method
     */
    abstract fun onActivationPinEntered(activationPin : String)
}
