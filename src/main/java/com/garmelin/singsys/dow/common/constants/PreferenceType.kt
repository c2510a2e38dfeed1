package com.garmelin.singsys.dow.common.constants

/** The teleconsult preference types, under the package the call screens import them from. */
typealias PreferenceType = com.garmelin.singsys.dow.constants.enums.PreferenceType
