/*
 * Holds the two mission processes a user can pick on the missions screen.
 */
package com.calnolix.lockenkeyring.presentation.modules.missions

enum class MissionType {
    START, FINALIZE
}
