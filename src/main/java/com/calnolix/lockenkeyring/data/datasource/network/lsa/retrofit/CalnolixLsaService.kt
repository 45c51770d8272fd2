/*
 * Declares the Retrofit endpoints the app calls. Each method returns a Call that does nothing
 * until the caller executes or enqueues it. Methods marked @Url get their address at call time, so
 * the Retrofit base URL applies only to methods whose path sits in the annotation. Token headers
 * come in through @HeaderMap, and request parameters come in through @Query or @QueryMap. Two
 * names, getAtlasAddress and getAccessPoints, are overloaded, and the parameter lists choose
 * between them.
 */
package com.calnolix.lockenkeyring.data.datasource.network.lsa.retrofit

import com.calnolix.lockenkeyring.data.model.AccessPointResponse
import com.calnolix.lockenkeyring.data.model.AppVersionResponse
import com.calnolix.lockenkeyring.data.model.GenericListDataResponse
import com.calnolix.lockenkeyring.data.model.GenericResponse
import com.calnolix.lockenkeyring.data.model.GenericSingleDataResponse
import com.calnolix.lockenkeyring.data.model.GetAdvertisementsServerResponse
import com.calnolix.lockenkeyring.data.model.GetApplicationTokenResponse
import com.calnolix.lockenkeyring.data.model.GetAtlasAddressServerResponse
import com.calnolix.lockenkeyring.data.model.GetAtlasInformationServerResponse
import com.calnolix.lockenkeyring.data.model.GetGatesServerResponse
import com.calnolix.lockenkeyring.data.model.KeyEventResponse
import com.calnolix.lockenkeyring.data.model.KeyResponse
import com.calnolix.lockenkeyring.data.model.KeySuspensionMotivesResponse
import com.calnolix.lockenkeyring.data.model.LsaAcceptedPrivacyServerResponse
import com.calnolix.lockenkeyring.data.model.LsaKeyServerResponse
import com.calnolix.lockenkeyring.data.model.LsaMissionServerResponse
import com.calnolix.lockenkeyring.data.model.PlanningDetailResponse
import com.calnolix.lockenkeyring.data.model.PlanningsInfoResponse
import com.calnolix.lockenkeyring.data.model.UserProfileResponse
import com.calnolix.lockenkeyring.domain.dto.DeleteAdvertisementDto
import com.calnolix.lockenkeyring.domain.dto.MarkAdvertisementAsReadDto
import com.calnolix.lockenkeyring.domain.model.UserProfile
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * The LSA module calls below take no header map, so their only inputs are the address and the
 * query parameters.
 */
interface CalnolixLsaService {

    ///////////////////////////////////////////////////////////////////////////
    // SMART ACCESS
    ///////////////////////////////////////////////////////////////////////////

    @POST
    fun getAtlasAddress(
        @Url lsaAddress: String,
        @QueryMap lsaParams: Map<String, String?>
    ): Call<GetAtlasAddressServerResponse>

    /**
     * Unlike the other LSA module calls, getGates types its parameter map with non-null values.
     */
    @POST
    fun getGates(
        @Url lsaAddress: String,
        @QueryMap lsaParams: Map<String, String>
    ): Call<GetGatesServerResponse>

    /**
     * The three key-creation calls return the same LsaKeyServerResponse type. They differ only in
     * the address the caller passes.
     */
    @POST
    fun createProgrammerKey(
        @Url lsaAddress: String,
        @QueryMap lsaParams: Map<String, String?>
    ): Call<LsaKeyServerResponse>

    @POST
    fun createEventsReaderKey(
        @Url lsaAddress: String,
        @QueryMap lsaParams: Map<String, String?>
    ): Call<LsaKeyServerResponse>

    @POST
    fun createResetKey(
        @Url lsaAddress: String,
        @QueryMap lsaParams: Map<String, String?>
    ): Call<LsaKeyServerResponse>

    /**
     * Finalize, request and acknowledge all return LsaMissionServerResponse, so one parser serves
     * every mission step.
     */
    @POST
    fun finalizeMission(
        @Url lsaAddress: String,
        @QueryMap lsaParams: Map<String, String?>
    ): Call<LsaMissionServerResponse>

    @POST
    fun requestMission(
        @Url lsaAddress: String,
        @QueryMap lsaParams: Map<String, String?>
    ): Call<LsaMissionServerResponse>

