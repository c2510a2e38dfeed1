/*
 * Checks that the scanner screen returns values read from a scanned link as result extras, and
 * that it keeps scanning when the text is not one it handles. ZXingScannerView.setNextResult sets
 * the text the scanner reports next. clearCamera resets it after each test so a result cannot leak
 * into the next test.
 */
package com.garmelin.singsys.dow.module.scanner

import android.app.Activity
import com.garmelin.singsys.dow.SignedInPatient
import me.dm7.barcodescanner.zxing.ZXingScannerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScannerActivityTest {

    @get:Rule
    val patient = SignedInPatient()

    @After
    fun clearCamera() = ZXingScannerView.setNextResult(null)

    @Test
    fun aClinicsQrCodeReturnsItsCodeForTheVaccinationRecord() {
        // Set before setup, so the scan is reported as soon as the screen starts.
        ZXingScannerView.setNextResult("https://rcpatient.app.link/2hcgjPJk6db?clinicCode=RAFFLES01&qrVersion=2")
        val activity = Robolectric.buildActivity(ScannerActivity::class.java).setup().get()
        patient.waitUntil { activity.isFinishing }
        val result = shadowOf(activity).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(result.getBooleanExtra("VACCINATION_RECORD", false))
        // The clinicCode and qrVersion query values come back as extras, with VACCINATION_RECORD
        // set to true.
        assertEquals("RAFFLES01", result.getStringExtra("CLINIC_CODE"))
        assertEquals("2", result.getStringExtra("QR_VERSION"))
    }

    @Test
    fun aRoutingCodeReturnsTheRouteAndAForeignCodeKeepsScanning() {
        val activity = Robolectric.buildActivity(ScannerActivity::class.java).setup().get()
        // Plain text that is not a link is ignored. Idling shows the screen stays open and keeps
        // scanning.
        ZXingScannerView.setNextResult("hello")
        patient.idle()
        assertFalse(activity.isFinishing)

        // A link with a routing parameter finishes the screen and returns that value as
        // ROUTING_RESULT.
        ZXingScannerView.setNextResult("https://rcpatient.app.link/x?routing=healthStoreScreen")
        patient.waitUntil { activity.isFinishing }
        assertEquals("healthStoreScreen", shadowOf(activity).resultIntent.getStringExtra("ROUTING_RESULT"))
    }
}
