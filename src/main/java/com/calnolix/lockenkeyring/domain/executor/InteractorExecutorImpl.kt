package com.calnolix.lockenkeyring.domain.executor

import com.calnolix.lockenkeyring.domain.interactor.Interactor
import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * This is an implementation of an executor that runs interactors
 * It sends interactors to be run off the main thread
 */
class InteractorExecutorImpl : InteractorExecutor {

    companion object {
        private const val MIN_NUMBER = 0
        private const val KEEP_ALIVE_TIME = 120

        private val MAX_NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors()
        private val TIME_UNIT = TimeUnit.SECONDS
        private val BLOCKING_QUEUE: BlockingQueue<Runnable> = LinkedBlockingQueue()
    }

    /**
     * With a core size of 0 and an unbounded queue, the pool keeps at most one worker. Interactors
     * therefore run one at a time, in the order they were submitted. That worker exits after 120 s
     * idle.
     */
    private val threadPoolExecutor = ThreadPoolExecutor(
        MIN_NUMBER,
        MAX_NUMBER_OF_CORES,
        KEEP_ALIVE_TIME.toLong(),
        TIME_UNIT,
        BLOCKING_QUEUE
    )

    override fun run(interactor: Interactor) {
        threadPoolExecutor.execute(interactor)
    }
}
