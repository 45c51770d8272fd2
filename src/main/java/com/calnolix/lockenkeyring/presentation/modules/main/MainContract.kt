package com.calnolix.lockenkeyring.presentation.modules.main

import com.calnolix.lockenkeyring.domain.model.CalnolixKey
import com.calnolix.lockenkeyring.presentation.base.BaseView

/**
 * The View hosts the five tabs and the notification badge; the Presenter runs the start-up checks
 * and swaps the tab fragments.
 */
interface MainContract {
    interface View : BaseView {
        fun setDefaultTabSelected()
        fun startAdvertisementNotificationService()
        fun setNotificationBadge(itemCount: Int)
        fun setNotificationFragmentListener(notificationFragmentListener: NotificationFragmentListener)
        fun showAppUpdateInfo()
        fun showAppUpdateRequired()
    }

    interface Presenter {
        fun checkAppUpdatesAndUpdateAuthorization(isGuestMode: Boolean)
        fun updateAfterAuthorization()
        fun calculateNotificationBadge()
        fun goToAccountScreen()
        fun goToKeyringScreen()
        fun goToAccessPointsScreen(calnolixKeyToFilter: CalnolixKey?)
        fun goToKeyValidationScreen()
        fun goToExtrasScreen()
    }
}
