/*
 * Wraps a vendor Bluetooth key SDK so callers can find an F9000 key, connect to it, validate it
 * against a V364 server, keep it alive, poll it, and flash its firmware. Every SDK result and
 * exception is translated into a call on the caller's callback objects. init must run first,
 * because it stores the Activity and creates the scan manager and validation service that the
 * other methods dereference with !!. The scanned key, its connection handle and the V364 handle
 * are shared mutable fields; a scan fills them, and keepKeyAlive, validateKey and
 * skipFirmwareUpdate read them later. Nearly all callbacks are posted to the UI thread through the
 * stored Activity.
 */
package com.calnolix.lockenkeyring.data.datasource.bluetooth.iseoSdkManager

import android.app.Activity
import android.bluetooth.BluetoothManager
import android.location.LocationManager
import android.os.Build
import com.valmerel.v364coresdk.service.firmwareupdate.exception.FirmwareUpdateException
import com.valmerel.v364coresdk.service.firmwareupdate.model.IBTBootloader
import com.valmerel.v364coresdk.service.firmwareupdate.model.IFirmwareUpdateEvent
import com.valmerel.v364coresdk.service.scanservice.IScanManagerService
import com.valmerel.v364coresdk.service.scanservice.exception.ScanManagerException
import com.valmerel.v364coresdk.service.scanservice.model.IKeyScanInfo
import com.valmerel.v364coresdk.service.scanservice.model.ILockScanInfo
import com.valmerel.v364coresdk.service.scanservice.model.IMobileCredentialScanInfo
import com.valmerel.v364coresdk.service.scanservice.model.IScanBTManagerEvent
import com.valmerel.v364coresdk.service.scanservice.model.KeySwState
import com.valmerel.v364coresdk.service.validationservice.IKeyValidationService
import com.valmerel.v364coresdk.service.validationservice.exception.KeyValidationErrorCode
import com.valmerel.v364coresdk.service.validationservice.exception.KeyValidationException
import com.valmerel.v364coresdk.service.validationservice.model.IActivationPinCodeEvent
import com.valmerel.v364coresdk.service.validationservice.model.IActivationPinRequested
import com.valmerel.v364coresdk.service.validationservice.model.IF9000Application
import com.valmerel.v364coresdk.service.validationservice.model.IPollingEvent
import com.valmerel.v364coresdk.service.validationservice.model.IV364
import com.valmerel.v364coresdk.service.validationservice.model.IValidationResult
import com.valmerel.v364coresdk.service.validationservice.model.KeyActivationResultCode
import com.valmerel.v364coresdk.service.validationservice.model.KeyValidationResultCode
import com.valmerel.v364droidsdk.AndroidContext
import com.valmerel.v364droidsdk.service.scanservice.DroidScanManagerServiceFactory
import com.valmerel.v364droidsdk.service.validationservice.DroidKeyValidationServiceFactory
import com.calnolix.lockenkeyring.domain.model.IseoValidationError
import com.calnolix.lockenkeyring.util.Util
import java.util.concurrent.Semaphore
import timber.log.Timber

/**
 * The LocationManager is used only for the GPS check before scanning, and the BluetoothManager
 * only to test whether the device has a Bluetooth adapter at all.
 */
