/*
 * Turns each data-source request into an asynchronous HTTP call through CalnolixLsaService and
 * hands the outcome to a BaseRequestCallback through a dedicated callback object. Each method
 * works out a target URL, builds a flat string map of request parameters from a DTO using the
 * shared Jackson ObjectMapper, and then enqueues the call. Most callback objects also receive this
 * instance, so they can reach objectMapper and handleRequestFailure. Calls aimed at an LSA build
 * their URL from the DTO's lsaAddress plus a fixed endpoint path. Token and profile calls take
 * their URLs from AuthConfiguration instead. Nothing here blocks; results arrive later through the
 * enqueued callbacks.
 */
package com.calnolix.lockenkeyring.data.datasource.network.lsa

import android.text.TextUtils
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.calnolix.lockenkeyring.data.datasource.network.appAuth.AuthConfiguration
import com.calnolix.lockenkeyring.data.datasource.network.lsa.retrofit.ConnectivityInterceptor
import com.calnolix.lockenkeyring.data.datasource.network.lsa.retrofit.CalnolixLsaService
import com.calnolix.lockenkeyring.domain.dto.DeleteAdvertisementDto
import com.calnolix.lockenkeyring.domain.dto.FilterAccessPointsDto
import com.calnolix.lockenkeyring.domain.dto.GetAdvertisementsDto
import com.calnolix.lockenkeyring.domain.dto.KeyEventsDto
import com.calnolix.lockenkeyring.domain.dto.LsaMissionRequestDto
import com.calnolix.lockenkeyring.domain.dto.LsaRedKeyRequestDto
import com.calnolix.lockenkeyring.domain.dto.MarkAdvertisementAsReadDto
import com.calnolix.lockenkeyring.domain.dto.PrivacyPolicyDto
import com.calnolix.lockenkeyring.domain.dto.ReactivateKeyDto
import com.calnolix.lockenkeyring.domain.dto.SendUserLocationDto
import com.calnolix.lockenkeyring.domain.dto.SuspendKeyDto
import com.calnolix.lockenkeyring.domain.model.AccessPoint
import com.calnolix.lockenkeyring.domain.model.AccessPointPlanningDetail
import com.calnolix.lockenkeyring.domain.model.AccessPointPlanningsInfo
import com.calnolix.lockenkeyring.domain.model.Advertisement
import com.calnolix.lockenkeyring.domain.model.ApiVersion
import com.calnolix.lockenkeyring.domain.model.IseoAtlas
import com.calnolix.lockenkeyring.domain.model.KeySuspensionMotive
import com.calnolix.lockenkeyring.domain.model.CalnolixKey
import com.calnolix.lockenkeyring.domain.model.CalnolixKeyEvent
import com.calnolix.lockenkeyring.domain.model.LsaGate
import com.calnolix.lockenkeyring.domain.model.RedKeyOperationResult
import com.calnolix.lockenkeyring.domain.model.UserProfile
import com.calnolix.lockenkeyring.presentation.base.BaseRequestCallback
import java.net.ConnectException
import java.net.UnknownHostException
import timber.log.Timber

/**
 * Holds no mutable state of its own, so one instance can serve calls that overlap. objectMapper is
 * internal rather than private so that code in the same module holding this instance, such as the
 * callbacks, can use it.
 */
