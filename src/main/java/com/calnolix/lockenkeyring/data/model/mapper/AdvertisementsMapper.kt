/*
 * Maps each advertisement server response to a domain Advertisement in input order. The start date
 * is read as epoch milliseconds into a Date, and the category is turned into an AdvertisementType.
 */
package com.calnolix.lockenkeyring.data.model.mapper

import com.calnolix.lockenkeyring.data.model.GetAdvertisementsServerResponse
import com.calnolix.lockenkeyring.domain.model.Advertisement
import com.calnolix.lockenkeyring.domain.model.AdvertisementType
import java.util.Date

object AdvertisementsMapper {

    fun map(advertisementServerResponseList: List<GetAdvertisementsServerResponse>) : List<Advertisement> {

        val advertisements = arrayListOf<Advertisement>()
        for (advertisementServerResponse in advertisementServerResponseList) {
            val advertisement = Advertisement()
            advertisement.id = advertisementServerResponse.id
            advertisement.title = advertisementServerResponse.title
            // Without a start date, date keeps Advertisement's default value.
            if(advertisementServerResponse.startDate != null)
                advertisement.date = Date(advertisementServerResponse.startDate!!)
            // A category is required: a null category throws a NullPointerException and aborts the
            // whole list.
            advertisement.type = AdvertisementType.getAdvertisementType(advertisementServerResponse.category!!)
            advertisement.summary = advertisementServerResponse.summary
            // A missing body becomes an empty string instead of null.
            advertisement.htmlBody = advertisementServerResponse.body ?: ""
            advertisement.read = advertisementServerResponse.read
            advertisements.add(advertisement)
        }

        return advertisements

    }

}
