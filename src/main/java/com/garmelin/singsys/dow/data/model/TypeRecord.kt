/*
 * Names the record types as string constants. They are reached through the companion without
 * creating an instance, and the class is open so it can be subclassed.
 */
package com.garmelin.singsys.dow.data.model

open class TypeRecord {
    companion object {
        const val BLOOD_PRESSURE = "BLOOD_PRESSURE"
        const val BLOOD_SUGAR_LEVEL = "BLOOD_SUGAR_LEVEL"
        const val HBA1C = "HBA1C"
        const val LDL = "LDL"
        const val HDL = "HDL"
        const val TOTAL_CHOLESTEROL = "TOTAL_CHOLESTEROL"
        const val TRIGLYCERIDE = "TRIGLYCERIDE"
        const val TOTAL_CHOLESTEROL_HDL = "TOTAL_CHOLESTEROL_HDL"
        const val GLUCOSE = "GLUCOSE"
    }
}
