package com.calnolix.lockenkeyring.data.datasource.network.lsa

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

/**
 * Common methods for network operation
 *
 */

interface DatasourceNetwork {

    /**
     * Call API to get latest compliant application version
     */
    fun checkAppUpdates(callback: BaseRequestCallback<ApiVersion>)

    /**
     * Call API to accept latest Privacy Policy
     */
    fun acceptLatestPrivacyPolicy(headers: Map<String, String>, privacyPolicyDto: PrivacyPolicyDto, callback: BaseRequestCallback<Boolean>)

    /**
     * Call API to check if user has accepted latest Privacy Policy
     */
    fun isLatestPrivacyPolicyAccepted(headers: Map<String, String>, privacyPolicyDto: PrivacyPolicyDto, callback: BaseRequestCallback<Boolean>)

    /**
     * Call API to get User Profile
     *
     * @param headers  authorization header
     */
    fun getUserProfile(headers: Map<String, String>, callback: BaseRequestCallback<UserProfile>)

    /**
     * Call API to update user profile
     *
     * @param headers  authorization header
     */
    fun updateUserProfile(headers: Map<String, String>, userProfile: UserProfile, callback: BaseRequestCallback<UserProfile>)

    /**
     * Call API to get Advertisement Tags
     *
     */
    fun getAdvertisementTags(headers: Map<String, String>, callback: BaseRequestCallback<List<String>>)

    /**
     * Call API to get Adversiment
     *
     */
    fun getAdvertisements(headers: Map<String, String>, getAdvertisementsDto: GetAdvertisementsDto, callback: BaseRequestCallback<List<Advertisement>>)

    /**
     * Call API to get Adversiments Unread ids
     *
     */
    fun getUnreadAdvertisements(headers: Map<String, String>, getAdvertisementsDto: GetAdvertisementsDto, callback: BaseRequestCallback<List<Int>>)

    /**
     * Call API to delete Advertisements
     *
     */
    fun deleteAdvertisements(headers: Map<String, String>, deleteAdvertisementDto: DeleteAdvertisementDto, callback: BaseRequestCallback<List<Int>>)

    /**
     * Call API to mark Advertisements as read
     *
     */
    fun markAdvertisementsAsRead(headers: Map<String, String>, markAdvertisementAsReadDto: MarkAdvertisementAsReadDto, callback: BaseRequestCallback<List<Int>>)

    /**
     * Call API to get Keys
     *
     */
    fun getKeys(headers: Map<String, String>, callback: BaseRequestCallback<List<CalnolixKey>>)

    /**
     * Call API to get Key Suspension motives
     */
    fun getKeySuspensionMotives(serviceId: String, baseCallback: BaseRequestCallback<List<KeySuspensionMotive>>)

    /**
     * Call API to suspend a key
     */
    fun suspendKey(headers: Map<String, String>, suspendKeyDto: SuspendKeyDto, callback: BaseRequestCallback<CalnolixKey>)

    /**
     * Call API to reactivate a suspended key
     */
    fun reactivateKey(headers: Map<String, String>, reactivateKeyDto: ReactivateKeyDto, callback: BaseRequestCallback<CalnolixKey>)

    /**
     * Call API to get Access Points
     */
    fun getAccessPoints(headers: Map<String, String>, callback: BaseRequestCallback<List<AccessPoint>>)

    /**
     * Call API to get Access Point detail
     */
    fun getAccessPointDetail(headers: Map<String, String>, serviceId: String, accessPointId: Int, callback: BaseRequestCallback<AccessPoint>)

    /**
     * Call API to filter Access Points
     */
    fun getAccessPoints(headers: Map<String, String>, filterAccessPointsDto: FilterAccessPointsDto, callback: BaseRequestCallback<List<AccessPoint>>)

    /**
     * Call API to get Access Point planning details
     */
    fun getAccessPointPlannings(headers: HashMap<String, String>, serviceId: String, planingIds: List<Int>, baseCallback: BaseRequestCallback<List<AccessPointPlanningsInfo>>)

    /**
     * Call API to get Access Point planning detail
     */
    fun getAccessPointPlanningDetail(headers: Map<String, String>, serviceId: String, planningId: Int, callback: BaseRequestCallback<AccessPointPlanningDetail>)

    /**
     * Call API to retrieve key events
     */
    fun getKeyEvents(headers: HashMap<String, String>, serviceId: String, keyEventsDto: KeyEventsDto, baseCallback: BaseRequestCallback<List<CalnolixKeyEvent>>)

    /**
     * Call API to send user geographical location
     */
    fun sendUserLocation(headers: Map<String, String>, sendUserLocationDto: SendUserLocationDto, callback: BaseRequestCallback<Boolean>)

    /**
     * Call API to Delete user profile
     */
    fun deleteUserProfile(headers: Map<String, String>, userProfileId: String, callback: BaseRequestCallback<Boolean>)

    /**
     * Call API to get Terms and Conditions
     */
    fun getTermsAndConditions(language: String, callback: BaseRequestCallback<String>)

    /**
     * Call API to get Key Atlas Address
     */
    fun getAtlasAddress(headers: HashMap<String, String>, keySerialNumber: String, callback: BaseRequestCallback<IseoAtlas>)

    /**
     * Call API to get Red Access Token from Keyfactory
     */
    fun getApplicationToken(headers: Map<String, String>, grantType: String, scope: String, callback: BaseRequestCallback<String>)

    /**
     * Call API to get Red Access Points from Keyfactory
     */
    fun getGates(lsaRedKeyRequestDto: LsaRedKeyRequestDto, callback: BaseRequestCallback<List<LsaGate>>)

    /**
     * Call API to create a Reader Events Key from Keyfactory
     */
    fun createEventsReaderKey(lsaRedKeyRequestDto: LsaRedKeyRequestDto, callback: BaseRequestCallback<RedKeyOperationResult>)

    /**
     * Call API to create a Programmer Key from Keyfactory
     */
    fun createProgrammerKey(lsaRedKeyRequestDto: LsaRedKeyRequestDto, callback: BaseRequestCallback<RedKeyOperationResult>)

    /**
     * Call API to create a Rest Key from Keyfactory
     */
    fun createResetKey(lsaRedKeyRequestDto: LsaRedKeyRequestDto, callback: BaseRequestCallback<RedKeyOperationResult>)

    /**
     * Call API to get Atlas Address from Keyfactory
     */
    fun getAtlasAddress(lsaRedKeyRequestDto: LsaRedKeyRequestDto, callback: BaseRequestCallback<IseoAtlas>)
/**
* Call API to start a mission
*/
    fun startMission(lsaMissionRequestDto: LsaMissionRequestDto, callback: BaseRequestCallback<Boolean>)

    /**
     * Call API to send a mission success acknowledgement
     */
    fun sendMissionSuccessAck(lsaMissionRequestDto: LsaMissionRequestDto, callback: BaseRequestCallback<Boolean>)

    /**
     * Call API to end a mission
     */
    fun finalizeMission(lsaMissionRequestDto: LsaMissionRequestDto, callback: BaseRequestCallback<Boolean>)
}
