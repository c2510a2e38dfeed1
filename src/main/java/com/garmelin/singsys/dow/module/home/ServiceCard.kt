package com.garmelin.singsys.dow.module.home

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** A service offered as a card: its icon, name and description, and what a tap on it does. */
data class ServiceCard(
    @DrawableRes val iconRes: Int,
    @StringRes val titleRes: Int,
    @StringRes val descriptionRes: Int,
    val onClick: () -> Unit
)
