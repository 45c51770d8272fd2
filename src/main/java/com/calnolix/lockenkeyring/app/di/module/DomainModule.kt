/*
 * Registers every domain interactor the app injects as a Dagger binding. Each is built by passing
 * collaborators that Dagger resolves from the graph straight to the interactor's constructor.
 * Every provider forwards both executors, and all but one also forward DatasourceNetwork. Some
 * providers add AuthManager after the data source. The Iseo atlas-address provider appends
 * PreferencesManager after AuthManager, and the Iseo key-validation provider takes IseoSdkManager
 * instead of the data source. No provider carries a scope annotation, so Dagger runs the matching
 * method again for each request and each consumer gets its own interactor instance. The module
 * keeps no state of its own.
 */
package com.calnolix.lockenkeyring.app.di.module

import android.content.Context

import com.calnolix.lockenkeyring.data.datasource.bluetooth.iseoSdkManager.IseoSdkManager
import com.calnolix.lockenkeyring.data.datasource.network.appAuth.AuthConfiguration
import com.calnolix.lockenkeyring.data.datasource.network.appAuth.AuthManager
import com.calnolix.lockenkeyring.data.datasource.network.lsa.DatasourceNetwork
import com.calnolix.lockenkeyring.domain.executor.InteractorExecutor
import com.calnolix.lockenkeyring.domain.executor.MainThreadExecutor
import com.calnolix.lockenkeyring.domain.interactor.impl.AcceptPrivacyPolicyInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.CheckAppUpdatesInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.DeleteAdvertisementInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.DeleteUserInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.FilterAccessPointsInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.GetAccessPointDetailInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.GetAccessPointPlanningDetailInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.GetAccessPointPlanningsInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.GetAccessPointsInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.GetAdvertisementTagsInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.GetAdvertisementsInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.GetApplicationTokenInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.GetKeyEventsInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.GetKeySuspensionMotivesInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.GetKeysInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.GetProfileInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.GetTermsAndConditionsInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.GetUnreadAdvertisementsInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.IsLatestPrivacyPolicyAcceptedInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.IseoCreateProgrammerEventsKeyInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.IseoCreateReadEventsKeyInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.IseoCreateResetKeyInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.IseoFinalizeMissionInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.IseoGetAtlasAddressInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.IseoGetGatesInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.IseoKeyValidationInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.IseoSendMissionInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.IseoSendMissionSuccessAckInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.MarkAdvertisementAsReadInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.ReactivateKeyInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.SendUserLocationInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.SuspendKeyInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.UpdateProfileInteractor
import com.calnolix.lockenkeyring.util.PreferencesManager

import dagger.Module
import dagger.Provides

@Module
class DomainModule {

    /**
     * This is the only provider that takes a Context, and it is one of the few providers that are
     * not given AuthManager. It receives an AuthConfiguration built from that Context instead.
     */
    @Provides
    fun provideGetApplicationTokenInteractor(
        interactorExecutor: InteractorExecutor,
        mainThreadExecutor: MainThreadExecutor,
        datasourceNetwork: DatasourceNetwork,
        context: Context
    ): GetApplicationTokenInteractor {
        // AuthConfiguration is constructed here rather than requested as a parameter. Every
        // interactor built by this method therefore gets a new AuthConfiguration tied to the
        // Context the graph supplies. Turning it into a parameter would need a binding for
        // AuthConfiguration somewhere in the component.
        return GetApplicationTokenInteractor(
            interactorExecutor, mainThreadExecutor, datasourceNetwork,
            AuthConfiguration(context)
        )
    }

    @Provides
    fun provideGetAccessPointsInteractor(
        interactorExecutor: InteractorExecutor,
        mainThreadExecutor: MainThreadExecutor,
        datasourceNetwork: DatasourceNetwork,
        authManager: AuthManager
    ): GetAccessPointsInteractor {
        // Arguments are positional. Every four-argument call in this module uses the order
        // interactor executor, main-thread executor, data source, auth manager. If a constructor
        // reorders its parameters, the matching call here must change with it.
        return GetAccessPointsInteractor(
            interactorExecutor,
            mainThreadExecutor,
            datasourceNetwork,
            authManager
        )
    }

