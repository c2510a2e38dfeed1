/*
 * Holds paging state: whether a next page exists, and a total that defaults to 20.
 */
package com.garmelin.singsys.dow.data.model

data class Pagination(var canNext: Boolean = false, var total: Int = 20)
