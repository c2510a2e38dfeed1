/*
 * Mutable health tip; every field but healthtopics has a default, and both dates default to the
 * construction time.
 */
package com.garmelin.singsys.dow.data.model

import java.util.Date

data class HealthTip(
        var _id: String = "",
        var updatedAt: Date? = Date(),
        var createdAt: Date? = Date(),
        var content: String? = "",
        var mainHealthTopic: String? = "",
        var isHidden: Boolean? = false,
        var healthtopics: List<String>?
)
