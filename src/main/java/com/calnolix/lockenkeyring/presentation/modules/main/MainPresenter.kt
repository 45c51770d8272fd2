/*
 * Drives the main screen. On launch it checks the server's API versions, then makes sure the user
 * is authorized, then selects the default tab. Unless in guest mode, it then refreshes
 * advertisement tags and asks the view to start the advertisement notification service. The flags
 * guestMode and mandatoryUpdatePending carry state between these steps, so
 * checkAppUpdatesAndUpdateAuthorization has to run first for them to hold their launch values.
 * Each navigation method builds a fragment, registers it with the view as the notification
 * listener and replaces main_container with it. The badge count is the unread set held by
 * MainApplication minus the deleted and read notifications stored in preferences.
 */
package com.calnolix.lockenkeyring.presentation.modules.main

import android.os.Bundle
import com.calnolix.lockenkeyring.R
import com.calnolix.lockenkeyring.app.MainApplication
import com.calnolix.lockenkeyring.app.navigator.Navigator
import com.calnolix.lockenkeyring.data.datasource.network.appAuth.AuthManager
import com.calnolix.lockenkeyring.data.datasource.network.appAuth.callbacks.AuthCallback
import com.calnolix.lockenkeyring.domain.interactor.impl.CheckAppUpdatesInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.GetAdvertisementTagsInteractor
import com.calnolix.lockenkeyring.domain.model.ApiVersion
import com.calnolix.lockenkeyring.domain.model.CalnolixKey
import com.calnolix.lockenkeyring.presentation.base.BaseActivity
import com.calnolix.lockenkeyring.presentation.base.BaseAuthRequestCallback
import com.calnolix.lockenkeyring.presentation.base.BaseError
import com.calnolix.lockenkeyring.presentation.base.BasePresenter
import com.calnolix.lockenkeyring.presentation.base.BaseRequestCallback
import com.calnolix.lockenkeyring.presentation.base.OnCompletedCallback
import com.calnolix.lockenkeyring.presentation.base.safeCommit
import com.calnolix.lockenkeyring.presentation.modules.access_points.AccessPointsFragment
import com.calnolix.lockenkeyring.presentation.modules.account.AccountFragment
import com.calnolix.lockenkeyring.presentation.modules.extras.ExtrasFragment
import com.calnolix.lockenkeyring.presentation.modules.key_validation.KeyValidationFragment
import com.calnolix.lockenkeyring.presentation.modules.keyring.KeyringFragment
import com.calnolix.lockenkeyring.util.PreferencesManager
import java.util.Date

/**
 * Presenter class for Main activity
 */
