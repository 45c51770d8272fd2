/*
 * Subclassing TypeReference keeps the Map<String, String> type at runtime, so Jackson can
 * deserialize string-keyed, string-valued maps.
 */
package com.calnolix.lockenkeyring.data.datasource.network.lsa

import com.fasterxml.jackson.core.type.TypeReference

 class ParamsAsMapTypeReference: TypeReference<Map<String, String>>() {



}
