/*
 * Base presenter that holds its view through a weak reference. The view is handed out only between
 * start() and finalizeView(), and setView also registers this presenter back on the view.
 */
package com.calnolix.lockenkeyring.presentation.base

import com.calnolix.lockenkeyring.app.navigator.Navigator
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

abstract class BasePresenter<T : BaseView> {
    protected open var navigator: Navigator? = null

    private var weakReference: WeakReference<T>? = null
    val view: T?
        get() {
            // Returns null before start, after finalizeView, or once the view has been garbage
            // collected.
            return if (isViewAlive.get()) {
                weakReference?.get()
            } else {
                null
            }
        }

    protected var isViewAlive = AtomicBoolean()

    fun setView(view: T) {
        weakReference = WeakReference(view)
        view.setPresenter(this)
    }

    internal fun start() {
        isViewAlive.set(true)
    }

    internal fun finalizeView() {
        isViewAlive.set(false)
    }

    open fun onDestroy() {

    }

    fun signOut() {
        navigator?.toLoginActivity()
    }
}
