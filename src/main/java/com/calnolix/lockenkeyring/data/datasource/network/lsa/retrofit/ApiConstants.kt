/*
 * Shared constants for the network layer: two timeout values, the path strings for the LSA server
 * modules and the privacy-policy endpoints, and a nested object holding the mission password
 * value.
 */
package com.calnolix.lockenkeyring.data.datasource.network.lsa.retrofit

object ApiConstants {
    /**
     * The connect and read timeouts use the same value and are declared as Long.
     */
    const val CONNECTION_TIMEOUT = 12000L
    const val READ_TIMEOUT = 12000L

    // MODULE PATHS
    const val GET_ATLAS_ADDRESS_MODULE = "/MyCalnolixAPI-getMasterIPAddress.go"
    const val GET_GATES_MODULE = "/MyCalnolixAPI-getGates.go"
    const val CREATE_PROG_KEY_MODULE = "/MyCalnolixAPI-createProgKey.go"
    const val CREATE_READ_KEY_MODULE = "/MyCalnolixAPI-createReadKey.go"
    const val CREATE_RESET_KEY_MODULE = "/MyCalnolixAPI-createResetKey.go"
    const val FINALIZE_MISSION_MODULE = "/MyCalnolixAPI-missionEnd.go"
    const val REQUEST_MISSION_MODULE = "/MyCalnolixAPI-missionRequest.go"
    const val MISSION_SUCCESS_ACK_MODULE = "/MyCalnolixAPI-missionAck.go"
    const val SEND_USER_LOCATION_MODULE = "/EndUserApi-keySaveValidation.go"

    // LATEST PRIVACY POLICY
    const val GET_PRIVACY_POLICY = "/PrivacyPolicy-getLatest.go"
    /**
     * Unlike the other paths, this one ends with a query separator.
     */
    const val LATEST_PRIVACY_POLICY_ACCEPTED = "/EndUserApi-isLatestPrivacyPolicyAccepted.go?"
    const val ACCEPT_PRIVACY_POLICY = "/EndUserApi-AcceptPrivacyPolicy.go"

    // MISSION UTILS
    object MISSIONS {
        const val PASSWORD = "MISSION_PASSWORD_PLACEHOLDER"
    }
}
