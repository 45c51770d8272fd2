/*
 * Requests a key's event history one page at a time and routes the outcome to the view.
 * getKeyEvents first rejects a start date later than the end date. Otherwise it copies the key's
 * identifiers, the optional dates as epoch milliseconds and the page position into a KeyEventsDto,
 * then hands it to the interactor with a fresh callback. That callback logs success or failure
 * through the event logger, hides progress and shows either the events or the matching error. The
 * view may be null at any of these points.
 */
package com.calnolix.lockenkeyring.presentation.modules.key_events

import com.calnolix.lockenkeyring.R
import com.calnolix.lockenkeyring.app.event_logger.EventLogger
import com.calnolix.lockenkeyring.domain.dto.KeyEventsDto
import com.calnolix.lockenkeyring.domain.interactor.impl.GetKeyEventsInteractor
import com.calnolix.lockenkeyring.domain.model.CalnolixKey
import com.calnolix.lockenkeyring.domain.model.CalnolixKeyEvent
import com.calnolix.lockenkeyring.presentation.base.BaseAuthRequestCallback
import com.calnolix.lockenkeyring.presentation.base.BaseError
import com.calnolix.lockenkeyring.presentation.base.BasePresenter
import java.util.Date

class KeyEventsPresenter(
    private val eventLogger: EventLogger,
    private val keyEventsInteractor: GetKeyEventsInteractor
) : BasePresenter<KeyEventsContract.View>(), KeyEventsContract.Presenter {

    companion object {
        const val EVENTS_PAGE_SIZE = 20
    }

    override fun getKeyEvents(
        calnolixKey: CalnolixKey,
        startDate: Date?,
        endDate: Date?,
        pageNumber: Int
    ) {
        // The order is only checked when both dates are set, so a range left open on either side
        // passes. Equal dates are allowed because after() is strict.
        if (startDate != null && endDate != null && startDate.after(endDate)) {
            view?.showStartDateAfterEndDateError()
        } else {
            // The progress indicator appears only for the first page, so later pages load quietly.
            // Every callback path still calls hideProgress.
            if (pageNumber == 0) {
                view?.showProgress()
            }
            val keyEventsDto = KeyEventsDto()
            keyEventsDto.serviceId = calnolixKey.serviceId
            keyEventsDto.keyId = calnolixKey.id
            keyEventsDto.serialNumber = calnolixKey.serialNumber
            // A key without a type sends a null keyType.
            keyEventsDto.keyType = calnolixKey.type?.id
            keyEventsDto.startDate = startDate?.time
            keyEventsDto.endDate = endDate?.time
            keyEventsDto.pageNumber = pageNumber
            keyEventsDto.pageSize = EVENTS_PAGE_SIZE

            keyEventsInteractor.execute(
                keyEventsDto, GetKeyEventsCallback()
            )
        }
    }

    /**
     * This is an inner class so it can reach the presenter's view and eventLogger. Each request
     * gets its own instance.
     */
    private inner class GetKeyEventsCallback : BaseAuthRequestCallback<List<CalnolixKeyEvent>>() {

        override fun onSessionExpired() {
            view?.hideProgress()
            view?.showSessionExpired()
        }

        override fun onSuccess(model: List<CalnolixKeyEvent>?) {
            // The success event carries the number of events received.
            eventLogger.logStandardEvent("key_events_request", true, model!!.size)
            view?.hideProgress()
            view?.showEvents(model)
        }

        override fun onFail(message: String?, errorCode: Int?, baseError: BaseError?) {
            eventLogger.logStandardEvent("key_events_request", false)
            view?.hideProgress()
            // A message from the failure takes priority, otherwise the generic request error
            // string is shown.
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
