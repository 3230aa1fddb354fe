package com.jy.common.event

/**
 * Posted on EventBus when the server answers 401: the session token is no longer valid.
 */
class TokenInvalidEvent
