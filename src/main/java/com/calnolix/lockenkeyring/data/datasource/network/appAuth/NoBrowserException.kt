package com.calnolix.lockenkeyring.data.datasource.network.appAuth

/**
 * Exception thrown when no Browsers are available for AppAuth
 *
 */

class NoBrowserException : Exception()
