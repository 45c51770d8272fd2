package com.calnolix.lockenkeyring.data.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Raw fields of a key. expirationDate is epoch milliseconds as text ("-1" for none). type, status
 * and batteryLevel default to -1, which no constant carries, when absent.
 */
class KeyResponse {

    /** Tag para Name **/
    @JsonProperty("name")
    var name: String? = null

    /** Tag para Id **/
    @JsonProperty("id")
    var id: Int? = null

    /** Tag para Expiration Date **/
    @JsonProperty("expirationDate")
    var expirationDate: String? = null

    /** Tag para Type **/
    @JsonProperty("type")
    var type: Int = -1

    /** Tag para Status **/
    @JsonProperty("status")
    var status: Int = -1

    /** Tag para Battery Level **/
    @JsonProperty("batteryLevel")
    var batteryLevel: Int = -1

    /** Tag para Suspended By User **/
    @JsonProperty("suspendedByUser")
    var suspendedByUser: Boolean = false

    /** Tag para Suspension Motive **/
    @JsonProperty("suspensionMotive")
    var suspensionMotive: String? = null

    /** Tag para Mission Name **/
    @JsonProperty("missionName")
    var missionName: String? = null

    /** Tag para Roll Time **/
    @JsonProperty("rollTime")
    var rollTime: Long? = null

    /** Tag para Serial Number **/
    @JsonProperty("serialNumber")
    var serialNumber: String? = null

    /** Tag para Roll Mode **/
    @JsonProperty("rollMode")
    var rollMode: Int? = null
}
