/*
 * Shared paging constants; PAGE_SIZE sets SearchDoctorRequest's default limit of 20.
 */
package com.garmelin.singsys.dow.data.request

const val PAGE_SIZE = 20
const val PAGE_START = 1
