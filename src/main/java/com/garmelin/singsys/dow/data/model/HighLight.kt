/*
 * Pairs a content URL string with a title; both are non-null, read-only properties.
 */
package com.garmelin.singsys.dow.data.model

data class HighLight(
        val contentUrl: String,
        val title: String
)
