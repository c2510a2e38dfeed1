package com.garmelin.singsys.dow.data.model

/**
 * An Int, so multiplying it by another Int gives an Int result.
 */
const val ONE_MINUTE_IN_MILLIS = 60000 // 60,000 milliseconds in a minute
const val TIME_BEFORE_CLOSE = 15
