package com.calnolix.lockenkeyring.data.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * JSON keys are day numbers: "1" is Monday through "7" Sunday, and "8" holds holidays. Renaming a
 * key breaks that day's mapping. Missing days stay null.
 */
class PlanningDetailTimetableResponse {

    /** Tag para Valors de la llave Lunes **/
    @JsonProperty("1")
    var monday: List<String>? = null

    /** Tag para Valors de la llave Martes **/
    @JsonProperty("2")
    var tuesday: List<String>? = null

    /** Tag para Valors de la llave Miercoles **/
    @JsonProperty("3")
    var wednesday: List<String>? = null

    /** Tag para Valors de la llave Jueves **/
    @JsonProperty("4")
    var thursday: List<String>? = null

    /** Tag para Valors de la llave Viernes **/
    @JsonProperty("5")
    var friday: List<String>? = null

    /** Tag para Valors de la llave Sabado **/
    @JsonProperty("6")
    var saturday: List<String>? = null

    /** Tag para Valors de la llave Domingo **/
    @JsonProperty("7")
    var sunday: List<String>? = null

    /** Tag para Valors de la llave Festivos **/
    @JsonProperty("8")
    var holiday: List<String>? = null
}
