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

    // The health records' lists, forms and details (medicines, medical reports, clinic visits);
    // names their screens give one id share it.
    val btn_add = R.id.btnAdd
    val group_empty = R.id.group_empty
    val image_right_button = R.id.image_right_button
    val lnFilter = R.id.lnFilter
    val progressBar = R.id.progressBar
    val rv_clinic_visits = R.id.rv_clinic_visits
    val tvTagName = R.id.tvTagName
    val btn_back = R.id.btn_back
    val btn_submit = R.id.btn_submit
    val ckb_reminder = R.id.ckb_reminder
    val edt_dob = R.id.edt_dob
    val edt_end_date = R.id.edt_end_date
    val edt_medicine_name = R.id.edt_medicine_name
    val edt_medicine_type = R.id.edt_medicine_type
    val edt_reminder_date = R.id.edt_reminder_date
    val edt_reminder_frequency = R.id.edt_reminder_frequency
    val edt_start_date = R.id.edt_start_date
    val edt_weekdays = R.id.edt_weekdays
    val layout_add_image = R.id.layoutAddAttachment
    val attachFileLayout = R.id.layoutAddAttachment
    val layoutAddAttachment = R.id.layoutAddAttachment
    val recycler_view_dosage = R.id.recyclerViewDosage
    val recyclerViewDosage = R.id.recyclerViewDosage
    val recycler_view_image = R.id.recyclerViewImage
    val recyclerViewImage = R.id.recyclerViewImage
    val btnEdit = R.id.btn_Edit
    val btnDelete = R.id.btn_Delete
    val viewSwitcher = R.id.switcher
    val ib_back_btn = R.id.ib_back_btn
    val reportDateInput = R.id.reportDateInput
    val reportDetailsInput = R.id.reportDetailsInput
    val reportTitleInput = R.id.reportTitleInput
    val autoCompleteDropDown = R.id.edt_content
    val btnSave = R.id.btnSave
    val edtClinicName = R.id.edtClinicName
    val edtDate = R.id.edtDate
    val edtDoctorName = R.id.edtDoctorName
    val edtSpeciality = R.id.edtSpeciality
    val edtTime = R.id.edtTime
    val edtTypeConsultation = R.id.edtTypeConsultation
}
