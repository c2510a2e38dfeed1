/*
 * Wraps a mutable list of HealthArticles in its data property.
 */
package com.garmelin.singsys.dow.data.model

data class HealthArticlesResponse(
    var data: MutableList<HealthArticles>
)
