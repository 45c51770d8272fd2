/*
 * Handles screen changes in one place. Each public method packs its arguments into a Bundle under
 * string keys for the target activity and then starts that activity in one of three ways: plainly,
 * for a result, or in a fresh task that drops the back stack. All of them use currentActivity,
 * which the visible activity has to set, as the Intent's context and as the launcher. The fragment
 * variants launch through the fragment, so the result returns to that fragment. Shared request
 * codes live in the companion object.
 */
package com.calnolix.lockenkeyring.app.navigator

import android.content.Intent
import android.os.Bundle
import com.calnolix.lockenkeyring.R
import com.calnolix.lockenkeyring.domain.model.AccessPoint
import com.calnolix.lockenkeyring.domain.model.Advertisement
import com.calnolix.lockenkeyring.domain.model.CalnolixKey
import com.calnolix.lockenkeyring.presentation.base.BaseActivity
import com.calnolix.lockenkeyring.presentation.base.BaseFragment
import com.calnolix.lockenkeyring.presentation.base.replaceFragment
import com.calnolix.lockenkeyring.presentation.modules.access_point_detail.AccessPointDetailActivity
import com.calnolix.lockenkeyring.presentation.modules.access_point_map.AccessPointMapActivity
import com.calnolix.lockenkeyring.presentation.modules.access_point_planning_detail.AccessPointPlanningDetailActivity
import com.calnolix.lockenkeyring.presentation.modules.access_point_plannings_info.AccessPointPlanningsInfoActivity
import com.calnolix.lockenkeyring.presentation.modules.advertisement_detail.AdvertisementDetailActivity
import com.calnolix.lockenkeyring.presentation.modules.advertisements.AdvertisementsActivity
import com.calnolix.lockenkeyring.presentation.modules.iseo_key_settings.IseoKeySettingsActivity
import com.calnolix.lockenkeyring.presentation.modules.iseo_red_key.IseoRedKeyActivity
import com.calnolix.lockenkeyring.presentation.modules.key_detail.KeyDetailActivity
import com.calnolix.lockenkeyring.presentation.modules.key_events.KeyEventsActivity
import com.calnolix.lockenkeyring.presentation.modules.login.LoginActivity
import com.calnolix.lockenkeyring.presentation.modules.main.MainActivity
import com.calnolix.lockenkeyring.presentation.modules.missions.MissionsActivity
import com.calnolix.lockenkeyring.presentation.modules.onboarding.OnboardingActivity
import com.calnolix.lockenkeyring.presentation.modules.terms_conditions.TermsConditionsActivity

class Navigator {

    /**
     * These are request codes for launches whose results a caller handles. Both advertisement
     * screens share ADVERTISEMENT_DETAIL, and guest-mode main uses the literal 100.
     */
    companion object{
        const val KEY_VALIDATION_SETTINGS = 32
        const val KEY_DETAILS = 33
        const val ADVERTISEMENT_DETAIL = 34
    }

    /**
     * Must reference the activity now on screen before any navigation call; toMainFragment,
     * toRedKeyFragment and signOut dereference it with !! and throw when it is null.
     */
    var currentActivity: BaseActivity? = null

    private fun toDefaultActivity(activity: Class<*>, bundle: Bundle? = null) {
        val intent = Intent(currentActivity, activity)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        currentActivity?.startActivity(intent)
    }

    /**
     * Works like toDefaultActivity but launches with requestCode, so the current activity's result
     * callback receives the outcome.
     */
    private fun toDefaultActivityForResult(requestCode: Int, activity: Class<*>, bundle: Bundle? = null) {
        val intent = Intent(currentActivity, activity)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        currentActivity?.startActivityForResult(intent, requestCode)
    }

    /**
     * CLEAR_TASK together with NEW_TASK clears the existing task before the target starts, so Back
     * cannot return to earlier screens.
     */
    private fun toDefaultActivityCleaningStack(activity: Class<*>, bundle: Bundle? = null) {
        val intent = Intent(currentActivity, activity)
        intent.flags =
            Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        currentActivity?.startActivity(intent)
    }

    fun finishActivity() {
        currentActivity?.finish()
    }

    //------------------Implementations------------------
    fun toMainActivity(bundle: Bundle? = null, guestMode: Boolean = false) {
        // Guest mode starts MainActivity for a result with code 100 and a new Bundle that holds
        // only guestMode. The bundle argument is therefore used only on the normal path, which
        // clears the task instead.
        if (guestMode) {
            toDefaultActivityForResult(
                100, MainActivity::class.java, Bundle().apply {
                    putBoolean("guestMode", guestMode)
                }
            )
        } else {
            toDefaultActivityCleaningStack(MainActivity::class.java, bundle)
        }
    }

    /**
     * Launches through the fragment, so the fragment's own result callback receives code
     * KEY_VALIDATION_SETTINGS; isProgrammingKeyMode is the only extra.
     */
    fun toIseoKeySettingsActivity(fragment: BaseFragment, isProgrammingKeyMode: Boolean){
        val bundle = Bundle()
        val intent =  Intent(currentActivity, IseoKeySettingsActivity::class.java)
        bundle.putBoolean("isProgrammingKeyMode", isProgrammingKeyMode)

        intent.putExtras(bundle)

        fragment.startActivityForResult(intent, KEY_VALIDATION_SETTINGS)
    }

