package com.calnolix.lockenkeyring.data.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Same envelope as GenericListDataResponse, but it carries a single resourceDetail of type T
 * instead of a list.
 */
class GenericSingleDataResponse<T> {

    /** Tag para AccountName **/
    @JsonProperty("accountName")
    var accountName: String? = null

    /** Tag para Error **/
    @JsonProperty("error")
    var error: GenericErrorResponse? = null

    /** Tag para TimeZone **/
    @JsonProperty("timeZone")
    var timezone: String? = null

    /** Tag para ResourceDetail **/
    @JsonProperty("resourceDetail")
    var resourceDetail: T? = null


}
