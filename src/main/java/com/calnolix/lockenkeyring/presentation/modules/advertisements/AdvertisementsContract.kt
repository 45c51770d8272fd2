/*
 * Pairs the advertisements screen with its presenter: the presenter loads, deletes and opens
 * advertisements, while the view shows the list or an empty state, removes one row by position and
 * toggles a progress indicator.
 */
package com.calnolix.lockenkeyring.presentation.modules.advertisements

import com.calnolix.lockenkeyring.domain.model.Advertisement
import com.calnolix.lockenkeyring.presentation.base.BaseView

interface AdvertisementsContract {

    interface Presenter {
        fun getAdvertisements()
        fun deleteAdvertisement(advertisement: Advertisement, adapterPosition: Int)
        fun goToAdvertisementDetail(advertisement: Advertisement)
    }

    interface View : BaseView {
        fun showAdvertisements(advertisements: List<Advertisement>)
        fun showNoAdvertisementsToShow()
        fun deleteAdvertisementFromView(position: Int)
        fun showProgress()
        fun hideProgress()
    }
}
