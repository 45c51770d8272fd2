/*
 * Loads the user's keys through GetKeysInteractor and drives KeyringContract.View with the
 * outcome. getKeys stores the activity listener, shows progress, resets the empty-list text, and
 * starts the interactor with a fresh GetKeysCallback. Every callback branch hides progress, then
 * shows the sorted keys, the session-expired state, a not-registered empty message, or an error.
 * Item actions go to the navigator or the activity listener. Each view call uses ?., so it is
 * skipped while the view is null.
 */
package com.calnolix.lockenkeyring.presentation.modules.keyring

import com.calnolix.lockenkeyring.R
import com.calnolix.lockenkeyring.app.event_logger.EventLogger
import com.calnolix.lockenkeyring.app.navigator.Navigator
import com.calnolix.lockenkeyring.domain.interactor.impl.GetKeysInteractor
import com.calnolix.lockenkeyring.domain.model.CalnolixKey
import com.calnolix.lockenkeyring.presentation.base.BaseAuthRequestCallback
import com.calnolix.lockenkeyring.presentation.base.BaseError
import com.calnolix.lockenkeyring.presentation.base.BaseFragment
import com.calnolix.lockenkeyring.presentation.base.BasePresenter
import com.calnolix.lockenkeyring.presentation.modules.main.MainActivityListener
import java.net.HttpURLConnection

class KeyringPresenter(var eventLogger: EventLogger,
                       navigator: Navigator?,
                       private val keysInteractor: GetKeysInteractor) : BasePresenter<KeyringContract.View>(), KeyringContract.Presenter {

    override var navigator: Navigator? = navigator
    /**
     * Only set by getKeys. onKeyShowAccessPoints needs a non-null listener from an earlier load,
     * or the !! throws.
     */
    private var mainActivityListener: MainActivityListener? = null

    override fun getKeys(mainActivityListener: MainActivityListener?) {
        this.mainActivityListener = mainActivityListener
        view?.showProgress()
        // Restores the default text, since an earlier 204 response may have replaced it.
        view?.changeNoKeysToShowMessage(R.string.keys_no_results)
        keysInteractor.execute(interactorCallback = GetKeysCallback())
    }

    override fun onKeyItemSelected(fragment: BaseFragment, key: CalnolixKey) {
        navigator!!.toKeyDetailActivity(fragment, key)
    }

    override fun onKeySeeEntries(key: CalnolixKey) {
        navigator!!.toKeyEventsActivity(key)
    }

    override fun onKeyShowAccessPoints(key: CalnolixKey) {
        mainActivityListener!!.goToAccessPointList(key)
    }

    override fun goToAdvertisementsScreen() {
        navigator!!.toAdvertisementsActivity()
    }

    /**
     * An inner class so it can reach view, eventLogger and the sorting helper.
     */
    private inner class GetKeysCallback : BaseAuthRequestCallback<List<CalnolixKey>>() {

        override fun onSuccess(result: List<CalnolixKey>?) {
            // Assumes a non-null result and logs a successful request with the key count.
            eventLogger.logStandardEvent("key_list_request", true, result!!.size)
            val sortedList = sortKeysByAccount(result)
            view?.hideProgress()
            view?.showKeys(sortedList)
        }

        override fun onSessionExpired() {
            view?.hideProgress()
            view?.showSessionExpired()
        }

        override fun onFail(message: String?, errorCode: Int?, error: BaseError?) {
            eventLogger.logStandardEvent("key_list_request", false)
            view?.hideProgress()
            when {
                // A 204 response is not shown as an error. For example, an errorCode of 204
                // switches the empty message to the not-registered text and shows it, and the key
                // list is not cleared.
                errorCode == HttpURLConnection.HTTP_NO_CONTENT -> {
                    view?.changeNoKeysToShowMessage(R.string.user_not_registered_in_lsa)
                    view?.showNoKeysToShowMessage()
                }
                // A server message takes priority over the generic request-error string.
                message != null -> view?.showError(message)
                else -> view?.showError(messageRes = R.string.standard_request_error)
            }
        }

        override fun onNetworkConnectionError() {
            view?.hideProgress()
            view?.showNetworkError()
        }
    }

    // Sorts by account name, then by key name.
    private fun sortKeysByAccount(keysList: List<CalnolixKey>): List<CalnolixKey> {
        // Sorts a copy, so the caller's list is left unchanged, and empty input returns a new
        // empty list.
        val safeList = mutableListOf<CalnolixKey>()
        if (keysList.isNotEmpty()) {
            safeList.addAll(keysList)
            // Both account names and key names must be non-null, or sorting throws. String
            // compareTo is case-sensitive, so "Z" sorts before "a". For example, (B,x), (A,z),
            // (A,y) becomes (A,y), (A,z), (B,x).
            safeList.sortWith(Comparator { o1, o2 ->
                if (o1.accountName!!.compareTo(o2.accountName!!) != 0)
                    o1.accountName!!.compareTo(o2.accountName!!)
                else
                    o1.name!!.compareTo(o2.name!!)
            })
        }
        return safeList
    }
}
