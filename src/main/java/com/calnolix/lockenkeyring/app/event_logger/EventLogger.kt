/*
 * Wraps Firebase Analytics so that screens log each event as a name plus a Bundle of parameters.
 * Each specialised method builds a Bundle from its arguments and writes "-" in place of every null
 * string, so that every parameter key it handles is present. All of them pass through
 * logStandardEvent, which adds success and results and sends the event. Event and parameter names
 * come from EventConstants.
 */
package com.calnolix.lockenkeyring.app.event_logger

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.calnolix.lockenkeyring.app.event_logger.EventConstants.PARAM_ACCOUNT
import com.calnolix.lockenkeyring.app.event_logger.EventConstants.PARAM_ATLAS_ADDRESS
import com.calnolix.lockenkeyring.app.event_logger.EventConstants.PARAM_ERROR_MSG
import com.calnolix.lockenkeyring.app.event_logger.EventConstants.PARAM_KEY_FILTER
import com.calnolix.lockenkeyring.app.event_logger.EventConstants.PARAM_LSA_ADDRESS
import com.calnolix.lockenkeyring.app.event_logger.EventConstants.PARAM_MISSION_NUMBER
import com.calnolix.lockenkeyring.app.event_logger.EventConstants.PARAM_PROGRAMMING_ACTION
import com.calnolix.lockenkeyring.app.event_logger.EventConstants.PARAM_REGISTRATION_CODE
import com.calnolix.lockenkeyring.app.event_logger.EventConstants.PARAM_RESULTS
import com.calnolix.lockenkeyring.app.event_logger.EventConstants.PARAM_SERIAL_KEY
import com.calnolix.lockenkeyring.app.event_logger.EventConstants.PARAM_SUCCESS
import com.calnolix.lockenkeyring.app.event_logger.EventConstants.PARAM_USER_CODE

class EventLogger(context: Context) {
    /**
     * Assigned once in init; calls reach it through ?., so a null instance would simply skip
     * logging.
     */
    private var firebaseAnalytics: FirebaseAnalytics? = null

    init {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
    }

    /**
     * Copies extraParams first and then writes success and results, so those two values win if
     * extraParams already holds the same keys. A null success or results leaves its key out.
     * Example: success=true with results=null gives a Bundle holding the extras plus
     * "success"=true and no "results" key.
     */
    fun logStandardEvent(
        eventName: String,
        success: Boolean?,
        results: Int? = null,
        extraParams: Bundle? = null
    ) {
        val bundle = Bundle()
        if (extraParams != null) {
            bundle.putAll(extraParams)
        }
        if (success != null) {
            bundle.putBoolean(PARAM_SUCCESS, success)
        }
        if (results != null) {
            bundle.putInt(PARAM_RESULTS, results)
        }
        firebaseAnalytics?.logEvent(eventName, bundle)
    }

    /**
     * Logs an access point list request; a missing key filter is logged as "-".
     */
    fun logAccessPointListEvent(
        eventName: String,
        success: Boolean,
        results: Int,
        keyFilter: String?
    ) {
        val bundle = Bundle()
        if (keyFilter == null) {
            bundle.putString(PARAM_KEY_FILTER, "-")
        } else {
            bundle.putString(PARAM_KEY_FILTER, keyFilter)
        }
        // This method always passes a non-null success and results, so both keys are always
        // present on this event.
        logStandardEvent(
            eventName,
            success,
            results,
            bundle
        )
    }

    /**
     * Logs a mission event in which account, mission number, user code and error message each
     * become "-" when null, while the LSA address and serial key are stored as given. No results
     * count is passed, so the event never carries a results key.
     */
    fun logMissionEvent(
        eventName: String,
        success: Boolean,
        missionNumber: String?,
        userCode: String?,
        lsaAddress: String,
        account: String?,
        serialKey: String,
        msgError: String? = null
    ) {
        val bundle = Bundle()
        if (account == null) {
            bundle.putString(PARAM_ACCOUNT, "-")
        } else {
            bundle.putString(PARAM_ACCOUNT, account)
        }
        if (missionNumber == null) {
            bundle.putString(PARAM_MISSION_NUMBER, "-")
        } else {
            bundle.putString(PARAM_MISSION_NUMBER, missionNumber)
        }
        if (userCode == null) {
            bundle.putString(PARAM_USER_CODE, "-")
        } else {
            bundle.putString(PARAM_USER_CODE, userCode)
        }
        if (msgError == null) {
            bundle.putString(PARAM_ERROR_MSG, "-")
        } else {
            bundle.putString(PARAM_ERROR_MSG, msgError)
        }
        bundle.putString(PARAM_LSA_ADDRESS, lsaAddress)
        bundle.putString(PARAM_SERIAL_KEY, serialKey)
        logStandardEvent(
            eventName,
            success,
            extraParams = bundle
        )
    }

    /**
     * Every string parameter here is always present, because a null action, account, error,
     * registration code, LSA address or Atlas address becomes "-". success and results default to
     * null and are then omitted. For example, a call with only eventName, account and
     * registrationCode produces six string keys and no success or results.
     */
    fun logKeyEvent(
        eventName: String,
        success: Boolean? = null,
        atlasAddress: String? = null,
        lsaAddress: String? = null,
        account: String?,
        registrationCode: String?,
        redKeyAction: String? = null,
        results: Int? = null,
        msgError: String? = null
    ) {
        val bundle = Bundle()
        if (redKeyAction == null) {
            bundle.putString(PARAM_PROGRAMMING_ACTION, "-")
        } else {
            bundle.putString(PARAM_PROGRAMMING_ACTION, redKeyAction)
        }
        if (account == null) {
            bundle.putString(PARAM_ACCOUNT, "-")
        } else {
            bundle.putString(PARAM_ACCOUNT, account)
        }
        if (msgError == null) {
            bundle.putString(PARAM_ERROR_MSG, "-")
        } else {
            bundle.putString(PARAM_ERROR_MSG, msgError)
        }
        if (registrationCode == null) {
            bundle.putString(PARAM_REGISTRATION_CODE, "-")
        } else {
            bundle.putString(PARAM_REGISTRATION_CODE, registrationCode)
        }
        if (lsaAddress == null) {
            bundle.putString(PARAM_LSA_ADDRESS, "-")
        } else {
            bundle.putString(PARAM_LSA_ADDRESS, lsaAddress)
        }
        if (atlasAddress == null) {
            bundle.putString(PARAM_ATLAS_ADDRESS, "-")
        } else {
            bundle.putString(PARAM_ATLAS_ADDRESS, atlasAddress)
        }
        logStandardEvent(
            eventName,
            success,
            results,
            bundle
        )
    }


}
