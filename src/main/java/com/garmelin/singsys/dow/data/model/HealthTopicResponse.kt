/*
 * Wraps a mutable list of HealthTopic items under one data field.
 */
package com.garmelin.singsys.dow.data.model

data class HealthTopicResponse(
    var data : MutableList<HealthTopic>
)
