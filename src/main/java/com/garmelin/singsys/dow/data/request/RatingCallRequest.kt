/*
 * Rates one session, naming the rater and ratee, with an integer score and comments.
 */
package com.garmelin.singsys.dow.data.request

data class RatingCallRequest(
    val ratingType: String,
    val rater: String,
    val ratee: String,
    val session: String,
    val rating: Int,
    val comments: String
)
