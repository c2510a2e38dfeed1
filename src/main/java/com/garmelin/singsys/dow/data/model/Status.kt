package com.garmelin.singsys.dow.data.model

/**
 * The state of a [Response].
 */
enum class Status { SUCCESS, LOADING, COMPLETE, ERROR }
