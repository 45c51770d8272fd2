package com.calnolix.lockenkeyring.domain.executor

/**
 * This executor is responsible for running the execution logic in the main thread
 * It should make sure that the logic runs on the main thread to avoid running UI calls
 * outside the main thread
 */
interface MainThreadExecutor {
    /**
     * Callers may be on any thread, but the runnable must end up running on the main thread.
     */
    fun execute(runnable: Runnable)
}
