/*
 * Declares both sides of the plannings screen. The view toggles progress and shows a loaded list,
 * while the presenter loads plannings by id for a service and opens one planning's detail.
 */
package com.calnolix.lockenkeyring.presentation.modules.access_point_plannings_info

import com.calnolix.lockenkeyring.domain.model.AccessPointPlanningsInfo
import com.calnolix.lockenkeyring.presentation.base.BaseView

interface AccessPointPlanningsInfoContract {

    interface View : BaseView {

        fun showPlanningsInfo(accessPointPlanningsInfoList: List<AccessPointPlanningsInfo>)
        fun showProgress()
        fun hideProgress()
    }

    interface Presenter {

        fun getPlanningsInfo(planningIds: List<Int>, accessPointName: String, serviceId: String)
        fun goToPlanningDetail(accessPointPlanningsInfo: AccessPointPlanningsInfo)
    }
}
