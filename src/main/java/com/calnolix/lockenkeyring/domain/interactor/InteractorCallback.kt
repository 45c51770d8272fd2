package com.calnolix.lockenkeyring.domain.interactor

/**
 * This is a representation of a base interactor callback.
 * The purpose of this class is to be derived for creating any interactor callback.
 *
 * By default it doesn't do anything.
 */
abstract class InteractorCallback {
    // No implementation by default
}
