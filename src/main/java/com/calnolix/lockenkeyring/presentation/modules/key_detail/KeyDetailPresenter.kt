/*
 * Runs the key detail screen: it holds the key passed to init, shows it, and issues three requests
 * (suspension motives, suspend, reactivate) through interactors, each with its own inner callback
 * class. Every request method shows progress before executing, and its callback hides progress,
 * logs the outcome with the event logger and routes the result or error to the view. A successful
 * suspend or reactivate replaces the held key with the returned one and repopulates the UI, so
 * later requests build their DTOs from the updated key. init must run first, because
 * getMotivesToDisableKey dereferences the key with !!.
 */
package com.calnolix.lockenkeyring.presentation.modules.key_detail

import com.calnolix.lockenkeyring.R
import com.calnolix.lockenkeyring.app.event_logger.EventLogger
import com.calnolix.lockenkeyring.app.navigator.Navigator
import com.calnolix.lockenkeyring.domain.dto.KeySuspensionMotivesDto
import com.calnolix.lockenkeyring.domain.dto.ReactivateKeyDto
import com.calnolix.lockenkeyring.domain.dto.SuspendKeyDto
import com.calnolix.lockenkeyring.domain.interactor.impl.GetKeySuspensionMotivesInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.ReactivateKeyInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.SuspendKeyInteractor
import com.calnolix.lockenkeyring.domain.model.KeySuspensionMotive
import com.calnolix.lockenkeyring.domain.model.CalnolixKey
import com.calnolix.lockenkeyring.presentation.base.BaseAuthRequestCallback
import com.calnolix.lockenkeyring.presentation.base.BaseError
import com.calnolix.lockenkeyring.presentation.base.BasePresenter
import com.calnolix.lockenkeyring.presentation.base.BaseRequestCallback

class KeyDetailPresenter(
    private val eventLogger: EventLogger,
    override var navigator: Navigator?,
    private val keySuspensionMotivesInteractor: GetKeySuspensionMotivesInteractor,
    private val suspendKeyInteractor: SuspendKeyInteractor,
    private val reactivateKeyInteractor: ReactivateKeyInteractor
) : BasePresenter<KeyDetailContract.View>(), KeyDetailContract.Presenter {

    /**
     * Key currently shown. It is null until init, and the suspend and reactivate callbacks
     * overwrite it with the key returned by the server.
     */
    private var calnolixKey: CalnolixKey? = null

    override fun init(calnolixKey: CalnolixKey) {
        this.calnolixKey = calnolixKey

        view?.populateUI(calnolixKey)
    }

    override fun getMotivesToDisableKey() {
        val dto = KeySuspensionMotivesDto()
        // The !! throws NullPointerException if init has not set the key yet, before any progress
        // is shown or any request is made.
        dto.serviceId = calnolixKey!!.serviceId
        view?.showProgress()
        keySuspensionMotivesInteractor.execute(dto, GetKeySuspensionMotivesCallback())
    }

    override fun suspendKey(keySuspensionMotive: KeySuspensionMotive) {
        val dto = SuspendKeyDto()
        // Safe calls here mean a missing key sends a DTO with null service, key and type fields
        // rather than failing locally.
        dto.serviceId = calnolixKey?.serviceId
        dto.keyId = calnolixKey?.id
        // The key's type is sent as its id. It is null when either the key or its type is null.
        dto.keyType = calnolixKey?.type?.id
        dto.motiveId = keySuspensionMotive.id
        view?.showProgress()
        suspendKeyInteractor.execute(dto, SuspendKeyCallback())
    }

    override fun reactivateKey() {
        val dto = ReactivateKeyDto()
        dto.serviceId = calnolixKey?.serviceId
        dto.keyId = calnolixKey?.id
        dto.keyType = calnolixKey?.type?.id
        view?.showProgress()
        reactivateKeyInteractor.execute(dto, ReactivateKeyCallback())
    }

    private inner class GetKeySuspensionMotivesCallback : BaseRequestCallback<List<KeySuspensionMotive>>() {
        override fun onSuccess(result: List<KeySuspensionMotive>?) {
            // The success event records how many motives came back, so a list of 3 logs 3. The
            // dialog receives a mutable copy of the list.
            result?.let {
                eventLogger.logStandardEvent("motives_request", true, it.size)
                view?.hideProgress()
                view?.showDeactivateKeyDialog(it.toMutableList())
            }
        }

        override fun onFail(
            message: String?,
            errorCode: Int?,
            baseError: BaseError?
        ) {
            // The failure event carries no count, unlike the success event.
            eventLogger.logStandardEvent("motives_request", false)
            view?.hideProgress()
            // A message from the failed request is shown as is. When it is null, the generic
            // request error string resource is shown instead.
            message?.let {
                view?.showError(it)
            } ?: run {
                view?.showError(messageRes = R.string.standard_request_error)
            }
        }

        override fun onNetworkConnectionError() {
            view?.hideProgress()
            view?.showNetworkError()
        }
    }

    /**
     * Uses the auth callback base, which adds the session-expired case. The motives request's
     * plain callback does not have that case.
     */
    private inner class SuspendKeyCallback : BaseAuthRequestCallback<CalnolixKey>() {
        override fun onSuccess(result: CalnolixKey?) {
            eventLogger.logStandardEvent("suspendKey_request", true)
            result?.let {
                // Storing the returned key keeps the held key in step with the server, so a later
                // reactivate sends the new state.
                calnolixKey = it
                view?.hideProgress()
                view?.populateUI(it)
                view?.showSuccess(messageRes = R.string.key_successfully_suspended)
            }
        }

        override fun onFail(
            message: String?,
            errorCode: Int?,
            baseError: BaseError?
        ) {
            eventLogger.logStandardEvent("suspendKey_request", false)
            view?.hideProgress()
            // Error text is chosen in order: the BaseError's description resource first, then the
            // raw message, then the generic request error string.
            baseError?.let {
                view?.showError(messageRes = it.descriptionResource)
            } ?: message?.let {
                view?.showError(it)
            } ?: run {
                view?.showError(messageRes = R.string.standard_request_error)
            }
        }

        override fun onNetworkConnectionError() {
            view?.hideProgress()
            view?.showNetworkError()
        }

        /**
         * Reached when the auth callback reports an expired session. The view shows its
         * session-expired state instead of an error message.
         */
        override fun onSessionExpired() {
            view?.hideProgress()
            view?.showSessionExpired()
        }
    }

    private inner class ReactivateKeyCallback : BaseAuthRequestCallback<CalnolixKey>() {
        override fun onSuccess(result: CalnolixKey?) {
            // The reactivation flow mirrors suspension and logs under its own event name.
            eventLogger.logStandardEvent("reactivate_key_request", true)
            result?.let {
                view?.hideProgress()
                calnolixKey = result
                view?.populateUI(it)
                view?.showSuccess(messageRes = R.string.key_successfully_reactivated)
            }
        }

        override fun onFail(
            message: String?,
            errorCode: Int?,
            baseError: BaseError?
        ) {
            eventLogger.logStandardEvent("reactivate_key_request", false)
            view?.hideProgress()
            // Same error precedence as the suspend callback: BaseError resource, then message,
            // then the generic string.
            baseError?.let {
                view?.showError(messageRes = it.descriptionResource)
            } ?: message?.let {
                view?.showError(it)
            } ?: run {
                view?.showError(messageRes = R.string.standard_request_error)
            }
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
}
