/*
 * Wraps the banner list from a response; the list may be null.
 */
package com.garmelin.singsys.dow.data.model

data class BannerResponse(var data: List<Banner>?)