class IseoSdkManagerImpl(
    private val locationManager: LocationManager,
    private val bluetoothManager: BluetoothManager
) : IseoSdkManager {
    /**
     * Set by init and used for runOnUiThread and for the permission and network checks. While it
     * is null, every activity?.runOnUiThread call drops its callback without running it, and the
     * activity!! checks throw.
     */
    private var activity: Activity? = null
    /**
     * Created in init. searchF9000Key skips its Bluetooth-enabled check while this is null.
     */
    private var keyScanBTManager: IScanManagerService? = null
    /**
     * Built on top of keyScanBTManager in init, so validation and scanning share the same scan
     * manager instance.
     */
    private var keyValidationService: IKeyValidationService? = null
    /**
     * The last key reported by onF9000Found, in whatever software state it was seen. Its name is
     * used for logging and its uuid for the bootloader connection; resetVariables clears it.
     */
    private var keyScanInfo: IKeyScanInfo? = null
    /**
     * The connection handle returned by keyConnect, later passed to startKeepAlive and
     * doValidation. It is null until a key in APPLICATION state has been connected, and again
     * after resetVariables.
     */
    private var f9000Application: IF9000Application? = null

    /**
     * The server handle for the configured atlasAddress. It is set only when a configuration is
     * passed to startScan or validateKey, and resetVariables leaves it alone. Later calls such as
     * skipFirmwareUpdate and the bootloader flash therefore reuse the last value, or null if no
     * configuration was ever given.
     */
    private var v364: IV364? = null

    override fun init(activity: Activity, initSdkCallback: InitSdkCallback) {
        Timber.d("Sdk init")
        this.activity = activity
        // The Activity is handed to the SDK's Android context before either factory runs.
        AndroidContext.setContext(activity)

        keyScanBTManager = DroidScanManagerServiceFactory().createScanManager()
        // The RSSI filter is set on the scan manager before any scan is started.
        keyScanBTManager!!.setRssiFilter(BLUETOOTH_MAX_RANGE)
        // The validation service receives the same scan manager, which is what lets keyConnect and
        // the scan listener work on the keys found by this scanner.
        keyValidationService =
            DroidKeyValidationServiceFactory().createKeyValidationService(keyScanBTManager)
        Timber.d("Sdk initialized")

        // The callback is posted rather than called directly, so even when init runs on the UI
        // thread it fires only after the current message finishes.
        this.activity?.runOnUiThread { initSdkCallback.onSdkInitialized() }
    }

    /**
     * The checks run in a fixed order, and the first one that fails reports exactly one callback
     * and returns without scanning. For example, a device with Bluetooth but no location
     * permission gets only onLocationPermissionNotGranted, even if GPS is also off.
     */
    override fun searchF9000Key(
        searchKeyCallback: SearchKeyCallback,
        validationKeyCallback: ValidationKeyCallback,
        iseoSdkConfiguration: IseoSdkConfiguration?
    ) {
        // A null adapter means the device has no Bluetooth hardware.
        if (bluetoothManager.adapter == null) {
            Timber.d("onBluetoothNotSupported")
            this.activity?.runOnUiThread { searchKeyCallback.onBluetoothNotSupported() }
            return
        }

        // activity!! throws if init has not been called.
        if (!Util.isBluetoothPermissionGranted(activity!!)) {
            Timber.d("onBluetoothPermissionNotGranted")
            this.activity?.runOnUiThread { searchKeyCallback.onBluetoothPermissionNotGranted() }
            return
        }

        if (!Util.isLocationPermissionGranted(activity!!)) {
            Timber.d("onLocationPermissionNotGranted")
            this.activity?.runOnUiThread { searchKeyCallback.onLocationPermissionNotGranted() }
            return

        }

        // On API 23 and later, only GPS_PROVIDER counts, so a device with only network location
        // enabled still gets onGpsDisabled. On older versions this check is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !locationManager.isProviderEnabled(
                LocationManager.GPS_PROVIDER
            )
        ) {
            Timber.d("onGpsDisabled")
            this.activity?.runOnUiThread { searchKeyCallback.onGpsDisabled() }
            return
        }

        // The Bluetooth-enabled check depends on the scan manager, so it is skipped when init has
        // not created one.
        if (keyScanBTManager != null) {
            if (!keyScanBTManager!!.isBtleEnabled) {
                activity?.runOnUiThread { searchKeyCallback.onBluetoothDisabled() }
                return
            }
        }

        // The previous key and connection are cleared before a new scan, so a handle from an
        // earlier key cannot be reused by keepKeyAlive or validateKey.
        resetVariables()
        startScan(searchKeyCallback, validationKeyCallback, iseoSdkConfiguration)
    }

    /**
     * The configuration is optional. Without it, the scan starts with no enrollment and no
     * polling, and v364 keeps whatever value an earlier call left.
     */
    private fun startScan(
        searchKeyCallback: SearchKeyCallback,
        validationKeyCallback: ValidationKeyCallback,
        iseoSdkConfiguration: IseoSdkConfiguration?
    ) {
        try {
            Timber.d("StartScan - start")
            if (iseoSdkConfiguration != null) {
                // getV364 runs before the network check, so v364 is replaced even when offline.
                // Only enrollment, the encoder id and polling need the network.
                v364 = keyValidationService!!.getV364(iseoSdkConfiguration.atlasAddress)
                Timber.d("Atlas - " + iseoSdkConfiguration.atlasAddress)
                // The registration code is logged only as empty or as a placeholder, never by
                // value.
                Timber.d("Registration Code - " + if (iseoSdkConfiguration.registrationCode.isNullOrEmpty()) "" else "<redacted>")

                // When offline, enrollment and polling are skipped silently, and the scan below
                // still starts.
                if (Util.isNetworkAvailable(activity!!)) {
                    keyValidationService!!.enrollUser(
                        v364,
                        iseoSdkConfiguration.registrationCode
                    )
                    Timber.d("enrollUser")

                    // The encoder id is fetched once here and captured by the PollingListener,
                    // which forwards it with every autonomous-mode change.
                    val encoderId =
                        keyValidationService!!.getEncoderId(v364)
                    Timber.d("encoderId - $encoderId")

                    if (iseoSdkConfiguration.polling) {
                        keyValidationService!!.startPolling(
                            v364,
                            PollingListener(
                                validationKeyCallback,
                                encoderId
                            )
                        )
                        Timber.d("start polling")
                    }
                }
            }

            // The listener is set on each call, replacing any earlier one, and its methods run on
            // whichever thread the scan manager calls them from.
            keyScanBTManager!!.setScanBTManagerEvent(object : IScanBTManagerEvent {
                override fun onF9000Found(keyScan: IKeyScanInfo?) {
                    // Stored for every reported key, including states that match neither branch
                    // below.
                    keyScanInfo = keyScan
                    // A key in APPLICATION state is connected straight away inside the scan
                    // callback, and the UI is told only after keyConnect returns.
                    if (keyScan?.keySwState ==
                        KeySwState.APPLICATION
                    ) {
                        try {
                            Timber.d("keyConnect - " + keyScan.name)
                            // If keyConnect throws, this field stays null, because it was reset
                            // before the scan started.
                            f9000Application = keyValidationService!!.keyConnect(keyScanInfo)
                            Timber.d("onKeyFound - " + keyScan.name)
                            activity?.runOnUiThread {
                                searchKeyCallback.onKeyFound(
                                    keyScan.name.replace("F9KS", "")
                                )
                            }
                        } catch (e: KeyValidationException) {
                            Timber.e("keyConnect error - " + e.keyValidationError)
                            activity?.runOnUiThread {
                                handleValidationError(
                                    e.keyValidationError,
                                    validationKeyCallback
                                )
                            }
                        }
                    } else if (keyScan?.keySwState ==
                        KeySwState.BOOTLOADER
                    ) {
                        // A key in BOOTLOADER state is flashed on a new thread, so this scan
                        // callback returns at once while the update runs. Only
                        // FirmwareUpdateException is turned into a callback there.
                        Thread {
                            try {
                                Timber.d("onKeyFound for firmware update")
                                // The boot device is opened by the uuid of the key that was just
                                // scanned. The update then uses the service's user identity and
                                // the current v364, which is null if no configuration was ever
                                // passed.
                                val firmwareUpdate: IBTBootloader = keyValidationService!!
                                    .firmwareUpdateService
                                    .connectBootDevice(keyScanInfo?.uuid)
                                keyValidationService!!.firmwareUpdateService.updateFirmware(
                                    firmwareUpdate,
                                    keyValidationService!!.userIdentity,
                                    v364,
                                    UpdateListener(validationKeyCallback)
                                )
                            } catch (e: FirmwareUpdateException) {
                                Timber.e("onFirmwareUpdateError - " + e.firmwareErrorCode + " - " + e.localizedMessage)
                                activity?.runOnUiThread {
                                    validationKeyCallback.onFirmwareUpdateError(
                                        e.firmwareErrorCode
                                    )
                                }
                            }
                        }.start()
                    }
                }

                override fun onLockFound(
                    lockScanInfo: ILockScanInfo?,
                    mobileCredentialScanInfo: IMobileCredentialScanInfo?
                ) {
                    // not needed
                }
            })

            // Reached only if everything above succeeded, so the listener is always registered
            // before scanning begins.
            keyScanBTManager?.startScanKey(false)
            Timber.d("startScan")
            // onScanStarted is posted only after startScanKey returns. Either exception below
            // means it never fires.
            activity?.runOnUiThread { searchKeyCallback.onScanStarted() }
        } catch (e: KeyValidationException) {
            Timber.e("startScan error - " + e.keyValidationError + "  - " + e.localizedMessage + " ")
            activity?.runOnUiThread {
                handleValidationError(
                    e.keyValidationError,
                    validationKeyCallback
                )
            }
        } catch (scanManagerException: ScanManagerException) {
            // A scan manager failure is reported to the caller as a generic validation error;
            // onScanStarted never fires.
            Timber.e("startScanKey error - " + scanManagerException.message)
            activity?.runOnUiThread {
                validationKeyCallback.onValidationError(IseoValidationError.GENERIC)
            }
        }
    }

    /**
     * Order: stop the scan, clear the key state, then stop keep-alive. If stopScan throws, the
     * reset and the keep-alive stop are both skipped and the failure is only logged.
     */
    override fun stopSearch(validationKeyCallback: ValidationKeyCallback) {
        try {
            Timber.d("stopSearch")
            keyScanBTManager?.stopScan()
            resetVariables()
            stopKeyAlive(validationKeyCallback)
        } catch (scanManagerException: ScanManagerException) {
            Timber.e("stopScan error - " + scanManagerException.message)
        }
    }

    /**
     * Keeps alive the connection made by the last onF9000Found. After validateKey or stopSearch
     * has reset it, the handle passed here is null.
     */
    override fun keepKeyAlive(validationKeyCallback: ValidationKeyCallback) {
        try {
            Timber.d("keepKeyAlive - " + keyScanInfo?.name)
            keyValidationService!!.startKeepAlive(f9000Application)
        } catch (e: KeyValidationException) {
            Timber.e("keepKeyAlive error - " + e.keyValidationError + " - " + e.localizedMessage)
            activity?.runOnUiThread { handleValidationError(e.keyValidationError, validationKeyCallback) }
        }
    }

    /**
     * stopKeepAlive is called only while the service reports that it is keeping alive, so calling
     * this when nothing is kept alive just logs.
     */
    override fun stopKeyAlive(validationKeyCallback: ValidationKeyCallback) {
        try {
            Timber.d("isKeepingAlive - " + keyValidationService!!.isKeepingAlive)

            if (keyValidationService!!.isKeepingAlive) {
                Timber.d("stopKeepAlive")
                keyValidationService!!.stopKeepAlive()
                Timber.d("keepAlive - stopped")
            }
        } catch (e: KeyValidationException) {
            Timber.e("stopKeepAlive error - " + e.keyValidationError + " - " + e.localizedMessage)
            activity?.runOnUiThread { handleValidationError(e.keyValidationError, validationKeyCallback) }
        }
    }

    /**
     * Can enroll again, like startScan, but never starts polling. Everything, including
     * doValidation and any activation PIN wait, runs on the calling thread.
     */
    override fun validateKey(validationKeyCallback: ValidationKeyCallback, iseoSdkConfiguration: IseoSdkConfiguration?) {
        try {
            if (iseoSdkConfiguration != null) {
                v364 = keyValidationService!!.getV364(iseoSdkConfiguration.atlasAddress)
                Timber.d("Atlas - " + iseoSdkConfiguration.atlasAddress)
                Timber.d("Registration Code - " + if (iseoSdkConfiguration.registrationCode.isNullOrEmpty()) "" else "<redacted>")

                if (Util.isNetworkAvailable(activity!!)) {
                    keyValidationService!!.enrollUser(
                        v364,
                        iseoSdkConfiguration.registrationCode
                    )
                    Timber.d("enrollUser")

                    val encoderId =
                        keyValidationService!!.getEncoderId(v364)
                    Timber.d("encoderId - $encoderId")
                }
            }

            // A fixed 500 ms pause comes before validation. An interrupt ends it early and is
            // swallowed, and the thread's interrupt flag stays cleared.
            try {
                Thread.sleep(500)
            } catch (e: InterruptedException) {
                //ignore
            }

            Timber.d("validateKey - " + keyScanInfo?.name)
            // doValidation uses the connection from the last scan. Its ActivationListener can
            // block this thread until the user enters a PIN, and its UpdateListener reports any
            // firmware flash it starts.
            val validationResult = keyValidationService!!.doValidation(
                v364,
                f9000Application, UpdateListener(
                    validationKeyCallback
                ), ActivationListener(
                    validationKeyCallback
                )
            )
            // A firmware request is posted before the result, so the UI receives
            // onUpdateFirmwareRequested first and then the result callback.
            if (validationResult!!.updateFirmwareRequested) {
                Timber.d("updateFirmwareRequested")
                activity?.runOnUiThread { validationKeyCallback.onUpdateFirmwareRequested() }
            }
            Timber.d("onValidationResult - " + validationResult.keyValidationResultCode)
            activity?.runOnUiThread { handleValidationResult(validationResult, validationKeyCallback) }
        } catch (e: KeyValidationException) {
            Timber.e("onValidationError - " + e.keyValidationError + " - " + e.localizedMessage)
            activity?.runOnUiThread { handleValidationError(e.keyValidationError, validationKeyCallback) }
            // Keep-alive is also stopped after a validation exception, but not after a firmware
            // update exception.
            stopKeyAlive(validationKeyCallback)
        } catch (e: FirmwareUpdateException) {
            Timber.e("onFirmwareUpdateError - " + e.firmwareErrorCode + " - " + e.localizedMessage)
            activity?.runOnUiThread { validationKeyCallback.onFirmwareUpdateError(e.firmwareErrorCode) }
        }

        // Reached after success and after either caught exception, so any further validation or
        // keep-alive needs a new scan and connect first.
        resetVariables()
    }

    /**
     * onPollingStopped is posted only when stopPolling returns normally; otherwise the error
     * mapping runs instead.
     */
    override fun stopPolling(validationKeyCallback: ValidationKeyCallback) {
        try {
            Timber.d("stopPolling")
            keyValidationService!!.stopPolling()
            Timber.d("poolling stopped")
            activity?.runOnUiThread { validationKeyCallback.onPollingStopped() }
        } catch (e: KeyValidationException) {
            Timber.e("stopPolling error - " + e.keyValidationError + " - " + e.localizedMessage)
            activity?.runOnUiThread { handleValidationError(e.keyValidationError, validationKeyCallback) }
        }
    }

    /**
     * Uses the last v364, which is null if no configuration has been given yet.
     */
    override fun skipFirmwareUpdate() {
        Timber.d("skipFirmwareUpdate")
        keyValidationService!!.disableFwUpgrade(v364)
    }

    /**
     * Clears only the per-key state; the services and v364 survive so the next scan can reuse
     * them.
     */
    private fun resetVariables() {
        keyScanInfo = null
        f9000Application = null
    }

    /**
     * The PIN path is taken only when both the activation result and its code are present. A
     * result whose activation result has a null code goes straight to the normal mapping.
     */
    private fun handleValidationResult(validationResult: IValidationResult, validationKeyCallback: ValidationKeyCallback) {
        if (validationResult.activationResult != null
            && validationResult.activationResult!!.keyActivationResultCode != null
        ) {
            handlePinValidation(validationResult, validationKeyCallback)
        } else {
            handleNormalValidation(validationResult, validationKeyCallback)
        }
    }

    /**
     * ACTIVATION_SUCCESS continues into the normal mapping, so a successful activation can still
     * end in onValidationSuccess or a validation error. ACTIVATION_USELESS_FUNCTION reports the
     * same error as ACTIVATION_GENERIC_ERROR but is also logged, and any code not listed produces
     * no callback.
     */
    private fun handlePinValidation(validationResult: IValidationResult, validationKeyCallback: ValidationKeyCallback) {
        when (validationResult.activationResult!!.keyActivationResultCode!!) {
            KeyActivationResultCode.ACTIVATION_SUCCESS ->                 // activation succeeded, continue with normal flow
                handleNormalValidation(validationResult, validationKeyCallback)

            KeyActivationResultCode.ACTIVATION_PIN_CODE_NOT_VALID -> validationKeyCallback.onValidationError(
                IseoValidationError.ACTIVATION_PIN_INVALID
            )

            KeyActivationResultCode.ACTIVATION_OUT_OF_DATE_VALIDITY -> validationKeyCallback.onValidationError(
                IseoValidationError.ACTIVATION_PIN_OUT_OF_DATE
            )

            KeyActivationResultCode.ACTIVATION_NOT_VALIDATED -> validationKeyCallback.onValidationError(
                IseoValidationError.ACTIVATION_NOT_VALIDATED
            )

            KeyActivationResultCode.ACTIVATION_SUSPENDED -> validationKeyCallback.onValidationError(
                IseoValidationError.ACTIVATION_SUSPENDED
            )

            KeyActivationResultCode.ACTIVATION_USELESS_FUNCTION -> {
                Timber.e("ACTIVATION_USELESS_FUNCTION")
                validationKeyCallback.onValidationError(IseoValidationError.ACTIVATION_GENERIC_ERROR)
            }

            KeyActivationResultCode.ACTIVATION_GENERIC_ERROR -> validationKeyCallback.onValidationError(
                IseoValidationError.ACTIVATION_GENERIC_ERROR
            )

            else -> {}
        }
    }

    /**
     * Requires a non-null keyValidationResultCode. Any code not listed produces no callback.
     */
    private fun handleNormalValidation(validationResult: IValidationResult, validationKeyCallback: ValidationKeyCallback) {
        when (validationResult.keyValidationResultCode!!) {
            KeyValidationResultCode.VALIDATION_SUCCESS -> validationKeyCallback.onValidationSuccess()
            // The logical-error details must be non-null and are matched as exact strings. For
            // example, "Expired" maps to LOGICAL_KEY_EXPIRED_ERROR, while "expired" or any unknown
            // text falls to LOGICAL_GENERIC_ERROR.
            KeyValidationResultCode.VALIDATION_LOGICAL_ERROR -> when (validationResult.validationDetails!!) {
                "DBError" -> validationKeyCallback.onValidationError(
                    IseoValidationError.LOGICAL_DB_ERROR
                )
                "KeySuspended" -> validationKeyCallback.onValidationError(
                    IseoValidationError.LOGICAL_KEY_SUSPENDED_ERROR
                )
                "Revoked" -> validationKeyCallback.onValidationError(
                    IseoValidationError.LOGICAL_KEY_REVOKED_ERROR
                )
                "InvalidKey" -> validationKeyCallback.onValidationError(
                    IseoValidationError.LOGICAL_INVALID_KEY_ERROR
                )
                "Expired" -> validationKeyCallback.onValidationError(
                    IseoValidationError.LOGICAL_KEY_EXPIRED_ERROR
                )
                "CredentialNotFound" -> validationKeyCallback.onValidationError(
                    IseoValidationError.LOGICAL_CREDENTIAL_NOT_FOUND_ERROR
                )
                "UnknownKeyType" -> validationKeyCallback.onValidationError(
                    IseoValidationError.LOGICAL_UNKNOWN_KEY_TYPE_ERROR
                )
                "CredentialDontMatch" -> validationKeyCallback.onValidationError(
                    IseoValidationError.LOGICAL_CREDENTIAL_DONT_MATCH_ERROR
                )
                else -> validationKeyCallback.onValidationError(IseoValidationError.LOGICAL_GENERIC_ERROR)
            }
            KeyValidationResultCode.VALIDATION_BT_PHYSICAL_ERROR -> validationKeyCallback.onValidationError(
                IseoValidationError.BT_PHYSICAL_ERROR
            )
            KeyValidationResultCode.VALIDATION_HTTP_PHYSICAL_ERROR -> validationKeyCallback.onValidationError(
                IseoValidationError.VALIDATION_HTTP_PHYSICAL_ERROR
            )
            // Unlike the logical branch, null details are accepted here and map to
            // PHYSICAL_GENERIC_ERROR.
            KeyValidationResultCode.VALIDATION_ATLAS_PHYSICAL_ERROR -> when (validationResult.validationDetails) {
                "InvalidKey" -> validationKeyCallback.onValidationError(
                    IseoValidationError.PHYSICAL_INVALID_KEY_ERROR
                )
                "UnknownKey" -> validationKeyCallback.onValidationError(
                    IseoValidationError.PHYSICAL_UNKNOWN_KEY_ERROR
                )
                "DecodeError" -> validationKeyCallback.onValidationError(
                    IseoValidationError.PHYSICAL_DECODE_ERROR
                )
                else -> validationKeyCallback.onValidationError(IseoValidationError.PHYSICAL_GENERIC_ERROR)
            }
            KeyValidationResultCode.GO_TO_BOOT -> validationKeyCallback.onKeyOnBoot()
            KeyValidationResultCode.NO_RESULT -> validationKeyCallback.onValidationError(
                IseoValidationError.NO_RESULT
            )
            // Reports the same onUpdateCompleted callback that UpdateListener.end uses.
            KeyValidationResultCode.UPDATE_SUCCESS -> validationKeyCallback.onUpdateCompleted()
            else -> {}
        }
    }

    /**
     * Most SDK error codes map one-to-one onto the IseoValidationError of the same name.
     * BT_NO_AVAILABLE and KEY_DISCONNECTED go to their own callbacks, and codes not listed are
     * dropped. Every caller posts this through runOnUiThread, so it runs on the UI thread.
     */
    private fun handleValidationError(
        keyValidationErrorCode: KeyValidationErrorCode, validationKeyCallback: ValidationKeyCallback
    ) {
        when (keyValidationErrorCode) {
            KeyValidationErrorCode.GENERIC -> validationKeyCallback.onValidationError(
                IseoValidationError.GENERIC
            )
            KeyValidationErrorCode.V364_MALFORMED_URL -> validationKeyCallback.onValidationError(
                IseoValidationError.V364_MALFORMED_URL
            )
            KeyValidationErrorCode.CONTEXT_ERROR -> validationKeyCallback.onValidationError(
                IseoValidationError.CONTEXT_ERROR
            )
            KeyValidationErrorCode.V364_NO_CONNECTION -> validationKeyCallback.onValidationError(
                IseoValidationError.V364_NO_CONNECTION
            )
            KeyValidationErrorCode.V364_UNREACHABLE -> validationKeyCallback.onValidationError(
                IseoValidationError.V364_UNREACHABLE
            )
            KeyValidationErrorCode.ENROLL_ERROR -> validationKeyCallback.onValidationError(
                IseoValidationError.ENROLL_ERROR
            )
            KeyValidationErrorCode.KEY_NOT_FOUND -> validationKeyCallback.onValidationError(
                IseoValidationError.KEY_NOT_FOUND
            )
            KeyValidationErrorCode.KEY_ERROR -> validationKeyCallback.onValidationError(
                IseoValidationError.KEY_ERROR
            )
            KeyValidationErrorCode.KEY_CONNECTION_FAIL -> validationKeyCallback.onValidationError(
                IseoValidationError.KEY_CONNECTION_FAIL
            )
            KeyValidationErrorCode.KEY_BOOTLOADER_MODE -> validationKeyCallback.onValidationError(
                IseoValidationError.KEY_BOOTLOADER_MODE
            )
            KeyValidationErrorCode.BT_NO_AVAILABLE -> validationKeyCallback.onBluetoothDisabled()
            KeyValidationErrorCode.KEY_DISCONNECTED -> validationKeyCallback.onKeyDisconnected()
            KeyValidationErrorCode.VALIDATION_NULL_RESULT -> validationKeyCallback.onValidationError(
                IseoValidationError.VALIDATION_NULL_RESULT
            )
            KeyValidationErrorCode.INVALID_INIT_CODE -> validationKeyCallback.onValidationError(
                IseoValidationError.INVALID_INIT_CODE
            )
            KeyValidationErrorCode.DEVICE_ALREADY_INITIALIZED -> validationKeyCallback.onValidationError(
                IseoValidationError.DEVICE_ALREADY_INITIALIZED
            )
            else -> {}
        }
    }

    /**
     * One instance is created per startScan call that has polling on the network path, and it
     * keeps the encoder id read at that moment.
     */
    private inner class PollingListener(private val validationKeyCallback: ValidationKeyCallback, private val encoderId: Int) :
        IPollingEvent {
        // Validation result reported by the polling mode of the IKeyValidationService.
        override fun onValidation(result: IValidationResult) {
            Timber.d("polling onValidationResult - " + result.keyValidationResultCode)
            activity?.runOnUiThread { handleValidationResult(result, validationKeyCallback) }
        }

        // Autonomous mode value reported by the polling mode of the IKeyValidationService; a null
        // value throws.
        override fun onAutonomousModeChange(value: Boolean) {
            Timber.d("onAutonomousModeChange - $value")
            activity?.runOnUiThread { validationKeyCallback.onAutonomousModeChange(value, encoderId) }
        }

        // Error reported by the polling mode of the IKeyValidationService.
        override fun onError(validationException: KeyValidationException) {
            Timber.e("polling onValidationError - " + validationException.keyValidationError + " - " + validationException.localizedMessage)
            activity?.runOnUiThread {
                handleValidationError(
                    validationException.keyValidationError,
                    validationKeyCallback
                )
            }
        }
    }

    /**
     * Shared by the bootloader flash in startScan and by doValidation in validateKey, and reports
     * through the callback it was built with.
     */
    private inner class UpdateListener(private val validationKeyCallback: ValidationKeyCallback) :
        IFirmwareUpdateEvent {

        /**
         * Progress is forwarded as (total, progress) without logging, since it can arrive many
         * times per update.
         */
        override fun progress(total: Int, progress: Int) {
            activity?.runOnUiThread {
                validationKeyCallback.updateProgress(
                    total,
                    progress
                )
            }
        }

        override fun start() {
            Timber.d("start firmwareUpdate")
            activity?.runOnUiThread { validationKeyCallback.onStartUpdate() }
        }

        /**
         * Only logged; the callback is not told about this phase.
         */
        override fun initialization() {
            Timber.d("firmware initialization")
        }

        override fun end() {
            Timber.d("end firmwareUpdate");
            activity?.runOnUiThread { validationKeyCallback.onUpdateCompleted() }
        }
    }

    /**
     * Used only by validateKey, whose calling thread it blocks while the UI collects the PIN.
     */
    private inner class ActivationListener(private val validationKeyCallback: ValidationKeyCallback) : IActivationPinCodeEvent {
        // Asks the user for the activation PIN on the UI thread and blocks the calling
        // thread until the PIN has been entered; the entered PIN is returned to the library.
        override fun onActivationPinCodeRequested(activationPinRequested: IActivationPinRequested): String {
            Timber.d("onActivationPinCodeRequested")
            // Written on the UI thread and read here after the wait. The semaphore release happens
            // before the matching acquire returns, so the new value is visible.
            var pinCode = ""
            // It starts with zero permits, so the acquire below waits until onActivationPinEntered
            // releases one.
            val semaphore = Semaphore(0)

            synchronized(semaphore) {
                activity?.runOnUiThread {
                    validationKeyCallback.onActivationPinRequested(object : ActivationPinRequestCallback() {
                        override fun onActivationPinEntered(activationPin: String) {
                            Timber.d("pin entered")
                            pinCode = activationPin
                            semaphore.release()
                        }
                    })
                }

                // Interrupts do not end this wait; it returns only after the PIN callback has run.
                semaphore.acquireUninterruptibly()
            }
            return pinCode
        }
    }

    companion object {
        /**
         * The value passed to setRssiFilter in init.
         */
        private const val BLUETOOTH_MAX_RANGE = -60
    }
}
