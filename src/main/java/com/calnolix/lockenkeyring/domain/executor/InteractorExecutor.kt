package com.calnolix.lockenkeyring.domain.executor

import com.calnolix.lockenkeyring.domain.interactor.Interactor

/**
 * This executor is responsible for running interactors
 * It should make sure to run the interactor off the main thread
 */
interface InteractorExecutor {
    /**
     * Implementations are expected to return at once and call run() later, off the main thread.
     */
    fun run(interactor: Interactor)
}
