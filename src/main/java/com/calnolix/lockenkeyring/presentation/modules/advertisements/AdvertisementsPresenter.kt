/*
 * Loads advertisements for the user's stored tags and current locale language, then shows them
 * with locally deleted ones hidden and locally read ones marked as read. Deletes and reads are
 * first saved in PreferencesManager as pending advertisement IDs and then sent to the server.
 * Loading resends both queues, deleting resends the delete queue, and opening an unread
 * advertisement resends the read queue. When a queue's request succeeds, its callback removes the
 * returned IDs from that stored queue and from MainApplication.unreadNotifications. Any other
 * outcome leaves the IDs queued for the next send.
 */
package com.calnolix.lockenkeyring.presentation.modules.advertisements

import com.calnolix.lockenkeyring.R
import com.calnolix.lockenkeyring.app.MainApplication
import com.calnolix.lockenkeyring.app.navigator.Navigator
import com.calnolix.lockenkeyring.data.datasource.network.lsa.retrofit.ApiUtil
import com.calnolix.lockenkeyring.domain.dto.DeleteAdvertisementDto
import com.calnolix.lockenkeyring.domain.dto.GetAdvertisementsDto
import com.calnolix.lockenkeyring.domain.dto.MarkAdvertisementAsReadDto
import com.calnolix.lockenkeyring.domain.interactor.impl.DeleteAdvertisementInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.GetAdvertisementsInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.MarkAdvertisementAsReadInteractor
import com.calnolix.lockenkeyring.domain.model.Advertisement
import com.calnolix.lockenkeyring.presentation.base.BaseActivity
import com.calnolix.lockenkeyring.presentation.base.BaseAuthRequestCallback
import com.calnolix.lockenkeyring.presentation.base.BaseError
import com.calnolix.lockenkeyring.presentation.base.BasePresenter
import com.calnolix.lockenkeyring.util.PreferencesManager

