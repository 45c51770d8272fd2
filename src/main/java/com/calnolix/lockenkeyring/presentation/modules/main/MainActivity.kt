package com.calnolix.lockenkeyring.presentation.modules.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.View
import com.calnolix.lockenkeyring.R
import com.calnolix.lockenkeyring.app.di.component.ApplicationComponent
import com.calnolix.lockenkeyring.app.di.subcomponent.main.MainActivityModule
import com.calnolix.lockenkeyring.domain.model.CalnolixKey
import com.calnolix.lockenkeyring.presentation.base.BaseActivity
import com.calnolix.lockenkeyring.presentation.base.select
import com.calnolix.lockenkeyring.presentation.base.unselect
import com.calnolix.lockenkeyring.util.UiUtils
import kotlinx.android.synthetic.main.activity_main.*
import javax.inject.Inject

/**
 * Tab host of the signed-in (or guest) user: keyring, access points, key validation, extras and
 * account, each a fragment in main_container, picked with the tab buttons. The fragments set the
 * toolbar and its notification badge; this activity feeds the badge its count.
 */
class MainActivity : BaseActivity(), MainContract.View, MainActivityListener {

    @Inject
    lateinit var mainPresenter: MainPresenter

    private var notificationFragmentListener: NotificationFragmentListener? = null
    private lateinit var tabs: List<View>

    private val unreadNotificationsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            mainPresenter.calculateNotificationBadge()
        }
    }

    override fun getLayoutId() = R.layout.activity_main

    override fun initializeDagger(applicationComponent: ApplicationComponent) {
        applicationComponent.plus(MainActivityModule(this)).injectTo(this)
    }

    override fun initializePresenter() {
        mainPresenter.setView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initTabs()
        // The tabs stay empty until the update check and the authorization finish and the
        // presenter selects the default tab.
        mainPresenter.checkAppUpdatesAndUpdateAuthorization(intent.getBooleanExtra("guestMode", false))
    }

    override fun onResume() {
        super.onResume()
        val filter = IntentFilter(AdvertisementNotificationService.ACTION_UNREAD_NOTIFICATIONS_UPDATED)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(unreadNotificationsReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(unreadNotificationsReceiver, filter)
        }
        // Read or deleted advertisements change the count while another screen is on top.
        mainPresenter.calculateNotificationBadge()
    }

    override fun onPause() {
        super.onPause()
        unregisterReceiver(unreadNotificationsReceiver)
    }

    override fun onDestroy() {
        stopService(Intent(this, AdvertisementNotificationService::class.java))
        super.onDestroy()
    }

    private fun initTabs() {
        tabs = listOf<View>(main_keyring_tab, main_access_points_tab, main_key_validation_tab,
            main_extras_tab, main_account_tab)
        tabs.forEach { it.isEnabled = false }
        main_keyring_tab.setOnClickListener { selectTab(it); mainPresenter.goToKeyringScreen() }
        main_access_points_tab.setOnClickListener { selectTab(it); mainPresenter.goToAccessPointsScreen(null) }
        main_key_validation_tab.setOnClickListener { selectTab(it); mainPresenter.goToKeyValidationScreen() }
        main_extras_tab.setOnClickListener { selectTab(it); mainPresenter.goToExtrasScreen() }
        main_account_tab.setOnClickListener { selectTab(it); mainPresenter.goToAccountScreen() }
    }

    /**
     * Only marks the tab as the selected one; the caller shows its fragment.
     */
    private fun selectTab(tab: View) {
        tabs.forEach { if (it == tab) it.select() else it.unselect() }
    }

    override fun setDefaultTabSelected() {
        tabs.forEach { it.isEnabled = true }
        // A guest has no user session, which the keyring needs: key validation is a guest's tab.
        if (intent.getBooleanExtra("guestMode", false)) {
            selectTab(main_key_validation_tab)
            mainPresenter.goToKeyValidationScreen()
            return
        }
        selectTab(main_keyring_tab)
        mainPresenter.goToKeyringScreen()
    }

    override fun startAdvertisementNotificationService() {
        startService(Intent(this, AdvertisementNotificationService::class.java))
    }

    override fun setNotificationBadge(itemCount: Int) {
        notificationFragmentListener?.setupBadge(itemCount)
    }

    override fun setNotificationFragmentListener(notificationFragmentListener: NotificationFragmentListener) {
        this.notificationFragmentListener = notificationFragmentListener
    }

    override fun showAppUpdateInfo() {
        UiUtils.showAppUpdateInfo(this)
    }

    override fun showAppUpdateRequired() {
        UiUtils.showAppUpdateRequired(this)
    }

    override fun onFragmentCreated() {
        mainPresenter.calculateNotificationBadge()
    }

    override fun goToAccessPointList(calnolixKey: CalnolixKey) {
        selectTab(main_access_points_tab)
        mainPresenter.goToAccessPointsScreen(calnolixKey)
    }
}
