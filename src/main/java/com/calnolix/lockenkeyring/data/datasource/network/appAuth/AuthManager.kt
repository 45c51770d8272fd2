package com.calnolix.lockenkeyring.data.datasource.network.appAuth

import android.app.Activity
import com.calnolix.lockenkeyring.data.datasource.network.appAuth.callbacks.AuthCallback
import com.calnolix.lockenkeyring.data.datasource.network.appAuth.callbacks.SignOutCallback
import net.openid.appauth.AuthState

/**
 * Common methods for authentication management
 *
 */
interface AuthManager {
    /**
     * Check for user authorization status
     *
     * @return [Boolean] expressing user authorization status
     */
    fun isAuthorized(): Boolean

    /**
     * Initialize authentication process
     */
    fun initAuth(activity: Activity)

    /**
     * Method to retrieve User OAuth page
     */
    fun startAuth(activity: Activity)

    /**
     * Method to retrieve Sign Up page from OAuth
     */
    @Throws(NoBrowserException::class)
    fun registerUser(activity: Activity)

    /**
     * Set User as properly logged
     */
    fun setUserAsLogged()

    /**
     * Update auth state with proper input parameters
     */
    fun updateAfterAuthorization(activity: Activity, authCallback: AuthCallback)

    /**
     * Current Refresh token, null when there is none
     */
    val refreshToken: String?

    /**
     * Start Sign out procedure
     */
    fun signOut(userLoggedOut: Boolean, signOutCallback: SignOutCallback)

    /**
     * Get new tokens with proper input parameters
     */
    fun performActionWithFreshTokens(action: AuthState.AuthStateAction)

    /**
     * This method has to be called inside onAuthenticationFinish
     */
    fun onDestroy()
}
