package com.garmelin.singsys.dow

import com.rcPatient.R

/**
 * The view ids that screens look up with findViewById, under the names of their layouts' ids.
 */
object ViewIds {
    val checkBox = R.id.checkBox
    val backButton = R.id.backButton
    val edtPromotionCode = R.id.edtPromotionCode
    val edt_feedback = R.id.edt_feedback
    val rating_bar = R.id.rating_bar
    val tv_medical_certificate_title = R.id.tv_medical_certificate_title
}
