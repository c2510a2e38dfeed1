/*
 * Holds Evidence's four fields, with choiceId camel-cased and no parceling.
 */
package com.garmelin.singsys.dow.data.model

data class EvidenceRequest(
        var id: String? = "",
        var choiceId: String? = "",
        var initial: Boolean? = null,
        var related: Boolean? = null
)
