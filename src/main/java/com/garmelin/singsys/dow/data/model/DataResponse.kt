/*
 * Generic envelope: success needs status exactly "success", and null fails.
 */
package com.garmelin.singsys.dow.data.model

data class DataResponse<T>(val status: String?,
                           val message: String?,
                           val data: T?) {
    val isSuccess get() = (status ?: "") == "success"
}
