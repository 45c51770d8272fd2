/*
 * Declares both sides of the planning detail screen: the presenter starts a load for a planning id
 * and a service id, and the view receives progress changes and the loaded planning.
 */
package com.calnolix.lockenkeyring.presentation.modules.access_point_planning_detail

import com.calnolix.lockenkeyring.domain.model.AccessPointPlanningDetail
import com.calnolix.lockenkeyring.presentation.base.BaseView

interface AccessPointPlanningDetailContract {

    interface Presenter {
        fun getPlanning(
            planningId: Int,
            serviceId: String
        )
    }

    interface View : BaseView {
        fun showPlanning(accessPointPlanningsDetail: AccessPointPlanningDetail)
        fun showProgress()
        fun hideProgress()
    }

}
