/*
 * On process start, builds the single Dagger ApplicationComponent, keeps it in a companion field
 * for the rest of the app, and then plants a Timber debug tree. The companion also holds a mutable
 * list of integers shared across the process.
 */
package com.calnolix.lockenkeyring.app

import android.app.Application

import com.calnolix.lockenkeyring.app.di.component.ApplicationComponent
import com.calnolix.lockenkeyring.app.di.component.DaggerApplicationComponent
import com.calnolix.lockenkeyring.app.di.module.ApplicationModule

import timber.log.Timber

/**
 * Singleton instance of our customized android application.
 * This class is executed before everything else in our application.
 */
class MainApplication : Application() {

  private var loggingTree: Timber.Tree = Timber.DebugTree()

  override fun onCreate() {
    super.onCreate()

    initializeDagger()
    initTimber()
  }

  private fun initTimber() {
      Timber.plant(loggingTree)
  }

  companion object {
    /**
     * Only initializeDagger sets this, so reading it before Application.onCreate has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appComponent: ApplicationComponent
      private set
    var unreadNotifications: MutableList<Int> = mutableListOf()
  }

  private fun initializeDagger() {
    appComponent = DaggerApplicationComponent.builder().applicationModule(ApplicationModule(this)).build()
  }
}