    /**
     * Parameter names are irrelevant to Dagger; only the declared types decide which bindings are
     * passed in.
     */
    @Provides
    fun provideGetKeysInteractor(
        interactorExecutor: InteractorExecutor,
        mainThreadExecutor: MainThreadExecutor,
        datasourceNetwork: DatasourceNetwork,
        authManager: AuthManager
    ): GetKeysInteractor {
        return GetKeysInteractor(
            interactorExecutor,
            mainThreadExecutor,
            datasourceNetwork,
            authManager
        )
    }

    /**
     * Key events use the same four collaborators as the key and access-point list providers above.
     */
    @Provides
    fun provideGetKeyEventsInteractor(
        interactorExecutor: InteractorExecutor,
        mainThreadExecutor: MainThreadExecutor,
        datasourceNetwork: DatasourceNetwork,
        authManager: AuthManager
    ): GetKeyEventsInteractor {
        return GetKeyEventsInteractor(
            interactorExecutor,
            mainThreadExecutor,
            datasourceNetwork,
            authManager
        )
    }

    /**
     * This provider alone requests PreferencesManager on top of the usual four collaborators.
     */
    @Provides
    fun provideIseoGetAtlasAddressInteractor(
        interactorExecutor: InteractorExecutor,
        mainThreadExecutor: MainThreadExecutor,
        datasourceNetwork: DatasourceNetwork,
        authManager: AuthManager,
        preferencesManager: PreferencesManager
    ): IseoGetAtlasAddressInteractor {
        // PreferencesManager is passed as the fifth constructor argument, after AuthManager. Two
        // of the five arguments are wrapped onto each of the continuation lines.
        return IseoGetAtlasAddressInteractor(
            interactorExecutor, mainThreadExecutor, datasourceNetwork,
            authManager, preferencesManager
        )
    }

    /**
     * From here through the reset-key provider, no Iseo provider except the atlas-address one
     * above passes AuthManager. Those interactors get only the two executors plus either the
     * network data source or, for key validation, the SDK manager.
     */
    @Provides
    fun provideIseoGetGatesInteractor(
        interactorExecutor: InteractorExecutor,
        mainThreadExecutor: MainThreadExecutor,
        datasourceNetwork: DatasourceNetwork
    ): IseoGetGatesInteractor {
        return IseoGetGatesInteractor(interactorExecutor, mainThreadExecutor, datasourceNetwork)
    }

    @Provides
    fun provideIseoFinalizeMissionInteractor(
        interactorExecutor: InteractorExecutor,
        mainThreadExecutor: MainThreadExecutor,
        datasourceNetwork: DatasourceNetwork
    ): IseoFinalizeMissionInteractor {
        return IseoFinalizeMissionInteractor(
            interactorExecutor, mainThreadExecutor, datasourceNetwork
        )
    }

    /**
     * The send-mission and success-acknowledgement providers have identical signatures apart from
     * their return types.
     */
    @Provides
    fun provideIseoSendMissionInteractor(
        interactorExecutor: InteractorExecutor,
        mainThreadExecutor: MainThreadExecutor,
        datasourceNetwork: DatasourceNetwork
    ): IseoSendMissionInteractor {
        return IseoSendMissionInteractor(interactorExecutor, mainThreadExecutor, datasourceNetwork)
    }

    @Provides
    fun provideIseoSendMissionSuccessAckInteractor(
        interactorExecutor: InteractorExecutor,
        mainThreadExecutor: MainThreadExecutor,
        datasourceNetwork: DatasourceNetwork
    ): IseoSendMissionSuccessAckInteractor {
        return IseoSendMissionSuccessAckInteractor(
            interactorExecutor, mainThreadExecutor, datasourceNetwork
        )
    }

