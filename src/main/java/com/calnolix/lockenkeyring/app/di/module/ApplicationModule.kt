/*
 * Supplies the app-wide objects of the root graph from the MainApplication passed in: the
 * application and its Context, platform Bluetooth and location services, a shared Jackson
 * ObjectMapper, preferences storage and two executors. Every provider is @Singleton, so all
 * consumers share one instance. PreferencesManager and BluetoothManager take their inputs from
 * other providers in this module.
 */
package com.calnolix.lockenkeyring.app.di.module

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.location.LocationManager

import androidx.preference.PreferenceManager

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.calnolix.lockenkeyring.app.MainApplication
import com.calnolix.lockenkeyring.app.event_logger.EventLogger
import com.calnolix.lockenkeyring.app.navigator.Navigator
import com.calnolix.lockenkeyring.domain.executor.InteractorExecutor
import com.calnolix.lockenkeyring.domain.executor.InteractorExecutorImpl
import com.calnolix.lockenkeyring.domain.executor.MainThreadExecutor
import com.calnolix.lockenkeyring.domain.executor.MainThreadExecutorImpl
import com.calnolix.lockenkeyring.util.PreferencesManager

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

/**
 * Module class to provide dependency injection of the application
 */
@Module
class ApplicationModule(private val mainApplication: MainApplication) {

  @Provides
  @Singleton
  fun provideApplication() = mainApplication

  @Provides
  @Singleton
  fun provideApplicationContext() = mainApplication as Context

  @Provides
  @Singleton
  fun provideNavigator() = Navigator()

  @Provides
  @Singleton
  fun provideEventLogger() = EventLogger(mainApplication)

  @Provides
  @Singleton
  fun provideObjectMapper(): ObjectMapper {
    val objectMapper = ObjectMapper()
    // Null properties are left out of serialized JSON, so a field set to null is omitted instead
    // of being sent as null.
    objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL)
    // Incoming JSON with fields the target class lacks is still read, and the extra fields are
    // ignored instead of causing a failure.
    objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
    return objectMapper
  }

  @Provides
  @Singleton
  internal fun provideBluetoothAdapter() = BluetoothAdapter.getDefaultAdapter()

  @Provides
  @Singleton
  internal fun provideLocationManager(): LocationManager = mainApplication.getSystemService(Context.LOCATION_SERVICE) as LocationManager

  @Provides
  @Singleton
  fun provideBluetoothManager(context: Context) = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager

  @Provides
  @Singleton
  fun providePreferencesManager(objectMapper: ObjectMapper): PreferencesManager {
    // Values are stored in the application's default SharedPreferences file, and
    // PreferencesManager receives the same ObjectMapper instance provided above.
    val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mainApplication)
    return PreferencesManager(sharedPreferences, objectMapper)
  }

  @Provides
  @Singleton
  fun provideInteractorExecutor(): InteractorExecutor  = InteractorExecutorImpl()

  @Provides
  @Singleton
  fun provideMainThreadExecutor(): MainThreadExecutor = MainThreadExecutorImpl()
}
