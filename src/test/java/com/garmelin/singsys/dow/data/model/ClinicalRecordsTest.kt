/*
 * Pins the clinical record flags, the cholesterol ratio, the display texts and the parcel round
 * trip against hand-built records. The records helper fills the constructor by position with fixed
 * units. It wraps each named reading in a ValueRecord, so a reading left null becomes a record
 * with no value.
 */
package com.garmelin.singsys.dow.data.model

import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ClinicalRecordsTest {

    private fun reading(value: Float?) = ValueRecord(value)

    private fun records(
        high: Float? = null, low: Float? = null, hba1c: Float? = null, hdl: Float? = null,
        total: Float? = null, sugar: Float? = null, smoker: Boolean? = null,
        conditions: ArrayList<String>? = null, allergies: ArrayList<String>? = null
    ) = ClinicalRecords(
        "id", null, "mmHg", "mg/dL", "mg/dL", "mg/dL", "mg/dL", "%", "mg/dL", "mg/dL",
        null, reading(hba1c), null, reading(hdl), null, reading(total), reading(sugar),
        reading(low), reading(high), smoker, null, conditions, null, allergies
    )

    @Test
    fun bloodPressureFlagsEitherReadingOverItsLimitAndIgnoresUnrecordedOnes() {
        // Per these cases, 150 over 80 and 130 over 95 are flagged while 140 over 90 is not, so
        // both limits are exclusive. A zero upper reading stops the flag even beside a lower
        // reading of 120.
        assertTrue(records(high = 150f, low = 80f).isBloodpressureHigh())
        assertTrue(records(high = 130f, low = 95f).isBloodpressureHigh())
        assertFalse(records(high = 140f, low = 90f).isBloodpressureHigh())
        assertFalse(records(high = 0f, low = 120f).isBloodpressureHigh())
    }

    @Test
    fun bandedReadingsFlagOnBothSidesButNotOnTheBounds() {
        // The HbA1c band flags 6.4 below it and 8.1 above it, but not 8 itself. Sugar 59 is
        // flagged while 126 is not, and HDL 40 is flagged while 41 is not.
        assertTrue(records(hba1c = 6.4f).isHbA1cHigh())
        assertTrue(records(hba1c = 8.1f).isHbA1cHigh())
        assertFalse(records(hba1c = 8f).isHbA1cHigh())
        assertTrue(records(sugar = 59f).isSugarLevelHigh())
        assertFalse(records(sugar = 126f).isSugarLevelHigh())
        assertTrue(records(hdl = 40f).isHDLHigh())
        assertFalse(records(hdl = 41f).isHDLHigh())
    }

    @Test
    fun cholesterolRatioIsFlaggedOutsideItsBand() {
        // A total of 200 over HDL 50 gives a ratio of 4, which is not flagged, while 200 over 40
        // gives 5, which is. A total of 200 is flagged on its own.
        assertEquals(4f, records(total = 200f, hdl = 50f).getTotalCholesterolHDLRatio!!, 0.001f)
        assertFalse(records(total = 200f, hdl = 50f).isTotalCholesterolHDLRatioHigh())
        assertTrue(records(total = 200f, hdl = 40f).isTotalCholesterolHDLRatioHigh())
        assertTrue(records(total = 200f).isTotalCholesterolHigh())
    }

    @Test
    fun textsJoinListsAndLocaliseKnownConditionsAndTheSmokerFlag() {
        val context = RuntimeEnvironment.getApplication()
        assertEquals("-", records().getDrugAllergies)
        assertEquals("a, b", records(allergies = arrayListOf("a", "b")).getDrugAllergies)
        assertEquals("Diabetes", "diabetes".convertHealthConditionsToDisplay(context))
        assertEquals("gout", "gout".convertHealthConditionsToDisplay(context))
        assertEquals("Yes", records(smoker = true).getSmoker(context))
    }

    @Test
    fun parcelRoundTripKeepsEveryReading() {
        val original = records(high = 150f, low = 80f, hdl = 50f, smoker = false,
            conditions = arrayListOf("diabetes"), allergies = arrayListOf("penicillin"))
        val parcel = Parcel.obtain()
        original.writeToParcel(parcel, 0)
        // The parcel must be rewound, or reading would start after the written data. createdAt is
        // cleared on both sides before the comparison.
        parcel.setDataPosition(0)
        val copy = ClinicalRecords.createFromParcel(parcel)
        parcel.recycle()
        assertEquals(original.copy(createdAt = null), copy.copy(createdAt = null))
    }
}
