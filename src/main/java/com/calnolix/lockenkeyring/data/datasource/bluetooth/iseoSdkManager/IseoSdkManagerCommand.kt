package com.calnolix.lockenkeyring.data.datasource.bluetooth.iseoSdkManager

/**
 * The operations IseoKeyValidationInteractor can ask of IseoSdkManager, one per call.
 */
enum class IseoSdkManagerCommand {
    INIT,
    SEARCH_KEY,
    STOP_SEARCH,
    VALIDATE_KEY,
    KEEP_KEY_ALIVE,
    STOP_KEY_ALIVE,
    STOP_POLLING,
    SKIP_FW_UPDATE
}