class MainPresenter(
    private val activity: BaseActivity,
    private val preferencesManager: PreferencesManager,
    override var navigator: Navigator?,
    private val authManager: AuthManager,
    private val checkAppUpdatesInteractor: CheckAppUpdatesInteractor,
    private val getAdvertisementTagsInteractor: GetAdvertisementTagsInteractor
) : BasePresenter<MainContract.View>(), MainContract.Presenter {

    companion object {
        /**
         * 24*60*60*1000 = 86,400,000 ms. It is computed as an Int, which fits well within range,
         * and then widened to Long for the Date arithmetic.
         */
        private const val USER_TAG_REFRESH_TIME = (24 * 60 * 60 * 1000).toLong() // one day
    }

    /**
     * Only checkAppUpdatesAndUpdateAuthorization sets this. It decides whether the advertisement
     * service starts and is passed as "isGuestMode" to the key validation and extras fragments.
     */
    private var guestMode = false
    /**
     * CheckAppUpdatesCallback sets this before it calls updateAfterAuthorization. While it is
     * true, no default tab is selected and the advertisement service is not started.
     */
    private var mandatoryUpdatePending = false

    /**
     * Check for app updates and then call to updateAfterAuthorization()
     * Also updates guest mode variable
     *
     * @param isGuestMode true if app has been launched in guest mode
     */
    override fun checkAppUpdatesAndUpdateAuthorization(isGuestMode: Boolean) {
        guestMode = isGuestMode
        // The callback calls updateAfterAuthorization on success, on failure and on a network
        // error alike, so the flow continues whatever the version check returns.
        checkAppUpdatesInteractor.execute(interactorCallback = CheckAppUpdatesCallback())
    }

    /**
     * Updates authorization if needed. Unless a mandatory update is pending, selects the default tab
     * and, outside guest mode, starts the advertisement notification service
     */
    override fun updateAfterAuthorization() {
        // When already authorized, the tab and service steps run at once; otherwise they wait for
        // AuthManager to report onCompleted.
        if (!authManager.isAuthorized()) {
            authManager.updateAfterAuthorization(activity, object : AuthCallback {
                override fun onCompleted() {
                    // The flag is read when AuthManager completes, not when the callback was
                    // registered.
                    if (!mandatoryUpdatePending) {
                        view?.setDefaultTabSelected()
                        if (!guestMode) {
                            startAdvertisementNotificationService()
                        }
                    }
                }

                override fun onFailure() {
                    // On failure the tab selection and advertisement steps are skipped.
                    signOut()
                }
            })
        } else if (!mandatoryUpdatePending) {
            view?.setDefaultTabSelected()
            if (!guestMode) {
                startAdvertisementNotificationService()
            }
        }
    }

    /**
     * The view is asked to start the service only once the tags are fresh in preferences or the
     * fetch has finished with success or an ordinary failure.
     */
    private fun startAdvertisementNotificationService() {
        getAdvertisementTags(object : OnCompletedCallback<Any?>() {
            override fun onCompleted(completed: Any?) {
                view?.startAdvertisementNotificationService()
            }
        })
    }

    private fun getAdvertisementTags(onCompletedCallback: OnCompletedCallback<Any?>) {
        // With no saved date the tags count as never stored, so they are always fetched.
        if (preferencesManager.getUserTagsSavedDate() != null) {
            // The cutoff is now minus one day. For example, with tags saved today at 10:00 and the
            // time now 15:00, the cutoff is yesterday at 15:00. That is before the saved date, so
            // the stored tags are used and no request is made.
            val now = Date(Date().time - (USER_TAG_REFRESH_TIME))
            if (now.before(preferencesManager.getUserTagsSavedDate()!!)) {
                onCompletedCallback.onCompleted()
                return
            }
        }
        getAdvertisementTagsInteractor.execute(
            interactorCallback = GetAdvertisementTagsInteractorCallback(onCompletedCallback)
        )
    }

    /**
     * Calculates notification badge number and display it on the view
     */
    override fun calculateNotificationBadge() {
        // This is a set difference. Unread {a,b,c} minus deleted {b} minus read {c} leaves {a},
        // giving a badge of 1. subtract returns a Set, so duplicates count once.
        val unreadNotificationsSubtractDeletedNotifications = MainApplication.unreadNotifications.subtract(
            preferencesManager.getDeletedNotifications()
        )
        val unreadMessageCount = unreadNotificationsSubtractDeletedNotifications
            .subtract(preferencesManager.getReadNotifications())
        view?.setNotificationBadge(unreadMessageCount.size)
    }

    override fun goToAccountScreen() {
        val fragment = AccountFragment()
        // The new fragment is registered with the view before the transaction replaces the
        // container.
        view?.setNotificationFragmentListener(fragment)
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.main_container, fragment)
            .safeCommit()
    }

    override fun goToKeyringScreen() {
        val fragment = KeyringFragment()
        view?.setNotificationFragmentListener(fragment)
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.main_container, fragment)
            .safeCommit()
    }

    override fun goToAccessPointsScreen(calnolixKeyToFilter: CalnolixKey?) {
        val fragment = AccessPointsFragment()
        view?.setNotificationFragmentListener(fragment)
        // The key is added as an argument only when one is given; otherwise the fragment gets no
        // arguments.
        calnolixKeyToFilter?.let { calnolixKey ->
            val bundle = Bundle()
            bundle.putSerializable("calnolixKey", calnolixKey)
            fragment.arguments = bundle
        }

        // Of these screens, only this one is added with a tag, "ACCESS_POINT_FRAGMENT", so it can
        // be looked up by that tag.
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.main_container, fragment, "ACCESS_POINT_FRAGMENT")
            .safeCommit()
    }

    override fun goToKeyValidationScreen() {
        val fragment = KeyValidationFragment().apply {
            val bundle = Bundle()
            // This holds the guestMode value from the last checkAppUpdatesAndUpdateAuthorization
            // call, or false if it has not run.
            bundle.putBoolean("isGuestMode", guestMode)
            arguments = bundle
        }
        view?.setNotificationFragmentListener(fragment)
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.main_container, fragment)
            .safeCommit()
    }

    override fun goToExtrasScreen() {
        val fragment = ExtrasFragment().apply {
            val bundle = Bundle()
            bundle.putBoolean("isGuestMode", guestMode)
            arguments = bundle
        }
        view?.setNotificationFragmentListener(fragment)
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.main_container, fragment)
            .safeCommit()

    }

    private inner class CheckAppUpdatesCallback : BaseRequestCallback<ApiVersion>() {
        override fun onSuccess(result: ApiVersion?) {
            // do not do anything if one of the versions is not retrieved
            result?.let {
                if (it.currentApiVersion != null && it.requiredApiVersion != null) {

                    // The local version is fixed at "1.4.8" and compared using the ordering of
                    // ApiVersion.Version.
                    val localVersion = ApiVersion.Version("1.4.8")
                    // This is reset on each usable result, so a flag left over from an earlier
                    // check does not persist.
                    mandatoryUpdatePending = false
                    // The required version is checked first. With local 1.4.8, required 1.5.0 and
                    // current 1.6.0 gives the mandatory prompt only, while required 1.4.0 and
                    // current 1.5.0 gives the info prompt.
                    if (it.requiredApiVersion!! > localVersion) {
                        mandatoryUpdatePending = true
                        view?.showAppUpdateRequired()
                    } else if (it.currentApiVersion!! > localVersion) {
                        view?.showAppUpdateInfo()
                    }
                }
            }
            // This runs even when the result or either version is null.
            updateAfterAuthorization()
        }

        override fun onFail(message: String?, errorCode: Int?, baseError: BaseError?) {
            updateAfterAuthorization()
        }

        override fun onNetworkConnectionError() {
            view?.showNetworkError()
            updateAfterAuthorization()
        }
    }

    /**
     * Wraps the caller's OnCompletedCallback, which continues the flow after a success or an
     * ordinary failure.
     */
    private inner class GetAdvertisementTagsInteractorCallback(
        private val onCompletedCallback: OnCompletedCallback<Any?>
    ) : BaseAuthRequestCallback<List<String>>() {

        override fun onSuccess(result: List<String>?) {
            // Tags are saved only when the result is non-null, but completion is signalled either
            // way.
            result?.let {
                preferencesManager.saveUserTags(it)
            }
            onCompletedCallback.onCompleted()
        }

        /**
         * onCompletedCallback is not called here, so the view is not asked to start the
         * notification service.
         */
        override fun onSessionExpired() {
            view?.showSessionExpired()
        }

        override fun onFail(message: String?, errorCode: Int?, baseError: BaseError?) {
            // The flow continues with whatever tags are already stored.
            onCompletedCallback.onCompleted()
        }

        /**
         * As with session expiry, the caller's callback is not invoked.
         */
        override fun onNetworkConnectionError() {
            view?.showNetworkError()
        }
    }
}
