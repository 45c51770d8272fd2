/*
 * Builds the network data source and the Iseo SDK manager from bindings in the other modules.
 * Neither provider is scoped, so each injection point gets a new instance.
 */
package com.calnolix.lockenkeyring.app.di.module

import android.bluetooth.BluetoothManager
import android.content.Context
import android.location.LocationManager

import com.fasterxml.jackson.databind.ObjectMapper
import com.calnolix.lockenkeyring.data.datasource.bluetooth.iseoSdkManager.IseoSdkManager
import com.calnolix.lockenkeyring.data.datasource.bluetooth.iseoSdkManager.IseoSdkManagerImpl
import com.calnolix.lockenkeyring.data.datasource.network.appAuth.AuthConfiguration
import com.calnolix.lockenkeyring.data.datasource.network.lsa.DatasourceNetwork
import com.calnolix.lockenkeyring.data.datasource.network.lsa.DatasourceNetworkImpl
import com.calnolix.lockenkeyring.data.datasource.network.lsa.retrofit.CalnolixLsaService

import dagger.Module
import dagger.Provides

@Module
class DataModule {
    @Provides
    internal fun provideDatasourceNetwork(calnolixLsaService: CalnolixLsaService, objectMapper: ObjectMapper, context: Context): DatasourceNetwork {
        // AuthConfiguration is created here from the Context on every call instead of being
        // injected, so each DatasourceNetworkImpl gets its own.
        return DatasourceNetworkImpl(calnolixLsaService, objectMapper, AuthConfiguration(context))
    }
    @Provides
    internal fun provideIseoSdkManager( locationManager: LocationManager, bluetoothManager: BluetoothManager): IseoSdkManager {
        return IseoSdkManagerImpl(locationManager, bluetoothManager)
    }
}
