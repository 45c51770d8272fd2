/*
 * Declares the root Dagger graph: the five listed modules supply process-wide bindings, and the
 * plus operators open child subcomponents, one per module type. Dagger generates
 * DaggerApplicationComponent from this interface, and MainApplication builds it once with an
 * ApplicationModule and keeps it in appComponent. Callers write appComponent + SomeModule(...) to
 * get a subcomponent that can inject both the bindings of its own module and everything bound
 * here.
 */
package com.calnolix.lockenkeyring.app.di.component

import com.calnolix.lockenkeyring.app.di.module.ApplicationModule
import com.calnolix.lockenkeyring.app.di.module.AuthModule
import com.calnolix.lockenkeyring.app.di.module.DataModule
import com.calnolix.lockenkeyring.app.di.module.DomainModule
import com.calnolix.lockenkeyring.app.di.module.NetworkModule
import com.calnolix.lockenkeyring.app.di.subcomponent.access_point_detail.AccessPointDetailActivityComponent
import com.calnolix.lockenkeyring.app.di.subcomponent.access_point_detail.AccessPointDetailActivityModule
import com.calnolix.lockenkeyring.app.di.subcomponent.access_point_map.AccessPointMapActivityComponent
import com.calnolix.lockenkeyring.app.di.subcomponent.access_point_map.AccessPointMapActivityModule
import com.calnolix.lockenkeyring.app.di.subcomponent.access_point_planning_detail.AccessPointPlanningDetailActivityComponent
import com.calnolix.lockenkeyring.app.di.subcomponent.access_point_planning_detail.AccessPointPlanningDetailActivityModule
import com.calnolix.lockenkeyring.app.di.subcomponent.access_point_plannings_info.AccessPointPlanningsInfoActivityComponent
import com.calnolix.lockenkeyring.app.di.subcomponent.access_point_plannings_info.AccessPointPlanningsInfoActivityModule
import com.calnolix.lockenkeyring.app.di.subcomponent.access_points.AccessPointsFragmentComponent
import com.calnolix.lockenkeyring.app.di.subcomponent.access_points.AccessPointsFragmentModule
import com.calnolix.lockenkeyring.app.di.subcomponent.account.AccountFragmentComponent
import com.calnolix.lockenkeyring.app.di.subcomponent.account.AccountFragmentModule
import com.calnolix.lockenkeyring.app.di.subcomponent.advertisement_detail.AdvertisementDetailActivityModule
import com.calnolix.lockenkeyring.app.di.subcomponent.advertisement_detail.AdvertisementDetailComponent
import com.calnolix.lockenkeyring.app.di.subcomponent.advertisement_notification.AdvertisementNotificationComponent
import com.calnolix.lockenkeyring.app.di.subcomponent.advertisement_notification.AdvertisementNotificationServiceModule
import com.calnolix.lockenkeyring.app.di.subcomponent.advertisements.AdvertisementsActivityModule
import com.calnolix.lockenkeyring.app.di.subcomponent.advertisements.AdvertisementsComponent
import com.calnolix.lockenkeyring.app.di.subcomponent.extras.ExtrasFragmentComponent
import com.calnolix.lockenkeyring.app.di.subcomponent.extras.ExtrasFragmentModule
import com.calnolix.lockenkeyring.app.di.subcomponent.iseo_key_settings.IseoKeySettingsActivityComponent
import com.calnolix.lockenkeyring.app.di.subcomponent.iseo_key_settings.IseoKeySettingsActivityModule
import com.calnolix.lockenkeyring.app.di.subcomponent.iseo_red_key.IseoRedKeyActivityComponent
import com.calnolix.lockenkeyring.app.di.subcomponent.iseo_red_key.IseoRedKeyActivityModule
import com.calnolix.lockenkeyring.app.di.subcomponent.iseo_red_key_action_step.IseoRedKeyActionStepFragmentComponent
import com.calnolix.lockenkeyring.app.di.subcomponent.iseo_red_key_action_step.IseoRedKeyActionStepFragmentModule
import com.calnolix.lockenkeyring.app.di.subcomponent.iseo_red_key_gates_step.IseoRedKeyGatesStepFragmentComponent
import com.calnolix.lockenkeyring.app.di.subcomponent.iseo_red_key_gates_step.IseoRedKeyGatesStepFragmentModule
import com.calnolix.lockenkeyring.app.di.subcomponent.iseo_red_key_validation_step.IseoRedKeyValidationStepFragmentComponent
import com.calnolix.lockenkeyring.app.di.subcomponent.iseo_red_key_validation_step.IseoRedKeyValidationStepFragmentModule
import com.calnolix.lockenkeyring.app.di.subcomponent.key_detail.KeyDetailActivityComponent
import com.calnolix.lockenkeyring.app.di.subcomponent.key_detail.KeyDetailActivityModule
import com.calnolix.lockenkeyring.app.di.subcomponent.key_events.KeyEventsActivityComponent
import com.calnolix.lockenkeyring.app.di.subcomponent.key_events.KeyEventsActivityModule
import com.calnolix.lockenkeyring.app.di.subcomponent.key_validation.KeyValidationFragmentComponent
import com.calnolix.lockenkeyring.app.di.subcomponent.key_validation.KeyValidationFragmentModule
import com.calnolix.lockenkeyring.app.di.subcomponent.keyring.KeyringFragmentComponent
import com.calnolix.lockenkeyring.app.di.subcomponent.keyring.KeyringFragmentModule
import com.calnolix.lockenkeyring.app.di.subcomponent.login.LoginActivityComponent
import com.calnolix.lockenkeyring.app.di.subcomponent.login.LoginActivityModule
import com.calnolix.lockenkeyring.app.di.subcomponent.main.MainActivityComponent
import com.calnolix.lockenkeyring.app.di.subcomponent.main.MainActivityModule
import com.calnolix.lockenkeyring.app.di.subcomponent.missions.MissionsActivityComponent
import com.calnolix.lockenkeyring.app.di.subcomponent.missions.MissionsActivityModule
import com.calnolix.lockenkeyring.app.di.subcomponent.redirect_uri_receiver.RedirectUriReceiverActivityComponent
import com.calnolix.lockenkeyring.app.di.subcomponent.redirect_uri_receiver.RedirectUriReceiverActivityModule
import com.calnolix.lockenkeyring.app.di.subcomponent.splash.SplashActivityComponent
import com.calnolix.lockenkeyring.app.di.subcomponent.splash.SplashActivityModule
import com.calnolix.lockenkeyring.app.di.subcomponent.terms_conditions.TermsConditionsActivityComponent
import com.calnolix.lockenkeyring.app.di.subcomponent.terms_conditions.TermsConditionsActivityModule

