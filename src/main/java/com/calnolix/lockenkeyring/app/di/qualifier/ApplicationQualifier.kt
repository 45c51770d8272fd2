/*
 * Dagger qualifier, kept at runtime, that tells apart bindings of the same type.
 */
package com.calnolix.lockenkeyring.app.di.qualifier

import javax.inject.Qualifier

@Retention(AnnotationRetention.RUNTIME)
@Qualifier
annotation class ApplicationQualifier