    /**
     * This is the one provider with no DatasourceNetwork. Its third constructor argument is the
     * IseoSdkManager, so this interactor's dependencies differ from every other Iseo interactor in
     * this module.
     */
    @Provides
    fun provideIseoKeyValidationInteractor(
        interactorExecutor: InteractorExecutor,
        mainThreadExecutor: MainThreadExecutor,
        sdkManager: IseoSdkManager
    ): IseoKeyValidationInteractor {
        return IseoKeyValidationInteractor(interactorExecutor, mainThreadExecutor, sdkManager)
    }

    /**
     * The three Iseo create-key providers share the same three-argument wiring and differ only in
     * the interactor type they return.
     */
    @Provides
    fun provideIseoCreateProgrammerEventsKeyInteractor(
        interactorExecutor: InteractorExecutor,
        mainThreadExecutor: MainThreadExecutor,
        datasourceNetwork: DatasourceNetwork
    ): IseoCreateProgrammerEventsKeyInteractor {
        return IseoCreateProgrammerEventsKeyInteractor(
            interactorExecutor, mainThreadExecutor, datasourceNetwork
        )
    }

    @Provides
    fun provideIseoCreateReadEventsKeyInteractor(
        interactorExecutor: InteractorExecutor,
        mainThreadExecutor: MainThreadExecutor,
        datasourceNetwork: DatasourceNetwork
    ): IseoCreateReadEventsKeyInteractor {
        return IseoCreateReadEventsKeyInteractor(
            interactorExecutor, mainThreadExecutor, datasourceNetwork
        )
    }

    /**
     * As with the other unscoped providers, a reset-key interactor is built anew whenever one is
     * injected, so no state carries over between consumers.
     */
    @Provides
    fun provideIseoCreateResetKeyInteractor(
        interactorExecutor: InteractorExecutor,
        mainThreadExecutor: MainThreadExecutor,
        datasourceNetwork: DatasourceNetwork
    ): IseoCreateResetKeyInteractor {
        return IseoCreateResetKeyInteractor(
            interactorExecutor, mainThreadExecutor, datasourceNetwork
        )
    }

    /**
     * The detail, filter and both planning providers for access points receive AuthManager, like
     * the access-point list provider.
     */
    @Provides
    fun provideGetAccessPointDetailInteractor(
        interactorExecutor: InteractorExecutor,
        mainThreadExecutor: MainThreadExecutor,
        datasourceNetwork: DatasourceNetwork,
        authManager: AuthManager
    ): GetAccessPointDetailInteractor {
        return GetAccessPointDetailInteractor(
            interactorExecutor, mainThreadExecutor,
            datasourceNetwork, authManager
        )
    }

    /**
     * Filtering is wired exactly like the detail lookup above it. A new dependency for one of them
     * does not reach the other unless both methods change.
     */
    @Provides
    fun provideFilterAccessPointsInteractor(
        interactorExecutor: InteractorExecutor,
        mainThreadExecutor: MainThreadExecutor,
        datasourceNetwork: DatasourceNetwork,
        authManager: AuthManager
    ): FilterAccessPointsInteractor {
        return FilterAccessPointsInteractor(
            interactorExecutor,
            mainThreadExecutor,
            datasourceNetwork,
            authManager
        )
    }

    @Provides
    fun provideGetAccessPointPlanningDetailInteractor(
        interactorExecutor: InteractorExecutor,
        mainThreadExecutor: MainThreadExecutor,
        datasourceNetwork: DatasourceNetwork,
        authManager: AuthManager
    ): GetAccessPointPlanningDetailInteractor {
        return GetAccessPointPlanningDetailInteractor(
            interactorExecutor,
            mainThreadExecutor,
            datasourceNetwork,
            authManager
        )
    }

    /**
     * The plural planning provider takes the same four types as the single planning-detail
     * provider.
     */
    @Provides
    fun provideGetAccessPointPlanningsInteractor(
        interactorExecutor: InteractorExecutor,
        mainThreadExecutor: MainThreadExecutor,
        datasourceNetwork: DatasourceNetwork,
        authManager: AuthManager
    ): GetAccessPointPlanningsInteractor {
        return GetAccessPointPlanningsInteractor(
            interactorExecutor,
            mainThreadExecutor,
            datasourceNetwork,
            authManager
        )
    }

