package com.calnolix.lockenkeyring.domain.executor

import android.os.Handler
import android.os.Looper

/**
 * This is an implementation of an executor that runs logic on the main thread
 */
class MainThreadExecutorImpl : MainThreadExecutor {

    private val handler = Handler(Looper.getMainLooper())

    override fun execute(runnable: Runnable) {
        // The runnable is always queued to the main looper, never run inline, even when the caller
        // is already on the main thread.
        handler.post(runnable)
    }
}
