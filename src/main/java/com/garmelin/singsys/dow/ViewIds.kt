package com.garmelin.singsys.dow

import com.rcPatient.R

/**
 * The view ids that screens look up with findViewById, under the names of their layouts' ids.
 */
object ViewIds {
    val checkBox = R.id.checkBox
    val edtPromotionCode = R.id.edtPromotionCode
    val edt_feedback = R.id.edt_feedback
    val rating_bar = R.id.rating_bar
    val tv_medical_certificate_title = R.id.tv_medical_certificate_title
    val ll_header_reading = R.id.ll_header_reading
    val recyclerViewAction = R.id.recyclerViewAction
    val webView = R.id.webView
    val tabLayout = R.id.tabLayout
    val viewPager = R.id.viewPager
    val videoLayout = R.id.videoLayout
}
