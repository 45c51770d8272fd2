package com.calnolix.lockenkeyring.data.datasource.network.appAuth

import android.content.Context
import android.net.Uri
import com.calnolix.lockenkeyring.BuildConfig
import com.calnolix.lockenkeyring.R
import org.json.JSONObject

/**
 * Sign-in settings, read from res/raw/auth_config.json: the client id, the scope, the redirect URI
 * and the identity provider's endpoints. Endpoints are paths under BuildConfig.IDP_ENDPOINT.
 */
class AuthConfiguration(context: Context) {

    private val configuration = JSONObject(
        context.resources.openRawResource(R.raw.auth_config).bufferedReader().use { it.readText() })

    val clientId: String = configuration.getString("client_id")
    val scope: String = configuration.getString("authorization_scope")
    val redirectUri: Uri = Uri.parse(configuration.getString("redirect_uri"))
    val authorizationEndpointUri = idpUri("authorization_endpoint")
    val tokenEndpointUri = idpUri("token_endpoint")
    val registrationUri = idpUri("registration_page")
    val profileUri = idpUri("profile_endpoint")

    /**
     * The user's id is appended to this one, so its path ends with a slash.
     */
    val deleteUserUri = idpUri("delete_user_endpoint")

    private fun idpUri(key: String): Uri = Uri.parse(BuildConfig.IDP_ENDPOINT + configuration.getString(key))
}
