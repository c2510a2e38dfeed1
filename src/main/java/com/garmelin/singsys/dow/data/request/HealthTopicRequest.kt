/*
 * Holds a nullable list of topic strings, empty by default.
 */
package com.garmelin.singsys.dow.data.request

data class HealthTopicRequest(
    val healthTopics: List<String>? = arrayListOf()
)
