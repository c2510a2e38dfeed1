package com.garmelin.singsys.dow.component.new_design_component.input_otp

import com.rcPatient.R

/**
 * How an OTPInputSession draws its cells, as the OTPInputContainer's attributes give it: sizes in
 * pixels (0 = sized by the text), colours, backgrounds and font as resource ids.
 */
data class OtpStyle(
    var cellWidth: Int = 0,
    var cellHeight: Int = 0,
    var cellSpacing: Int = 16,
    var textColor: Int = R.color.black,
    var highlightTextColor: Int = R.color.black,
    var textSize: Int = 0,
    var textTypeface: Int = 0,
    var normalBackground: Int = R.drawable.bg_otp_normal_state,
    var errorBackground: Int = R.drawable.bg_otp_error_state
)