    fun toKeyDetailActivity(fragment: BaseFragment, calnolixKey: CalnolixKey?){
        val bundle = Bundle()
        val intent =  Intent(currentActivity, KeyDetailActivity::class.java)
        // The receiver must read the same "calnolixKey" key; a null key is stored as null.
        bundle.putSerializable("calnolixKey", calnolixKey)

        intent.putExtras(bundle)

        fragment.startActivityForResult(intent, KEY_DETAILS)
    }

    /**
     * Shares the ADVERTISEMENT_DETAIL request code with the detail screen, so a result handler
     * cannot tell the two launches apart by code alone.
     */
    fun toAdvertisementsActivity(){
        val intent =  Intent(currentActivity, AdvertisementsActivity::class.java)
        currentActivity?.startActivityForResult(intent, ADVERTISEMENT_DETAIL)
    }

    fun toAdvertisementDetailActivity(advertisement: Advertisement){
        val bundle = Bundle()
        val intent =  Intent(currentActivity, AdvertisementDetailActivity::class.java)
        bundle.putSerializable("advertisement", advertisement)
        intent.putExtras(bundle)
        currentActivity?.startActivityForResult(intent, ADVERTISEMENT_DETAIL)
    }

    /**
     * Unlike the fragment overload, this starts the settings screen without a request code, so no
     * result comes back.
     */
    fun toIseoKeySettingsActivity(isProgrammingKeyMode: Boolean) {
        val bundle = Bundle()
        bundle.putBoolean("isProgrammingKeyMode", isProgrammingKeyMode)
        toDefaultActivity(IseoKeySettingsActivity::class.java, bundle)
    }

    fun toTermsConditionsActivity(visualInfoMode: Boolean) {
        val bundle = Bundle()
        bundle.putBoolean("visualInfoMode", visualInfoMode)
        toDefaultActivity(TermsConditionsActivity::class.java,bundle)
    }

    /**
     * Uses the same "calnolixKey" extra as toKeyDetailActivity, and a null key is passed through
     * as null.
     */
    fun toKeyEventsActivity(calnolixKey: CalnolixKey?) {
        val bundle = Bundle()
        bundle.putSerializable("calnolixKey",calnolixKey)
        toDefaultActivity(KeyEventsActivity::class.java,bundle)
    }

    /**
     * The detail screen and the map screen both receive the access point under the same
     * "accessPoint" key.
     */
    fun toAccessPointDetailActivity(accessPoint: AccessPoint) {
        val bundle = Bundle()
        bundle.putSerializable("accessPoint",accessPoint)
        toDefaultActivity(AccessPointDetailActivity::class.java,bundle)
    }

    fun toAccessPointMapActivity(accessPoint: AccessPoint) {
        val bundle = Bundle()
        bundle.putSerializable("accessPoint",accessPoint)
        toDefaultActivity(AccessPointMapActivity::class.java,bundle)
    }

    fun toMissionsActivity(){
        toDefaultActivity(MissionsActivity::class.java)
    }

    fun toMainFragment(fragment: BaseFragment) {
        // Swaps the fragment in R.id.main_container, which must exist in the current activity's
        // layout.
        currentActivity!!.replaceFragment(R.id.main_container, fragment)
    }

    fun toRedKeyFragment(fragment: BaseFragment, addToBackStack: Boolean) {
        // addToBackStack is forwarded to replaceFragment, and R.id.iseo_red_key_container must
        // exist in the current activity's layout.
        currentActivity!!.replaceFragment(R.id.iseo_red_key_container, fragment, addToBackStack)
    }

    fun toRedKeyProgrammingActivity(){
        toDefaultActivity(IseoRedKeyActivity::class.java)
    }

    fun toAccessPointPlanningDetailActivity(planningId: Int, accessPointName: String?,serviceId:String){
        val bundle = Bundle()
        // accessPointName may be null and is then stored as null; planningId and serviceId are
        // always set.
        bundle.putInt("planningId",planningId)
        bundle.putString("accessPointName",accessPointName)
        bundle.putString("serviceId",serviceId)
        toDefaultActivity(AccessPointPlanningDetailActivity::class.java,bundle)
    }

    fun toAccessPointPlanningsInfoActivity(planningIds: List<Int>, accessPointName: String,serviceId:String){
        val bundle = Bundle()
        // putIntegerArrayList needs an ArrayList, so the list is copied with its order kept.
        bundle.putIntegerArrayList("planningIds",ArrayList(planningIds))
        bundle.putString("accessPointName",accessPointName)
        bundle.putString("serviceId",serviceId)
        toDefaultActivity(AccessPointPlanningsInfoActivity::class.java,bundle)
    }

    fun signOut() {
        // CLEAR_TOP only removes the activities above an existing LoginActivity in this task, and
        // the current activity is then finished; toLoginActivity clears the whole task instead.
        currentActivity!!.let { scope ->
            scope.startActivity(Intent(scope, LoginActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            })
            scope.finish()
        }
    }

    fun toLoginActivity() {
        toDefaultActivityCleaningStack(LoginActivity::class.java)
    }

    fun toOnboardingActivity(){
        // An empty Bundle adds no extras, so this behaves like a launch with none.
        toDefaultActivity(OnboardingActivity::class.java, Bundle())
    }

}
