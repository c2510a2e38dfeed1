/*
 * Holds an integer rating with comments; as a plain class it gets no generated equals, hashCode or
 * copy.
 */
package com.garmelin.singsys.dow.data.request

class RatingQueueRequest(
    val rating: Int,
    val comments: String,
)
