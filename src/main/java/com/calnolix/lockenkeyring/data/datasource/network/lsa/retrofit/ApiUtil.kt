/*
 * Small helpers for requests: building token header maps, reading the device's current locale, and
 * forming the logo address for a service id.
 */
package com.calnolix.lockenkeyring.data.datasource.network.lsa.retrofit

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.LocaleList
import java.util.HashMap
import java.util.Locale

object ApiUtil {

    /**
     * Each header is added only when its token is non-null, so a call with no arguments returns an
     * empty map. The access token gets a "Bearer " prefix, while the id token is sent unchanged.
     */
    fun getHeaders(accessToken: String? = null, idToken: String? = null): HashMap<String, String> {
        val headers = HashMap<String, String>()
        accessToken?.let { headers.put("Authorization", "Bearer $it") }
        idToken?.let { headers.put("EndUser-Token", it) }
        return headers
    }

    fun getCurrentLocale(context: Context): Locale? {
        // From Android N the configuration holds a locale list and its first entry is taken. Older
        // versions expose only the single locale field. A null resources or configuration yields
        // null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.resources?.configuration?.getLocales()?.get(0);
        } else {
            return context.resources?.configuration?.locale;
        }
    }

    fun getIconUrl(serviceId: String): String {
        return "https://federation.vendor.example/federation-statics/keyring/logos/$serviceId.png"
    }
}
