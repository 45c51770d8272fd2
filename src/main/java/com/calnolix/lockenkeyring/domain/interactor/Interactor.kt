package com.calnolix.lockenkeyring.domain.interactor

/**
 * Interactor base type.
 * Represents a use case for running execution logic.
 */
interface Interactor : Runnable
