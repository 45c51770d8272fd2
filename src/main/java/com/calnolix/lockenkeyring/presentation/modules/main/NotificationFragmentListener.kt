/*
 * Lets a fragment receive an item count through setupBadge.
 */
package com.calnolix.lockenkeyring.presentation.modules.main

interface NotificationFragmentListener {

    fun setupBadge(itemCount: Int)
}
