/*
 * Mutable paging state: canNext starts false and total starts at 20.
 */
package com.garmelin.singsys.dow.data.request

data class Pagination(var canNext: Boolean = false, var total: Int = 20)
