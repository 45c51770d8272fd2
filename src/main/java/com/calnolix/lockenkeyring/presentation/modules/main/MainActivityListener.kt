package com.calnolix.lockenkeyring.presentation.modules.main

import com.calnolix.lockenkeyring.domain.model.CalnolixKey

/**
 * Implemented by the activity hosting the tab fragments; each fragment takes it in onAttach.
 */
interface MainActivityListener {

    /**
     * Called once a fragment's menu, and so its badge view, exists.
     */
    fun onFragmentCreated()

    /**
     * Switches to the access points tab, filtered by the given key.
     */
    fun goToAccessPointList(calnolixKey: CalnolixKey)
}
