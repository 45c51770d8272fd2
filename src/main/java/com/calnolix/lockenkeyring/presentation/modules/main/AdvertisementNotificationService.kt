package com.calnolix.lockenkeyring.presentation.modules.main

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import com.calnolix.lockenkeyring.app.MainApplication
import com.calnolix.lockenkeyring.app.di.subcomponent.advertisement_notification.AdvertisementNotificationServiceModule
import com.calnolix.lockenkeyring.data.datasource.network.lsa.retrofit.ApiUtil
import com.calnolix.lockenkeyring.domain.dto.GetAdvertisementsDto
import com.calnolix.lockenkeyring.domain.interactor.impl.GetUnreadAdvertisementsInteractor
import com.calnolix.lockenkeyring.presentation.base.BaseAuthRequestCallback
import com.calnolix.lockenkeyring.presentation.base.BaseError
import com.calnolix.lockenkeyring.util.PreferencesManager
import javax.inject.Inject

/**
 * Fetches the ids of the user's unread advertisements for the saved tags, now and then every
 * REFRESH_TIME while it runs. Each result replaces MainApplication.unreadNotifications and is
 * announced with ACTION_UNREAD_NOTIFICATIONS_UPDATED, on which the main screen recounts its badge.
 * An expired session stops the service.
 */
class AdvertisementNotificationService : Service() {

    companion object {
        const val ACTION_UNREAD_NOTIFICATIONS_UPDATED = "com.calnolix.lockenkeyring.UNREAD_NOTIFICATIONS_UPDATED"
        private const val REFRESH_TIME = 60 * 1000L
    }

    @Inject
    lateinit var getUnreadAdvertisementsInteractor: GetUnreadAdvertisementsInteractor
    @Inject
    lateinit var preferencesManager: PreferencesManager

    private val handler = Handler(Looper.getMainLooper())
    private val refresh = Runnable { getUnreadAdvertisements() }

    override fun onCreate() {
        super.onCreate()
        MainApplication.appComponent.plus(AdvertisementNotificationServiceModule()).injectTo(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A new start fetches at once and restarts the refresh cycle.
        handler.removeCallbacks(refresh)
        getUnreadAdvertisements()
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        handler.removeCallbacks(refresh)
        super.onDestroy()
    }

    private fun getUnreadAdvertisements() {
        val dto = GetAdvertisementsDto()
        dto.tags = preferencesManager.getUserTags()
        dto.lang = ApiUtil.getCurrentLocale(this)?.language
        getUnreadAdvertisementsInteractor.execute(dto, UnreadAdvertisementsCallback())
    }

    private inner class UnreadAdvertisementsCallback : BaseAuthRequestCallback<List<Int>>() {

        override fun onSuccess(result: List<Int>?) {
            result?.let {
                MainApplication.unreadNotifications = it.toMutableList()
                sendBroadcast(Intent(ACTION_UNREAD_NOTIFICATIONS_UPDATED).setPackage(packageName))
            }
            handler.postDelayed(refresh, REFRESH_TIME)
        }

        // Failures keep the last known ids and try again later.
        override fun onFail(message: String?, errorCode: Int?, baseError: BaseError?) {
            handler.postDelayed(refresh, REFRESH_TIME)
        }

        override fun onNetworkConnectionError() {
            handler.postDelayed(refresh, REFRESH_TIME)
        }

        override fun onSessionExpired() {
            stopSelf()
        }
    }
}
