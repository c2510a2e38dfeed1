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
    val btnBack = R.id.btnBack
    val btnContinue = R.id.btnContinue
    val edtAge = R.id.edtAge
    val edtGender = R.id.edtGender
    val edtSymptomAutocomplete = R.id.edtSymptomAutocomplete
    val recyclerView = R.id.recyclerView
    val recyclerReason = R.id.recyclerReason
    val recyclerReasonAgainst = R.id.recyclerReasonAgainst
    val tvSymptom = R.id.tvSymptom
    val viewRecommendation = R.id.viewRecommendation
    val viewResasonAgainstRecommendation = R.id.viewResasonAgainstRecommendation
    val viewResasonRecommendation = R.id.viewResasonRecommendation
    val tabLayout = R.id.tabLayout
    val viewPager = R.id.viewPager
    val edt_content = R.id.edt_content
    val img_start_icon = R.id.img_start_icon
    val input_layout = R.id.input_layout
    val tv_error = R.id.tv_error
}
