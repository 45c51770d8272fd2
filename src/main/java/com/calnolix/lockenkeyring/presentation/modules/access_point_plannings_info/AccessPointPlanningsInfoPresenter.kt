/*
 * Loads the plannings for an access point through an interactor and drives the view through
 * progress, list and error states. getPlanningsInfo stores the access point name and service id,
 * shows progress and starts the request. Every callback outcome hides progress before showing a
 * list or an error. goToPlanningDetail reuses the stored service id, so getPlanningsInfo must have
 * run first.
 */
package com.calnolix.lockenkeyring.presentation.modules.access_point_plannings_info

import com.calnolix.lockenkeyring.R
import com.calnolix.lockenkeyring.app.event_logger.EventLogger
import com.calnolix.lockenkeyring.app.navigator.Navigator
import com.calnolix.lockenkeyring.domain.dto.PlanningsInfoDto
import com.calnolix.lockenkeyring.domain.interactor.impl.GetAccessPointPlanningsInteractor
import com.calnolix.lockenkeyring.domain.model.AccessPointPlanningsInfo
import com.calnolix.lockenkeyring.presentation.base.BaseAuthRequestCallback
import com.calnolix.lockenkeyring.presentation.base.BaseError
import com.calnolix.lockenkeyring.presentation.base.BasePresenter

class AccessPointPlanningsInfoPresenter(private val eventLogger: EventLogger, override var navigator: Navigator?, private val accessPointPlanningsInteractor: GetAccessPointPlanningsInteractor) : BasePresenter<AccessPointPlanningsInfoContract.View>(), AccessPointPlanningsInfoContract.Presenter {

    private var accessPointName: String? = null
    private var serviceId: String? = null

    override fun getPlanningsInfo(planningIds: List<Int>, accessPointName: String, serviceId: String) {
        this.accessPointName = accessPointName
        this.serviceId = serviceId
        view?.showProgress()

        val dto = PlanningsInfoDto()
        dto.serviceId = serviceId
        dto.planningIds = planningIds

        // The callback is an inner class, so it reads the presenter's current view when the result
        // arrives and does nothing if that view is null.
        accessPointPlanningsInteractor.execute(dto, GetPlanningsInfoCallback())
    }

    override fun goToPlanningDetail(accessPointPlanningsInfo: AccessPointPlanningsInfo) {
        // accessPointName may still be null here, but serviceId and the planning id are asserted
        // non-null.
        navigator!!.toAccessPointPlanningDetailActivity(accessPointPlanningsInfo.id!!, this.accessPointName, this.serviceId!!)
    }

    private inner class GetPlanningsInfoCallback : BaseAuthRequestCallback<List<AccessPointPlanningsInfo>>() {

        override fun onSuccess(result: List<AccessPointPlanningsInfo>?) {
            // The event records success and the number of plannings returned.
            eventLogger.logStandardEvent("plannings_request", true, result!!.size)

            view?.hideProgress()
            view?.showPlanningsInfo(result)
        }

        override fun onSessionExpired() {
            view?.hideProgress()
            view?.showSessionExpired()
        }

        override fun onFail(message: String?, errorCode: Int?, baseError: BaseError?) {
            eventLogger.logStandardEvent("plannings_request", false)

            view?.hideProgress()

            // A message from the failure is shown as is. Otherwise a generic request-error string
            // is used.
            if (message != null) {
                view?.showError(message)
            } else {
                view?.showError(messageRes = R.string.standard_request_error)
            }
        }

        override fun onNetworkConnectionError() {
            view?.hideProgress()
            view?.showNetworkError()
        }
    }
}
