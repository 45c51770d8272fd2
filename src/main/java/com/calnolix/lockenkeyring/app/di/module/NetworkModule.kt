/*
 * Builds the HTTP stack in dependency order: the connectivity interceptor feeds the OkHttpClient,
 * the client and the shared ObjectMapper feed Retrofit, and Retrofit creates the
 * CalnolixLsaService implementation. All four providers are @Singleton, so one client and one
 * Retrofit instance serve the whole process.
 */
package com.calnolix.lockenkeyring.app.di.module

import android.content.Context

import com.fasterxml.jackson.databind.ObjectMapper
import com.calnolix.lockenkeyring.data.datasource.network.lsa.retrofit.ConnectivityInterceptor
import com.calnolix.lockenkeyring.data.datasource.network.lsa.retrofit.CalnolixLsaService

import dagger.Module
import dagger.Provides

import java.util.concurrent.TimeUnit

import javax.inject.Singleton

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory

/**
 * Module class to provide dependency injection of communications with the network
 */
@Module
class NetworkModule {

    @Provides
    @Singleton
    internal fun provideConnectivityInterceptor(context: Context) = ConnectivityInterceptor(context)

    @Provides
    @Singleton
    internal fun provideMyCalnolixLockService(retrofit: Retrofit): CalnolixLsaService = retrofit.create(CalnolixLsaService::class.java)

    @Provides
    @Singleton
    internal fun provideOkHttpClient(connectivityInterceptor: ConnectivityInterceptor): OkHttpClient {
        // 1000 * 12 gives 12000 ms, used as both the connect and the read timeout.
        val timeout = (1000 * 12).toLong() // 12 seconds
        // Interceptors run in the order they are added, so the logging interceptor writes the
        // request line before ConnectivityInterceptor is invoked.
        return OkHttpClient.Builder()
            .connectTimeout(timeout, TimeUnit.MILLISECONDS)
            .addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
            .addInterceptor(connectivityInterceptor)
            .readTimeout(timeout, TimeUnit.MILLISECONDS)
            .build()
    }

    /**
     * The converter uses the shared ObjectMapper, so request and response bodies follow its
     * NON_NULL and unknown-property settings.
     */
    @Provides
    @Singleton
    internal fun providesRetrofit(okHttpClient: OkHttpClient, objectMapper: ObjectMapper): Retrofit {
        // Retrofit requires the base URL to end in "/". Relative endpoint paths in
        // CalnolixLsaService resolve against it.
        return Retrofit.Builder()
            .baseUrl("https://api.example/")
            .client(okHttpClient)
            .addConverterFactory(JacksonConverterFactory.create(objectMapper))
            .build()
    }
}
