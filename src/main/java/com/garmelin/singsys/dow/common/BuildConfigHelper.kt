package com.garmelin.singsys.dow.common

import com.rcPatient.BuildConfig

/**
 * What kind of build this is.
 */
object BuildConfigHelper {
    fun isDebug(): Boolean = BuildConfig.DEBUG
}
