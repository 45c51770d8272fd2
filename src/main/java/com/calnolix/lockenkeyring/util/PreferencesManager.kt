/*
 * Keeps app state in one SharedPreferences instance: plain flags and strings, a group of ISEO
 * settings, and lists of notification ids and user tags stored as JSON strings through the Jackson
 * ObjectMapper. Every write opens an editor and ends with apply(), which updates the in-memory
 * values at once and writes to disk in the background. The list methods each load the whole stored
 * list, change it in memory and then write the whole list back under the same key. eraseUserData
 * clears the account-related keys but keeps terms acceptance, the last validated values and the
 * location flag.
 */
package com.calnolix.lockenkeyring.util

import android.content.SharedPreferences
import com.fasterxml.jackson.databind.ObjectMapper
import com.calnolix.lockenkeyring.domain.dto.IseoSettingsDto
import java.util.Date

class PreferencesManager(
    private val sharedPreferences: SharedPreferences,
    private val objectMapper: ObjectMapper
) {

    /**
     * These strings are the stored key names, so changing one leaves data already saved under the
     * old name unreachable.
     */
    companion object {
        const val APPLICATION_TOKEN: String = "APPLICATION_TOKEN"
        const val LAST_ACCOUNT_VALIDATED: String = "LAST_ACCOUNT_VALIDATED"
        const val LAST_VAM_VALIDATED: String = "LAST_VAM_VALIDATED"
        const val ISEO_LSA_ADDRESS: String = "ISEO_LSA_ADDRESS"
        const val ISEO_REGISTRATION_CODE: String = "ISEO_REGISTRATION_CODE"
        const val ISEO_ACCOUNT: String = "ISEO_ACCOUNT"
        const val SAVE_USER_LOCATION: String = "SAVE_USER_LOCATION"
        const val TERMS_CONDITIONS: String = "TERMS_CONDITIONS"
        const val MISSION_UNCOMPLETED: String = "MISSION_UNCOMPLETED"
        const val DELETED_NOTIFICATIONS: String = "DELETED_NOTIFICATIONS"
        const val READ_NOTIFICATIONS: String = "READ_NOTIFICATIONS"
        const val USER_TAGS: String = "USER_TAGS"
        const val USER_TAGS_SAVED_DATE: String = "USER_TAGS_SAVED_DATE"
    }

    fun setTermsConditionsAsAccepted() {
        sharedPreferences.edit()
            .putBoolean(TERMS_CONDITIONS, true)
            .apply()
    }

    /**
     * Returns false until setTermsConditionsAsAccepted has been called once.
     */
    fun areTermsConditionsAccepted() = sharedPreferences.getBoolean(TERMS_CONDITIONS, false)

    fun saveApplicationToken(applicationToken: String) {
        sharedPreferences.edit()
            .putString(APPLICATION_TOKEN, applicationToken)
            .apply()
    }

    /**
     * Returns null when no token was saved or after cleanApplicationToken, because putString with
     * a null value removes the key.
     */
    fun getApplicationToken() = sharedPreferences.getString(APPLICATION_TOKEN, null)

    fun cleanApplicationToken() {
        sharedPreferences.edit()
            .putString(APPLICATION_TOKEN, null)
            .apply()
    }

    /**
     * Returns an empty string when nothing has been stored yet.
     */
    fun getLastVamValidated() = sharedPreferences.getString(LAST_VAM_VALIDATED, "") as String

    fun setLastVamValidated(vam: String) {
        sharedPreferences.edit()
            .putString(LAST_VAM_VALIDATED, vam)
            .apply()
    }

    fun getLastAccountValidated() = sharedPreferences.getString(LAST_ACCOUNT_VALIDATED, "") as String

    fun setLastAccountValidated(account: String) {
        sharedPreferences.edit()
            .putString(LAST_ACCOUNT_VALIDATED, account)
            .apply()
    }

    /**
     * Builds a fresh DTO from four separate keys: missing strings stay null and saveUserLocation
     * falls back to false.
     */
    fun retrieveIseoSettings(): IseoSettingsDto {
        val saveUserLocation = sharedPreferences.getBoolean(SAVE_USER_LOCATION, false)
        val lsaAddress = sharedPreferences.getString(ISEO_LSA_ADDRESS, null)
        val registrationCode = sharedPreferences.getString(ISEO_REGISTRATION_CODE, null)
        val account = sharedPreferences.getString(ISEO_ACCOUNT, null)

        val result = IseoSettingsDto()
        result.saveUserLocation = saveUserLocation
        result.lsaAddress = lsaAddress
        result.registrationCode = registrationCode
        result.account = account

        return result
    }

    /**
     * All four values go into one editor so they are applied together, and a null string removes
     * its key, which retrieveIseoSettings then reads back as null.
     */
    fun saveIseoSettings(iseoSettings: IseoSettingsDto) {
        sharedPreferences.edit()
            .putBoolean(SAVE_USER_LOCATION, iseoSettings.saveUserLocation)
            .putString(ISEO_LSA_ADDRESS, iseoSettings.lsaAddress)
            .putString(ISEO_REGISTRATION_CODE, iseoSettings.registrationCode)
            .putString(ISEO_ACCOUNT, iseoSettings.account)
            .apply()
    }

    /**
     * Passing null removes the stored serial, so getMissionUncompleted then returns null.
     */
    fun setMissionAsUncompleted(keySerial: String?) {
        sharedPreferences.edit()
            .putString(MISSION_UNCOMPLETED, keySerial)
            .apply()
    }

    fun getMissionUncompleted() = sharedPreferences.getString(MISSION_UNCOMPLETED, null)

    fun getDeletedNotifications(): MutableList<Int> {
        return getNotifications(DELETED_NOTIFICATIONS)
    }

    fun getReadNotifications(): MutableList<Int> {
        return getNotifications(READ_NOTIFICATIONS)
    }

    /**
     * With no stored JSON, a new empty mutable list is returned; otherwise the stored array is
     * parsed using that list's runtime class as the target type.
     */
    private fun getNotifications(key: String): MutableList<Int> {
        val json = sharedPreferences.getString(key, null)

        var notificationIds = mutableListOf<Int>()

        if (json != null) {
            notificationIds = objectMapper.readValue(json, notificationIds.javaClass)
        }

        return notificationIds
    }

    private fun saveDeletedNotifications(deletedNotifications: List<Int>) {
        saveNotifications(DELETED_NOTIFICATIONS, deletedNotifications)
    }

    private fun saveReadNotifications(readNotifications: List<Int>) {
        saveNotifications(READ_NOTIFICATIONS, readNotifications)
    }

    /**
     * Replaces the previous value with the whole list as one JSON array, for example ids 3 and 7
     * stored as "[3,7]".
     */
    private fun saveNotifications(key: String, notifications: List<Int>) {
        val json = objectMapper.writeValueAsString(notifications)

        sharedPreferences.edit()
            .putString(key, json)
            .apply()
    }

    /**
     * Ids already in the list are not checked for, so adding the same id twice stores it twice.
     */
    fun addReadNotification(notificationId: Int) {
        val deletedNotifications = getReadNotifications()
        deletedNotifications.add(notificationId)
        saveReadNotifications(deletedNotifications)
    }

    fun addDeletedNotification(notificationId: Int) {
        val deletedNotifications = getDeletedNotifications()
        deletedNotifications.add(notificationId)
        saveDeletedNotifications(deletedNotifications)
    }

    /**
     * removeAll drops every occurrence of each given id, and ids that are not in the stored list
     * are ignored.
     */
    fun removeReadNotifications(notificationIds: List<Int>) {
        val deletedNotifications = getReadNotifications()
        deletedNotifications.removeAll(notificationIds)
        saveReadNotifications(deletedNotifications)
    }

    fun removeDeletedNotifications(notificationIds: List<Int>) {
        val deletedNotifications = getDeletedNotifications()
        deletedNotifications.removeAll(notificationIds)
        saveDeletedNotifications(deletedNotifications)
    }

    /**
     * The save time is written in the same edit as epoch milliseconds, so the tags and their
     * timestamp are applied together.
     */
    fun saveUserTags(list: List<String>) {
        val json = objectMapper.writeValueAsString(list)

        sharedPreferences.edit()
            .putString(USER_TAGS, json)
            .putLong(USER_TAGS_SAVED_DATE, Date().time)
            .apply()
    }

    fun getUserTags(): List<String> {
        val json = sharedPreferences.getString(USER_TAGS, null)

        var userTags = mutableListOf<String>()

        if (json != null) {
            userTags = objectMapper.readValue(json, userTags.javaClass)
        }

        return userTags
    }

    /**
     * 0 is the default for a missing key and is mapped to null, so a date is returned only after
     * saveUserTags has run.
     */
    fun getUserTagsSavedDate(): Date? {
        val savedDate = sharedPreferences.getLong(USER_TAGS_SAVED_DATE, 0)

        return if (savedDate == 0L) {
            null
        } else {
            Date(savedDate)
        }
    }

    fun eraseUserData() {
        sharedPreferences.edit()
            .remove(APPLICATION_TOKEN)
            .remove(ISEO_LSA_ADDRESS)
            .remove(ISEO_REGISTRATION_CODE)
            .remove(ISEO_ACCOUNT)
            .remove(MISSION_UNCOMPLETED)
            .remove(DELETED_NOTIFICATIONS)
            .remove(READ_NOTIFICATIONS)
            .remove(USER_TAGS)
            .remove(USER_TAGS_SAVED_DATE)
            .apply()
    }
}
