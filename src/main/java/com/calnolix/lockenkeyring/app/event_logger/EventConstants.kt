/*
 * Holds the string names the analytics logger sends: event names first, then the parameter keys
 * that EventLogger puts into each event's Bundle.
 */
package com.calnolix.lockenkeyring.app.event_logger

/**
 * The string values, not the constant names, are what reach the analytics backend, so editing a
 * value records a separate event or parameter there, while renaming a constant does not.
 */
object EventConstants{
    const val LOGIN_AS_CLIENT = "login_as_client"
    const val LOGIN_AS_GUEST = "login_as_guest"
    const val SUSPEND_KEY_REQUEST = "suspendKey_request"
    const val REACTIVATE_KEY_REQUEST = "reactivate_key_request"
    const val ACCESS_POINT_LIST_REQUEST = "ap_list_request"
    const val ACCESS_POINT_DETAIL_REQUEST = "access_point_detail_request"
    const val MOTIVES_REQUEST = "motives_request"
    const val PLANNINGS_REQUEST = "plannings_request"
    const val PLANNING_DETAIL_REQUEST = "planning_detail_request"
    const val KEY_EVENTS_REQUEST = "key_events_request"
    const val KEY_LIST_REQUEST = "key_list_request"
    const val START_MISSION_REQUEST = "start_mission_request"
    const val RETURN_MISSION_REQUEST = "return_mission_request"
    const val LOCKS_REQUEST = "locks_request"
    /**
     * Black and red key events come in start, connection error and result variants; only the black
     * key set has a stop event.
     */
    const val BLACK_KEY_VALIDATION_START = "black_key_validation_start"
    const val BLACK_KEY_ATLAS_CONNECTION_ERROR = "black_key_atlas_connection_error"
    const val BLACK_KEY_VALIDATION_RESULT = "black_key_validation_result"
    const val BLACK_KEY_VALIDATION_STOP = "black_key_validation_stop"
    const val RED_KEY_VALIDATION_START = "red_key_validation_start"
    const val RED_KEY_ATLAS_CONNECTION_ERROR = "red_key_atlas_connection_error"
    const val RED_KEY_VALIDATION_RESULT = "red_key_validation_result"
    const val FIRMWARE_UPDATE_REQUIRED = "firmware_update_required"
    const val FIRMWARE_UPDATE_RESULT = "firmware_update_result"
    const val FIRMWARE_UPDATE = "firmware_update"

    //-----------------PARAMS
    const val PARAM_USER_CODE = "user_code"
    const val PARAM_ACCOUNT = "account"
    const val PARAM_MISSION_NUMBER = "mission_number"
    const val PARAM_ERROR_MSG = "error_message"
    const val PARAM_LSA_ADDRESS = "lsa_address"
    const val PARAM_ATLAS_ADDRESS = "atlas_address"
    const val PARAM_SERIAL_KEY = "serial_key"
    const val PARAM_REGISTRATION_CODE = "registration_code"
    /**
     * EventLogger.logStandardEvent adds PARAM_SUCCESS and PARAM_RESULTS itself; the specialised
     * logging methods fill the other keys.
     */
    const val PARAM_SUCCESS = "success"
    const val PARAM_RESULTS = "results"
    const val PARAM_KEY_FILTER = "key_filter"
    /**
     * Stored under the plain key "action" and filled from logKeyEvent's redKeyAction argument.
     */
    const val PARAM_PROGRAMMING_ACTION = "action"

}