    /**
     * Unlike the suspend and reactivate providers that follow, this one omits AuthManager.
     */
    @Provides
    fun provideGetKeySuspensionMotivesInteractor(
        interactorExecutor: InteractorExecutor,
        mainThreadExecutor: MainThreadExecutor,
        datasourceNetwork: DatasourceNetwork
    ): GetKeySuspensionMotivesInteractor {
        return GetKeySuspensionMotivesInteractor(
            interactorExecutor, mainThreadExecutor, datasourceNetwork
        )
    }

    /**
     * Suspending and reactivating keys are wired identically with all four collaborators.
     */
    @Provides
    fun provideSuspendKeyInteractor(
        interactorExecutor: InteractorExecutor,
        mainThreadExecutor: MainThreadExecutor,
        datasourceNetwork: DatasourceNetwork,
        authManager: AuthManager
    ): SuspendKeyInteractor {
        return SuspendKeyInteractor(
            interactorExecutor,
            mainThreadExecutor,
            datasourceNetwork,
            authManager
        )
    }

    @Provides
    fun provideReactivateKeyInteractor(
        interactorExecutor: InteractorExecutor,
        mainThreadExecutor: MainThreadExecutor,
        datasourceNetwork: DatasourceNetwork,
        authManager: AuthManager
    ): ReactivateKeyInteractor {
        return ReactivateKeyInteractor(
            interactorExecutor,
            mainThreadExecutor,
            datasourceNetwork,
            authManager
        )
    }

    /**
     * Reading and updating the profile both receive AuthManager along with the two executors and
     * the data source.
     */
    @Provides
    fun provideGetProfileInteractor(
        interactorExecutor: InteractorExecutor,
        mainThreadExecutor: MainThreadExecutor,
        datasourceNetwork: DatasourceNetwork,
        authManager: AuthManager
    ): GetProfileInteractor {
        return GetProfileInteractor(
            interactorExecutor,
            mainThreadExecutor,
            datasourceNetwork,
            authManager
        )
    }

    @Provides
    fun provideUpdateProfileInteractor(
        interactorExecutor: InteractorExecutor,
        mainThreadExecutor: MainThreadExecutor,
        datasourceNetwork: DatasourceNetwork,
        authManager: AuthManager
    ): UpdateProfileInteractor {
        return UpdateProfileInteractor(
            interactorExecutor,
            mainThreadExecutor,
            datasourceNetwork,
            authManager
        )
    }

    /**
     * User deletion is wired with the two executors and the data source only; no AuthManager is
     * passed.
     */
    @Provides
    fun provideDeleteUserInteractor(
        interactorExecutor: InteractorExecutor,
        mainThreadExecutor: MainThreadExecutor,
        datasourceNetwork: DatasourceNetwork
    ): DeleteUserInteractor {
        return DeleteUserInteractor(
            interactorExecutor,
            mainThreadExecutor,
            datasourceNetwork
        )
    }

    /**
     * Terms and conditions and the app-update check are also built without AuthManager.
     */
    @Provides
    fun provideGetTermsAndConditionsInteractor(
        interactorExecutor: InteractorExecutor,
        mainThreadExecutor: MainThreadExecutor,
        datasourceNetwork: DatasourceNetwork
    ): GetTermsAndConditionsInteractor {
        return GetTermsAndConditionsInteractor(
            interactorExecutor, mainThreadExecutor, datasourceNetwork
        )
    }

    @Provides
    fun provideCheckAppUpdatesInteractor(
        interactorExecutor: InteractorExecutor,
        mainThreadExecutor: MainThreadExecutor,
        datasourceNetwork: DatasourceNetwork
    ): CheckAppUpdatesInteractor {
        // The app-update check takes the same three arguments as the terms provider, here written
        // one per line.
        return CheckAppUpdatesInteractor(
            interactorExecutor,
            mainThreadExecutor,
            datasourceNetwork
        )
    }

