package com.calnolix.lockenkeyring.data.datasource.network.appAuth

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import com.calnolix.lockenkeyring.data.datasource.network.appAuth.callbacks.AuthCallback
import com.calnolix.lockenkeyring.data.datasource.network.appAuth.callbacks.SignOutCallback
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.ResponseTypeValues
import timber.log.Timber

/**
 * AppAuth authorization-code flow (with PKCE) in the browser. The sign-in page opens for result
 * under AUTH_REQUEST_CODE; the redirect comes back through RedirectUriReceiverActivity and AppAuth's
 * AuthorizationManagementActivity, and the caller hands the result on to the main screen, where
 * updateAfterAuthorization exchanges the code for tokens. The AuthState is kept in its own
 * preferences file, so it survives restarts until signOut.
 */
class AuthManagerImpl(context: Context) : AuthManager {

    companion object {
        private const val AUTH_PREFERENCES = "AuthState"
        private const val AUTH_STATE = "AUTH_STATE"
        private const val USER_LOGGED = "USER_LOGGED"
        /** LoginActivity re-enables its buttons when this request comes back cancelled. */
        private const val AUTH_REQUEST_CODE = 100
    }

    private val context = context.applicationContext
    private val authConfiguration = AuthConfiguration(context)
    private val preferences = context.getSharedPreferences(AUTH_PREFERENCES, Context.MODE_PRIVATE)
    private val serviceConfiguration = AuthorizationServiceConfiguration(
        authConfiguration.authorizationEndpointUri, authConfiguration.tokenEndpointUri)
    private var authState: AuthState = readAuthState()
    private var authService: AuthorizationService? = null
    private var authRequest: AuthorizationRequest? = null

    override val refreshToken: String?
        get() = authState.refreshToken

    override fun isAuthorized() = preferences.getBoolean(USER_LOGGED, false) && authState.isAuthorized

    /**
     * Prepares a fresh request, so each sign-in gets its own state, nonce and code verifier.
     */
    override fun initAuth(activity: Activity) {
        authRequest = AuthorizationRequest.Builder(serviceConfiguration, authConfiguration.clientId,
            ResponseTypeValues.CODE, authConfiguration.redirectUri)
            .setScope(authConfiguration.scope)
            .build()
    }

    override fun startAuth(activity: Activity) {
        if (authRequest == null) {
            initAuth(activity)
        }
        activity.startActivityForResult(getAuthService().getAuthorizationRequestIntent(authRequest!!), AUTH_REQUEST_CODE)
    }

    @Throws(NoBrowserException::class)
    override fun registerUser(activity: Activity) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, authConfiguration.registrationUri))
        } catch (e: ActivityNotFoundException) {
            throw NoBrowserException()
        }
    }

    override fun setUserAsLogged() {
        preferences.edit().putBoolean(USER_LOGGED, true).apply()
    }

    /**
     * Reads the authorization result the activity was started with. Without one (guest mode) there
     * is nothing to update and this completes at once; an error, or a failed token exchange, fails.
     */
    override fun updateAfterAuthorization(activity: Activity, authCallback: AuthCallback) {
        val response = AuthorizationResponse.fromIntent(activity.intent)
        val exception = AuthorizationException.fromIntent(activity.intent)
        if (response == null && exception == null) {
            authCallback.onCompleted()
            return
        }
        authState.update(response, exception)
        writeAuthState()
        if (response == null) {
            Timber.e(exception?.errorDescription)
            authCallback.onFailure()
            return
        }
        getAuthService().performTokenRequest(response.createTokenExchangeRequest()) { tokenResponse, tokenException ->
            authState.update(tokenResponse, tokenException)
            writeAuthState()
            if (tokenResponse != null) {
                authCallback.onCompleted()
            } else {
                Timber.e(tokenException?.errorDescription)
                authCallback.onFailure()
            }
        }
    }

    /**
     * Drops the tokens and the logged flag. userLoggedOut tells a sign-out the user asked for from
     * an expired session; both end the same way here.
     */
    override fun signOut(userLoggedOut: Boolean, signOutCallback: SignOutCallback) {
        Timber.d("signOut, asked by the user: $userLoggedOut")
        authState = AuthState(serviceConfiguration)
        authRequest = null
        preferences.edit().remove(AUTH_STATE).remove(USER_LOGGED).apply()
        signOutCallback.onCompleted()
    }

    /**
     * The action gets the current tokens, refreshed first when the access token has expired. Without
     * tokens it gets nulls and an exception.
     */
    override fun performActionWithFreshTokens(action: AuthState.AuthStateAction) {
        authState.performActionWithFreshTokens(getAuthService()) { accessToken, idToken, exception ->
            writeAuthState()
            action.execute(accessToken, idToken, exception)
        }
    }

    override fun onDestroy() {
        authService?.dispose()
        authService = null
    }

    private fun getAuthService(): AuthorizationService {
        return authService ?: AuthorizationService(context).also { authService = it }
    }

    private fun readAuthState(): AuthState {
        return preferences.getString(AUTH_STATE, null)?.let { AuthState.jsonDeserialize(it) }
            ?: AuthState(serviceConfiguration)
    }

    private fun writeAuthState() {
        preferences.edit().putString(AUTH_STATE, authState.jsonSerializeString()).apply()
    }
}
