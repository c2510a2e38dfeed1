/*
 * Response wrapper for a nullable list of Article posts.
 */
package com.garmelin.singsys.dow.data.model

data class ListArticleResponse(
    val posts: List<Article>?
)
