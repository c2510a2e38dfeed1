package com.garmelin.singsys.dow.data.model

import androidx.annotation.DrawableRes

/**
 * It creates a data class called OnboardingBanner with three properties: image, title and des
 */
data class OnboardingBanner(
    @DrawableRes val image: Int,
    val title: String,
    val des: String,
)
