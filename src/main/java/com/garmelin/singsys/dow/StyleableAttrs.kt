package com.garmelin.singsys.dow

import com.rcPatient.R

/** The attribute sets of the app's own views, read by index in the order declared in res. */
object StyleableAttrs {
    val InputField: IntArray = R.styleable.InputField
}
