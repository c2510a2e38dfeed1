/*
 * Advice entry whose text fields are all nullable.
 */
package com.garmelin.singsys.dow.data.model

data class Advices(
    val title: String?,
    val status: String?,
    val body: String?,
    val type: String?,
) {
    /**
     * Each Type pairs a kind with its raw string value.
     */
    enum class Type(val value: String?) {
        ADVICE("shot_advices"),
        INFO("info")
    }
}
