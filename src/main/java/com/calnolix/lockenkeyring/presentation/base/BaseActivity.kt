/*
 * Base activity that sets the layout, runs dependency injection and builds a presenter in a fixed
 * order during onCreate, then forwards lifecycle events to that presenter. Subclasses supply the
 * layout id and injection, and their presenter registers itself through setPresenter. The activity
 * also keeps the shared Navigator pointed at itself and offers toast and toolbar helpers.
 */
package com.calnolix.lockenkeyring.presentation.base

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import com.calnolix.lockenkeyring.R
import com.calnolix.lockenkeyring.app.MainApplication
import com.calnolix.lockenkeyring.app.di.component.ApplicationComponent
import com.calnolix.lockenkeyring.app.navigator.Navigator
import es.dmoral.toasty.Toasty
import javax.inject.Inject

abstract class BaseActivity : AppCompatActivity(), BaseView {

    @Inject
    lateinit var navigator: Navigator

    private var presenter: BasePresenter<*>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        // The order matters: the content view exists before injection runs, and navigator is
        // lateinit, so reading it before initializeDagger would throw
        // UninitializedPropertyAccessException.
        initializeView()
        initializeDagger(MainApplication.appComponent)
        // initializePresenter has to register the presenter through setPresenter before the start
        // call below, otherwise presenter is still null and start is skipped.
        initializePresenter()
        navigator.currentActivity = this
        presenter?.start()
    }

    private fun initializeView() {
        setContentView(getLayoutId())
    }

    override fun setPresenter(presenter: BasePresenter<*>) {
        this.presenter = presenter
    }

    override fun onStart() {
        super.onStart()
        presenter?.start()
    }

    override fun onStop() {
        super.onStop()
        presenter?.finalizeView()
    }

    override fun onResume() {
        super.onResume()
        // Reassigned on every resume so that, after the user returns from another screen, the
        // navigator refers to the activity now in front.
        navigator.currentActivity = this

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Pressing home finishes the activity, but the event still goes to super, so the method
        // returns super's result rather than true.
        if (item.itemId == android.R.id.home) {
            finish()
        }

        return super.onOptionsItemSelected(item)
    }

    @LayoutRes
    abstract fun getLayoutId(): Int

    override fun showError(message: String?, messageRes: Int?) {
        // A non-null message wins over messageRes, and when both are null an empty toast appears.
        // Durations here are short, while BaseFragment uses long ones.
        Toasty.error(this, message ?: (if (messageRes != null) getString(messageRes) else ""), Toast.LENGTH_SHORT, true).show()
    }

    override fun showInfo(message: String?, messageRes: Int?) {
        Toasty.info(this, message ?: (if (messageRes != null) getString(messageRes) else ""), Toast.LENGTH_SHORT, true).show()
    }

    override fun showSuccess(message: String?, messageRes: Int?) {
        Toasty.success(this, message ?: (if (messageRes != null) getString(messageRes) else ""), Toast.LENGTH_SHORT, true).show()
    }

    override fun showToast(message: String?, messageRes: Int?) {
        showToast(message, messageRes, Toast.LENGTH_SHORT)
    }

    override fun showNetworkError() {
        showError(null, R.string.network_error)
    }

    override fun showSessionExpired() {
        showInfo(null, R.string.session_expired_text)
        // The presenter is told to sign out after the notice; with no presenter set, only the
        // message appears.
        presenter?.signOut()
    }

    fun initToolbar(title: String, backButtonEnabled: Boolean = false,
                    backButtonListener: View.OnClickListener? = null) {
        // Expects toolbar, toolbar_title, toolbar_back_button and toolbar_icon in the layout,
        // otherwise the cast or a property access throws. The back button and icon are toggled
        // opposite each other, and with no listener the button calls onBackPressed.
        setSupportActionBar(findViewById<View>(R.id.toolbar) as Toolbar)
        val toolbarTitle = findViewById<TextView>(R.id.toolbar_title)
        val toolbarBackButton = findViewById<ImageView>(R.id.toolbar_back_button)
        val toolbarIcon = findViewById<ImageView>(R.id.toolbar_icon)
        toolbarTitle.text = title
        if (backButtonListener == null) {
            toolbarBackButton.setOnClickListener { onBackPressed() }
        } else {
            toolbarBackButton.setOnClickListener(backButtonListener)
        }
        if (backButtonEnabled) {
            toolbarBackButton.visible()
            toolbarIcon.gone()
        } else {
            toolbarBackButton.gone()
            toolbarIcon.visible()
        }
    }
    fun changeToolbarTitle(title: String) {
        val toolbarTitle: TextView = findViewById(R.id.toolbar_title)
        toolbarTitle.text = title
    }

    protected abstract fun initializeDagger(applicationComponent: ApplicationComponent)

    protected abstract fun initializePresenter()

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
    }
}
