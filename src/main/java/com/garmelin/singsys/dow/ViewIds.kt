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
    val bookingClinicList = R.id.bookingClinicList
    val certificateParentRoot = R.id.certificateParentRoot
    val tabLayout = R.id.tabLayout
    val viewPager = R.id.viewPager
    val ll_header_reading = R.id.ll_header_reading
    val cbNoSmoker = R.id.cbNoSmoker
    val cbYesSmoker = R.id.cbYesSmoker
    val chk_coronary_artery_disease = R.id.chk_coronary_artery_disease
    val chk_diabetes = R.id.chk_diabetes
    val chk_hyperlipidemia = R.id.chk_hyperlipidemia
    val chk_hypertension = R.id.chk_hypertension
    val inputDrugAllergies = R.id.inputDrugAllergies
    val inputFamilyMedicalHistory = R.id.inputFamilyMedicalHistory
    val inputOthers = R.id.inputOthers
    val edt_blood_pressure_high = R.id.edt_blood_pressure_high
    val edt_blood_pressure_low = R.id.edt_blood_pressure_low
    val input_blood_sugar = R.id.input_blood_sugar
    val input_bone_mass = R.id.input_bone_mass
    val input_height = R.id.input_height
    val input_oxygen_saturation = R.id.input_oxygen_saturation
    val input_waist_circumference = R.id.input_waist_circumference
    val input_weight = R.id.input_weight
    val input_weight_height_ratio = R.id.input_weight_height_ratio
    val inputBloodPressureDiastolic = R.id.inputBloodPressureDiastolic
    val inputBloodPressureSystolic = R.id.inputBloodPressureSystolic
    val inputBmi = R.id.inputBmi
    val inputHeight = R.id.inputHeight
    val inputTemperature = R.id.inputTemperature
    val inputWeight = R.id.inputWeight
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
