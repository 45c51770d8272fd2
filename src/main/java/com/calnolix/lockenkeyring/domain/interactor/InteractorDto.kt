package com.calnolix.lockenkeyring.domain.interactor

/**
 * This is a representation of a base interactor DTO.
 * The purpose of this class is to be extended for creating any interactor DTO.
 *
 * By default it doesn't do anything.
 */
abstract class InteractorDto {
    // No implementation by default
}
