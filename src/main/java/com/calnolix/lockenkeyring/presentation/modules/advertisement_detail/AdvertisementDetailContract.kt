/*
 * Declares the detail screen's progress calls and its single presenter action, deleting an
 * advertisement.
 */
package com.calnolix.lockenkeyring.presentation.modules.advertisement_detail

import com.calnolix.lockenkeyring.domain.model.Advertisement
import com.calnolix.lockenkeyring.presentation.base.BaseView

interface AdvertisementDetailContract {

    interface View : BaseView {

        fun showProgress()

        fun hideProgress()
    }

    interface Presenter {

        fun deleteAdvertisement(advertisement: Advertisement)
    }
}
