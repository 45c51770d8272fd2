package com.calnolix.lockenkeyring.data.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * startDate is epoch milliseconds; category is the AdvertisementType id; body is HTML.
 */
class GetAdvertisementsServerResponse {

    /** Tag para Id **/
    @JsonProperty("id")
    var id: Int? = null

    /** Tag para Title **/
    @JsonProperty("title")
    var title: String? = null

    /** Tag para Start Date **/
    @JsonProperty("startDate")
    var startDate: Long? = null

    /** Tag para Category **/
    @JsonProperty("category")
    var category: Int? = null

    /** Tag para Summary **/
    @JsonProperty("summary")
    var summary: String? = null

    /** Tag para Body **/
    @JsonProperty("body")
    var body: String? = null

    /** Tag para Read **/
    @JsonProperty("read")
    var read: Boolean? = null
}
