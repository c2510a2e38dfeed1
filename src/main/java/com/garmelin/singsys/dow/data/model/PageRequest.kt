/*
 * Turns a 1-based page number and a page size into an offset.
 */
package com.garmelin.singsys.dow.data.model

data class PageRequest(var page: Int = 1, var size: Int = 20) {
    val firstPage = page == 1
    /**
     * This is computed once at construction, so later changes to page or size do not update it;
     * page 3 with size 20 gives 40.
     */
    val skip = (page - 1) * size
}
