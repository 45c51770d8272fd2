/*
 * Builds the app's object graph with Dagger. A Builder collects five modules, and the constructor
 * wires one Provider per binding without creating any object yet. The per-screen subcomponents
 * returned by the plus methods read those providers to build presenters and inject them into
 * activities, fragments and one service. Bindings wrapped in DoubleCheck are created on their
 * first get() and then shared by the whole component: navigator, ObjectMapper, preferences,
 * executors, Context, the network chain, AuthManager, event logger and the platform managers. The
 * DatasourceNetwork, IseoSdkManager and interactor providers call their module again on every
 * get(). Callers must use builder(), supply an ApplicationModule and call build() before any plus
 * or injectTo call.
 */
package com.calnolix.lockenkeyring.app.di.component;

import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.location.LocationManager;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.calnolix.lockenkeyring.app.di.module.ApplicationModule;
import com.calnolix.lockenkeyring.app.di.module.ApplicationModule_ProvideApplicationContextFactory;
import com.calnolix.lockenkeyring.app.di.module.ApplicationModule_ProvideBluetoothManagerFactory;
import com.calnolix.lockenkeyring.app.di.module.ApplicationModule_ProvideEventLoggerFactory;
import com.calnolix.lockenkeyring.app.di.module.ApplicationModule_ProvideInteractorExecutorFactory;
import com.calnolix.lockenkeyring.app.di.module.ApplicationModule_ProvideLocationManager$app_prodFactory;
import com.calnolix.lockenkeyring.app.di.module.ApplicationModule_ProvideMainThreadExecutorFactory;
import com.calnolix.lockenkeyring.app.di.module.ApplicationModule_ProvideNavigatorFactory;
import com.calnolix.lockenkeyring.app.di.module.ApplicationModule_ProvideObjectMapperFactory;
import com.calnolix.lockenkeyring.app.di.module.ApplicationModule_ProvidePreferencesManagerFactory;
import com.calnolix.lockenkeyring.app.di.module.AuthModule;
import com.calnolix.lockenkeyring.app.di.module.AuthModule_ProvideAuthManager$app_prodFactory;
import com.calnolix.lockenkeyring.app.di.module.DataModule;
import com.calnolix.lockenkeyring.app.di.module.DataModule_ProvideDatasourceNetwork$app_prodFactory;
import com.calnolix.lockenkeyring.app.di.module.DataModule_ProvideIseoSdkManager$app_prodFactory;
import com.calnolix.lockenkeyring.app.di.module.DomainModule;
import com.calnolix.lockenkeyring.app.di.module.DomainModule_ProvideAcceptPrivacyPolicyInteractorFactory;
import com.calnolix.lockenkeyring.app.di.module.DomainModule_ProvideCheckAppUpdatesInteractorFactory;
import com.calnolix.lockenkeyring.app.di.module.DomainModule_ProvideDeleteAdvertisementInteractorFactory;
import com.calnolix.lockenkeyring.app.di.module.DomainModule_ProvideDeleteUserInteractorFactory;
import com.calnolix.lockenkeyring.app.di.module.DomainModule_ProvideFilterAccessPointsInteractorFactory;
import com.calnolix.lockenkeyring.app.di.module.DomainModule_ProvideGetAccessPointDetailInteractorFactory;
import com.calnolix.lockenkeyring.app.di.module.DomainModule_ProvideGetAccessPointPlanningDetailInteractorFactory;
import com.calnolix.lockenkeyring.app.di.module.DomainModule_ProvideGetAccessPointPlanningsInteractorFactory;
import com.calnolix.lockenkeyring.app.di.module.DomainModule_ProvideGetAccessPointsInteractorFactory;
import com.calnolix.lockenkeyring.app.di.module.DomainModule_ProvideGetAdvertisementTagsInteractorFactory;
import com.calnolix.lockenkeyring.app.di.module.DomainModule_ProvideGetAdvertisementsInteractorFactory;
import com.calnolix.lockenkeyring.app.di.module.DomainModule_ProvideGetApplicationTokenInteractorFactory;
import com.calnolix.lockenkeyring.app.di.module.DomainModule_ProvideGetKeyEventsInteractorFactory;
import com.calnolix.lockenkeyring.app.di.module.DomainModule_ProvideGetKeySuspensionMotivesInteractorFactory;
import com.calnolix.lockenkeyring.app.di.module.DomainModule_ProvideGetKeysInteractorFactory;
import com.calnolix.lockenkeyring.app.di.module.DomainModule_ProvideGetProfileInteractorFactory;
import com.calnolix.lockenkeyring.app.di.module.DomainModule_ProvideGetTermsAndConditionsInteractorFactory;
import com.calnolix.lockenkeyring.app.di.module.DomainModule_ProvideGetUnreadAdvertisementsInteractorFactory;
import com.calnolix.lockenkeyring.app.di.module.DomainModule_ProvideIsLatestPrivacyPolicyAcceptedInteractorFactory;
import com.calnolix.lockenkeyring.app.di.module.DomainModule_ProvideIseoCreateProgrammerEventsKeyInteractorFactory;
import com.calnolix.lockenkeyring.app.di.module.DomainModule_ProvideIseoCreateReadEventsKeyInteractorFactory;
import com.calnolix.lockenkeyring.app.di.module.DomainModule_ProvideIseoCreateResetKeyInteractorFactory;
import com.calnolix.lockenkeyring.app.di.module.DomainModule_ProvideIseoFinalizeMissionInteractorFactory;
import com.calnolix.lockenkeyring.app.di.module.DomainModule_ProvideIseoGetAtlasAddressInteractorFactory;
import com.calnolix.lockenkeyring.app.di.module.DomainModule_ProvideIseoGetGatesInteractorFactory;
import com.calnolix.lockenkeyring.app.di.module.DomainModule_ProvideIseoKeyValidationInteractorFactory;
import com.calnolix.lockenkeyring.app.di.module.DomainModule_ProvideIseoSendMissionInteractorFactory;
import com.calnolix.lockenkeyring.app.di.module.DomainModule_ProvideIseoSendMissionSuccessAckInteractorFactory;
import com.calnolix.lockenkeyring.app.di.module.DomainModule_ProvideMarkAdvertisementAsReadInteractorFactory;
import com.calnolix.lockenkeyring.app.di.module.DomainModule_ProvideReactivateKeyInteractorFactory;
import com.calnolix.lockenkeyring.app.di.module.DomainModule_ProvideSendUserLocationInteractorFactory;
import com.calnolix.lockenkeyring.app.di.module.DomainModule_ProvideSuspendKeyInteractorFactory;
import com.calnolix.lockenkeyring.app.di.module.DomainModule_ProvideUpdateProfileInteractorFactory;
import com.calnolix.lockenkeyring.app.di.module.NetworkModule;
import com.calnolix.lockenkeyring.app.di.module.NetworkModule_ProvideConnectivityInterceptor$app_prodFactory;
import com.calnolix.lockenkeyring.app.di.module.NetworkModule_ProvideMyCalnolixLockService$app_prodFactory;
import com.calnolix.lockenkeyring.app.di.module.NetworkModule_ProvideOkHttpClient$app_prodFactory;
import com.calnolix.lockenkeyring.app.di.module.NetworkModule_ProvidesRetrofit$app_prodFactory;
import com.calnolix.lockenkeyring.app.di.subcomponent.access_point_detail.AccessPointDetailActivityComponent;
import com.calnolix.lockenkeyring.app.di.subcomponent.access_point_detail.AccessPointDetailActivityModule;
import com.calnolix.lockenkeyring.app.di.subcomponent.access_point_detail.AccessPointDetailActivityModule_ProvideAccessPointMapPresenterFactory;
import com.calnolix.lockenkeyring.app.di.subcomponent.access_point_map.AccessPointMapActivityComponent;
import com.calnolix.lockenkeyring.app.di.subcomponent.access_point_map.AccessPointMapActivityModule;
import com.calnolix.lockenkeyring.app.di.subcomponent.access_point_map.AccessPointMapActivityModule_ProvideAccessPointMapPresenterFactory;
import com.calnolix.lockenkeyring.app.di.subcomponent.access_point_planning_detail.AccessPointPlanningDetailActivityComponent;
import com.calnolix.lockenkeyring.app.di.subcomponent.access_point_planning_detail.AccessPointPlanningDetailActivityModule;
import com.calnolix.lockenkeyring.app.di.subcomponent.access_point_planning_detail.AccessPointPlanningDetailActivityModule_ProvideAccessPointPlanningDetailPresenterFactory;
import com.calnolix.lockenkeyring.app.di.subcomponent.access_point_plannings_info.AccessPointPlanningsInfoActivityComponent;
import com.calnolix.lockenkeyring.app.di.subcomponent.access_point_plannings_info.AccessPointPlanningsInfoActivityModule;
import com.calnolix.lockenkeyring.app.di.subcomponent.access_point_plannings_info.AccessPointPlanningsInfoActivityModule_ProvideAccessPointPlanningsInfoPresenterFactory;
import com.calnolix.lockenkeyring.app.di.subcomponent.access_points.AccessPointsFragmentComponent;
import com.calnolix.lockenkeyring.app.di.subcomponent.access_points.AccessPointsFragmentModule;
import com.calnolix.lockenkeyring.app.di.subcomponent.access_points.AccessPointsFragmentModule_ProvideAccessPointsAdapterFactory;
import com.calnolix.lockenkeyring.app.di.subcomponent.access_points.AccessPointsFragmentModule_ProvideAccessPointsPresenterFactory;
import com.calnolix.lockenkeyring.app.di.subcomponent.account.AccountFragmentComponent;
import com.calnolix.lockenkeyring.app.di.subcomponent.account.AccountFragmentModule;
import com.calnolix.lockenkeyring.app.di.subcomponent.account.AccountFragmentModule_ProvideAccountPresenterFactory;
import com.calnolix.lockenkeyring.app.di.subcomponent.advertisement_detail.AdvertisementDetailActivityModule;
import com.calnolix.lockenkeyring.app.di.subcomponent.advertisement_detail.AdvertisementDetailActivityModule_ProvideAdvertisementDetailPresenterFactory;
import com.calnolix.lockenkeyring.app.di.subcomponent.advertisement_detail.AdvertisementDetailComponent;
import com.calnolix.lockenkeyring.app.di.subcomponent.advertisement_notification.AdvertisementNotificationComponent;
import com.calnolix.lockenkeyring.app.di.subcomponent.advertisement_notification.AdvertisementNotificationServiceModule;
import com.calnolix.lockenkeyring.app.di.subcomponent.advertisements.AdvertisementsActivityModule;
import com.calnolix.lockenkeyring.app.di.subcomponent.advertisements.AdvertisementsActivityModule_ProvideAdvertisementDetailPresenterFactory;
import com.calnolix.lockenkeyring.app.di.subcomponent.advertisements.AdvertisementsComponent;
import com.calnolix.lockenkeyring.app.di.subcomponent.extras.ExtrasFragmentComponent;
import com.calnolix.lockenkeyring.app.di.subcomponent.extras.ExtrasFragmentModule;
import com.calnolix.lockenkeyring.app.di.subcomponent.extras.ExtrasFragmentModule_ProvideExtrasPresenterFactory;
import com.calnolix.lockenkeyring.app.di.subcomponent.iseo_key_settings.IseoKeySettingsActivityComponent;
import com.calnolix.lockenkeyring.app.di.subcomponent.iseo_key_settings.IseoKeySettingsActivityModule;
import com.calnolix.lockenkeyring.app.di.subcomponent.iseo_key_settings.IseoKeySettingsActivityModule_ProvideIseoKeySettingsPresenterFactory;
import com.calnolix.lockenkeyring.app.di.subcomponent.iseo_red_key.IseoRedKeyActivityComponent;
import com.calnolix.lockenkeyring.app.di.subcomponent.iseo_red_key.IseoRedKeyActivityModule;
import com.calnolix.lockenkeyring.app.di.subcomponent.iseo_red_key.IseoRedKeyActivityModule_ProvideIseoRedKeyPresenterFactory;
import com.calnolix.lockenkeyring.app.di.subcomponent.iseo_red_key_action_step.IseoRedKeyActionStepFragmentComponent;
import com.calnolix.lockenkeyring.app.di.subcomponent.iseo_red_key_action_step.IseoRedKeyActionStepFragmentModule;
import com.calnolix.lockenkeyring.app.di.subcomponent.iseo_red_key_action_step.IseoRedKeyActionStepFragmentModule_ProvideIseoRedKeyActionStepPresenterFactory;
import com.calnolix.lockenkeyring.app.di.subcomponent.iseo_red_key_gates_step.IseoRedKeyGatesStepFragmentComponent;
import com.calnolix.lockenkeyring.app.di.subcomponent.iseo_red_key_gates_step.IseoRedKeyGatesStepFragmentModule;
import com.calnolix.lockenkeyring.app.di.subcomponent.iseo_red_key_gates_step.IseoRedKeyGatesStepFragmentModule_ProvideIseoRedKeyActionStepPresenterFactory;
import com.calnolix.lockenkeyring.app.di.subcomponent.iseo_red_key_validation_step.IseoRedKeyValidationStepFragmentComponent;
import com.calnolix.lockenkeyring.app.di.subcomponent.iseo_red_key_validation_step.IseoRedKeyValidationStepFragmentModule;
import com.calnolix.lockenkeyring.app.di.subcomponent.iseo_red_key_validation_step.IseoRedKeyValidationStepFragmentModule_ProvideIseoRedKeyValidationStepPresenterFactory;
import com.calnolix.lockenkeyring.app.di.subcomponent.key_detail.KeyDetailActivityComponent;
import com.calnolix.lockenkeyring.app.di.subcomponent.key_detail.KeyDetailActivityModule;
import com.calnolix.lockenkeyring.app.di.subcomponent.key_detail.KeyDetailActivityModule_ProvideKeyDetailPresenterFactory;
import com.calnolix.lockenkeyring.app.di.subcomponent.key_events.KeyEventsActivityComponent;
import com.calnolix.lockenkeyring.app.di.subcomponent.key_events.KeyEventsActivityModule;
import com.calnolix.lockenkeyring.app.di.subcomponent.key_events.KeyEventsActivityModule_ProvideKeyEventsPresenterFactory;
import com.calnolix.lockenkeyring.app.di.subcomponent.key_validation.KeyValidationFragmentComponent;
import com.calnolix.lockenkeyring.app.di.subcomponent.key_validation.KeyValidationFragmentModule;
import com.calnolix.lockenkeyring.app.di.subcomponent.key_validation.KeyValidationFragmentModule_ProvideKeyRingPresenterFactory;
import com.calnolix.lockenkeyring.app.di.subcomponent.keyring.KeyringFragmentComponent;
import com.calnolix.lockenkeyring.app.di.subcomponent.keyring.KeyringFragmentModule;
import com.calnolix.lockenkeyring.app.di.subcomponent.keyring.KeyringFragmentModule_ProvideKeyRingAdapterFactory;
import com.calnolix.lockenkeyring.app.di.subcomponent.keyring.KeyringFragmentModule_ProvideKeyRingPresenterFactory;
import com.calnolix.lockenkeyring.app.di.subcomponent.login.LoginActivityComponent;
import com.calnolix.lockenkeyring.app.di.subcomponent.login.LoginActivityModule;
import com.calnolix.lockenkeyring.app.di.subcomponent.login.LoginActivityModule_ProvideLoginPresenterFactory;
import com.calnolix.lockenkeyring.app.di.subcomponent.main.MainActivityComponent;
import com.calnolix.lockenkeyring.app.di.subcomponent.main.MainActivityModule;
import com.calnolix.lockenkeyring.app.di.subcomponent.main.MainActivityModule_ProvideMainPresenterFactory;
import com.calnolix.lockenkeyring.app.di.subcomponent.missions.MissionsActivityComponent;
import com.calnolix.lockenkeyring.app.di.subcomponent.missions.MissionsActivityModule;
import com.calnolix.lockenkeyring.app.di.subcomponent.missions.MissionsActivityModule_ProvideMissionsPresenterFactory;
import com.calnolix.lockenkeyring.app.di.subcomponent.redirect_uri_receiver.RedirectUriReceiverActivityComponent;
import com.calnolix.lockenkeyring.app.di.subcomponent.redirect_uri_receiver.RedirectUriReceiverActivityModule;
import com.calnolix.lockenkeyring.app.di.subcomponent.redirect_uri_receiver.RedirectUriReceiverActivityModule_ProvideRedirectUriReceiverPresenterFactory;
import com.calnolix.lockenkeyring.app.di.subcomponent.splash.SplashActivityComponent;
import com.calnolix.lockenkeyring.app.di.subcomponent.splash.SplashActivityModule;
import com.calnolix.lockenkeyring.app.di.subcomponent.splash.SplashActivityModule_ProvideSplashPresenterFactory;
import com.calnolix.lockenkeyring.app.di.subcomponent.terms_conditions.TermsConditionsActivityComponent;
import com.calnolix.lockenkeyring.app.di.subcomponent.terms_conditions.TermsConditionsActivityModule;
import com.calnolix.lockenkeyring.app.di.subcomponent.terms_conditions.TermsConditionsActivityModule_ProvideSplashPresenterFactory;
import com.calnolix.lockenkeyring.app.event_logger.EventLogger;
import com.calnolix.lockenkeyring.app.navigator.Navigator;
import com.calnolix.lockenkeyring.data.datasource.bluetooth.iseoSdkManager.IseoSdkManager;
import com.calnolix.lockenkeyring.data.datasource.network.appAuth.AuthManager;
import com.calnolix.lockenkeyring.data.datasource.network.lsa.DatasourceNetwork;
import com.calnolix.lockenkeyring.data.datasource.network.lsa.retrofit.ConnectivityInterceptor;
import com.calnolix.lockenkeyring.data.datasource.network.lsa.retrofit.CalnolixLsaService;
import com.calnolix.lockenkeyring.domain.executor.InteractorExecutor;
import com.calnolix.lockenkeyring.domain.executor.MainThreadExecutor;
import com.calnolix.lockenkeyring.domain.interactor.impl.AcceptPrivacyPolicyInteractor;
import com.calnolix.lockenkeyring.domain.interactor.impl.CheckAppUpdatesInteractor;
import com.calnolix.lockenkeyring.domain.interactor.impl.DeleteAdvertisementInteractor;
import com.calnolix.lockenkeyring.domain.interactor.impl.DeleteUserInteractor;
import com.calnolix.lockenkeyring.domain.interactor.impl.FilterAccessPointsInteractor;
import com.calnolix.lockenkeyring.domain.interactor.impl.GetAccessPointDetailInteractor;
import com.calnolix.lockenkeyring.domain.interactor.impl.GetAccessPointPlanningDetailInteractor;
import com.calnolix.lockenkeyring.domain.interactor.impl.GetAccessPointPlanningsInteractor;
import com.calnolix.lockenkeyring.domain.interactor.impl.GetAccessPointsInteractor;
import com.calnolix.lockenkeyring.domain.interactor.impl.GetAdvertisementTagsInteractor;
import com.calnolix.lockenkeyring.domain.interactor.impl.GetAdvertisementsInteractor;
import com.calnolix.lockenkeyring.domain.interactor.impl.GetApplicationTokenInteractor;
import com.calnolix.lockenkeyring.domain.interactor.impl.GetKeyEventsInteractor;
import com.calnolix.lockenkeyring.domain.interactor.impl.GetKeySuspensionMotivesInteractor;
import com.calnolix.lockenkeyring.domain.interactor.impl.GetKeysInteractor;
import com.calnolix.lockenkeyring.domain.interactor.impl.GetProfileInteractor;
import com.calnolix.lockenkeyring.domain.interactor.impl.GetTermsAndConditionsInteractor;
import com.calnolix.lockenkeyring.domain.interactor.impl.GetUnreadAdvertisementsInteractor;
import com.calnolix.lockenkeyring.domain.interactor.impl.IsLatestPrivacyPolicyAcceptedInteractor;
import com.calnolix.lockenkeyring.domain.interactor.impl.IseoCreateProgrammerEventsKeyInteractor;
import com.calnolix.lockenkeyring.domain.interactor.impl.IseoCreateReadEventsKeyInteractor;
import com.calnolix.lockenkeyring.domain.interactor.impl.IseoCreateResetKeyInteractor;
import com.calnolix.lockenkeyring.domain.interactor.impl.IseoFinalizeMissionInteractor;
import com.calnolix.lockenkeyring.domain.interactor.impl.IseoGetAtlasAddressInteractor;
import com.calnolix.lockenkeyring.domain.interactor.impl.IseoGetGatesInteractor;
import com.calnolix.lockenkeyring.domain.interactor.impl.IseoKeyValidationInteractor;
import com.calnolix.lockenkeyring.domain.interactor.impl.IseoSendMissionInteractor;
import com.calnolix.lockenkeyring.domain.interactor.impl.IseoSendMissionSuccessAckInteractor;
import com.calnolix.lockenkeyring.domain.interactor.impl.MarkAdvertisementAsReadInteractor;
import com.calnolix.lockenkeyring.domain.interactor.impl.ReactivateKeyInteractor;
import com.calnolix.lockenkeyring.domain.interactor.impl.SendUserLocationInteractor;
import com.calnolix.lockenkeyring.domain.interactor.impl.SuspendKeyInteractor;
import com.calnolix.lockenkeyring.domain.interactor.impl.UpdateProfileInteractor;
import com.calnolix.lockenkeyring.presentation.base.BaseActivity_MembersInjector;
import com.calnolix.lockenkeyring.presentation.modules.access_point_detail.AccessPointDetailActivity;
import com.calnolix.lockenkeyring.presentation.modules.access_point_detail.AccessPointDetailActivity_MembersInjector;
import com.calnolix.lockenkeyring.presentation.modules.access_point_detail.AccessPointDetailPresenter;
import com.calnolix.lockenkeyring.presentation.modules.access_point_map.AccessPointMapActivity;
import com.calnolix.lockenkeyring.presentation.modules.access_point_map.AccessPointMapActivity_MembersInjector;
import com.calnolix.lockenkeyring.presentation.modules.access_point_map.AccessPointMapPresenter;
import com.calnolix.lockenkeyring.presentation.modules.access_point_planning_detail.AccessPointPlanningDetailActivity;
import com.calnolix.lockenkeyring.presentation.modules.access_point_planning_detail.AccessPointPlanningDetailActivity_MembersInjector;
import com.calnolix.lockenkeyring.presentation.modules.access_point_planning_detail.AccessPointPlanningDetailPresenter;
import com.calnolix.lockenkeyring.presentation.modules.access_point_plannings_info.AccessPointPlanningsInfoActivity;
import com.calnolix.lockenkeyring.presentation.modules.access_point_plannings_info.AccessPointPlanningsInfoActivity_MembersInjector;
import com.calnolix.lockenkeyring.presentation.modules.access_point_plannings_info.AccessPointPlanningsInfoPresenter;
import com.calnolix.lockenkeyring.presentation.modules.access_points.AccessPointsAdapter;
import com.calnolix.lockenkeyring.presentation.modules.access_points.AccessPointsFragment;
import com.calnolix.lockenkeyring.presentation.modules.access_points.AccessPointsFragment_MembersInjector;
import com.calnolix.lockenkeyring.presentation.modules.access_points.AccessPointsPresenter;
import com.calnolix.lockenkeyring.presentation.modules.account.AccountFragment;
import com.calnolix.lockenkeyring.presentation.modules.account.AccountFragment_MembersInjector;
import com.calnolix.lockenkeyring.presentation.modules.account.AccountPresenter;
import com.calnolix.lockenkeyring.presentation.modules.advertisement_detail.AdvertisementDetailActivity;
import com.calnolix.lockenkeyring.presentation.modules.advertisement_detail.AdvertisementDetailActivity_MembersInjector;
import com.calnolix.lockenkeyring.presentation.modules.advertisement_detail.AdvertisementDetailPresenter;
import com.calnolix.lockenkeyring.presentation.modules.advertisements.AdvertisementsActivity;
import com.calnolix.lockenkeyring.presentation.modules.advertisements.AdvertisementsActivity_MembersInjector;
import com.calnolix.lockenkeyring.presentation.modules.advertisements.AdvertisementsPresenter;
import com.calnolix.lockenkeyring.presentation.modules.extras.ExtrasFragment;
import com.calnolix.lockenkeyring.presentation.modules.extras.ExtrasFragment_MembersInjector;
import com.calnolix.lockenkeyring.presentation.modules.extras.ExtrasPresenter;
import com.calnolix.lockenkeyring.presentation.modules.iseo_key_settings.IseoKeySettingsActivity;
import com.calnolix.lockenkeyring.presentation.modules.iseo_key_settings.IseoKeySettingsActivity_MembersInjector;
import com.calnolix.lockenkeyring.presentation.modules.iseo_key_settings.IseoKeySettingsPresenter;
import com.calnolix.lockenkeyring.presentation.modules.iseo_red_key.IseoRedKeyActivity;
import com.calnolix.lockenkeyring.presentation.modules.iseo_red_key.IseoRedKeyActivity_MembersInjector;
import com.calnolix.lockenkeyring.presentation.modules.iseo_red_key.IseoRedKeyPresenter;
import com.calnolix.lockenkeyring.presentation.modules.iseo_red_key.action_step.IseoRedKeyActionStepFragment;
import com.calnolix.lockenkeyring.presentation.modules.iseo_red_key.action_step.IseoRedKeyActionStepFragment_MembersInjector;
import com.calnolix.lockenkeyring.presentation.modules.iseo_red_key.action_step.IseoRedKeyActionStepPresenter;
import com.calnolix.lockenkeyring.presentation.modules.iseo_red_key.gates_step.IseoRedKeyGatesStepFragment;
import com.calnolix.lockenkeyring.presentation.modules.iseo_red_key.gates_step.IseoRedKeyGatesStepFragment_MembersInjector;
import com.calnolix.lockenkeyring.presentation.modules.iseo_red_key.gates_step.IseoRedKeyGatesStepPresenter;
import com.calnolix.lockenkeyring.presentation.modules.iseo_red_key.validation_step.IseoRedKeyValidationStepFragment;
import com.calnolix.lockenkeyring.presentation.modules.iseo_red_key.validation_step.IseoRedKeyValidationStepFragment_MembersInjector;
import com.calnolix.lockenkeyring.presentation.modules.iseo_red_key.validation_step.IseoRedKeyValidationStepPresenter;
import com.calnolix.lockenkeyring.presentation.modules.key_detail.KeyDetailActivity;
import com.calnolix.lockenkeyring.presentation.modules.key_detail.KeyDetailActivity_MembersInjector;
import com.calnolix.lockenkeyring.presentation.modules.key_detail.KeyDetailPresenter;
import com.calnolix.lockenkeyring.presentation.modules.key_events.KeyEventsActivity;
import com.calnolix.lockenkeyring.presentation.modules.key_events.KeyEventsActivity_MembersInjector;
import com.calnolix.lockenkeyring.presentation.modules.key_events.KeyEventsPresenter;
import com.calnolix.lockenkeyring.presentation.modules.key_validation.KeyValidationFragment;
import com.calnolix.lockenkeyring.presentation.modules.key_validation.KeyValidationFragment_MembersInjector;
import com.calnolix.lockenkeyring.presentation.modules.key_validation.KeyValidationPresenter;
import com.calnolix.lockenkeyring.presentation.modules.keyring.KeyringAdapter;
import com.calnolix.lockenkeyring.presentation.modules.keyring.KeyringFragment;
import com.calnolix.lockenkeyring.presentation.modules.keyring.KeyringFragment_MembersInjector;
import com.calnolix.lockenkeyring.presentation.modules.keyring.KeyringPresenter;
import com.calnolix.lockenkeyring.presentation.modules.login.LoginActivity;
import com.calnolix.lockenkeyring.presentation.modules.login.LoginActivity_MembersInjector;
import com.calnolix.lockenkeyring.presentation.modules.login.LoginPresenter;
import com.calnolix.lockenkeyring.presentation.modules.main.AdvertisementNotificationService;
import com.calnolix.lockenkeyring.presentation.modules.main.AdvertisementNotificationService_MembersInjector;
import com.calnolix.lockenkeyring.presentation.modules.main.MainActivity;
import com.calnolix.lockenkeyring.presentation.modules.main.MainActivity_MembersInjector;
import com.calnolix.lockenkeyring.presentation.modules.main.MainPresenter;
import com.calnolix.lockenkeyring.presentation.modules.missions.MissionsActivity;
import com.calnolix.lockenkeyring.presentation.modules.missions.MissionsActivity_MembersInjector;
import com.calnolix.lockenkeyring.presentation.modules.missions.MissionsPresenter;
import com.calnolix.lockenkeyring.presentation.modules.redirect_uri_receiver.RedirectUriReceiverActivity;
import com.calnolix.lockenkeyring.presentation.modules.redirect_uri_receiver.RedirectUriReceiverActivity_MembersInjector;
import com.calnolix.lockenkeyring.presentation.modules.redirect_uri_receiver.RedirectUriReceiverPresenter;
import com.calnolix.lockenkeyring.presentation.modules.splash.SplashActivity;
import com.calnolix.lockenkeyring.presentation.modules.splash.SplashActivity_MembersInjector;
import com.calnolix.lockenkeyring.presentation.modules.splash.SplashPresenter;
import com.calnolix.lockenkeyring.presentation.modules.terms_conditions.TermsConditionsActivity;
import com.calnolix.lockenkeyring.presentation.modules.terms_conditions.TermsConditionsActivity_MembersInjector;
import com.calnolix.lockenkeyring.presentation.modules.terms_conditions.TermsConditionsPresenter;
import com.calnolix.lockenkeyring.util.PreferencesManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Refers to this same object. Each plus method passes it to the subcomponent constructor, and
   * the subcomponent then reads the root's provider fields directly.
   */
  private final DaggerApplicationComponent applicationComponent = this;

  /**
   * Kept after construction, unlike the application, network and auth modules, because
   * getUnreadAdvertisementsInteractor calls into this module again each time the notification
   * service is injected.
   */
  private final DomainModule domainModule;

  /**
   * Kept for datasourceNetwork(), which calls the module's provide method directly instead of
   * going through the DatasourceNetwork provider field.
   */
  private final DataModule dataModule;

  /**
   * Memoized in initialize. Every activity injected through any subcomponent, and every presenter
   * given this provider, therefore receives the same Navigator object.
   */
  private Provider<Navigator> provideNavigatorProvider;

  /**
   * One ObjectMapper serves the whole component. The same memoized provider is handed to the
   * PreferencesManager, Retrofit and DatasourceNetwork factories, so all three receive one
   * instance.
   */
  private Provider<ObjectMapper> provideObjectMapperProvider;

  /**
   * Memoized and built from the ObjectMapper on first use. Most presenters and the notification
   * service receive this one PreferencesManager object rather than separate copies.
   */
  private Provider<PreferencesManager> providePreferencesManagerProvider;

  /**
   * Memoized like the main-thread executor below. Every interactor, although each is built fresh,
   * is handed this same InteractorExecutor object.
   */
  private Provider<InteractorExecutor> provideInteractorExecutorProvider;

  /**
   * Shared the same way as the interactor executor. For example, a GetKeysInteractor and a
   * GetAccessPointsInteractor built for two different fragments reference the same executor pair.
   */
  private Provider<MainThreadExecutor> provideMainThreadExecutorProvider;

  /**
   * Not memoized. KeyDetailPresenter is the only consumer in this component, together with the
   * suspend and reactivate providers.
   */
  private Provider<GetKeySuspensionMotivesInteractor> provideGetKeySuspensionMotivesInteractorProvider;

  private Provider<CalnolixLsaService> provideMyCalnolixLockService$app_prodProvider;

  private Provider<Retrofit> providesRetrofit$app_prodProvider;

  /**
   * The one OkHttpClient is reached two ways: through Retrofit for the service proxy, and directly
   * by the Keyring and AccessPoints adapter factories. Both paths therefore get the same client
   * instance.
   */
  private Provider<OkHttpClient> provideOkHttpClient$app_prodProvider;

  private Provider<ConnectivityInterceptor> provideConnectivityInterceptor$app_prodProvider;

  /**
   * Memoized application Context. It is captured by the interceptor, DatasourceNetwork,
   * AuthManager, BluetoothManager, GetApplicationToken and both list-adapter factories.
   */
  private Provider<Context> provideApplicationContextProvider;

  private Provider<DatasourceNetwork> provideDatasourceNetwork$app_prodProvider;

  private Provider<GetTermsAndConditionsInteractor> provideGetTermsAndConditionsInteractorProvider;

  /**
   * Memoized, so every interactor that takes it works against one AuthManager built from the
   * Context on first use. The Main, Login, RedirectUriReceiver and Account presenters receive that
   * same object too.
   */
  private Provider<AuthManager> provideAuthManager$app_prodProvider;

  private Provider<CheckAppUpdatesInteractor> provideCheckAppUpdatesInteractorProvider;

  private Provider<GetAdvertisementTagsInteractor> provideGetAdvertisementTagsInteractorProvider;

  /**
   * Memoized. No interactor takes it; only presenters in subcomponents do, so where it is assigned
   * in initialize affects no other line there.
   */
  private Provider<EventLogger> provideEventLoggerProvider;

  private Provider<GetApplicationTokenInteractor> provideGetApplicationTokenInteractorProvider;

  private Provider<SuspendKeyInteractor> provideSuspendKeyInteractorProvider;

  private Provider<ReactivateKeyInteractor> provideReactivateKeyInteractorProvider;

  private Provider<GetKeyEventsInteractor> provideGetKeyEventsInteractorProvider;

  private Provider<GetAccessPointPlanningDetailInteractor> provideGetAccessPointPlanningDetailInteractorProvider;

  private Provider<GetAccessPointPlanningsInteractor> provideGetAccessPointPlanningsInteractorProvider;

  private Provider<GetKeysInteractor> provideGetKeysInteractorProvider;

  private Provider<GetAccessPointsInteractor> provideGetAccessPointsInteractorProvider;

  private Provider<FilterAccessPointsInteractor> provideFilterAccessPointsInteractorProvider;

  /**
   * The one interactor here that also takes PreferencesManager. It feeds the KeyValidation,
   * Missions and red-key validation-step presenters.
   */
  private Provider<IseoGetAtlasAddressInteractor> provideIseoGetAtlasAddressInteractorProvider;

  /**
   * LocationManager is built from the module alone, while BluetoothManager also needs the Context.
   */
  private Provider<LocationManager> provideLocationManager$app_prodProvider;

  private Provider<BluetoothManager> provideBluetoothManagerProvider;

  /**
   * Not memoized, unlike the two platform managers it is built from. Each
   * IseoKeyValidationInteractor therefore asks the module for its own IseoSdkManager.
   */
  private Provider<IseoSdkManager> provideIseoSdkManager$app_prodProvider;

  /**
   * Fed to three presenters: KeyValidation, Missions and the red-key validation step. Each
   * receives a separate interactor.
   */
  private Provider<IseoKeyValidationInteractor> provideIseoKeyValidationInteractorProvider;

  private Provider<AcceptPrivacyPolicyInteractor> provideAcceptPrivacyPolicyInteractorProvider;

  private Provider<IsLatestPrivacyPolicyAcceptedInteractor> provideIsLatestPrivacyPolicyAcceptedInteractorProvider;

  private Provider<SendUserLocationInteractor> provideSendUserLocationInteractorProvider;

  private Provider<GetProfileInteractor> provideGetProfileInteractorProvider;

  private Provider<UpdateProfileInteractor> provideUpdateProfileInteractorProvider;

  private Provider<DeleteUserInteractor> provideDeleteUserInteractorProvider;

  private Provider<IseoSendMissionInteractor> provideIseoSendMissionInteractorProvider;

  private Provider<IseoFinalizeMissionInteractor> provideIseoFinalizeMissionInteractorProvider;

  private Provider<IseoSendMissionSuccessAckInteractor> provideIseoSendMissionSuccessAckInteractorProvider;

  private Provider<IseoGetGatesInteractor> provideIseoGetGatesInteractorProvider;

  private Provider<IseoCreateResetKeyInteractor> provideIseoCreateResetKeyInteractorProvider;

  private Provider<IseoCreateReadEventsKeyInteractor> provideIseoCreateReadEventsKeyInteractorProvider;

  private Provider<IseoCreateProgrammerEventsKeyInteractor> provideIseoCreateProgrammerEventsKeyInteractorProvider;

  private Provider<GetAccessPointDetailInteractor> provideGetAccessPointDetailInteractorProvider;

  private Provider<GetAdvertisementsInteractor> provideGetAdvertisementsInteractorProvider;

  private Provider<DeleteAdvertisementInteractor> provideDeleteAdvertisementInteractorProvider;

  private Provider<MarkAdvertisementAsReadInteractor> provideMarkAdvertisementAsReadInteractorProvider;

  /**
   * Private, so the only way to create a component is through Builder.build(), which makes sure
   * all five modules arriving here are non-null.
   */
  private DaggerApplicationComponent(ApplicationModule applicationModuleParam,
      DomainModule domainModuleParam, NetworkModule networkModuleParam, DataModule dataModuleParam,
      AuthModule authModuleParam) {
    this.domainModule = domainModuleParam;
    this.dataModule = dataModuleParam;
    // Must run inside the constructor. The plus methods and getUnreadAdvertisementsInteractor
    // dereference provider fields that stay null until initialize returns, and no caller can reach
    // the object before the constructor finishes.
    initialize(applicationModuleParam, domainModuleParam, networkModuleParam, dataModuleParam, authModuleParam);

  }

  /**
   * Each call returns a separate Builder. Two components built this way each wrap their modules in
   * their own memoizing providers, so they never share singletons.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Calls the data module with the current service, ObjectMapper and Context singletons, and asks
   * the module afresh on every call. On the first call, the service get() resolves the memoized
   * chain below it: Retrofit, then OkHttpClient, then the interceptor and Context. Later calls
   * reuse those cached objects.
   */
  private DatasourceNetwork datasourceNetwork() {
    return DataModule_ProvideDatasourceNetwork$app_prodFactory.provideDatasourceNetwork$app_prod(dataModule,
        provideMyCalnolixLockService$app_prodProvider.get(), provideObjectMapperProvider.get(), provideApplicationContextProvider.get());
  }

  /**
   * Has no provider field, so it builds a new interactor on every call. The notification
   * subcomponent calls it once per injection. For example, injecting the service twice yields two
   * interactors and two module calls for a DatasourceNetwork, but one shared AuthManager and one
   * executor pair.
   */
  private GetUnreadAdvertisementsInteractor getUnreadAdvertisementsInteractor() {
    return DomainModule_ProvideGetUnreadAdvertisementsInteractorFactory.provideGetUnreadAdvertisementsInteractor(domainModule,
        provideInteractorExecutorProvider.get(), provideMainThreadExecutorProvider.get(), datasourceNetwork(), provideAuthManager$app_prodProvider.get());
  }

  /**
   * Assignment order matters here. Each factory keeps the Provider object it is handed at create
   * time, so a provider field must be assigned before any later line passes it on. If a field were
   * still null when passed, nothing would fail at this point; the failure would come later, on the
   * first get(). The order in which the fields are declared above does not matter, only the order
   * of these assignments. For example, the network chain runs Context (403),
   * ConnectivityInterceptor (404), OkHttpClient (405), Retrofit (406), CalnolixLsaService (407) and
   * DatasourceNetwork (408), and each step reads the field set by the step before it.
   */
  private void initialize(final ApplicationModule applicationModuleParam,
      final DomainModule domainModuleParam, final NetworkModule networkModuleParam,
      final DataModule dataModuleParam, final AuthModule authModuleParam) {
    // Navigator depends only on its module, so it can come first. Subcomponents read this field
    // long after initialize returns.
    this.provideNavigatorProvider = DoubleCheck.provider(ApplicationModule_ProvideNavigatorFactory.create(applicationModuleParam));
    // The PreferencesManager factory on the next line and the Retrofit factory further down both
    // capture this field, so it has to be set before either of them.
    this.provideObjectMapperProvider = DoubleCheck.provider(ApplicationModule_ProvideObjectMapperFactory.create(applicationModuleParam));
    // DoubleCheck makes the first get() call the module with ObjectMapper.get() and store the
    // result. Every later get() returns the stored object without calling the module again.
    this.providePreferencesManagerProvider = DoubleCheck.provider(ApplicationModule_ProvidePreferencesManagerFactory.create(applicationModuleParam, provideObjectMapperProvider));
    // Neither executor depends on another binding, so their position only has to come before the
    // first interactor factory, which captures both fields.
    this.provideInteractorExecutorProvider = DoubleCheck.provider(ApplicationModule_ProvideInteractorExecutorFactory.create(applicationModuleParam));
    this.provideMainThreadExecutorProvider = DoubleCheck.provider(ApplicationModule_ProvideMainThreadExecutorFactory.create(applicationModuleParam));
    // Context has to be set before the interceptor, AuthManager and BluetoothManager lines, all of
    // which capture this field.
    this.provideApplicationContextProvider = DoubleCheck.provider(ApplicationModule_ProvideApplicationContextFactory.create(applicationModuleParam));
    this.provideConnectivityInterceptor$app_prodProvider = DoubleCheck.provider(NetworkModule_ProvideConnectivityInterceptor$app_prodFactory.create(networkModuleParam, provideApplicationContextProvider));
    // Memoized, so the KeyringFragment and AccessPointsFragment adapter factories, which read this
    // field from the subcomponents, get the same client Retrofit was built with.
    this.provideOkHttpClient$app_prodProvider = DoubleCheck.provider(NetworkModule_ProvideOkHttpClient$app_prodFactory.create(networkModuleParam, provideConnectivityInterceptor$app_prodProvider));
    // Retrofit captures both the OkHttpClient provider just above and the ObjectMapper provider
    // assigned near the top. Nothing is built yet: the first get() on the service provider builds
    // Retrofit, and later gets return the cached instance.
    this.providesRetrofit$app_prodProvider = DoubleCheck.provider(NetworkModule_ProvidesRetrofit$app_prodFactory.create(networkModuleParam, provideOkHttpClient$app_prodProvider, provideObjectMapperProvider));
    this.provideMyCalnolixLockService$app_prodProvider = DoubleCheck.provider(NetworkModule_ProvideMyCalnolixLockService$app_prodFactory.create(networkModuleParam, providesRetrofit$app_prodProvider));
    // This provider is not memoized. Every interactor built from it gets its own
    // DatasourceNetwork, although they all share the single CalnolixLsaService, ObjectMapper and
    // Context, because those three are memoized.
    this.provideDatasourceNetwork$app_prodProvider = DataModule_ProvideDatasourceNetwork$app_prodFactory.create(dataModuleParam, provideMyCalnolixLockService$app_prodProvider, provideObjectMapperProvider, provideApplicationContextProvider);
    // This interactor takes no AuthManager, which lets it sit above the AuthManager assignment.
    // Every interactor below that does take AuthManager comes after that assignment.
    this.provideGetTermsAndConditionsInteractorProvider = DomainModule_ProvideGetTermsAndConditionsInteractorFactory.create(domainModuleParam, provideInteractorExecutorProvider, provideMainThreadExecutorProvider, provideDatasourceNetwork$app_prodProvider);
    // AuthManager is placed after Context and before GetAdvertisementTags, the first factory here
    // that captures it. If this line moved below that factory, the tags factory would be holding a
    // null provider.
    this.provideAuthManager$app_prodProvider = DoubleCheck.provider(AuthModule_ProvideAuthManager$app_prodFactory.create(authModuleParam, provideApplicationContextProvider));
    // Uses only the executors and the network. MainPresenter and LoginPresenter both capture this
    // provider, and each presenter ends up with its own interactor.
    this.provideCheckAppUpdatesInteractorProvider = DomainModule_ProvideCheckAppUpdatesInteractorFactory.create(domainModuleParam, provideInteractorExecutorProvider, provideMainThreadExecutorProvider, provideDatasourceNetwork$app_prodProvider);
    // MainPresenter is its only consumer.
    this.provideGetAdvertisementTagsInteractorProvider = DomainModule_ProvideGetAdvertisementTagsInteractorFactory.create(domainModuleParam, provideInteractorExecutorProvider, provideMainThreadExecutorProvider, provideDatasourceNetwork$app_prodProvider, provideAuthManager$app_prodProvider);
    // Built from the application module alone.
    this.provideEventLoggerProvider = DoubleCheck.provider(ApplicationModule_ProvideEventLoggerFactory.create(applicationModuleParam));
    // The only interactor handed the Context provider directly. LoginPresenter and
    // AccountPresenter each get a separate instance of it.
    this.provideGetApplicationTokenInteractorProvider = DomainModule_ProvideGetApplicationTokenInteractorFactory.create(domainModuleParam, provideInteractorExecutorProvider, provideMainThreadExecutorProvider, provideDatasourceNetwork$app_prodProvider, provideApplicationContextProvider);
    // Takes no AuthManager, unlike the suspend and reactivate interactors on the next two lines,
    // although all three end up inside KeyDetailPresenter.
    this.provideGetKeySuspensionMotivesInteractorProvider = DomainModule_ProvideGetKeySuspensionMotivesInteractorFactory.create(domainModuleParam, provideInteractorExecutorProvider, provideMainThreadExecutorProvider, provideDatasourceNetwork$app_prodProvider);
    // From here through FilterAccessPoints, every factory takes the same five inputs: the module,
    // both executors, the DatasourceNetwork provider and AuthManager. Each get() on these
    // providers yields a new interactor that asks for its own DatasourceNetwork.
    this.provideSuspendKeyInteractorProvider = DomainModule_ProvideSuspendKeyInteractorFactory.create(domainModuleParam, provideInteractorExecutorProvider, provideMainThreadExecutorProvider, provideDatasourceNetwork$app_prodProvider, provideAuthManager$app_prodProvider);
    this.provideReactivateKeyInteractorProvider = DomainModule_ProvideReactivateKeyInteractorFactory.create(domainModuleParam, provideInteractorExecutorProvider, provideMainThreadExecutorProvider, provideDatasourceNetwork$app_prodProvider, provideAuthManager$app_prodProvider);
    // KeyEventsPresenter is its only consumer.
    this.provideGetKeyEventsInteractorProvider = DomainModule_ProvideGetKeyEventsInteractorFactory.create(domainModuleParam, provideInteractorExecutorProvider, provideMainThreadExecutorProvider, provideDatasourceNetwork$app_prodProvider, provideAuthManager$app_prodProvider);
    this.provideGetAccessPointPlanningDetailInteractorProvider = DomainModule_ProvideGetAccessPointPlanningDetailInteractorFactory.create(domainModuleParam, provideInteractorExecutorProvider, provideMainThreadExecutorProvider, provideDatasourceNetwork$app_prodProvider, provideAuthManager$app_prodProvider);
    this.provideGetAccessPointPlanningsInteractorProvider = DomainModule_ProvideGetAccessPointPlanningsInteractorFactory.create(domainModuleParam, provideInteractorExecutorProvider, provideMainThreadExecutorProvider, provideDatasourceNetwork$app_prodProvider, provideAuthManager$app_prodProvider);
    // Feeds only KeyringPresenter.
    this.provideGetKeysInteractorProvider = DomainModule_ProvideGetKeysInteractorFactory.create(domainModuleParam, provideInteractorExecutorProvider, provideMainThreadExecutorProvider, provideDatasourceNetwork$app_prodProvider, provideAuthManager$app_prodProvider);
    // AccessPointsPresenter takes both this provider and the filter provider below. Building that
    // one presenter therefore makes two interactors and two separate DatasourceNetwork requests.
    this.provideGetAccessPointsInteractorProvider = DomainModule_ProvideGetAccessPointsInteractorFactory.create(domainModuleParam, provideInteractorExecutorProvider, provideMainThreadExecutorProvider, provideDatasourceNetwork$app_prodProvider, provideAuthManager$app_prodProvider);
    this.provideFilterAccessPointsInteractorProvider = DomainModule_ProvideFilterAccessPointsInteractorFactory.create(domainModuleParam, provideInteractorExecutorProvider, provideMainThreadExecutorProvider, provideDatasourceNetwork$app_prodProvider, provideAuthManager$app_prodProvider);
    // Takes the same five inputs as the lines above plus PreferencesManager, so it must follow the
    // PreferencesManager assignment near the top.
    this.provideIseoGetAtlasAddressInteractorProvider = DomainModule_ProvideIseoGetAtlasAddressInteractorFactory.create(domainModuleParam, provideInteractorExecutorProvider, provideMainThreadExecutorProvider, provideDatasourceNetwork$app_prodProvider, provideAuthManager$app_prodProvider, providePreferencesManagerProvider);
    this.provideLocationManager$app_prodProvider = DoubleCheck.provider(ApplicationModule_ProvideLocationManager$app_prodFactory.create(applicationModuleParam));
    // BluetoothManager captures the Context provider, which was set earlier. The IseoSdkManager
    // line below needs both this field and the LocationManager field to be set first.
    this.provideBluetoothManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideBluetoothManagerFactory.create(applicationModuleParam, provideApplicationContextProvider));
    // Worked example: KeyValidationPresenter, MissionsPresenter and the validation-step presenter
    // each take the validation interactor provider. Building all three gives three interactors and
    // three module calls for an IseoSdkManager, all over one LocationManager and one
    // BluetoothManager.
    this.provideIseoSdkManager$app_prodProvider = DataModule_ProvideIseoSdkManager$app_prodFactory.create(dataModuleParam, provideLocationManager$app_prodProvider, provideBluetoothManagerProvider);
    // The only interactor that takes no DatasourceNetwork; it works through IseoSdkManager
    // instead.
    this.provideIseoKeyValidationInteractorProvider = DomainModule_ProvideIseoKeyValidationInteractorFactory.create(domainModuleParam, provideInteractorExecutorProvider, provideMainThreadExecutorProvider, provideIseoSdkManager$app_prodProvider);
    // The privacy-policy acceptance interactor, its check counterpart and SendUserLocation below
    // are all given to KeyValidationPresenter.
    this.provideAcceptPrivacyPolicyInteractorProvider = DomainModule_ProvideAcceptPrivacyPolicyInteractorFactory.create(domainModuleParam, provideInteractorExecutorProvider, provideMainThreadExecutorProvider, provideDatasourceNetwork$app_prodProvider, provideAuthManager$app_prodProvider);
    this.provideIsLatestPrivacyPolicyAcceptedInteractorProvider = DomainModule_ProvideIsLatestPrivacyPolicyAcceptedInteractorFactory.create(domainModuleParam, provideInteractorExecutorProvider, provideMainThreadExecutorProvider, provideDatasourceNetwork$app_prodProvider, provideAuthManager$app_prodProvider);
    this.provideSendUserLocationInteractorProvider = DomainModule_ProvideSendUserLocationInteractorFactory.create(domainModuleParam, provideInteractorExecutorProvider, provideMainThreadExecutorProvider, provideDatasourceNetwork$app_prodProvider, provideAuthManager$app_prodProvider);
    // Both profile interactors go to AccountPresenter.
    this.provideGetProfileInteractorProvider = DomainModule_ProvideGetProfileInteractorFactory.create(domainModuleParam, provideInteractorExecutorProvider, provideMainThreadExecutorProvider, provideDatasourceNetwork$app_prodProvider, provideAuthManager$app_prodProvider);
    this.provideUpdateProfileInteractorProvider = DomainModule_ProvideUpdateProfileInteractorFactory.create(domainModuleParam, provideInteractorExecutorProvider, provideMainThreadExecutorProvider, provideDatasourceNetwork$app_prodProvider, provideAuthManager$app_prodProvider);
    // Takes no AuthManager, unlike the profile interactors above. AccountPresenter receives all
    // three along with AuthManager itself.
    this.provideDeleteUserInteractorProvider = DomainModule_ProvideDeleteUserInteractorFactory.create(domainModuleParam, provideInteractorExecutorProvider, provideMainThreadExecutorProvider, provideDatasourceNetwork$app_prodProvider);
    // The seven interactors from here through CreateProgrammerEventsKey take only the executors
    // and DatasourceNetwork. Send, finalize and success-ack go to MissionsPresenter, gates to the
    // gates step, and the three create-key interactors to the validation step.
    this.provideIseoSendMissionInteractorProvider = DomainModule_ProvideIseoSendMissionInteractorFactory.create(domainModuleParam, provideInteractorExecutorProvider, provideMainThreadExecutorProvider, provideDatasourceNetwork$app_prodProvider);
    this.provideIseoFinalizeMissionInteractorProvider = DomainModule_ProvideIseoFinalizeMissionInteractorFactory.create(domainModuleParam, provideInteractorExecutorProvider, provideMainThreadExecutorProvider, provideDatasourceNetwork$app_prodProvider);
    this.provideIseoSendMissionSuccessAckInteractorProvider = DomainModule_ProvideIseoSendMissionSuccessAckInteractorFactory.create(domainModuleParam, provideInteractorExecutorProvider, provideMainThreadExecutorProvider, provideDatasourceNetwork$app_prodProvider);
    this.provideIseoGetGatesInteractorProvider = DomainModule_ProvideIseoGetGatesInteractorFactory.create(domainModuleParam, provideInteractorExecutorProvider, provideMainThreadExecutorProvider, provideDatasourceNetwork$app_prodProvider);
    this.provideIseoCreateResetKeyInteractorProvider = DomainModule_ProvideIseoCreateResetKeyInteractorFactory.create(domainModuleParam, provideInteractorExecutorProvider, provideMainThreadExecutorProvider, provideDatasourceNetwork$app_prodProvider);
    this.provideIseoCreateReadEventsKeyInteractorProvider = DomainModule_ProvideIseoCreateReadEventsKeyInteractorFactory.create(domainModuleParam, provideInteractorExecutorProvider, provideMainThreadExecutorProvider, provideDatasourceNetwork$app_prodProvider);
    this.provideIseoCreateProgrammerEventsKeyInteractorProvider = DomainModule_ProvideIseoCreateProgrammerEventsKeyInteractorFactory.create(domainModuleParam, provideInteractorExecutorProvider, provideMainThreadExecutorProvider, provideDatasourceNetwork$app_prodProvider);
    // Given only to AccessPointDetailPresenter.
    this.provideGetAccessPointDetailInteractorProvider = DomainModule_ProvideGetAccessPointDetailInteractorFactory.create(domainModuleParam, provideInteractorExecutorProvider, provideMainThreadExecutorProvider, provideDatasourceNetwork$app_prodProvider, provideAuthManager$app_prodProvider);
    // GetAdvertisements and MarkAdvertisementAsRead feed only AdvertisementsPresenter.
    // DeleteAdvertisement feeds both the list presenter and the detail presenter, and each gets
    // its own instance.
    this.provideGetAdvertisementsInteractorProvider = DomainModule_ProvideGetAdvertisementsInteractorFactory.create(domainModuleParam, provideInteractorExecutorProvider, provideMainThreadExecutorProvider, provideDatasourceNetwork$app_prodProvider, provideAuthManager$app_prodProvider);
    this.provideDeleteAdvertisementInteractorProvider = DomainModule_ProvideDeleteAdvertisementInteractorFactory.create(domainModuleParam, provideInteractorExecutorProvider, provideMainThreadExecutorProvider, provideDatasourceNetwork$app_prodProvider, provideAuthManager$app_prodProvider);
    this.provideMarkAdvertisementAsReadInteractorProvider = DomainModule_ProvideMarkAdvertisementAsReadInteractorFactory.create(domainModuleParam, provideInteractorExecutorProvider, provideMainThreadExecutorProvider, provideDatasourceNetwork$app_prodProvider, provideAuthManager$app_prodProvider);
  }

  @Override
  public SplashActivityComponent plus(SplashActivityModule splashActivityModule) {
    // checkNotNull throws NullPointerException for a null module, so a missing module fails at
    // this call rather than later inside the presenter factory.
    Preconditions.checkNotNull(splashActivityModule);
    // Every call creates a new subcomponent, and the presenter it memoizes lives only as long as
    // that object. Calling plus twice, for example once per activity creation, yields two
    // different SplashPresenter instances.
    return new SplashActivityComponentImpl(applicationComponent, splashActivityModule);
  }

  @Override
  public TermsConditionsActivityComponent plus(
      TermsConditionsActivityModule termsConditionsActivityModule) {
    Preconditions.checkNotNull(termsConditionsActivityModule);
    // Same pattern as the splash method: null is rejected, and each call returns a new
    // subcomponent with its own presenter cache.
    return new TermsConditionsActivityComponentImpl(applicationComponent, termsConditionsActivityModule);
  }

  @Override
  public MainActivityComponent plus(MainActivityModule mainActivityModule) {
    Preconditions.checkNotNull(mainActivityModule);
    // A new MainActivityComponentImpl per call, so a recreated MainActivity that calls plus again
    // gets a new MainPresenter, built with the same app-wide AuthManager and Navigator.
    return new MainActivityComponentImpl(applicationComponent, mainActivityModule);
  }

  @Override
  public LoginActivityComponent plus(LoginActivityModule loginActivityModule) {
    Preconditions.checkNotNull(loginActivityModule);
    return new LoginActivityComponentImpl(applicationComponent, loginActivityModule);
  }

  @Override
  public KeyDetailActivityComponent plus(KeyDetailActivityModule keyDetailActivityModule) {
    Preconditions.checkNotNull(keyDetailActivityModule);
    return new KeyDetailActivityComponentImpl(applicationComponent, keyDetailActivityModule);
  }

  @Override
  public KeyEventsActivityComponent plus(KeyEventsActivityModule keyEventsActivityModule) {
    Preconditions.checkNotNull(keyEventsActivityModule);
    return new KeyEventsActivityComponentImpl(applicationComponent, keyEventsActivityModule);
  }

  @Override
  public AccessPointPlanningDetailActivityComponent plus(
      AccessPointPlanningDetailActivityModule accessPointPlanningDetailActivityModule) {
    Preconditions.checkNotNull(accessPointPlanningDetailActivityModule);
    return new AccessPointPlanningDetailActivityComponentImpl(applicationComponent, accessPointPlanningDetailActivityModule);
  }

  @Override
  public AccessPointPlanningsInfoActivityComponent plus(
      AccessPointPlanningsInfoActivityModule accessPointPlanningsInfoActivityModule) {
    Preconditions.checkNotNull(accessPointPlanningsInfoActivityModule);
    return new AccessPointPlanningsInfoActivityComponentImpl(applicationComponent, accessPointPlanningsInfoActivityModule);
  }

  @Override
  public AccessPointMapActivityComponent plus(
      AccessPointMapActivityModule accessPointMapActivityModule) {
    Preconditions.checkNotNull(accessPointMapActivityModule);
    return new AccessPointMapActivityComponentImpl(applicationComponent, accessPointMapActivityModule);
  }

  @Override
  public RedirectUriReceiverActivityComponent plus(
      RedirectUriReceiverActivityModule redirectUriReceiverActivityModule) {
    Preconditions.checkNotNull(redirectUriReceiverActivityModule);
    return new RedirectUriReceiverActivityComponentImpl(applicationComponent, redirectUriReceiverActivityModule);
  }

  @Override
  public KeyringFragmentComponent plus(KeyringFragmentModule keyringFragmentModule) {
    Preconditions.checkNotNull(keyringFragmentModule);
    // The returned subcomponent hands one presenter to both the fragment and its adapter, but only
    // within that subcomponent; a second plus call starts a new pair.
    return new KeyringFragmentComponentImpl(applicationComponent, keyringFragmentModule);
  }

  @Override
  public AccessPointsFragmentComponent plus(
      AccessPointsFragmentModule accessPointsFragmentModule) {
    Preconditions.checkNotNull(accessPointsFragmentModule);
    // Same sharing as the keyring method: presenter and adapter are paired per returned
    // subcomponent.
    return new AccessPointsFragmentComponentImpl(applicationComponent, accessPointsFragmentModule);
  }

  @Override
  public KeyValidationFragmentComponent plus(
      KeyValidationFragmentModule keyValidationFragmentModule) {
    Preconditions.checkNotNull(keyValidationFragmentModule);
    // KeyValidationFragmentComponentImpl builds its presenter lazily, so the interactors and
    // IseoSdkManager behind it are created only at the first injectTo.
    return new KeyValidationFragmentComponentImpl(applicationComponent, keyValidationFragmentModule);
  }

  @Override
  public ExtrasFragmentComponent plus(ExtrasFragmentModule extrasFragmentModule) {
    Preconditions.checkNotNull(extrasFragmentModule);
    return new ExtrasFragmentComponentImpl(applicationComponent, extrasFragmentModule);
  }

  @Override
  public AccountFragmentComponent plus(AccountFragmentModule accountFragmentModule) {
    Preconditions.checkNotNull(accountFragmentModule);
    return new AccountFragmentComponentImpl(applicationComponent, accountFragmentModule);
  }

  @Override
  public MissionsActivityComponent plus(MissionsActivityModule missionsActivityModule) {
    Preconditions.checkNotNull(missionsActivityModule);
    // Each missions subcomponent builds one MissionsPresenter with its own set of four Iseo
    // interactors on first injection.
    return new MissionsActivityComponentImpl(applicationComponent, missionsActivityModule);
  }

  @Override
  public IseoKeySettingsActivityComponent plus(
      IseoKeySettingsActivityModule iseoKeySettingsActivityModule) {
    Preconditions.checkNotNull(iseoKeySettingsActivityModule);
    return new IseoKeySettingsActivityComponentImpl(applicationComponent, iseoKeySettingsActivityModule);
  }

  @Override
  public IseoRedKeyActivityComponent plus(IseoRedKeyActivityModule iseoRedKeyActivityModule) {
    Preconditions.checkNotNull(iseoRedKeyActivityModule);
    return new IseoRedKeyActivityComponentImpl(applicationComponent, iseoRedKeyActivityModule);
  }

  @Override
  public IseoRedKeyActionStepFragmentComponent plus(
      IseoRedKeyActionStepFragmentModule iseoRedKeyActionStepFragmentModule) {
    Preconditions.checkNotNull(iseoRedKeyActionStepFragmentModule);
    return new IseoRedKeyActionStepFragmentComponentImpl(applicationComponent, iseoRedKeyActionStepFragmentModule);
  }

  @Override
  public IseoRedKeyGatesStepFragmentComponent plus(
      IseoRedKeyGatesStepFragmentModule iseoRedKeyGatesStepFragmentModule) {
    Preconditions.checkNotNull(iseoRedKeyGatesStepFragmentModule);
    return new IseoRedKeyGatesStepFragmentComponentImpl(applicationComponent, iseoRedKeyGatesStepFragmentModule);
  }

  @Override
  public IseoRedKeyValidationStepFragmentComponent plus(
      IseoRedKeyValidationStepFragmentModule iseoRedKeyValidationStepFragmentModule) {
    Preconditions.checkNotNull(iseoRedKeyValidationStepFragmentModule);
    return new IseoRedKeyValidationStepFragmentComponentImpl(applicationComponent, iseoRedKeyValidationStepFragmentModule);
  }

  @Override
  public AccessPointDetailActivityComponent plus(
      AccessPointDetailActivityModule accessPointDetailActivityModule) {
    Preconditions.checkNotNull(accessPointDetailActivityModule);
    return new AccessPointDetailActivityComponentImpl(applicationComponent, accessPointDetailActivityModule);
  }

  @Override
  public AdvertisementsComponent plus(AdvertisementsActivityModule advertisementsActivityModule) {
    Preconditions.checkNotNull(advertisementsActivityModule);
    // Each call returns a new advertisements subcomponent, and its presenter holds interactors
    // separate from those of any detail subcomponent.
    return new AdvertisementsComponentImpl(applicationComponent, advertisementsActivityModule);
  }

  @Override
  public AdvertisementDetailComponent plus(AdvertisementDetailActivityModule advertisementDetailActivityModule) {
    Preconditions.checkNotNull(advertisementDetailActivityModule);
    return new AdvertisementDetailComponentImpl(applicationComponent, advertisementDetailActivityModule);
  }

  @Override
  public AdvertisementNotificationComponent plus(AdvertisementNotificationServiceModule advertisementNotificationServiceModule) {
    Preconditions.checkNotNull(advertisementNotificationServiceModule);
    // The notification subcomponent keeps no providers, so every injectTo on any instance it
    // returns builds a new unread-advertisements interactor.
    return new AdvertisementNotificationComponentImpl(applicationComponent, advertisementNotificationServiceModule);
  }

  /**
   * Collects module instances before the component exists. Only ApplicationModule is required;
   * build() creates no-arg defaults for the other four.
   */
  public static final class Builder {
    private ApplicationModule applicationModule;

    private DomainModule domainModule;

    private NetworkModule networkModule;

    private DataModule dataModule;

    private AuthModule authModule;

    private Builder() {
    }

    /**
     * Rejects null at once with NullPointerException. Calling this setter again replaces the
     * module stored earlier.
     */
    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    /**
     * Optional. A supplied DomainModule is used in place of the default that build() would
     * otherwise create.
     */
    public Builder domainModule(DomainModule domainModule) {
      this.domainModule = Preconditions.checkNotNull(domainModule);
      return this;
    }

    /**
     * Optional, like the domain module. The network chain factories call this instance when their
     * providers are first resolved.
     */
    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    /**
     * Optional. Unlike the network and auth modules, the component keeps this instance after
     * construction.
     */
    public Builder dataModule(DataModule dataModule) {
      this.dataModule = Preconditions.checkNotNull(dataModule);
      return this;
    }

    /**
     * Optional. AuthManager comes from this module, built on the first get().
     */
    public Builder authModule(AuthModule authModule) {
      this.authModule = Preconditions.checkNotNull(authModule);
      return this;
    }

    public ApplicationComponent build() {
      // Throws IllegalStateException when applicationModule() was never called, because the
      // navigator, executors, Context and other base bindings come from that module and have no
      // default.
      Preconditions.checkBuilderRequirement(applicationModule, ApplicationModule.class);
      // Defaults are written back into the builder's own fields. A second build() on the same
      // Builder therefore reuses these module objects, but the new component wraps them in new
      // memoizing providers and so holds separate singletons.
      if (domainModule == null) {
        this.domainModule = new DomainModule();
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (dataModule == null) {
        this.dataModule = new DataModule();
      }
      if (authModule == null) {
        this.authModule = new AuthModule();
      }
      // Modules are passed by position. The constructor keeps only the domain and data modules
      // after initialize returns.
      return new DaggerApplicationComponent(applicationModule, domainModule, networkModule, dataModule, authModule);
    }
  }

  /**
   * Splash screen scope. As a static nested class it can read the root's private provider fields
   * through the stored applicationComponent reference, and it adds one memoized presenter on top
   * of them.
   */
  private static final class SplashActivityComponentImpl implements SplashActivityComponent {
    private final SplashActivityComponentImpl splashActivityComponentImpl = this;

    private final DaggerApplicationComponent applicationComponent;

    /**
     * Memoized per subcomponent, so repeated get() calls on one instance return the same
     * SplashPresenter.
     */
    private Provider<SplashPresenter> provideSplashPresenterProvider;

    private SplashActivityComponentImpl(DaggerApplicationComponent applicationComponent,
        SplashActivityModule splashActivityModuleParam) {
      this.applicationComponent = applicationComponent;
      initialize(splashActivityModuleParam);

    }

    private void initialize(final SplashActivityModule splashActivityModuleParam) {
      // Captures the root's Navigator and PreferencesManager providers. The root ran initialize in
      // its constructor, so both fields are already set when this line reads them.
      this.provideSplashPresenterProvider = DoubleCheck.provider(SplashActivityModule_ProvideSplashPresenterFactory.create(splashActivityModuleParam, applicationComponent.provideNavigatorProvider, applicationComponent.providePreferencesManagerProvider));
    }

    @Override
    public void injectTo(SplashActivity splashActivity) {
      // Delegates to the private injector and ignores the instance it returns.
      injectSplashActivity(splashActivity);
    }

    private SplashActivity injectSplashActivity(SplashActivity instance) {
      // The BaseActivity injector sets the Navigator first, then the screen's own presenter is
      // set. Both come from memoized providers, so calling injectTo again on the same activity
      // assigns the same two objects.
      BaseActivity_MembersInjector.injectNavigator(instance, applicationComponent.provideNavigatorProvider.get());
      SplashActivity_MembersInjector.injectSplashPresenter(instance, provideSplashPresenterProvider.get());
      return instance;
    }
  }

  /**
   * Terms and conditions screen scope, holding one memoized presenter.
   */
  private static final class TermsConditionsActivityComponentImpl implements TermsConditionsActivityComponent {
    private final TermsConditionsActivityComponentImpl termsConditionsActivityComponentImpl = this;

    private final DaggerApplicationComponent applicationComponent;

    /**
     * Supplies the TermsConditionsPresenter that the injector below sets on the activity.
     */
    private Provider<TermsConditionsPresenter> provideSplashPresenterProvider;

    private TermsConditionsActivityComponentImpl(DaggerApplicationComponent applicationComponent,
        TermsConditionsActivityModule termsConditionsActivityModuleParam) {
      this.applicationComponent = applicationComponent;
      initialize(termsConditionsActivityModuleParam);

    }

    private void initialize(final TermsConditionsActivityModule termsConditionsActivityModuleParam) {
      // The terms interactor provider is not memoized, but this DoubleCheck wrapper keeps the
      // presenter. The one interactor created when the presenter is first built therefore stays
      // with it for this subcomponent's lifetime.
      this.provideSplashPresenterProvider = DoubleCheck.provider(TermsConditionsActivityModule_ProvideSplashPresenterFactory.create(termsConditionsActivityModuleParam, applicationComponent.provideNavigatorProvider, applicationComponent.providePreferencesManagerProvider, applicationComponent.provideGetTermsAndConditionsInteractorProvider));
    }

    @Override
    public void injectTo(TermsConditionsActivity termsConditionsActivity) {
      injectTermsConditionsActivity(termsConditionsActivity);
    }

    private TermsConditionsActivity injectTermsConditionsActivity(
        TermsConditionsActivity instance) {
      BaseActivity_MembersInjector.injectNavigator(instance, applicationComponent.provideNavigatorProvider.get());
      // The first call here triggers presenter construction, which also builds its interactor and,
      // through it, a DatasourceNetwork.
      TermsConditionsActivity_MembersInjector.injectTermsConditionsPresenter(instance, provideSplashPresenterProvider.get());
      return instance;
    }
  }

  /**
   * Main screen scope.
   */
  private static final class MainActivityComponentImpl implements MainActivityComponent {
    private final MainActivityComponentImpl mainActivityComponentImpl = this;

    private final DaggerApplicationComponent applicationComponent;

    private Provider<MainPresenter> provideMainPresenterProvider;

    private MainActivityComponentImpl(DaggerApplicationComponent applicationComponent,
        MainActivityModule mainActivityModuleParam) {
      this.applicationComponent = applicationComponent;
      initialize(mainActivityModuleParam);

    }

    private void initialize(final MainActivityModule mainActivityModuleParam) {
      // Five root providers feed MainPresenter. The two interactors are created once, when the
      // presenter is first built, while AuthManager, Navigator and PreferencesManager are the
      // app-wide instances.
      this.provideMainPresenterProvider = DoubleCheck.provider(MainActivityModule_ProvideMainPresenterFactory.create(mainActivityModuleParam, applicationComponent.provideNavigatorProvider, applicationComponent.providePreferencesManagerProvider, applicationComponent.provideAuthManager$app_prodProvider, applicationComponent.provideCheckAppUpdatesInteractorProvider, applicationComponent.provideGetAdvertisementTagsInteractorProvider));
    }

    @Override
    public void injectTo(MainActivity mainActivity) {
      injectMainActivity(mainActivity);
    }

    private MainActivity injectMainActivity(MainActivity instance) {
      BaseActivity_MembersInjector.injectNavigator(instance, applicationComponent.provideNavigatorProvider.get());
      // The Navigator set just before is the same object MainPresenter was given, because both
      // come from the root's memoized provider.
      MainActivity_MembersInjector.injectMainPresenter(instance, provideMainPresenterProvider.get());
      return instance;
    }
  }

  /**
   * Login screen scope.
   */
  private static final class LoginActivityComponentImpl implements LoginActivityComponent {
    private final LoginActivityComponentImpl loginActivityComponentImpl = this;

    private final DaggerApplicationComponent applicationComponent;

    private Provider<LoginPresenter> provideLoginPresenterProvider;

    private LoginActivityComponentImpl(DaggerApplicationComponent applicationComponent,
        LoginActivityModule loginActivityModuleParam) {
      this.applicationComponent = applicationComponent;
      initialize(loginActivityModuleParam);

    }

    private void initialize(final LoginActivityModule loginActivityModuleParam) {
      // LoginPresenter captures six root providers. Its CheckAppUpdatesInteractor is a different
      // object from the one MainPresenter holds, because that provider is not memoized.
      this.provideLoginPresenterProvider = DoubleCheck.provider(LoginActivityModule_ProvideLoginPresenterFactory.create(loginActivityModuleParam, applicationComponent.provideEventLoggerProvider, applicationComponent.provideNavigatorProvider, applicationComponent.providePreferencesManagerProvider, applicationComponent.provideAuthManager$app_prodProvider, applicationComponent.provideGetApplicationTokenInteractorProvider, applicationComponent.provideCheckAppUpdatesInteractorProvider));
    }

    @Override
    public void injectTo(LoginActivity loginActivity) {
      injectLoginActivity(loginActivity);
    }

    private LoginActivity injectLoginActivity(LoginActivity instance) {
      BaseActivity_MembersInjector.injectNavigator(instance, applicationComponent.provideNavigatorProvider.get());
      LoginActivity_MembersInjector.injectLoginPresenter(instance, provideLoginPresenterProvider.get());
      return instance;
    }
  }

  /**
   * Key detail screen scope.
   */
  private static final class KeyDetailActivityComponentImpl implements KeyDetailActivityComponent {
    private final KeyDetailActivityComponentImpl keyDetailActivityComponentImpl = this;

    private final DaggerApplicationComponent applicationComponent;

    private Provider<KeyDetailPresenter> provideKeyDetailPresenterProvider;

    private KeyDetailActivityComponentImpl(DaggerApplicationComponent applicationComponent,
        KeyDetailActivityModule keyDetailActivityModuleParam) {
      this.applicationComponent = applicationComponent;
      initialize(keyDetailActivityModuleParam);

    }

    private void initialize(final KeyDetailActivityModule keyDetailActivityModuleParam) {
      // The three key interactors, for suspension motives, suspend and reactivate, are built once
      // with the presenter. The EventLogger and Navigator are shared app-wide.
      this.provideKeyDetailPresenterProvider = DoubleCheck.provider(KeyDetailActivityModule_ProvideKeyDetailPresenterFactory.create(keyDetailActivityModuleParam, applicationComponent.provideEventLoggerProvider, applicationComponent.provideNavigatorProvider, applicationComponent.provideGetKeySuspensionMotivesInteractorProvider, applicationComponent.provideSuspendKeyInteractorProvider, applicationComponent.provideReactivateKeyInteractorProvider));
    }

    @Override
    public void injectTo(KeyDetailActivity keyDetailActivity) {
      injectKeyDetailActivity(keyDetailActivity);
    }

    private KeyDetailActivity injectKeyDetailActivity(KeyDetailActivity instance) {
      BaseActivity_MembersInjector.injectNavigator(instance, applicationComponent.provideNavigatorProvider.get());
      KeyDetailActivity_MembersInjector.injectKeyDetailPresenter(instance, provideKeyDetailPresenterProvider.get());
      return instance;
    }
  }

  /**
   * Key events screen scope.
   */
  private static final class KeyEventsActivityComponentImpl implements KeyEventsActivityComponent {
    private final KeyEventsActivityComponentImpl keyEventsActivityComponentImpl = this;

    private final DaggerApplicationComponent applicationComponent;

    private Provider<KeyEventsPresenter> provideKeyEventsPresenterProvider;

    private KeyEventsActivityComponentImpl(DaggerApplicationComponent applicationComponent,
        KeyEventsActivityModule keyEventsActivityModuleParam) {
      this.applicationComponent = applicationComponent;
      initialize(keyEventsActivityModuleParam);

    }

    private void initialize(final KeyEventsActivityModule keyEventsActivityModuleParam) {
      // The presenter takes no Navigator, yet the activity still receives one through the
      // BaseActivity injector below.
      this.provideKeyEventsPresenterProvider = DoubleCheck.provider(KeyEventsActivityModule_ProvideKeyEventsPresenterFactory.create(keyEventsActivityModuleParam, applicationComponent.provideEventLoggerProvider, applicationComponent.provideGetKeyEventsInteractorProvider));
    }

    @Override
    public void injectTo(KeyEventsActivity keyEventsActivity) {
      injectKeyEventsActivity(keyEventsActivity);
    }

    private KeyEventsActivity injectKeyEventsActivity(KeyEventsActivity instance) {
      BaseActivity_MembersInjector.injectNavigator(instance, applicationComponent.provideNavigatorProvider.get());
      KeyEventsActivity_MembersInjector.injectKeyEventsPresenter(instance, provideKeyEventsPresenterProvider.get());
      return instance;
    }
  }

  /**
   * Access point planning detail scope.
   */
  private static final class AccessPointPlanningDetailActivityComponentImpl implements AccessPointPlanningDetailActivityComponent {
    private final AccessPointPlanningDetailActivityComponentImpl accessPointPlanningDetailActivityComponentImpl = this;

    private final DaggerApplicationComponent applicationComponent;

    private Provider<AccessPointPlanningDetailPresenter> provideAccessPointPlanningDetailPresenterProvider;

    private AccessPointPlanningDetailActivityComponentImpl(DaggerApplicationComponent applicationComponent,
        AccessPointPlanningDetailActivityModule accessPointPlanningDetailActivityModuleParam) {
      this.applicationComponent = applicationComponent;
      initialize(accessPointPlanningDetailActivityModuleParam);

    }

    private void initialize(
        final AccessPointPlanningDetailActivityModule accessPointPlanningDetailActivityModuleParam) {
      // Like key events, this presenter is built from only the event logger and one interactor.
      this.provideAccessPointPlanningDetailPresenterProvider = DoubleCheck.provider(AccessPointPlanningDetailActivityModule_ProvideAccessPointPlanningDetailPresenterFactory.create(accessPointPlanningDetailActivityModuleParam, applicationComponent.provideEventLoggerProvider, applicationComponent.provideGetAccessPointPlanningDetailInteractorProvider));
    }

    @Override
    public void injectTo(AccessPointPlanningDetailActivity accessPointPlanningDetailActivity) {
      injectAccessPointPlanningDetailActivity(accessPointPlanningDetailActivity);
    }

    private AccessPointPlanningDetailActivity injectAccessPointPlanningDetailActivity(
        AccessPointPlanningDetailActivity instance) {
      BaseActivity_MembersInjector.injectNavigator(instance, applicationComponent.provideNavigatorProvider.get());
      AccessPointPlanningDetailActivity_MembersInjector.injectAccessPointPlanningDetailPresenter(instance, provideAccessPointPlanningDetailPresenterProvider.get());
      return instance;
    }
  }

  /**
   * Planning list scope for an access point.
   */
  private static final class AccessPointPlanningsInfoActivityComponentImpl implements AccessPointPlanningsInfoActivityComponent {
    private final AccessPointPlanningsInfoActivityComponentImpl accessPointPlanningsInfoActivityComponentImpl = this;

    private final DaggerApplicationComponent applicationComponent;

    private Provider<AccessPointPlanningsInfoPresenter> provideAccessPointPlanningsInfoPresenterProvider;

    private AccessPointPlanningsInfoActivityComponentImpl(DaggerApplicationComponent applicationComponent,
        AccessPointPlanningsInfoActivityModule accessPointPlanningsInfoActivityModuleParam) {
      this.applicationComponent = applicationComponent;
      initialize(accessPointPlanningsInfoActivityModuleParam);

    }

    private void initialize(
        final AccessPointPlanningsInfoActivityModule accessPointPlanningsInfoActivityModuleParam) {
      // This presenter also takes the Navigator, unlike the planning detail presenter.
      this.provideAccessPointPlanningsInfoPresenterProvider = DoubleCheck.provider(AccessPointPlanningsInfoActivityModule_ProvideAccessPointPlanningsInfoPresenterFactory.create(accessPointPlanningsInfoActivityModuleParam, applicationComponent.provideEventLoggerProvider, applicationComponent.provideNavigatorProvider, applicationComponent.provideGetAccessPointPlanningsInteractorProvider));
    }

    @Override
    public void injectTo(AccessPointPlanningsInfoActivity accessPointPlanningsInfoActivity) {
      injectAccessPointPlanningsInfoActivity(accessPointPlanningsInfoActivity);
    }

    private AccessPointPlanningsInfoActivity injectAccessPointPlanningsInfoActivity(
        AccessPointPlanningsInfoActivity instance) {
      BaseActivity_MembersInjector.injectNavigator(instance, applicationComponent.provideNavigatorProvider.get());
      // Sets the plannings-info presenter through the injector method named for planning detail;
      // it is the object from this subcomponent's provider.
      AccessPointPlanningsInfoActivity_MembersInjector.injectAccessPointPlanningDetailPresenter(instance, provideAccessPointPlanningsInfoPresenterProvider.get());
      return instance;
    }
  }

  /**
   * Map screen scope.
   */
  private static final class AccessPointMapActivityComponentImpl implements AccessPointMapActivityComponent {
    private final AccessPointMapActivityComponentImpl accessPointMapActivityComponentImpl = this;

    private final DaggerApplicationComponent applicationComponent;

    private Provider<AccessPointMapPresenter> provideAccessPointMapPresenterProvider;

    private AccessPointMapActivityComponentImpl(DaggerApplicationComponent applicationComponent,
        AccessPointMapActivityModule accessPointMapActivityModuleParam) {
      this.applicationComponent = applicationComponent;
      initialize(accessPointMapActivityModuleParam);

    }

    private void initialize(
        final AccessPointMapActivityModule accessPointMapActivityModuleParam) {
      // Takes nothing from the root, so building this presenter touches no network, auth or
      // preferences binding. The activity still gets the root's Navigator below.
      this.provideAccessPointMapPresenterProvider = DoubleCheck.provider(AccessPointMapActivityModule_ProvideAccessPointMapPresenterFactory.create(accessPointMapActivityModuleParam));
    }

    @Override
    public void injectTo(AccessPointMapActivity accessPointMapActivity) {
      injectAccessPointMapActivity(accessPointMapActivity);
    }

    private AccessPointMapActivity injectAccessPointMapActivity(AccessPointMapActivity instance) {
      BaseActivity_MembersInjector.injectNavigator(instance, applicationComponent.provideNavigatorProvider.get());
      AccessPointMapActivity_MembersInjector.injectAccessPointMapPresenter(instance, provideAccessPointMapPresenterProvider.get());
      return instance;
    }
  }

  /**
   * Redirect URI receiver scope.
   */
  private static final class RedirectUriReceiverActivityComponentImpl implements RedirectUriReceiverActivityComponent {
    private final RedirectUriReceiverActivityComponentImpl redirectUriReceiverActivityComponentImpl = this;

    private final DaggerApplicationComponent applicationComponent;

    private Provider<RedirectUriReceiverPresenter> provideRedirectUriReceiverPresenterProvider;

    private RedirectUriReceiverActivityComponentImpl(DaggerApplicationComponent applicationComponent,
        RedirectUriReceiverActivityModule redirectUriReceiverActivityModuleParam) {
      this.applicationComponent = applicationComponent;
      initialize(redirectUriReceiverActivityModuleParam);

    }

    private void initialize(
        final RedirectUriReceiverActivityModule redirectUriReceiverActivityModuleParam) {
      // Receives the app-wide AuthManager, the same object the Login, Main and Account presenters
      // and the auth-aware interactors use.
      this.provideRedirectUriReceiverPresenterProvider = DoubleCheck.provider(RedirectUriReceiverActivityModule_ProvideRedirectUriReceiverPresenterFactory.create(redirectUriReceiverActivityModuleParam, applicationComponent.provideNavigatorProvider, applicationComponent.provideAuthManager$app_prodProvider));
    }

    @Override
    public void injectTo(RedirectUriReceiverActivity redirectUriReceiverActivity) {
      injectRedirectUriReceiverActivity(redirectUriReceiverActivity);
    }

    private RedirectUriReceiverActivity injectRedirectUriReceiverActivity(
        RedirectUriReceiverActivity instance) {
      BaseActivity_MembersInjector.injectNavigator(instance, applicationComponent.provideNavigatorProvider.get());
      RedirectUriReceiverActivity_MembersInjector.injectRedirectUriReceiverPresenter(instance, provideRedirectUriReceiverPresenterProvider.get());
      return instance;
    }
  }

  /**
   * Keyring fragment scope, holding a presenter and an adapter that uses it.
   */
  private static final class KeyringFragmentComponentImpl implements KeyringFragmentComponent {
    private final KeyringFragmentComponentImpl keyringFragmentComponentImpl = this;

    private final DaggerApplicationComponent applicationComponent;

    private Provider<KeyringPresenter> provideKeyRingPresenterProvider;

    private Provider<KeyringAdapter> provideKeyRingAdapterProvider;

    private KeyringFragmentComponentImpl(DaggerApplicationComponent applicationComponent,
        KeyringFragmentModule keyringFragmentModuleParam) {
      this.applicationComponent = applicationComponent;
      initialize(keyringFragmentModuleParam);

    }

    private void initialize(final KeyringFragmentModule keyringFragmentModuleParam) {
      // Assigned before the adapter provider because the adapter factory on the next line captures
      // this field.
      this.provideKeyRingPresenterProvider = DoubleCheck.provider(KeyringFragmentModule_ProvideKeyRingPresenterFactory.create(keyringFragmentModuleParam, applicationComponent.provideEventLoggerProvider, applicationComponent.provideNavigatorProvider, applicationComponent.provideGetKeysInteractorProvider));
      // The adapter gets the app-wide Context and OkHttpClient plus this subcomponent's memoized
      // presenter provider, so adapter and fragment see one KeyringPresenter.
      this.provideKeyRingAdapterProvider = DoubleCheck.provider(KeyringFragmentModule_ProvideKeyRingAdapterFactory.create(keyringFragmentModuleParam, applicationComponent.provideApplicationContextProvider, applicationComponent.provideOkHttpClient$app_prodProvider, provideKeyRingPresenterProvider));
    }

    @Override
    public void injectTo(KeyringFragment keyringFragment) {
      injectKeyringFragment(keyringFragment);
    }

    private KeyringFragment injectKeyringFragment(KeyringFragment instance) {
      // Fragments are not given a Navigator here; only their own MembersInjector fields are set.
      KeyringFragment_MembersInjector.injectKeyringPresenter(instance, provideKeyRingPresenterProvider.get());
      // Whichever of the two get() calls resolves the presenter first builds it, and the other
      // reuses that instance, so the order of these lines does not change which presenter is
      // shared.
      KeyringFragment_MembersInjector.injectKeyringAdapter(instance, provideKeyRingAdapterProvider.get());
      return instance;
    }
  }

  /**
   * Access points fragment scope, with the same presenter-plus-adapter pairing as the keyring
   * scope.
   */
  private static final class AccessPointsFragmentComponentImpl implements AccessPointsFragmentComponent {
    private final AccessPointsFragmentComponentImpl accessPointsFragmentComponentImpl = this;

    private final DaggerApplicationComponent applicationComponent;

    private Provider<AccessPointsPresenter> provideAccessPointsPresenterProvider;

    private Provider<AccessPointsAdapter> provideAccessPointsAdapterProvider;

    private AccessPointsFragmentComponentImpl(DaggerApplicationComponent applicationComponent,
        AccessPointsFragmentModule accessPointsFragmentModuleParam) {
      this.applicationComponent = applicationComponent;
      initialize(accessPointsFragmentModuleParam);

    }

    private void initialize(
        final AccessPointsFragmentModule accessPointsFragmentModuleParam) {
      // Captures both the list and filter interactor providers, so the first get() builds the
      // presenter with two new interactors.
      this.provideAccessPointsPresenterProvider = DoubleCheck.provider(AccessPointsFragmentModule_ProvideAccessPointsPresenterFactory.create(accessPointsFragmentModuleParam, applicationComponent.provideEventLoggerProvider, applicationComponent.provideNavigatorProvider, applicationComponent.provideGetAccessPointsInteractorProvider, applicationComponent.provideFilterAccessPointsInteractorProvider));
      // Follows the presenter line for the same reason as in the keyring scope: it captures that
      // field.
      this.provideAccessPointsAdapterProvider = DoubleCheck.provider(AccessPointsFragmentModule_ProvideAccessPointsAdapterFactory.create(accessPointsFragmentModuleParam, applicationComponent.provideApplicationContextProvider, applicationComponent.provideOkHttpClient$app_prodProvider, provideAccessPointsPresenterProvider));
    }

    @Override
    public void injectTo(AccessPointsFragment accessPointsFragment) {
      injectAccessPointsFragment(accessPointsFragment);
    }

    private AccessPointsFragment injectAccessPointsFragment(AccessPointsFragment instance) {
      // As with the keyring fragment, no Navigator is injected, and presenter and adapter share
      // one presenter.
      AccessPointsFragment_MembersInjector.injectAccessPointsPresenter(instance, provideAccessPointsPresenterProvider.get());
      AccessPointsFragment_MembersInjector.injectAccessPointsAdapter(instance, provideAccessPointsAdapterProvider.get());
      return instance;
    }
  }

  /**
   * Key validation fragment scope.
   */
  private static final class KeyValidationFragmentComponentImpl implements KeyValidationFragmentComponent {
    private final KeyValidationFragmentComponentImpl keyValidationFragmentComponentImpl = this;

    private final DaggerApplicationComponent applicationComponent;

    /**
     * Holds the KeyValidationPresenter provider that the injector below reads.
     */
    private Provider<KeyValidationPresenter> provideKeyRingPresenterProvider;

    private KeyValidationFragmentComponentImpl(DaggerApplicationComponent applicationComponent,
        KeyValidationFragmentModule keyValidationFragmentModuleParam) {
      this.applicationComponent = applicationComponent;
      initialize(keyValidationFragmentModuleParam);

    }

    private void initialize(
        final KeyValidationFragmentModule keyValidationFragmentModuleParam) {
      // Eight root providers feed this presenter. On its first build it creates six interactors:
      // five that request a DatasourceNetwork and one validation interactor that requests its own
      // IseoSdkManager.
      this.provideKeyRingPresenterProvider = DoubleCheck.provider(KeyValidationFragmentModule_ProvideKeyRingPresenterFactory.create(keyValidationFragmentModuleParam, applicationComponent.provideEventLoggerProvider, applicationComponent.provideNavigatorProvider, applicationComponent.providePreferencesManagerProvider, applicationComponent.provideIseoGetAtlasAddressInteractorProvider, applicationComponent.provideIseoKeyValidationInteractorProvider, applicationComponent.provideAcceptPrivacyPolicyInteractorProvider, applicationComponent.provideIsLatestPrivacyPolicyAcceptedInteractorProvider, applicationComponent.provideSendUserLocationInteractorProvider));
    }

    @Override
    public void injectTo(KeyValidationFragment keyValidationFragment) {
      injectKeyValidationFragment(keyValidationFragment);
    }

    private KeyValidationFragment injectKeyValidationFragment(KeyValidationFragment instance) {
      // The only injected field is the presenter; fragments in this component get no Navigator
      // from the base injector.
      KeyValidationFragment_MembersInjector.injectKeyValidationPresenter(instance, provideKeyRingPresenterProvider.get());
      return instance;
    }
  }

  /**
   * Extras fragment scope.
   */
  private static final class ExtrasFragmentComponentImpl implements ExtrasFragmentComponent {
    private final ExtrasFragmentComponentImpl extrasFragmentComponentImpl = this;

    private final DaggerApplicationComponent applicationComponent;

    private Provider<ExtrasPresenter> provideExtrasPresenterProvider;

    private ExtrasFragmentComponentImpl(DaggerApplicationComponent applicationComponent,
        ExtrasFragmentModule extrasFragmentModuleParam) {
      this.applicationComponent = applicationComponent;
      initialize(extrasFragmentModuleParam);

    }

    private void initialize(final ExtrasFragmentModule extrasFragmentModuleParam) {
      // Depends on the Navigator alone, so building it creates no interactor and touches no
      // network binding.
      this.provideExtrasPresenterProvider = DoubleCheck.provider(ExtrasFragmentModule_ProvideExtrasPresenterFactory.create(extrasFragmentModuleParam, applicationComponent.provideNavigatorProvider));
    }

    @Override
    public void injectTo(ExtrasFragment extrasFragment) {
      injectExtrasFragment(extrasFragment);
    }

    private ExtrasFragment injectExtrasFragment(ExtrasFragment instance) {
      ExtrasFragment_MembersInjector.injectExtrasPresenter(instance, provideExtrasPresenterProvider.get());
      return instance;
    }
  }

  /**
   * Account fragment scope.
   */
  private static final class AccountFragmentComponentImpl implements AccountFragmentComponent {
    private final AccountFragmentComponentImpl accountFragmentComponentImpl = this;

    private final DaggerApplicationComponent applicationComponent;

    private Provider<AccountPresenter> provideAccountPresenterProvider;

    private AccountFragmentComponentImpl(DaggerApplicationComponent applicationComponent,
        AccountFragmentModule accountFragmentModuleParam) {
      this.applicationComponent = applicationComponent;
      initialize(accountFragmentModuleParam);

    }

    private void initialize(final AccountFragmentModule accountFragmentModuleParam) {
      // Seven root providers feed this presenter. Its four interactors are built once with it,
      // alongside the shared AuthManager, Navigator and PreferencesManager.
      this.provideAccountPresenterProvider = DoubleCheck.provider(AccountFragmentModule_ProvideAccountPresenterFactory.create(accountFragmentModuleParam, applicationComponent.provideNavigatorProvider, applicationComponent.providePreferencesManagerProvider, applicationComponent.provideGetProfileInteractorProvider, applicationComponent.provideUpdateProfileInteractorProvider, applicationComponent.provideAuthManager$app_prodProvider, applicationComponent.provideGetApplicationTokenInteractorProvider, applicationComponent.provideDeleteUserInteractorProvider));
    }

    @Override
    public void injectTo(AccountFragment accountFragment) {
      injectAccountFragment(accountFragment);
    }

    private AccountFragment injectAccountFragment(AccountFragment instance) {
      AccountFragment_MembersInjector.injectAccountPresenter(instance, provideAccountPresenterProvider.get());
      return instance;
    }
  }

  /**
   * Missions screen scope.
   */
  private static final class MissionsActivityComponentImpl implements MissionsActivityComponent {
    private final MissionsActivityComponentImpl missionsActivityComponentImpl = this;

    private final DaggerApplicationComponent applicationComponent;

    private Provider<MissionsPresenter> provideMissionsPresenterProvider;

    private MissionsActivityComponentImpl(DaggerApplicationComponent applicationComponent,
        MissionsActivityModule missionsActivityModuleParam) {
      this.applicationComponent = applicationComponent;
      initialize(missionsActivityModuleParam);

    }

    private void initialize(final MissionsActivityModule missionsActivityModuleParam) {
      // The presenter receives the Iseo send, finalize and acknowledge interactors plus the
      // address and validation interactors. The last of these asks the data module for a separate
      // IseoSdkManager.
      this.provideMissionsPresenterProvider = DoubleCheck.provider(MissionsActivityModule_ProvideMissionsPresenterFactory.create(missionsActivityModuleParam, applicationComponent.provideEventLoggerProvider, applicationComponent.providePreferencesManagerProvider, applicationComponent.provideIseoGetAtlasAddressInteractorProvider, applicationComponent.provideIseoSendMissionInteractorProvider, applicationComponent.provideIseoFinalizeMissionInteractorProvider, applicationComponent.provideIseoSendMissionSuccessAckInteractorProvider, applicationComponent.provideIseoKeyValidationInteractorProvider));
    }

    @Override
    public void injectTo(MissionsActivity missionsActivity) {
      injectMissionsActivity(missionsActivity);
    }

    private MissionsActivity injectMissionsActivity(MissionsActivity instance) {
      // The activity gets its Navigator from the base injector even though the presenter was built
      // without one.
      BaseActivity_MembersInjector.injectNavigator(instance, applicationComponent.provideNavigatorProvider.get());
      MissionsActivity_MembersInjector.injectMissionsPresenter(instance, provideMissionsPresenterProvider.get());
      return instance;
    }
  }

  /**
   * Iseo key settings scope.
   */
  private static final class IseoKeySettingsActivityComponentImpl implements IseoKeySettingsActivityComponent {
    private final IseoKeySettingsActivityComponentImpl iseoKeySettingsActivityComponentImpl = this;

    private final DaggerApplicationComponent applicationComponent;

    private Provider<IseoKeySettingsPresenter> provideIseoKeySettingsPresenterProvider;

    private IseoKeySettingsActivityComponentImpl(DaggerApplicationComponent applicationComponent,
        IseoKeySettingsActivityModule iseoKeySettingsActivityModuleParam) {
      this.applicationComponent = applicationComponent;
      initialize(iseoKeySettingsActivityModuleParam);

    }

    private void initialize(
        final IseoKeySettingsActivityModule iseoKeySettingsActivityModuleParam) {
      // Built from PreferencesManager alone, the same app-wide object the other screens use.
      this.provideIseoKeySettingsPresenterProvider = DoubleCheck.provider(IseoKeySettingsActivityModule_ProvideIseoKeySettingsPresenterFactory.create(iseoKeySettingsActivityModuleParam, applicationComponent.providePreferencesManagerProvider));
    }

    @Override
    public void injectTo(IseoKeySettingsActivity iseoKeySettingsActivity) {
      injectIseoKeySettingsActivity(iseoKeySettingsActivity);
    }

    private IseoKeySettingsActivity injectIseoKeySettingsActivity(
        IseoKeySettingsActivity instance) {
      BaseActivity_MembersInjector.injectNavigator(instance, applicationComponent.provideNavigatorProvider.get());
      IseoKeySettingsActivity_MembersInjector.injectKeySettingsPresenter(instance, provideIseoKeySettingsPresenterProvider.get());
      return instance;
    }
  }

  /**
   * Red key flow activity scope.
   */
  private static final class IseoRedKeyActivityComponentImpl implements IseoRedKeyActivityComponent {
    private final IseoRedKeyActivityComponentImpl iseoRedKeyActivityComponentImpl = this;

    private final DaggerApplicationComponent applicationComponent;

    private Provider<IseoRedKeyPresenter> provideIseoRedKeyPresenterProvider;

    private IseoRedKeyActivityComponentImpl(DaggerApplicationComponent applicationComponent,
        IseoRedKeyActivityModule iseoRedKeyActivityModuleParam) {
      this.applicationComponent = applicationComponent;
      initialize(iseoRedKeyActivityModuleParam);

    }

    private void initialize(final IseoRedKeyActivityModule iseoRedKeyActivityModuleParam) {
      // Takes no root provider; the step fragments below have their own subcomponents and
      // presenters.
      this.provideIseoRedKeyPresenterProvider = DoubleCheck.provider(IseoRedKeyActivityModule_ProvideIseoRedKeyPresenterFactory.create(iseoRedKeyActivityModuleParam));
    }

    @Override
    public void injectTo(IseoRedKeyActivity iseoRedKeyActivity) {
      injectIseoRedKeyActivity(iseoRedKeyActivity);
    }

    private IseoRedKeyActivity injectIseoRedKeyActivity(IseoRedKeyActivity instance) {
      BaseActivity_MembersInjector.injectNavigator(instance, applicationComponent.provideNavigatorProvider.get());
      IseoRedKeyActivity_MembersInjector.injectIseoRedKeyPresenter(instance, provideIseoRedKeyPresenterProvider.get());
      return instance;
    }
  }

  /**
   * Red key action step fragment scope.
   */
  private static final class IseoRedKeyActionStepFragmentComponentImpl implements IseoRedKeyActionStepFragmentComponent {
    private final IseoRedKeyActionStepFragmentComponentImpl iseoRedKeyActionStepFragmentComponentImpl = this;

    private final DaggerApplicationComponent applicationComponent;

    private Provider<IseoRedKeyActionStepPresenter> provideIseoRedKeyActionStepPresenterProvider;

    private IseoRedKeyActionStepFragmentComponentImpl(DaggerApplicationComponent applicationComponent,
        IseoRedKeyActionStepFragmentModule iseoRedKeyActionStepFragmentModuleParam) {
      this.applicationComponent = applicationComponent;
      initialize(iseoRedKeyActionStepFragmentModuleParam);

    }

    private void initialize(
        final IseoRedKeyActionStepFragmentModule iseoRedKeyActionStepFragmentModuleParam) {
      // Receives the Navigator and PreferencesManager but no interactor.
      this.provideIseoRedKeyActionStepPresenterProvider = DoubleCheck.provider(IseoRedKeyActionStepFragmentModule_ProvideIseoRedKeyActionStepPresenterFactory.create(iseoRedKeyActionStepFragmentModuleParam, applicationComponent.provideNavigatorProvider, applicationComponent.providePreferencesManagerProvider));
    }

    @Override
    public void injectTo(IseoRedKeyActionStepFragment iseoRedKeyActionStepFragment) {
      injectIseoRedKeyActionStepFragment(iseoRedKeyActionStepFragment);
    }

    private IseoRedKeyActionStepFragment injectIseoRedKeyActionStepFragment(
        IseoRedKeyActionStepFragment instance) {
      IseoRedKeyActionStepFragment_MembersInjector.injectIseoRedKeyActionStepPresenter(instance, provideIseoRedKeyActionStepPresenterProvider.get());
      return instance;
    }
  }

  /**
   * Red key gates step fragment scope.
   */
  private static final class IseoRedKeyGatesStepFragmentComponentImpl implements IseoRedKeyGatesStepFragmentComponent {
    private final IseoRedKeyGatesStepFragmentComponentImpl iseoRedKeyGatesStepFragmentComponentImpl = this;

    private final DaggerApplicationComponent applicationComponent;

    /**
     * Holds the gates step presenter provider that the injector below reads.
     */
    private Provider<IseoRedKeyGatesStepPresenter> provideIseoRedKeyActionStepPresenterProvider;

    private IseoRedKeyGatesStepFragmentComponentImpl(DaggerApplicationComponent applicationComponent,
        IseoRedKeyGatesStepFragmentModule iseoRedKeyGatesStepFragmentModuleParam) {
      this.applicationComponent = applicationComponent;
      initialize(iseoRedKeyGatesStepFragmentModuleParam);

    }

    private void initialize(
        final IseoRedKeyGatesStepFragmentModule iseoRedKeyGatesStepFragmentModuleParam) {
      // Builds the gates step presenter with the event logger, preferences and one gates
      // interactor, created on first get().
      this.provideIseoRedKeyActionStepPresenterProvider = DoubleCheck.provider(IseoRedKeyGatesStepFragmentModule_ProvideIseoRedKeyActionStepPresenterFactory.create(iseoRedKeyGatesStepFragmentModuleParam, applicationComponent.provideEventLoggerProvider, applicationComponent.providePreferencesManagerProvider, applicationComponent.provideIseoGetGatesInteractorProvider));
    }

    @Override
    public void injectTo(IseoRedKeyGatesStepFragment iseoRedKeyGatesStepFragment) {
      injectIseoRedKeyGatesStepFragment(iseoRedKeyGatesStepFragment);
    }

    private IseoRedKeyGatesStepFragment injectIseoRedKeyGatesStepFragment(
        IseoRedKeyGatesStepFragment instance) {
      IseoRedKeyGatesStepFragment_MembersInjector.injectIseoRedKeyGatesStepPresenter(instance, provideIseoRedKeyActionStepPresenterProvider.get());
      return instance;
    }
  }

  /**
   * Red key validation step fragment scope.
   */
  private static final class IseoRedKeyValidationStepFragmentComponentImpl implements IseoRedKeyValidationStepFragmentComponent {
    private final IseoRedKeyValidationStepFragmentComponentImpl iseoRedKeyValidationStepFragmentComponentImpl = this;

    private final DaggerApplicationComponent applicationComponent;

    private Provider<IseoRedKeyValidationStepPresenter> provideIseoRedKeyValidationStepPresenterProvider;

    private IseoRedKeyValidationStepFragmentComponentImpl(DaggerApplicationComponent applicationComponent,
        IseoRedKeyValidationStepFragmentModule iseoRedKeyValidationStepFragmentModuleParam) {
      this.applicationComponent = applicationComponent;
      initialize(iseoRedKeyValidationStepFragmentModuleParam);

    }

    private void initialize(
        final IseoRedKeyValidationStepFragmentModule iseoRedKeyValidationStepFragmentModuleParam) {
      // First build creates five interactors: address lookup, key validation with its own
      // IseoSdkManager, and the reset, read-events and programmer-events key creators.
      this.provideIseoRedKeyValidationStepPresenterProvider = DoubleCheck.provider(IseoRedKeyValidationStepFragmentModule_ProvideIseoRedKeyValidationStepPresenterFactory.create(iseoRedKeyValidationStepFragmentModuleParam, applicationComponent.provideEventLoggerProvider, applicationComponent.providePreferencesManagerProvider, applicationComponent.provideIseoGetAtlasAddressInteractorProvider, applicationComponent.provideIseoKeyValidationInteractorProvider, applicationComponent.provideIseoCreateResetKeyInteractorProvider, applicationComponent.provideIseoCreateReadEventsKeyInteractorProvider, applicationComponent.provideIseoCreateProgrammerEventsKeyInteractorProvider));
    }

    @Override
    public void injectTo(IseoRedKeyValidationStepFragment iseoRedKeyValidationStepFragment) {
      injectIseoRedKeyValidationStepFragment(iseoRedKeyValidationStepFragment);
    }

    private IseoRedKeyValidationStepFragment injectIseoRedKeyValidationStepFragment(
        IseoRedKeyValidationStepFragment instance) {
      IseoRedKeyValidationStepFragment_MembersInjector.injectIseoRedKeyValidationPresenter(instance, provideIseoRedKeyValidationStepPresenterProvider.get());
      return instance;
    }
  }

  /**
   * Access point detail scope.
   */
  private static final class AccessPointDetailActivityComponentImpl implements AccessPointDetailActivityComponent {
    private final AccessPointDetailActivityComponentImpl accessPointDetailActivityComponentImpl = this;

    private final DaggerApplicationComponent applicationComponent;

    /**
     * Holds the AccessPointDetailPresenter provider that the injector below reads.
     */
    private Provider<AccessPointDetailPresenter> provideAccessPointMapPresenterProvider;

    private AccessPointDetailActivityComponentImpl(DaggerApplicationComponent applicationComponent,
        AccessPointDetailActivityModule accessPointDetailActivityModuleParam) {
      this.applicationComponent = applicationComponent;
      initialize(accessPointDetailActivityModuleParam);

    }

    private void initialize(
        final AccessPointDetailActivityModule accessPointDetailActivityModuleParam) {
      // Uses the event logger, Navigator and detail interactor; the interactor is created with the
      // presenter.
      this.provideAccessPointMapPresenterProvider = DoubleCheck.provider(AccessPointDetailActivityModule_ProvideAccessPointMapPresenterFactory.create(accessPointDetailActivityModuleParam, applicationComponent.provideEventLoggerProvider, applicationComponent.provideNavigatorProvider, applicationComponent.provideGetAccessPointDetailInteractorProvider));
    }

    @Override
    public void injectTo(AccessPointDetailActivity accessPointDetailActivity) {
      injectAccessPointDetailActivity(accessPointDetailActivity);
    }

    private AccessPointDetailActivity injectAccessPointDetailActivity(
        AccessPointDetailActivity instance) {
      BaseActivity_MembersInjector.injectNavigator(instance, applicationComponent.provideNavigatorProvider.get());
      AccessPointDetailActivity_MembersInjector.injectAccessPointDetailPresenter(instance, provideAccessPointMapPresenterProvider.get());
      return instance;
    }
  }

  /**
   * Advertisements list scope.
   */
  private static final class AdvertisementsComponentImpl implements AdvertisementsComponent {
    private final AdvertisementsComponentImpl advertisementsComponentImpl = this;

    private final DaggerApplicationComponent applicationComponent;

    /**
     * Holds the AdvertisementsPresenter provider that the injector below reads.
     */
    private Provider<AdvertisementsPresenter> provideAdvertisementDetailPresenterProvider;

    private AdvertisementsComponentImpl(DaggerApplicationComponent applicationComponent,
        AdvertisementsActivityModule advertisementsActivityModuleParam) {
      this.applicationComponent = applicationComponent;
      initialize(advertisementsActivityModuleParam);

    }

    private void initialize(final AdvertisementsActivityModule advertisementsActivityModuleParam) {
      // The three advertisement interactors are created with the presenter. Its delete interactor
      // is separate from the one a detail subcomponent builds.
      this.provideAdvertisementDetailPresenterProvider = DoubleCheck.provider(AdvertisementsActivityModule_ProvideAdvertisementDetailPresenterFactory.create(advertisementsActivityModuleParam, applicationComponent.provideNavigatorProvider, applicationComponent.providePreferencesManagerProvider, applicationComponent.provideGetAdvertisementsInteractorProvider, applicationComponent.provideDeleteAdvertisementInteractorProvider, applicationComponent.provideMarkAdvertisementAsReadInteractorProvider));
    }

    @Override
    public void injectTo(AdvertisementsActivity advertisementsActivity) {
      injectAdvertisementsActivity(advertisementsActivity);
    }

    private AdvertisementsActivity injectAdvertisementsActivity(AdvertisementsActivity instance) {
      BaseActivity_MembersInjector.injectNavigator(instance, applicationComponent.provideNavigatorProvider.get());
      AdvertisementsActivity_MembersInjector.injectAdvertisementsPresenter(instance, provideAdvertisementDetailPresenterProvider.get());
      return instance;
    }
  }

  /**
   * Advertisement detail scope.
   */
  private static final class AdvertisementDetailComponentImpl implements AdvertisementDetailComponent {
    private final AdvertisementDetailComponentImpl advertisementDetailComponentImpl = this;

    private final DaggerApplicationComponent applicationComponent;

    private Provider<AdvertisementDetailPresenter> provideAdvertisementDetailPresenterProvider;

    private AdvertisementDetailComponentImpl(DaggerApplicationComponent applicationComponent,
        AdvertisementDetailActivityModule advertisementDetailActivityModuleParam) {
      this.applicationComponent = applicationComponent;
      initialize(advertisementDetailActivityModuleParam);

    }

    private void initialize(
        final AdvertisementDetailActivityModule advertisementDetailActivityModuleParam) {
      // Takes PreferencesManager and one delete interactor, built on first get().
      this.provideAdvertisementDetailPresenterProvider = DoubleCheck.provider(AdvertisementDetailActivityModule_ProvideAdvertisementDetailPresenterFactory.create(advertisementDetailActivityModuleParam, applicationComponent.providePreferencesManagerProvider, applicationComponent.provideDeleteAdvertisementInteractorProvider));
    }

    @Override
    public void injectTo(AdvertisementDetailActivity advertisementDetailActivity) {
      injectAdvertisementDetailActivity(advertisementDetailActivity);
    }

    private AdvertisementDetailActivity injectAdvertisementDetailActivity(
        AdvertisementDetailActivity instance) {
      BaseActivity_MembersInjector.injectNavigator(instance, applicationComponent.provideNavigatorProvider.get());
      // Sets the detail presenter through the injector method named for advertisements; it is the
      // object from this subcomponent's provider.
      AdvertisementDetailActivity_MembersInjector.injectAdvertisementsPresenter(instance, provideAdvertisementDetailPresenterProvider.get());
      return instance;
    }
  }

  /**
   * Notification service scope. It has no provider fields, so nothing is cached between
   * injections.
   */
  private static final class AdvertisementNotificationComponentImpl implements AdvertisementNotificationComponent {
    private final AdvertisementNotificationComponentImpl advertisementNotificationComponentImpl = this;

    private final DaggerApplicationComponent applicationComponent;

    /**
     * No initialize step: the injector below builds what it needs at each call.
     */
    private AdvertisementNotificationComponentImpl(DaggerApplicationComponent applicationComponent,
        AdvertisementNotificationServiceModule advertisementNotificationServiceModuleParam) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public void injectTo(AdvertisementNotificationService advertisementNotificationService) {
      injectAdvertisementNotificationService(advertisementNotificationService);
    }

    private AdvertisementNotificationService injectAdvertisementNotificationService(
        AdvertisementNotificationService instance) {
      // Calls the root helper, so each injection gives the service a new interactor with a new
      // DatasourceNetwork request, while the executors and AuthManager stay shared.
      AdvertisementNotificationService_MembersInjector.injectGetUnreadAdvertisementsInteractor(instance, applicationComponent.getUnreadAdvertisementsInteractor());
      // PreferencesManager comes from the memoized root provider, so the service shares it with
      // the presenters.
      AdvertisementNotificationService_MembersInjector.injectPreferencesManager(instance, applicationComponent.providePreferencesManagerProvider.get());
      return instance;
    }
  }
}