class DatasourceNetworkImpl(
    private val calnolixLsaService: CalnolixLsaService,
    internal val objectMapper: ObjectMapper,
    private val authConfiguration: AuthConfiguration
) : DatasourceNetwork {

    /**
     * Shared failure mapping for transport errors. It turns a Throwable into one of three callback
     * outcomes, so the UI can tell "no network on the device" apart from "server unreachable" and
     * from any other failure.
     */
    internal fun <T> handleRequestFailure(t: Throwable, callback: BaseRequestCallback<T>) {
        // Logs only when the throwable has a localized message; a null message is skipped instead
        // of being logged as text.
        t.localizedMessage?.let { Timber.e(it) }
        // The interceptor's own exception means the device has no connectivity at all. The request
        // never left the device, so it gets a dedicated callback rather than an HTTP-style code.
        if (t is ConnectivityInterceptor.NoConnectivityException) {
            callback.onNetworkConnectionError()
        } else if (t is ConnectException || t is UnknownHostException) {
            callback.onFail(null, 503, null)
        } else {
            // Any other throwable, such as a parse or timeout error, falls through to the
            // argument-less onFail.
            callback.onFail()
        }
    }

    /**
     * Takes no headers or parameters; the service method alone decides the endpoint for the
     * version check.
     */
    override fun checkAppUpdates(callback: BaseRequestCallback<ApiVersion>) {
        calnolixLsaService.getAppVersionRequirement()
            .enqueue(CheckAppUpdatesCallback(callback, this))
    }

    /**
     * The language string is passed straight to the service and is not validated here.
     */
    override fun getTermsAndConditions(language: String, callback: BaseRequestCallback<String>) {
        calnolixLsaService.getTermsAndConditions(language)
            .enqueue(TermsAndConditionsCallback(callback, this))
    }

    override fun getApplicationToken(
        headers: Map<String, String>,
        grantType: String,
        scope: String,
        callback: BaseRequestCallback<String>
    ) {
        // The string template renders the configured token endpoint as text. The service then
        // receives it as a full URL instead of a path relative to the service's base address.
        val tokenServerUrl = "${authConfiguration.tokenEndpointUri}"
        calnolixLsaService.getApplicationToken(headers, tokenServerUrl, grantType, scope)
            .enqueue(ApplicationTokenCallback(callback, this))
    }

    override fun createProgrammerKey(
        lsaRedKeyRequestDto: LsaRedKeyRequestDto,
        callback: BaseRequestCallback<RedKeyOperationResult>
    ) {
        // Every serialized property of the DTO becomes a form-style key/value pair. This includes
        // lsaAddress unless the mapper or the DTO excludes it.
        val params: Map<String, String> = getParamsAsMap(lsaRedKeyRequestDto)

        // The endpoint is plain string concatenation, so lsaAddress must not end with a slash or
        // the URL gets a double slash. The same pattern is used by every LSA call below, each with
        // its own path.
        calnolixLsaService.createProgrammerKey(
            lsaRedKeyRequestDto.lsaAddress + "/MyCalnolixAPI-createProgKey.go",
            params
        )
            .enqueue(ProgrammerKeyCallback(callback, this))
    }

    override fun createResetKey(
        lsaRedKeyRequestDto: LsaRedKeyRequestDto,
        callback: BaseRequestCallback<RedKeyOperationResult>
    ) {
        val params: Map<String, String> = getParamsAsMap(lsaRedKeyRequestDto)

        calnolixLsaService.createResetKey(
            lsaRedKeyRequestDto.lsaAddress + "/MyCalnolixAPI-createResetKey.go",
            params
        )
            .enqueue(ResetKeyCallback(callback, this))
    }

    override fun createEventsReaderKey(
        lsaRedKeyRequestDto: LsaRedKeyRequestDto,
        callback: BaseRequestCallback<RedKeyOperationResult>
    ) {
        val params: Map<String, String> = getParamsAsMap(lsaRedKeyRequestDto)

        calnolixLsaService.createEventsReaderKey(
            lsaRedKeyRequestDto.lsaAddress + "/MyCalnolixAPI-createReadKey.go",
            params
        )
            .enqueue(EventsReaderKeyCallback(callback, this))
    }

    override fun startMission(
        lsaMissionRequestDto: LsaMissionRequestDto,
        callback: BaseRequestCallback<Boolean>
    ) {
        // The password is written onto the DTO before serialization so that it ends up in params.
        // This changes the caller's DTO object too, and that value stays after the call.
        lsaMissionRequestDto.password = "MISSION_PASSWORD_PLACEHOLDER"
        val params: Map<String, String> = getParamsAsMap(lsaMissionRequestDto)

        calnolixLsaService.requestMission(
            lsaMissionRequestDto.lsaAddress + "/MyCalnolixAPI-missionRequest.go",
            params
        )
            .enqueue(StartMissionCallback(callback, this))
    }

    override fun finalizeMission(
        lsaMissionRequestDto: LsaMissionRequestDto,
        callback: BaseRequestCallback<Boolean>
    ) {
        // Same overwrite as in startMission; it must come before getParamsAsMap or the request
        // would carry whatever password the DTO held.
        lsaMissionRequestDto.password = "MISSION_PASSWORD_PLACEHOLDER"
        val params: Map<String, String> = getParamsAsMap(lsaMissionRequestDto)

        calnolixLsaService.finalizeMission(
            lsaMissionRequestDto.lsaAddress + "/MyCalnolixAPI-missionEnd.go",
            params
        )
            .enqueue(FinalizeMissionCallback(callback, this))
    }

    override fun sendMissionSuccessAck(
        lsaMissionRequestDto: LsaMissionRequestDto,
        callback: BaseRequestCallback<Boolean>
    ) {
        // Same overwrite again, so each of the three mission steps sends the same fixed password
        // regardless of the caller's input.
        lsaMissionRequestDto.password = "MISSION_PASSWORD_PLACEHOLDER"
        val params: Map<String, String> = getParamsAsMap(lsaMissionRequestDto)

        calnolixLsaService.missionSuccessAck(
            lsaMissionRequestDto.lsaAddress + "/MyCalnolixAPI-missionAck.go",
            params
        )
            .enqueue(MissionSuccessAckCallback(callback, this))
    }

    override fun getAtlasAddress(
        lsaRedKeyRequestDto: LsaRedKeyRequestDto,
        callback: BaseRequestCallback<IseoAtlas>
    ) {
        // This overload reaches the atlas address through the LSA endpoint; the other overload
        // further down asks the service by key serial number with headers.
        val params: Map<String, String> = getParamsAsMap(lsaRedKeyRequestDto)

        calnolixLsaService.getAtlasAddress(
            lsaRedKeyRequestDto.lsaAddress + "/MyCalnolixAPI-getMasterIPAddress.go",
            params
        )
            .enqueue(AtlasAddressCallback(callback, this))
    }

    override fun getGates(
        lsaRedKeyRequestDto: LsaRedKeyRequestDto,
        callback: BaseRequestCallback<List<LsaGate>>
    ) {
        val params: Map<String, String> = getParamsAsMap(lsaRedKeyRequestDto)

        calnolixLsaService.getGates(
            lsaRedKeyRequestDto.lsaAddress + "/MyCalnolixAPI-getGates.go",
            params
        )
            .enqueue(GatesCallback(callback, this))
    }

    override fun getUserProfile(
        headers: Map<String, String>,
        callback: BaseRequestCallback<UserProfile>
    ) {
        // The profile URL comes from configuration each time, so a change to AuthConfiguration
        // takes effect on the next call.
        val userProfileUrl = authConfiguration.profileUri.toString()
        calnolixLsaService.getUserProfile(headers, userProfileUrl)
            .enqueue(UserProfileCallback(callback, this))
    }

    override fun updateUserProfile(
        headers: Map<String, String>,
        userProfile: UserProfile,
        callback: BaseRequestCallback<UserProfile>
    ) {
        val userProfileUrl = authConfiguration.profileUri.toString()
        // GET and update share the same URL; only the service method and the UserProfile argument
        // differ.
        calnolixLsaService.updateUserProfile(headers, userProfileUrl, userProfile)
            .enqueue(UpdateUserProfileCallback(callback, this))
    }

    override fun deleteUserProfile(
        headers: Map<String, String>,
        userProfileId: String,
        callback: BaseRequestCallback<Boolean>
    ) {
        // The id is appended with no separator, so deleteUserUri must already end with one. For
        // example, a base ending in "/users/" plus "42" gives ".../users/42".
        val deleteUserProfileUrl = authConfiguration.deleteUserUri.toString() + userProfileId
        // Unlike the other callbacks, this one is built without a reference to this data source.
        calnolixLsaService.deleteUserProfile(headers, deleteUserProfileUrl)
            .enqueue(DeleteUserProfileCallback(callback))
    }

    override fun getAccessPoints(
        headers: Map<String, String>,
        callback: BaseRequestCallback<List<AccessPoint>>
    ) {
        // This overload fetches access points without any filter. The overload below adds a
        // service id and query parameters.
        calnolixLsaService.getAccessPoints(headers)
            .enqueue(AccessPointsCallback(callback, this))
    }

    override fun getAccessPoints(
        headers: Map<String, String>,
        filterAccessPointsDto: FilterAccessPointsDto,
        callback: BaseRequestCallback<List<AccessPoint>>
    ) {
        val params: Map<String, String> = getParamsAsMap(filterAccessPointsDto)
        // serviceId!! throws a NullPointerException right here, before any request is sent, if the
        // DTO has no service id. The same holds for reactivateKey and suspendKey.
        calnolixLsaService.getAccessPoints(headers, filterAccessPointsDto.serviceId!!, params)
            .enqueue(FilteredAccessPointsCallback(filterAccessPointsDto, callback, this))
    }

    override fun getAccessPointDetail(
        headers: Map<String, String>,
        serviceId: String,
        accessPointId: Int,
        callback: BaseRequestCallback<AccessPoint>
    ) {
        calnolixLsaService.getAccessPointDetail(headers, serviceId, accessPointId)
            .enqueue(AccessPointDetailCallback(callback, this))
    }

    override fun getKeys(headers: Map<String, String>, callback: BaseRequestCallback<List<CalnolixKey>>) {
        calnolixLsaService.getKeys(headers)
            .enqueue(KeysCallback(callback, this))
    }

    /**
     * Takes a HashMap rather than a Map for headers, and is matched to the serial-number variant
     * of the service call by its parameter types.
     */
    override fun getAtlasAddress(
        headers: HashMap<String, String>,
        keySerialNumber: String,
        callback: BaseRequestCallback<IseoAtlas>
    ) {
        calnolixLsaService.getAtlasAddress(headers, keySerialNumber)
            .enqueue(AtlasAddressHeadersCallback(callback, this))
    }

    override fun getKeyEvents(
        headers: HashMap<String, String>,
        serviceId: String,
        keyEventsDto: KeyEventsDto,
        baseCallback: BaseRequestCallback<List<CalnolixKeyEvent>>
    ) {
        // Event query filters are flattened into parameters, while serviceId travels as a separate
        // argument.
        val params: Map<String, String> = getParamsAsMap(keyEventsDto)

        calnolixLsaService.getKeyEvents(headers, serviceId, params)
            .enqueue(KeyEventsCallback(baseCallback, this))
    }

    /**
     * Takes no headers, unlike the other service-scoped calls.
     */
    override fun getKeySuspensionMotives(
        serviceId: String,
        baseCallback: BaseRequestCallback<List<KeySuspensionMotive>>
    ) {
        calnolixLsaService.getKeySuspensionMotives(serviceId)
            .enqueue(KeySuspensionMotivesCallback(baseCallback, this))
    }

    override fun reactivateKey(
        headers: Map<String, String>,
        reactivateKeyDto: ReactivateKeyDto,
        callback: BaseRequestCallback<CalnolixKey>
    ) {
        val params: Map<String, String> = getParamsAsMap(reactivateKeyDto)

        // The callback receives the DTO so the response can be tied back to the key that was
        // reactivated.
        calnolixLsaService.reactivateKey(headers, reactivateKeyDto.serviceId!!, params)
            .enqueue(ReactivateKeyCallback(reactivateKeyDto, callback, this))
    }

    override fun suspendKey(
        headers: Map<String, String>,
        suspendKeyDto: SuspendKeyDto,
        callback: BaseRequestCallback<CalnolixKey>
    ) {
        val params: Map<String, String> = getParamsAsMap(suspendKeyDto)

        // Mirrors reactivateKey: the service id is taken out of the DTO as its own argument, while
        // the DTO's properties are also serialized into params.
        calnolixLsaService.suspendKey(headers, suspendKeyDto.serviceId!!, params)
            .enqueue(SuspendKeyCallback(suspendKeyDto, callback, this))
    }

    override fun sendUserLocation(
        headers: Map<String, String>,
        sendUserLocationDto: SendUserLocationDto,
        callback: BaseRequestCallback<Boolean>
    ) {
        val params: Map<String, String> = getParamsAsMap(sendUserLocationDto)

        // The headers are sent along with an LSA-relative URL here, unlike the red-key and mission
        // calls, which send none.
        calnolixLsaService.sendKeyValidationLocation(
            headers,
            sendUserLocationDto.lsaAddress + "/EndUserApi-keySaveValidation.go",
            params
        )
            .enqueue(SendUserLocationCallback(callback, this))
    }

    override fun acceptLatestPrivacyPolicy(
        headers: Map<String, String>,
        privacyPolicyDto: PrivacyPolicyDto,
        callback: BaseRequestCallback<Boolean>
    ) {
        val params: Map<String, String> = getParamsAsMap(privacyPolicyDto)

        calnolixLsaService.acceptLatestPrivacyPolicy(
            headers,
            privacyPolicyDto.lsaAddress + "/EndUserApi-AcceptPrivacyPolicy.go",
            params
        )
            .enqueue(AcceptPrivacyPolicyCallback(callback, this))
    }

    override fun isLatestPrivacyPolicyAccepted(
        headers: Map<String, String>,
        privacyPolicyDto: PrivacyPolicyDto,
        callback: BaseRequestCallback<Boolean>
    ) {
        val params: Map<String, String> = getParamsAsMap(privacyPolicyDto)

        calnolixLsaService.isLatestPrivacyPolicyAccepted(
            headers,
            privacyPolicyDto.lsaAddress + "/EndUserApi-isLatestPrivacyPolicyAccepted.go?",
            params
        )
            .enqueue(IsPrivacyPolicyAcceptedCallback(callback, this))
    }

    override fun getAccessPointPlannings(
        headers: HashMap<String, String>,
        serviceId: String,
        planingIds: List<Int>,
        baseCallback: BaseRequestCallback<List<AccessPointPlanningsInfo>>
    ) {
        // Ids are joined into one comma-separated string. For example, [3, 7, 12] becomes
        // "3,7,12", and an empty list gives an empty string, which is still sent.
        val planningIdsAsString: String = TextUtils.join(",", planingIds)

        calnolixLsaService.getAccessPointPlanningsInfo(headers, serviceId, planningIdsAsString)
            .enqueue(AccessPointPlanningsCallback(baseCallback, this))
    }

    override fun getAccessPointPlanningDetail(
        headers: Map<String, String>,
        serviceId: String,
        planningId: Int,
        callback: BaseRequestCallback<AccessPointPlanningDetail>
    ) {
        calnolixLsaService.getAccessPointPlanningDetail(headers, serviceId, planningId)
            .enqueue(AccessPointPlanningDetailCallback(callback, this))
    }

    override fun getAdvertisementTags(
        headers: Map<String, String>,
        callback: BaseRequestCallback<List<String>>
    ) {
        calnolixLsaService.getUserTags(headers)
            .enqueue(AdvertisementTagsCallback(callback, this))
    }

    override fun getUnreadAdvertisements(
        headers: Map<String, String>,
        getAdvertisementsDto: GetAdvertisementsDto,
        callback: BaseRequestCallback<List<Int>>
    ) {
        // tags!! throws before the request if the DTO has no tags; getAdvertisements below has the
        // same precondition.
        calnolixLsaService.getUnreadAdvertisements(headers, getAdvertisementsDto.tags!!)
            .enqueue(UnreadAdvertisementsCallback(callback, this))
    }

    override fun getAdvertisements(
        headers: Map<String, String>,
        getAdvertisementsDto: GetAdvertisementsDto,
        callback: BaseRequestCallback<List<Advertisement>>
    ) {
        calnolixLsaService.getAdvertisements(headers, getAdvertisementsDto.tags!!)
            .enqueue(AdvertisementsCallback(callback, this))
    }

    override fun markAdvertisementsAsRead(
        headers: Map<String, String>,
        markAdvertisementAsReadDto: MarkAdvertisementAsReadDto,
        callback: BaseRequestCallback<List<Int>>
    ) {
        // The DTO is passed to the service whole rather than flattened through getParamsAsMap;
        // deleteAdvertisements does the same.
        calnolixLsaService.markAdvertisementsAsRead(headers, markAdvertisementAsReadDto)
            .enqueue(MarkAdvertisementsAsReadCallback(callback, this))
    }

    override fun deleteAdvertisements(
        headers: Map<String, String>,
        deleteAdvertisementDto: DeleteAdvertisementDto,
        callback: BaseRequestCallback<List<Int>>
    ) {
        calnolixLsaService.deleteAdvertisements(headers, deleteAdvertisementDto)
            .enqueue(DeleteAdvertisementsCallback(callback, this))
    }

    /**
     * Jackson writes the DTO out as tokens and reads them back as a String-to-String map, so
     * property names become keys. Scalar values such as numbers and booleans are read back as
     * their text form. A nested object or array cannot be read as a String, and convertValue then
     * throws IllegalArgumentException. That exception surfaces in the calling method, before any
     * request is enqueued.
     */
    private fun <T> getParamsAsMap(dto: T): Map<String, String> {
        return objectMapper.convertValue(dto, object : TypeReference<Map<String, String>>() {})
    }
}
