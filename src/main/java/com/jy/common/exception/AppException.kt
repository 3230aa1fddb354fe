package com.jy.common.exception

/**
 * Wraps whatever failed in a request, keeping its message for the error callbacks.
 */
class AppException(cause: Throwable) : Exception(cause.message, cause)
