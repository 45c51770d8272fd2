package com.calnolix.lockenkeyring.data.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * List envelope: resourceList holds elements of type T. GenericResponse nests it under the
 * "jsonResponse" key. Absent fields stay null.
 */
class GenericListDataResponse<T> {

    /** Tag para AccountName **/
    @JsonProperty("accountName")
    var accountName: String? = null

    /** Tag para Error **/
    @JsonProperty("error")
    var error: GenericErrorResponse? = null

    /** Tag para TimeZone **/
    @JsonProperty("timeZone")
    var timezone: String? = null

    /** Tag para ResourceList **/
    @JsonProperty("resourceList")
    var resourceList: List<T>? = null

}
