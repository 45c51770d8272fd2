/*
 * Defines the screen contract. The presenter loads details and opens the map, and the view answers
 * with progress, data, error and map-button updates.
 */
package com.calnolix.lockenkeyring.presentation.modules.access_point_detail

import com.calnolix.lockenkeyring.domain.model.AccessPoint
import com.calnolix.lockenkeyring.presentation.base.BaseView

interface AccessPointDetailContract {
    interface View : BaseView {
        fun populateUI(accessPoint: AccessPoint)
        fun showProgress()
        fun hideProgress()
        /**
         * Called only after a successful load whose result has both longitude and latitude.
         */
        fun enableGoToMapButton()
    }

    interface Presenter {
        /**
         * Gets an [AccessPoint] details.
         */
        fun getAccessPointDetail(accessPoint: AccessPoint)

        /**
         * Goes to the access point on a map.
         */
        fun goToAccessPointMap()
    }
}
