package com.garmelin.singsys.dow.module.health_advisor

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** A tile of the health advisor's menu: its icon, its title and what a tap opens. */
class HealthAdvisorItem(@DrawableRes val iconRes: Int, @StringRes val titleRes: Int, val onClick: () -> Unit)