    /**
     * All five advertisement providers, for tags, the list, unread items, deletion and marking as
     * read, take the full set of four collaborators.
     */
    @Provides
    fun provideGetAdvertisementTagsInteractor(
        interactorExecutor: InteractorExecutor,
        mainThreadExecutor: MainThreadExecutor,
        datasourceNetwork: DatasourceNetwork,
        authManager: AuthManager
    ): GetAdvertisementTagsInteractor {
        return GetAdvertisementTagsInteractor(
            interactorExecutor,
            mainThreadExecutor,
            datasourceNetwork,
            authManager
        )
    }

    @Provides
    fun provideGetAdvertisementsInteractor(
        interactorExecutor: InteractorExecutor,
        mainThreadExecutor: MainThreadExecutor,
        datasourceNetwork: DatasourceNetwork,
        authManager: AuthManager
    ): GetAdvertisementsInteractor {
        return GetAdvertisementsInteractor(
            interactorExecutor,
            mainThreadExecutor,
            datasourceNetwork,
            authManager
        )
    }

    /**
     * Unread advertisements are wired exactly like the full advertisement list above.
     */
    @Provides
    fun provideGetUnreadAdvertisementsInteractor(
        interactorExecutor: InteractorExecutor,
        mainThreadExecutor: MainThreadExecutor,
        datasourceNetwork: DatasourceNetwork,
        authManager: AuthManager
    ): GetUnreadAdvertisementsInteractor {
        return GetUnreadAdvertisementsInteractor(
            interactorExecutor,
            mainThreadExecutor,
            datasourceNetwork,
            authManager
        )
    }

    @Provides
    fun provideDeleteAdvertisementInteractor(
        interactorExecutor: InteractorExecutor,
        mainThreadExecutor: MainThreadExecutor,
        datasourceNetwork: DatasourceNetwork,
        authManager: AuthManager
    ): DeleteAdvertisementInteractor {
        return DeleteAdvertisementInteractor(
            interactorExecutor,
            mainThreadExecutor,
            datasourceNetwork,
            authManager
        )
    }

    /**
     * Marking an advertisement as read uses the same four arguments in the same order as deleting
     * one.
     */
    @Provides
    fun provideMarkAdvertisementAsReadInteractor(
        interactorExecutor: InteractorExecutor,
        mainThreadExecutor: MainThreadExecutor,
        datasourceNetwork: DatasourceNetwork,
        authManager: AuthManager
    ): MarkAdvertisementAsReadInteractor {
        return MarkAdvertisementAsReadInteractor(
            interactorExecutor,
            mainThreadExecutor,
            datasourceNetwork,
            authManager
        )
    }

    /**
     * Both privacy-policy providers, accepting the policy and checking whether the latest one is
     * accepted, receive AuthManager.
     */
    @Provides
    fun provideAcceptPrivacyPolicyInteractor(
        interactorExecutor: InteractorExecutor,
        mainThreadExecutor: MainThreadExecutor,
        datasourceNetwork: DatasourceNetwork,
        authManager: AuthManager
    ): AcceptPrivacyPolicyInteractor {
        return AcceptPrivacyPolicyInteractor(
            interactorExecutor,
            mainThreadExecutor,
            datasourceNetwork,
            authManager
        )
    }

    @Provides
    fun provideIsLatestPrivacyPolicyAcceptedInteractor(
        interactorExecutor: InteractorExecutor,
        mainThreadExecutor: MainThreadExecutor,
        datasourceNetwork: DatasourceNetwork,
        authManager: AuthManager
    ): IsLatestPrivacyPolicyAcceptedInteractor {
        return IsLatestPrivacyPolicyAcceptedInteractor(
            interactorExecutor,
            mainThreadExecutor,
            datasourceNetwork,
            authManager
        )
    }

    /**
     * Location sending is the last binding in the module and uses the standard four-argument
     * wiring. A new interactor needs its own provider, or an injectable constructor, before the
     * graph can supply it.
     */
    @Provides
    fun provideSendUserLocationInteractor(
        interactorExecutor: InteractorExecutor,
        mainThreadExecutor: MainThreadExecutor,
        datasourceNetwork: DatasourceNetwork,
        authManager: AuthManager
    ): SendUserLocationInteractor {
        return SendUserLocationInteractor(
            interactorExecutor,
            mainThreadExecutor,
            datasourceNetwork,
            authManager
        )
    }

}
