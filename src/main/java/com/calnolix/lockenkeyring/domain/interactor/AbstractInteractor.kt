package com.calnolix.lockenkeyring.domain.interactor

import com.calnolix.lockenkeyring.domain.executor.InteractorExecutor
import com.calnolix.lockenkeyring.domain.executor.MainThreadExecutor

/**
 * This is an abstract class that should be implemented by the real interactors
 *
 * @param T: Represents the interactor DTO type this class should work with
 * @param S: Represents the interactor callback type this class should work with
 */
abstract class AbstractInteractor<T : InteractorDto, S : InteractorCallback>(
    private val interactorExecutor: InteractorExecutor,
    private val mainThreadExecutor: MainThreadExecutor
) : Interactor {

    /**
     * This stays null unless a DTO is passed to execute(). Interactors that read it with !!
     * require one.
     */
    var interactorDto: T? = null
    var interactorCallback: S? = null

    /**
     * The DTO and callback are kept in shared fields before submitting. Calling again before run()
     * reads them overwrites the earlier call's values.
     */
    fun execute(interactorDto: T? = null, interactorCallback: S) {
        this.interactorDto = interactorDto
        this.interactorCallback = interactorCallback
        interactorExecutor.run(this)
    }

    protected fun executeInMainThread(runnable: Runnable) {
        mainThreadExecutor.execute(runnable)
    }
}
