package com.calnolix.lockenkeyring.data.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Respuesta genérica para Llamadas **/
class GenericResponse<T> {

    /** Tag para Service ID **/
    @JsonProperty("serviceId")
    var serviceId: String? = null

    /** Tag para HttpCode **/
    @JsonProperty("httpCode")
    var httpCode: Int? = null

    /** Tag para ErrorMessage **/
    @JsonProperty("errorMessage")
    var errorMessage: String? = null

    /** Tag para Data **/
    @JsonProperty("jsonResponse")
    var data: GenericListDataResponse<T>? = null

}