import dagger.Component

import javax.inject.Singleton

/**
 * Component class in charge of accessing or setting objects in modules
 */
@Singleton
@Component(
  modules = [
    ApplicationModule::class,
    DomainModule::class,
    NetworkModule::class,
    DataModule::class,
    AuthModule::class
  ]
)
interface ApplicationComponent {

  /*
   * Subcomponents
   */
  operator fun plus(module: AccessPointDetailActivityModule): AccessPointDetailActivityComponent
  /**
   * Dagger treats each method here as a subcomponent factory: the argument supplies that
   * subcomponent's module instance, and every call returns a fresh subcomponent, so objects scoped
   * inside it live only as long as the caller keeps the returned value.
   */
  operator fun plus(accessPointMapActivityModule: AccessPointMapActivityModule): AccessPointMapActivityComponent
  /**
   * Only the parameter type selects the overload. Names such as
   * accessPointPlanningDetailActivityModule or module mean nothing to Dagger and can be renamed
   * freely, but two methods taking the same module type would clash as Kotlin overloads.
   */
  operator fun plus(accessPointPlanningDetailActivityModule: AccessPointPlanningDetailActivityModule):AccessPointPlanningDetailActivityComponent
  /**
   * A subcomponent can read any binding of this graph without redeclaring it; if its own module
   * binds a type already bound in the five modules above, Dagger reports a duplicate binding at
   * compile time.
   */
  operator fun plus(accessPointPlanningsInfoActivityModule: AccessPointPlanningsInfoActivityModule): AccessPointPlanningsInfoActivityComponent
  operator fun plus(module: AccountFragmentModule): AccountFragmentComponent
  operator fun plus(moduleFragment: AccessPointsFragmentModule): AccessPointsFragmentComponent
  operator fun plus(module: AdvertisementDetailActivityModule): AdvertisementDetailComponent
  operator fun plus(module: AdvertisementsActivityModule): AdvertisementsComponent
  /**
   * The order of these declarations has no effect on which bindings each subcomponent can see.
   */
  operator fun plus(module: IseoKeySettingsActivityModule): IseoKeySettingsActivityComponent
  operator fun plus(module: IseoRedKeyActivityModule): IseoRedKeyActivityComponent
  operator fun plus(module: IseoRedKeyGatesStepFragmentModule): IseoRedKeyGatesStepFragmentComponent
  operator fun plus(keyDetailActivityModule: KeyDetailActivityModule): KeyDetailActivityComponent
  operator fun plus(keyEventsActivityModule: KeyEventsActivityModule): KeyEventsActivityComponent
  operator fun plus(module: KeyValidationFragmentModule): KeyValidationFragmentComponent
  operator fun plus(module: KeyringFragmentModule): KeyringFragmentComponent
  operator fun plus(module: MainActivityModule): MainActivityComponent
  operator fun plus(module: AdvertisementNotificationServiceModule): AdvertisementNotificationComponent
  operator fun plus(module: MissionsActivityModule): MissionsActivityComponent
  operator fun plus(module: IseoRedKeyActionStepFragmentModule): IseoRedKeyActionStepFragmentComponent
  operator fun plus(module: IseoRedKeyValidationStepFragmentModule): IseoRedKeyValidationStepFragmentComponent
  operator fun plus(loginActivityModule: LoginActivityModule): LoginActivityComponent
  operator fun plus(redirectUriReceiverActivityModule: RedirectUriReceiverActivityModule): RedirectUriReceiverActivityComponent
  operator fun plus(module: SplashActivityModule): SplashActivityComponent
  operator fun plus(module: TermsConditionsActivityModule): TermsConditionsActivityComponent
  /**
   * The module arguments are non-null Kotlin types and the generated implementation checks them
   * too, so a subcomponent cannot be built without its module.
   */
  operator fun plus(module: ExtrasFragmentModule): ExtrasFragmentComponent
}
