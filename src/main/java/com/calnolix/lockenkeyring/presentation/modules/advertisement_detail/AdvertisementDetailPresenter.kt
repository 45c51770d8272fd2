/*
 * Handles deleting an advertisement from the detail screen. The id is first saved in preferences
 * as a pending deletion, then every pending id is sent in one request, and the screen closes. Ids
 * are cleared only when the success callback returns them, so a deletion that failed earlier is
 * sent again with the next one. Confirmed ids are also removed from
 * MainApplication.unreadNotifications.
 */
package com.calnolix.lockenkeyring.presentation.modules.advertisement_detail

import com.calnolix.lockenkeyring.app.MainApplication
import com.calnolix.lockenkeyring.domain.dto.DeleteAdvertisementDto
import com.calnolix.lockenkeyring.domain.interactor.impl.DeleteAdvertisementInteractor
import com.calnolix.lockenkeyring.domain.model.Advertisement
import com.calnolix.lockenkeyring.presentation.base.BaseActivity
import com.calnolix.lockenkeyring.presentation.base.BaseAuthRequestCallback
import com.calnolix.lockenkeyring.presentation.base.BaseError
import com.calnolix.lockenkeyring.presentation.base.BasePresenter
import com.calnolix.lockenkeyring.util.PreferencesManager

class AdvertisementDetailPresenter(private val activity: BaseActivity,
                                   private val preferencesManager: PreferencesManager,
                                   private val deleteAdvertisementInteractor: DeleteAdvertisementInteractor)
    : BasePresenter<AdvertisementDetailContract.View>(), AdvertisementDetailContract.Presenter {

    //region AdvertisementDetailContract.Presenter Methods
    // =============================================================================================
    override fun deleteAdvertisement(advertisement: Advertisement) {
        // An advertisement without an id is neither recorded nor sent, but the screen still
        // finishes.
        advertisement.id?.let {
            preferencesManager.addDeletedNotification(it)
            sendPendingDeletedNotifications()
        }
        // Finishing without setting a result hands RESULT_CANCELED back, which
        // AdvertisementsActivity treats as a reason to reload for its ADVERTISEMENT_DETAIL
        // request.
        activity.finish()
    }
    // =============================================================================================
    //endregion


    //region Implementation methods
    // =============================================================================================
    private fun sendPendingDeletedNotifications() {
        val deleteAdvertisementDto = DeleteAdvertisementDto()
        deleteAdvertisementDto.apply {
            // The DTO carries all pending ids, not only the new one: with 3 left from an earlier
            // failure and 7 just added, both are sent.
            advertisementIds = preferencesManager.getDeletedNotifications()
        }
        // No request is made when nothing is pending.
        if (deleteAdvertisementDto.advertisementIds!!.isNotEmpty()) {
            deleteAdvertisementInteractor.execute(deleteAdvertisementDto, DeleteAdvertisementCallback())
        }
    }
    // =============================================================================================
    //endregion


    //region Nested Classes
    // =============================================================================================
    private inner class DeleteAdvertisementCallback : BaseAuthRequestCallback<List<Int>>() {

        override fun onNetworkConnectionError() {
            view?.showNetworkError()
        }

        override fun onSessionExpired() {
            view?.showSessionExpired()
        }

        override fun onSuccess(result: List<Int>?) {
            // Only the ids in the result are cleared: if 3 and 7 were sent and the result is [7],
            // 3 stays in preferences for the next send. A null result clears nothing.
            result?.let { successIds ->
                preferencesManager.removeDeletedNotifications(successIds)
                MainApplication.unreadNotifications.removeAll(successIds)
            }
        }

        /**
         * Failures are ignored, so every id that was sent stays pending.
         */
        override fun onFail(message: String?, errorCode: Int?, baseError: BaseError?) {}
    }
    // =============================================================================================
    //endregion
}
