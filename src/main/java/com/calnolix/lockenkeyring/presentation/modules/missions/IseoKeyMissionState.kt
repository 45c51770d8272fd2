/*
 * Holds the two states of a mission process, used to label the action button.
 */
package com.calnolix.lockenkeyring.presentation.modules.missions

enum class IseoKeyMissionState { STARTED, STOPPED }