    @POST
    fun missionSuccessAck(
        @Url lsaAddress: String,
        @QueryMap lsaParams: Map<String, String?>
    ): Call<LsaMissionServerResponse>

    /**
     * This overload uses a fixed aggregator path and returns a bare list of wrapped access points.
     * The serviceId overload further down returns a list wrapped in GenericListDataResponse
     * instead.
     */
    @GET("federation-proxy-aggregator/userlocations/LSA/EndUserApi-AccessPoints.go")
    fun getAccessPoints(
        @HeaderMap headers: Map<String, String>
    ): Call<List<GenericResponse<AccessPointResponse>>>

    @GET("federation-proxy-aggregator/keylocationredir/LSA/{serialNumber}/AccountInfoApi-getMasterIPAddress.go")
    fun getAtlasAddress(
        @HeaderMap headers: Map<String, String>,
        @Path("serialNumber") serialNumber: String
    ): Call<GetAtlasInformationServerResponse>

    @GET("federation-proxy-aggregator/userlocations/LSA/EndUserApi-Keys.go")
    fun getKeys(
        @HeaderMap headers: Map<String, String>
    ): Call<List<GenericResponse<KeyResponse>>>

    /**
     * The get, update and delete profile calls each take the full address from the caller rather
     * than from a fixed path.
     */
    @GET
    fun getUserProfile(
        @HeaderMap headers: Map<String, String>,
        @Url urlAddress: String
    ): Call<UserProfileResponse>

    @PUT
    fun updateUserProfile(
        @HeaderMap headers: Map<String, String>,
        @Url urlAddress: String,
        @Body userProfile: UserProfile
    ): Call<UserProfileResponse>

    /**
     * The raw ResponseBody is returned unparsed. As with any OkHttp body, whoever reads it must
     * close it to free the connection.
     */
    @DELETE
    fun deleteUserProfile(
        @HeaderMap headers: Map<String, String>,
        @Url urlAddress: String
    ): Call<ResponseBody>

    /**
     * Although this is a POST, grant_type and scope go into the query string, not a form body. For
     * example, "a" and "b" give "?grant_type=a&scope=b".
     */
    @POST
    fun getApplicationToken(
        @HeaderMap headers: Map<String, String>,
        @Url urlAddress: String,
        @Query(value = "grant_type") grantType: String,
        @Query(value = "scope") scope: String
    ): Call<GetApplicationTokenResponse>

    /**
     * The leading slash makes this path resolve from the host root, dropping any path part of the
     * base URL. The other fixed paths here have no leading slash and resolve against the base URL
     * path.
     */
    @GET("/federation-user-locator/api/LSA")
    fun getUserTags(
        @HeaderMap headers: Map<String, String>
    ): Call<List<String>>

    /**
     * Retrofit repeats the tag parameter once for each list element. For example, ["x","y"] gives
     * "?tag=x&tag=y", and an empty list adds no tag at all.
     */
    @GET("federation-advertiser/api/userUnreadIds")
    fun getUnreadAdvertisements(
        @HeaderMap headers: Map<String, String>,
        @Query("tag") tags: List<String>
    ): Call<List<Int>>

    @GET("federation-advertiser/api/userAdverts")
    fun getAdvertisements(
        @HeaderMap headers: Map<String, String>,
        @Query("tag") tags: List<String>
    ): Call<List<GetAdvertisementsServerResponse>>

    /**
     * The DTO is serialized as the request body by the converter configured on the Retrofit
     * instance. The reply is parsed as a list of Ints.
     */
    @PUT("federation-advertiser/api/markAdvertsAsRead")
    fun markAdvertisementsAsRead(
        @HeaderMap headers: Map<String, String>,
        @Body markAdvertisementsDto: MarkAdvertisementAsReadDto
    ): Call<List<Int>>

    @PUT("federation-advertiser/api/markAdvertsAsDeleted")
    fun deleteAdvertisements(
        @HeaderMap headers: Map<String, String>,
        @Body deleteAdvertisementDto: DeleteAdvertisementDto
    ): Call<List<Int>>

    /**
     * The serviceId becomes the first path segment, relative to the base URL. Every {serviceId}
     * endpoint below follows this pattern.
     */
    @GET("{serviceId}/EndUserApi-AccessPoints.go")
    fun getAccessPoints(
        @HeaderMap headers: Map<String, String>,
        @Path("serviceId") serviceId: String,
        @QueryMap params: Map<String, String?>
    ): Call<GenericListDataResponse<AccessPointResponse>>

