/*
 * Fragment counterpart of BaseActivity: it injects dependencies and creates a presenter in
 * onCreate, inflates the subclass layout, and forwards start, stop and destroy to the presenter.
 * Its message helpers need an attached host activity.
 */
package com.calnolix.lockenkeyring.presentation.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.calnolix.lockenkeyring.R
import com.calnolix.lockenkeyring.app.MainApplication
import com.calnolix.lockenkeyring.app.di.component.ApplicationComponent
import es.dmoral.toasty.Toasty

abstract class BaseFragment : Fragment(), BaseView {

    private var presenter: BasePresenter<*>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initializeDagger(MainApplication.appComponent)
        initializePresenter()
        presenter?.start()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself; passing true would make inflate return container instead of the new view.
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter?.start()
    }

    override fun onStart() {
        super.onStart()
        presenter?.start()
    }

    override fun onStop() {
        super.onStop()
        presenter?.finalizeView()
    }


    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
    }

    override fun setPresenter(presenter: BasePresenter<*>) {
        this.presenter = presenter
    }


    override fun showError(message: String?, messageRes: Int?) {
        // activity!! throws NullPointerException when the fragment is not attached. Toasts here
        // use Toast.LENGTH_LONG, and a non-null message still takes precedence over messageRes.
        Toasty.error(activity!!, message ?: (if (messageRes != null) getString(messageRes) else ""), Toast.LENGTH_LONG, true).show()
    }

    override fun showInfo(message: String?, messageRes: Int?) {
        Toasty.info(activity!!, message ?: (if (messageRes != null) getString(messageRes) else ""), Toast.LENGTH_LONG, true).show()
    }

    override fun showSuccess(message: String?, messageRes: Int?) {
        Toasty.success(activity!!, message ?: (if (messageRes != null) getString(messageRes) else ""), Toast.LENGTH_LONG, true).show()
    }

    /**
     * Routes through the host activity, so the host must be a BaseActivity or the cast throws
     * ClassCastException, and the toast then follows that activity's short duration.
     */
    override fun showToast(message: String?, messageRes: Int?) {
        (activity!! as BaseActivity).showToast(message, messageRes)
    }

    override fun showNetworkError() {
        showError(null, R.string.network_error)
    }


    override fun showSessionExpired() {
        showInfo(null, R.string.session_expired_text)
        // Sign-out goes to this fragment's own presenter, not the host activity's.
        presenter?.signOut()
    }

    @LayoutRes
    abstract fun getLayoutId(): Int

    protected abstract fun initializeDagger(applicationComponent: ApplicationComponent)

    protected abstract fun initializePresenter()

}
