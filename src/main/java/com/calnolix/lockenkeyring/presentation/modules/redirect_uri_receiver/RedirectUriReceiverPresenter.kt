/*
 * Decides whether a redirect is a successful login, and if so marks the user as logged in and
 * passes the URI on to AppAuth for response handling. Any other intent is ignored and the
 * receiving activity stays open.
 */
package com.calnolix.lockenkeyring.presentation.modules.redirect_uri_receiver

import android.content.Intent
import com.calnolix.lockenkeyring.app.navigator.Navigator
import com.calnolix.lockenkeyring.data.datasource.network.appAuth.AuthManager
import com.calnolix.lockenkeyring.presentation.base.BaseActivity
import com.calnolix.lockenkeyring.presentation.base.BasePresenter
import net.openid.appauth.AuthorizationManagementActivity

class RedirectUriReceiverPresenter(var activity: BaseActivity,
                                   override var navigator: Navigator?,
                                   var authManager: AuthManager) : BasePresenter<RedirectUriReceiverContract.View>(), RedirectUriReceiverContract.Presenter {

    override fun handleIntent(intent: Intent) {
        val uri = intent.data
        // The path must match exactly, so "/login_success/" or a null data URI does nothing, while
        // host and query are not checked.
        if (uri != null && uri.path == "/login_success") {
            // The logged flag is set before AppAuth has processed the response.
            authManager.setUserAsLogged()

            // continue with app auth processing
            val responseHandlingIntent = AuthorizationManagementActivity
                    .createResponseHandlingIntent(activity, uri)
            activity.startActivity(responseHandlingIntent)
            // Finishing removes the receiver, so back navigation does not return to this blank
            // redirect screen.
            activity.finish()
        }
    }
}
