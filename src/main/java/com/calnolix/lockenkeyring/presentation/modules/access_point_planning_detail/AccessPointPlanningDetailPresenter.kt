/*
 * Loads one access point planning through the interactor and reports the outcome to the attached
 * view. getPlanning shows progress, packs the ids into a request object and hands it over with a
 * callback, and each callback path hides progress before showing a result or an error. Success and
 * failure are logged under the same event name with true or false; session expiry and network
 * errors are not logged. view may be null, so every call on it is skipped when no view is
 * attached.
 */
package com.calnolix.lockenkeyring.presentation.modules.access_point_planning_detail

import com.calnolix.lockenkeyring.R
import com.calnolix.lockenkeyring.app.event_logger.EventLogger
import com.calnolix.lockenkeyring.domain.dto.PlanningDetailDto
import com.calnolix.lockenkeyring.domain.interactor.impl.GetAccessPointPlanningDetailInteractor
import com.calnolix.lockenkeyring.domain.model.AccessPointPlanningDetail
import com.calnolix.lockenkeyring.presentation.base.BaseAuthRequestCallback
import com.calnolix.lockenkeyring.presentation.base.BaseError
import com.calnolix.lockenkeyring.presentation.base.BasePresenter

class AccessPointPlanningDetailPresenter(
    private val eventLogger: EventLogger,
    private val accessPointPlanningDetailInteractor: GetAccessPointPlanningDetailInteractor
) : BasePresenter<AccessPointPlanningDetailContract.View>(), AccessPointPlanningDetailContract.Presenter {

    override fun getPlanning(
        planningId: Int,
        serviceId: String
    ) {
        view?.showProgress()

        val planningDetailDto = PlanningDetailDto()
        planningDetailDto.serviceId = serviceId
        planningDetailDto.planningId = planningId

        // The outcome reaches the view only through this callback, and each of its paths ends the
        // progress shown above.
        accessPointPlanningDetailInteractor.execute(planningDetailDto, GetPlanningDetailCallback())
    }

    private inner class GetPlanningDetailCallback : BaseAuthRequestCallback<AccessPointPlanningDetail>() {
        override fun onSuccess(result: AccessPointPlanningDetail?) {
            eventLogger.logStandardEvent("planning_detail_request", true)

            view?.hideProgress()
            view?.showPlanning(result!!)
        }

        override fun onSessionExpired() {
            view?.hideProgress()
            view?.showSessionExpired()
        }

        override fun onFail(message: String?, errorCode: Int?, baseError: BaseError?) {
            eventLogger.logStandardEvent("planning_detail_request", false)

            view?.hideProgress()

            // A server message takes priority; without one, the generic request error string is
            // shown instead.
            if (message != null) {
                view?.showError(message)
            } else {
                view?.showError(null, R.string.standard_request_error)
            }
        }

        override fun onNetworkConnectionError() {
            view?.hideProgress()
            view?.showNetworkError()
        }
    }

}
