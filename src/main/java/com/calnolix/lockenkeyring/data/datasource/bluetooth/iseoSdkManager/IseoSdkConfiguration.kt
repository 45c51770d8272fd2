package com.calnolix.lockenkeyring.data.datasource.bluetooth.iseoSdkManager

/**
 * Configuration to assign for polling request
 *
 * @property atlasAddress Atlas Address to assign during key validation
 * @property registrationCode Activation Pin for key registration or null
 * @property polling The polling command of this request has to be send inside the same or the next polling request
 */

data class IseoSdkConfiguration(val atlasAddress :String, val registrationCode: String?, val polling : Boolean = false)