    /**
     * The accessPointId Int is written into the query string as its decimal text.
     */
    @GET("{serviceId}/EndUserApi-AccessPointDetail.go")
    fun getAccessPointDetail(
        @HeaderMap headers: Map<String, String>,
        @Path("serviceId") serviceId: String,
        @Query("accessPointId") accessPointId: Int
    ): Call<GenericSingleDataResponse<AccessPointResponse>>

    /**
     * Unlike the list-valued tag parameters, planningIds is sent as one single query value.
     */
    @GET("{serviceId}/EndUserApi-planningsInfo.go")
    fun getAccessPointPlanningsInfo(
        @HeaderMap headers: Map<String, String>,
        @Path("serviceId") serviceId: String,
        @Query("planningIds") planingIds: String
    ): Call<GenericListDataResponse<PlanningsInfoResponse>>

    @GET("{serviceId}/EndUserApi-planningDetail.go")
    fun getAccessPointPlanningDetail(
        @HeaderMap headers: Map<String, String>,
        @Path("serviceId") serviceId: String,
        @Query("planningId") planingId: Int
    ): Call<GenericSingleDataResponse<PlanningDetailResponse>>

    @GET("{serviceId}/EndUserApi-KeyEvents.go")
    fun getKeyEvents(
        @HeaderMap headers: Map<String, String>,
        @Path("serviceId") serviceId: String,
        @QueryMap lsaParams: Map<String, String?>
    ): Call<GenericListDataResponse<KeyEventResponse>>

    /**
     * Takes no header map, so no token from getHeaders reaches this request.
     */
    @GET("{serviceId}/EndUserApi-KeySuspensionMotives.go")
    fun getKeySuspensionMotives(
        @Path("serviceId") serviceId: String,
    ): Call<GenericListDataResponse<KeySuspensionMotivesResponse>>

    /**
     * Suspend and reactivate are both GET requests driven by the parameter map, and each returns a
     * single-item KeyResponse wrapper.
     */
    @GET("{serviceId}/EndUserApi-KeySuspend.go")
    fun suspendKey(
        @HeaderMap headers: Map<String, String>,
        @Path("serviceId") serviceId: String,
        @QueryMap params: Map<String, String?>
    ): Call<GenericSingleDataResponse<KeyResponse>>

    @GET("{serviceId}/EndUserApi-KeyReactivate.go")
    fun reactivateKey(
        @HeaderMap headers: Map<String, String>,
        @Path("serviceId") serviceId: String,
        @QueryMap params: Map<String, String?>
    ): Call<GenericSingleDataResponse<KeyResponse>>

    /**
     * Only the status and raw body of this POST come back. Nothing is parsed into a model.
     */
    @POST
    fun sendKeyValidationLocation(
        @HeaderMap headers: Map<String, String>,
        @Url urlAddress: String,
        @QueryMap params: Map<String, String?>
    ): Call<ResponseBody>

    /**
     * The fixed path and lack of parameters make this callable before any token exists.
     */
    @GET("federation-app-version-requirement/apps/lkr-android")
    fun getAppVersionRequirement(): Call<AppVersionResponse>

    /**
     * The lang value fills one path segment and is percent-encoded, so a slash in it is escaped
     * rather than read as a directory.
     */
    @GET("federation-statics/keyring/1.0.0/terms-and-conditions/{lang}/content.html")
    fun getTermsAndConditions(
        @Path("lang") lang: String
    ): Call<ResponseBody>

    /**
     * Checking and accepting the privacy policy both take their address and parameters from the
     * caller. The check parses LsaAcceptedPrivacyServerResponse, while acceptance returns a raw
     * body.
     */
    @GET
    fun isLatestPrivacyPolicyAccepted(
        @HeaderMap headers: Map<String, String>,
        @Url urlAddress: String,
        @QueryMap params: Map<String, String?>
    ): Call<LsaAcceptedPrivacyServerResponse>

    @POST
    fun acceptLatestPrivacyPolicy(
        @HeaderMap headers: Map<String, String>,
        @Url urlAddress: String,
        @QueryMap params: Map<String, String?>
    ): Call<ResponseBody>
}
