package com.calnolix.lockenkeyring.presentation.modules.keyring

import android.app.Activity
import android.app.Application
import com.calnolix.lockenkeyring.R
import com.calnolix.lockenkeyring.app.event_logger.EventLogger
import com.calnolix.lockenkeyring.data.datasource.network.appAuth.AuthManager
import com.calnolix.lockenkeyring.data.datasource.network.appAuth.callbacks.AuthCallback
import com.calnolix.lockenkeyring.data.datasource.network.appAuth.callbacks.SignOutCallback
import com.calnolix.lockenkeyring.data.datasource.network.lsa.DatasourceNetwork
import com.calnolix.lockenkeyring.domain.executor.InteractorExecutor
import com.calnolix.lockenkeyring.domain.executor.MainThreadExecutor
import com.calnolix.lockenkeyring.domain.interactor.Interactor
import com.calnolix.lockenkeyring.domain.interactor.impl.GetKeysInteractor
import com.calnolix.lockenkeyring.domain.model.CalnolixKey
import com.calnolix.lockenkeyring.presentation.base.BasePresenter
import com.calnolix.lockenkeyring.presentation.base.BaseRequestCallback
import net.openid.appauth.AuthState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

/**
 * The keyring's key list from the datasource reply to what the screen shows: the sorted list, the
 * empty and not-registered states, errors and an expired session.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KeyringPresenterTest {

    private var reply: (BaseRequestCallback<List<CalnolixKey>>) -> Unit = {}
    private var headers: Map<*, *>? = null
    private var accessToken: String? = "A"
    private var signedOut = false
    private val shown = mutableListOf<String>()

    @Suppress("UNCHECKED_CAST")
    private val datasource = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(DatasourceNetwork::class.java)) { _, method, args ->
        assertEquals("getKeys", method.name)
        headers = args[0] as Map<*, *>
        reply(args[1] as BaseRequestCallback<List<CalnolixKey>>)
    } as DatasourceNetwork

    private val authManager = object : AuthManager {
        override val refreshToken: String? = null
        override fun isAuthorized() = accessToken != null
        override fun initAuth(activity: Activity) {}
        override fun startAuth(activity: Activity) {}
        override fun registerUser(activity: Activity) {}
        override fun setUserAsLogged() {}
        override fun updateAfterAuthorization(activity: Activity, authCallback: AuthCallback) {}
        override fun onDestroy() {}
        override fun signOut(userLoggedOut: Boolean, signOutCallback: SignOutCallback) {
            signedOut = true
            signOutCallback.onCompleted()
        }
        override fun performActionWithFreshTokens(action: AuthState.AuthStateAction) {
            action.execute(accessToken, accessToken?.let { "I" }, null)
        }
    }

    private val view = object : KeyringContract.View {
        override fun setPresenter(presenter: BasePresenter<*>) {}
        override fun changeNoKeysToShowMessage(messageRes: Int) { shown += "message $messageRes" }
        override fun showNoKeysToShowMessage() { shown += "no keys" }
        override fun showProgress() {}
        override fun hideProgress() {}
        override fun showKeys(result: List<CalnolixKey>) { shown += "keys " + result.map { "${it.accountName}/${it.name}" } }
        override fun showError(message: String?, messageRes: Int?) { shown += "error ${message ?: messageRes}" }
        override fun showSuccess(message: String?, messageRes: Int?) {}
        override fun showInfo(message: String?, messageRes: Int?) {}
        override fun showToast(message: String?, messageRes: Int?) {}
        override fun showNetworkError() { shown += "network error" }
        override fun showSessionExpired() { shown += "session expired" }
    }

    private fun getKeys(): List<String> {
        val immediate = object : InteractorExecutor {
            override fun run(interactor: Interactor) = interactor.run()
        }
        val mainThread = object : MainThreadExecutor {
            override fun execute(runnable: Runnable) = runnable.run()
        }
        val presenter = KeyringPresenter(EventLogger(RuntimeEnvironment.getApplication()), null,
            GetKeysInteractor(immediate, mainThread, datasource, authManager))
        presenter.setView(view)
        presenter.start()
        shown.clear()
        presenter.getKeys(null)
        return shown.filter { !it.startsWith("message ${R.string.keys_no_results}") }
    }

    private fun key(account: String, name: String) = CalnolixKey().apply { accountName = account; this.name = name }

    @Test
    fun keysAreSortedAndEmptyRepliesShowTheirStates() {
        reply = { it.onSuccess(listOf(key("Zeta", "k1"), key("Acme", "k2"), key("Acme", "k1"))) }
        assertEquals(listOf("keys [Acme/k1, Acme/k2, Zeta/k1]"), getKeys())
        assertEquals("Bearer A", headers!!["Authorization"])
        assertEquals("I", headers!!["EndUser-Token"])

        // A failure that carries HTTP 200 is an empty list; a 204 means the user has no LSA account.
        reply = { it.onFail(null, 200, null) }
        assertEquals(listOf("keys []"), getKeys())
        reply = { it.onFail(null, 204, null) }
        assertEquals(listOf("message ${R.string.user_not_registered_in_lsa}", "no keys"), getKeys())
    }

    @Test
    fun errorsAndExpiredSessions() {
        reply = { it.onFail("down", 500, null) }
        assertEquals(listOf("error down"), getKeys())
        reply = { it.onFail(null, 500, null) }
        assertEquals(listOf("error ${R.string.standard_request_error}"), getKeys())
        reply = { it.onNetworkConnectionError() }
        assertEquals(listOf("network error"), getKeys())
        assertFalse(signedOut)

        reply = { it.onFail(null, 401, null) }
        assertEquals(listOf("session expired"), getKeys())
        assertTrue(signedOut)

        // Without tokens the datasource is not asked at all.
        signedOut = false
        accessToken = null
        reply = { throw AssertionError("no request without tokens") }
        assertEquals(listOf("session expired"), getKeys())
        assertTrue(signedOut)
    }
}
