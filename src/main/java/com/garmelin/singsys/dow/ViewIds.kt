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
    val passwordInput = R.id.passwordInput
    val retypePasswordInput = R.id.retypePasswordInput
    val submitButton = R.id.submitButton
    val emailInput = R.id.emailInput
    val tvError = R.id.tvError
    val textInputLayout = R.id.textInputLayout
    val edtContent = R.id.edtContent
    val edtContentV2 = R.id.edtContentV2
    val textInputLayoutV3 = R.id.textInputLayoutV3
    val edtContentV3 = R.id.edtContentV3
    val tvFieldLabel = R.id.tvFieldLabel
    val tvFieldLabelV3 = R.id.tvFieldLabelV3
    val tvErrorV3 = R.id.tvErrorV3
    val iconError = R.id.iconError
    val btnTogglePwd = R.id.btnTogglePwd
    val endIcon = R.id.endIcon
    val line = R.id.line
    val tvLabel = R.id.tvLabel
    val ivIcon = R.id.ivIcon
    val edt_input = R.id.edt_input
    val layout_input_session = R.id.layout_input_session
    val otp_touch_area = R.id.otp_touch_area
    val lnShadow = R.id.lnShadow
    val lnConfirm = R.id.lnConfirm
    val shareButton = R.id.shareButton
    val cancelButton = R.id.cancelButton
    val confirmButton = R.id.confirmButton
    val advancedWebView = R.id.advancedWebView
    val webViewError = R.id.webViewError
    val linearIndicator = R.id.linearIndicator
    val recyclerViewAction = R.id.recyclerViewAction
    val switcher = R.id.switcher
    val tabLayout = R.id.tabLayout
    val viewPager = R.id.viewPager
    val ll_header_reading = R.id.ll_header_reading
    val webView = R.id.webView
    val videoLayout = R.id.videoLayout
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
    val edt_content = R.id.edt_content
    val img_start_icon = R.id.img_start_icon
    val input_layout = R.id.input_layout
    val tv_error = R.id.tv_error
    val btnToolbarBack = R.id.btnToolbarBack
    val btnNext = R.id.btnNext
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
    val ib_back_nav = R.id.ib_back_nav
    val edtName = R.id.edtName
    val edtDob = R.id.edtDob
    val edtPostalCode = R.id.edtPostalCode
    val edtAddress = R.id.edtAddress
    val edtBlock = R.id.edtBlock
    val edtCountry = R.id.edtCountry
    val edtIdType = R.id.edtIdType
    val edtIdNumber = R.id.edtIdNumber
    val edtCitizen = R.id.edtCitizen
    val edtGuardianName = R.id.edtGuardianName
    val edtRelationship = R.id.edtRelationship
    val edtPhone = R.id.edtPhone
    val btnUpdate = R.id.btnUpdate
    /** The dropdown inside an InputAutoCompleteContainer (layout_input_autocomplete_dropdown). */
    val autoCompleteContent = R.id.edt_content
}
