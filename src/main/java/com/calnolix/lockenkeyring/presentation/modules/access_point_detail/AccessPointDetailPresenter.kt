/*
 * Loads an access point's details through the interactor and passes the outcome to the view. A
 * request shows progress, sends the id and serviceId in a DTO, and hands an inner callback to the
 * interactor. Every callback path hides progress before showing data or an error. A successful
 * result is stored in accessPoint for goToAccessPointMap. Success and failure are logged under the
 * same event name with a true or false flag.
 */
package com.calnolix.lockenkeyring.presentation.modules.access_point_detail

import com.calnolix.lockenkeyring.R
import com.calnolix.lockenkeyring.app.event_logger.EventLogger
import com.calnolix.lockenkeyring.app.navigator.Navigator
import com.calnolix.lockenkeyring.domain.dto.AccessPointDetailDto
import com.calnolix.lockenkeyring.domain.interactor.impl.GetAccessPointDetailInteractor
import com.calnolix.lockenkeyring.domain.model.AccessPoint
import com.calnolix.lockenkeyring.presentation.base.BaseAuthRequestCallback
import com.calnolix.lockenkeyring.presentation.base.BaseError
import com.calnolix.lockenkeyring.presentation.base.BasePresenter

class AccessPointDetailPresenter constructor(
    private val eventLogger: EventLogger,
    override var navigator: Navigator?,
    private val getAccessPointDetailInteractor: GetAccessPointDetailInteractor
) : BasePresenter<AccessPointDetailContract.View>(), AccessPointDetailContract.Presenter {

    /**
     * Null until a successful load. goToAccessPointMap's !! throws if it is called earlier.
     */
    var accessPoint: AccessPoint? = null

    override fun getAccessPointDetail(accessPoint: AccessPoint) {
        view?.showProgress()

        // Only the id and serviceId of the passed access point are sent, and the loaded result
        // replaces it.
        val getAccessPointDetailDto = AccessPointDetailDto().apply {
            this.accessPointId = accessPoint.id
            this.serviceId = accessPoint.serviceId
        }

        getAccessPointDetailInteractor.execute(
            getAccessPointDetailDto,
            GetAccessPointDetailCallback()
        )
    }

    override fun goToAccessPointMap() {
        navigator!!.toAccessPointMapActivity(accessPoint!!)
    }

    /**
     * Callback for GetAccessPointDetailInteractor.
     */
    private inner class GetAccessPointDetailCallback : BaseAuthRequestCallback<AccessPoint>() {
        override fun onSuccess(result: AccessPoint?) {
            eventLogger.logStandardEvent("access_point_detail_request", true)

            // Stored before the view is updated, so the map button cannot be enabled before the
            // data it navigates with exists.
            accessPoint = result

            view?.hideProgress()
            view?.populateUI(result!!)

            // Both coordinates must be non-null. For example, a latitude with a null longitude
            // leaves the map button untouched.
            if (result!!.longitude != null && result.latitude != null) {
                // Enable go to map button
                view?.enableGoToMapButton()
            }
        }

        override fun onFail(message: String?, errorCode: Int?, baseError: BaseError?) {
            eventLogger.logStandardEvent("access_point_detail_request", false)

            view?.hideProgress()

            // A message from the failure is shown as is. Otherwise the generic request error
            // string is used.
            if (message != null) {
                view?.showError(message)
            } else {
                view?.showError(null, R.string.standard_request_error)
            }
        }

        /**
         * Progress is hidden first here and in the network error path, so the spinner never stays
         * up behind the message.
         */
        override fun onSessionExpired() {
            view?.hideProgress()
            view?.showSessionExpired()
        }

        override fun onNetworkConnectionError() {
            view?.hideProgress()
            view?.showNetworkError()
        }
    }
}
