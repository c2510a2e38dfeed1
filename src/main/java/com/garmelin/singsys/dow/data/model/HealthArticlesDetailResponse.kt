/*
 * Wraps a single HealthArticles value in its data property.
 */
package com.garmelin.singsys.dow.data.model

data class HealthArticlesDetailResponse(
    var data: HealthArticles
)
