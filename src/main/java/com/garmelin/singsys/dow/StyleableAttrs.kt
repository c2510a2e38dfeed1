package com.garmelin.singsys.dow

import com.rcPatient.R

/**
 * The styleable attribute arrays that the app's custom views read, in ascending id order; the
 * views read their attributes by position in these arrays.
 */
object StyleableAttrs {
    /** PasswordInputView: [0] inactive colour, [4] active colour. */
    val passwordInputAttrs = intArrayOf(
        R.attr.pv_inactiveColor,
        R.attr.pv_digitSpacing,
        R.attr.pv_digitWidth,
        R.attr.pv_digitHeight,
        R.attr.pv_activeColor
    )

    /** The input views' attribute set, read by index in the order declared in res. */
    val InputField: IntArray = R.styleable.InputField

    val CustomizedEditText: IntArray = R.styleable.CustomizedEditText
    val CustomizedEditTextV2: IntArray = R.styleable.CustomizedEditTextV2
    val CustomizedEditTextV3: IntArray = R.styleable.CustomizedEditTextV3
    val ImageText: IntArray = R.styleable.ImageText
    val SafeArea: IntArray = R.styleable.SafeArea
    val AlphabetIndexBar: IntArray = R.styleable.AlphabetIndexBar
    val OTPInputContainer: IntArray = R.styleable.OTPInputContainer
}
