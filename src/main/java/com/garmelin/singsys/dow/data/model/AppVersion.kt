/*
 * Version data, where mobileForceUpdateRC is false unless it is given.
 */
package com.garmelin.singsys.dow.data.model

data class AppVersion (
    val androidVersionRC:String?,
    val mobileForceUpdateRC:Boolean = false
        )
