package com.garmelin.singsys.dow.network.error

/**
 * A request that the server answered with an error status: its HTTP code and the error body.
 */
class HttpApiError(val code: Int, val errorDetail: ErrorDetail?) :
    Exception(errorDetail?.message ?: "HTTP $code") {

    val isUnauthorized: Boolean
        get() = code == 401

    fun toErrorResponse() = ErrorResponse(code, message)

    fun errorDetail(): ErrorDetail? = errorDetail
}