class AdvertisementsPresenter(private val activity: BaseActivity,
                              override var navigator: Navigator?,
                              private val preferencesManager: PreferencesManager,
                              private val getAdvertisementsInteractor: GetAdvertisementsInteractor,
                              private val deleteAdvertisementInteractor: DeleteAdvertisementInteractor,
                              private val markAdvertisementAsReadInteractor: MarkAdvertisementAsReadInteractor)
    : BasePresenter<AdvertisementsContract.View>(), AdvertisementsContract.Presenter {

    override fun getAdvertisements() {
        // Each outcome handled by GetAdvertisementsCallback hides this progress indicator again.
        view?.showProgress()
        // Resends IDs from earlier deletes and reads that the server has not yet confirmed. They
        // stay stored until confirmed, so GetAdvertisementsCallback still applies them whichever
        // reply arrives first.
        sendPendingDeletedNotifications()
        sendPendingReadNotifications()
        val dto = GetAdvertisementsDto()
        dto.tags = preferencesManager.getUserTags()
        dto.lang = ApiUtil.getCurrentLocale(activity)?.language
        getAdvertisementsInteractor.execute(dto, GetAdvertisementsCallback())
    }

    override fun deleteAdvertisement(advertisement: Advertisement, adapterPosition: Int) {
        // The row disappears at once. The queued ID keeps the advertisement hidden on later loads
        // until the server confirms the delete.
        view?.deleteAdvertisementFromView(adapterPosition)
        // An advertisement without an ID is removed from the view only and is never queued.
        advertisement.id?.let {
            preferencesManager.addDeletedNotification(it)
            sendPendingDeletedNotifications()
        }
    }

    override fun goToAdvertisementDetail(advertisement: Advertisement) {
        // Only an advertisement that has an ID and whose read flag is exactly false gets queued; a
        // null read flag records nothing.
        if (advertisement.read != null && advertisement.id != null && advertisement.read!!.not()) {
            preferencesManager.addReadNotification(advertisement.id!!)
            sendPendingReadNotifications()
        }
        // navigator must be set before this is called, because it is force-unwrapped.
        navigator!!.toAdvertisementDetailActivity(advertisement)
    }

    private fun sendPendingDeletedNotifications() {
        val dto = DeleteAdvertisementDto()
        dto.advertisementIds = preferencesManager.getDeletedNotifications()
        // When the queue is empty, no request is sent.
        if (dto.advertisementIds!!.isNotEmpty()) {
            deleteAdvertisementInteractor.execute(dto, DeleteAdvertisementCallback())
        }
    }

    private fun sendPendingReadNotifications() {
        val dto = MarkAdvertisementAsReadDto()
        dto.advertisementIds = preferencesManager.getReadNotifications()
        // When the queue is empty, no request is sent.
        if (dto.advertisementIds!!.isNotEmpty()) {
            markAdvertisementAsReadInteractor.execute(dto, MarkAdvertisementAsReadCallback())
        }
    }

    private inner class GetAdvertisementsCallback : BaseAuthRequestCallback<List<Advertisement>>() {

        override fun onSuccess(result: List<Advertisement>?) {
            view?.hideProgress()
            if (result != null) {
                val readNotifications = preferencesManager.getReadNotifications()
                val deletedNotifications = preferencesManager.getDeletedNotifications()
                // Example: result IDs 1, 2 and 3, with deleted [2] and read [3], shows 1 and 3,
                // and 3 is marked read.
                val tempList = result.toMutableList().filter { deletedNotifications.contains(it.id).not() }
                for (advertisement in tempList) {
                    if (readNotifications.contains(advertisement.id!!)) {
                        advertisement.read = true
                    }
                }
                view?.showAdvertisements(tempList)
            } else {
                view?.showNoAdvertisementsToShow()
            }
        }

        override fun onFail(message: String?, errorCode: Int?, baseError: BaseError?) {
            view?.hideProgress()
            view?.showNoAdvertisementsToShow()
            // Shows the server's message when there is one, otherwise the generic request error
            // string.
            message?.let { view?.showError(it) } ?: run { view?.showError(null, R.string.standard_request_error) }
        }

        override fun onNetworkConnectionError() {
            view?.hideProgress()
            view?.showNetworkError()
        }

        override fun onSessionExpired() {
            view?.hideProgress()
            view?.showSessionExpired()
        }
    }

    private inner class DeleteAdvertisementCallback : BaseAuthRequestCallback<List<Int>>() {
        override fun onSuccess(result: List<Int>?) {
            if (result != null) {
                // Only the IDs echoed back in result leave the queue, so any others are sent again
                // next time.
                preferencesManager.removeDeletedNotifications(result)
                MainApplication.unreadNotifications.removeAll(result)
            }
        }

        override fun onNetworkConnectionError() {
            view?.showNetworkError()
        }

        override fun onSessionExpired() {
            view?.showSessionExpired()
        }

        /**
         * Failures are ignored here, so the IDs stay queued for the next getAdvertisements or
         * deleteAdvertisement call.
         */
        override fun onFail(message: String?, errorCode: Int?, baseError: BaseError?) {}
    }

    private inner class MarkAdvertisementAsReadCallback : BaseAuthRequestCallback<List<Int>>() {
        override fun onSuccess(result: List<Int>?) {
            if (result != null) {
                // Only the returned IDs leave the read queue; the rest are resent later.
                preferencesManager.removeReadNotifications(result)
                MainApplication.unreadNotifications.removeAll(result)
            }
        }

        override fun onNetworkConnectionError() {
            view?.showNetworkError()
        }

        override fun onSessionExpired() {
            view?.showSessionExpired()
        }

        /**
         * Failed read marks stay queued until the next getAdvertisements call or the next time an
         * unread advertisement is opened.
         */
        override fun onFail(message: String?, errorCode: Int?, baseError: BaseError?) {}
    }
}
