package com.garmelin.singsys.dow.data.model

import android.content.Context
import com.garmelin.singsys.dow.enums.health.HealthCondition

/**
 * Strings matching no HealthCondition value are returned unchanged, not localized.
 */
fun String.convertHealthConditionsToDisplay(context: Context): String =
	HealthCondition.values().find { it.value == this }.let { condition ->
		condition?.let { context.getString(it.res) }
	} ?: this
