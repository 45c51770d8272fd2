/*
 * An OkHttp interceptor that checks network availability before each request. When no network is
 * reported, it throws NoConnectivityException, an IOException, so OkHttp and Retrofit deliver it
 * through their usual failure path. Otherwise it passes the request on unchanged.
 */
package com.calnolix.lockenkeyring.data.datasource.network.lsa.retrofit

import android.content.Context
import com.calnolix.lockenkeyring.util.Util
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class ConnectivityInterceptor: Interceptor {
    private val context: Context

    constructor(context: Context): super() {
        this.context = context
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        if (!isNetworkAvailable()) {
            throw NoConnectivityException()
        }

        val builder = chain.request().newBuilder()
        return chain.proceed(builder.build())
    }

    /**
     * As an inner class, this exception is tied to an interceptor instance, and it is caught by
     * its qualified name, ConnectivityInterceptor.NoConnectivityException.
     */
    inner class NoConnectivityException : IOException()

    private fun isNetworkAvailable() = Util.isNetworkAvailable(context)
}
