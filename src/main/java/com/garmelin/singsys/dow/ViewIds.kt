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
    val btnToolbarBack = R.id.btnToolbarBack
    val btnNext = R.id.btnNext
    val btnBack = R.id.btnBack
    val btnOk = R.id.btnOk
    val tvCall = R.id.tvCall
    val tvDes = R.id.tvDes
    val imgCall = R.id.imgCall
    val vpcETPromoCode = R.id.vpcETPromoCode
    val vpcTVPromoCode = R.id.vpcTVPromoCode
    val vpcIVClearText = R.id.vpcIVClearText
    val vpcTVRemove = R.id.vpcTVRemove
    val vpcIVRemove = R.id.vpcIVRemove
    val vpcIVCheck = R.id.vpcIVCheck
}
