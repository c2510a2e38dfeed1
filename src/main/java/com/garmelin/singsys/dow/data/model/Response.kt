/*
 * Carries data, status and error together, and the companion factories build each state. Only
 * success sets data and only error sets the error, while loading and complete leave both null.
 * emptySuccess returns a String response whose data is an empty string.
 */
package com.garmelin.singsys.dow.data.model

import com.garmelin.singsys.dow.network.error.ErrorResponse

/**
 * A generic data class that represent a resource state
 */
data class Response<out T>(val data: T? = null, val status: Status? = null, val error: ErrorResponse? = null) {

    companion object {
        fun <T> success(data: T?): Response<T> = Response(data = data, status = Status.SUCCESS, error = null)
        fun emptySuccess(): Response<String> = Response(data = "", status = Status.SUCCESS, error = null)

        fun <T> loading(): Response<T> = Response(data = null, status = Status.LOADING, error = null)

        fun <T> complete(): Response<T> = Response(data = null, status = Status.COMPLETE, error = null)

        fun <T> error(error: ErrorResponse?): Response<T> = Response(data = null, status = Status.ERROR, error = error)
    }

}
