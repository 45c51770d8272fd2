package com.calnolix.lockenkeyring.app.di.scope

import javax.inject.Scope

/**
 * Specifies a scope bound to the lifetime of an activity.
 */
@Retention(AnnotationRetention.RUNTIME)
@Scope
annotation class ActivityScope
