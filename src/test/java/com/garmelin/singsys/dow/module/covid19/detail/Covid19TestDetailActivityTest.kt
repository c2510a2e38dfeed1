/*
 * Exercises the COVID-19 test detail screen against the fake server. order stores a one-item PCR
 * order for the user, and detail opens the screen and waits until the certificate section is
 * shown. The tests cover reaching the detail from the list and buying a certificate by card
 * through SelectPaymentMethodActivity and DropInActivity, and claiming a certificate bought
 * beforehand. They also cover downloading a memo, opening the universal-certificate explanation,
 * and switching tests through a new intent. Results between activities are handed back by hand
 * with receiveResult, because each activity here is built on its own.
 */
package com.garmelin.singsys.dow.module.covid19.detail

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.braintreepayments.api.dropin.DropInActivity
import com.braintreepayments.api.models.CardNonce
import com.garmelin.singsys.dow.SignedInPatient
import com.garmelin.singsys.dow.module.covid19.detail.universal_certificate.Covid19UniversalCertificateActivity
import com.garmelin.singsys.dow.module.covid19.list.Covid19TestListActivity
import com.garmelin.singsys.dow.module.covid19.order.certificate.Covid19CertificatePurchaseActivity
import com.garmelin.singsys.dow.module.payment.SelectPaymentMethodActivity
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.rcPatient.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class Covid19TestDetailActivityTest {

    @get:Rule
    val patient = SignedInPatient()
    private val server get() = patient.server

    /** The user's order of one PCR test, [id], with its [result]. */
    private fun order(result: String, id: String = "t1") = server.addCovid19Order(patient.userId, JsonObject().apply {
        addProperty("totalAmount", 125.0)
        addProperty("createdAt", "2021-06-01T02:00:00.000Z")
        add("items", JsonArray().apply {
            add(JsonObject().apply {
                addProperty("id", id)
                addProperty("patientName", "Ann Lee")
                addProperty("testResult", result)
                add("orderItem", JsonObject().apply { addProperty("itemName", "PCR swab") })
                add("facility", JsonObject().apply { addProperty("name", "Sunrise Clinic"); addProperty("contact", "61234567") })
            })
        })
    })

    /**
     * Waiting for certificateRoot to be shown means the test has loaded before any assertion reads
     * the screen.
     */
    private fun detail(intent: Intent = Covid19TestDetailActivity.createIntent(patient.app, "t1")) =
        Robolectric.buildActivity(Covid19TestDetailActivity::class.java, intent).setup().get().also { activity ->
            patient.waitUntil { activity.findViewById<View>(R.id.certificateRoot).isShown }
        }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.tap(id: Int) { findViewById<View>(id).performClick(); patient.idle() }
    /**
     * Takes the last AlertDialog ever shown, even if it has been dismissed since; callers check
     * isShowing where that matters.
     */
    private fun latestDialog() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull()

    @Test
    fun aTestOfTheListOpensItsResultWhoseCertificateIsBoughtAndPaidByCard() {
        order("NEGATIVE")
        // The price 30.0 set here is the amount later expected in the payment intent.
        server.addCertificationType("SG-CERT", "Travel certificate", "Singapore", "certification", 30.0)
        val tests = Robolectric.buildActivity(Covid19TestListActivity::class.java).setup().get()
        val list = patient.waitFor { tests.findViewById<RecyclerView>(R.id.rvTests)?.takeIf { it.childCount > 0 } }
        list.getChildAt(0).findViewById<View>(R.id.tvTests).performClick()
        // Builds the detail screen from the intent the list started, so the list's choice of test
        // id is checked too.
        val activity = detail(shadowOf(tests).nextStartedActivity)
        assertEquals("NEGATIVE", activity.text(R.id.tvResult))
        assertEquals("Singapore", activity.text(R.id.tvCountry))

        activity.tap(R.id.btnDownloadCertificate)
        val purchaseIntent = shadowOf(activity).nextStartedActivity
        assertEquals("t1", purchaseIntent.getStringExtra("orderId"))
        val purchase = Robolectric.buildActivity(Covid19CertificatePurchaseActivity::class.java, purchaseIntent).setup().get()
        val options = patient.waitFor { purchase.findViewById<RecyclerView>(R.id.list).takeIf { it.childCount > 0 } }
        // Purchase stays disabled until a certificate option is picked.
        assertFalse(purchase.findViewById<View>(R.id.btnPurchase).isEnabled)
        options.getChildAt(0).performClick()
        purchase.tap(R.id.btnPurchase)
        val paying = patient.startedForResult(purchase, SelectPaymentMethodActivity::class.java)
        assertEquals(30.0, paying.intent.getDoubleExtra("amount", 0.0), 0.001)

        server.addCardNonce("nonce-visa", "4242")
        // billingPays lets the server accept the payment made with the registered nonce.
        server.billingPays = true
        val payment = Robolectric.buildActivity(SelectPaymentMethodActivity::class.java, paying.intent).setup().get()
        payment.tap(R.id.rbCreditCard)
        val dropIn = patient.startedForResult(payment, DropInActivity::class.java)
        // The nonce is set before DropInActivity is built, so the card screen returns it as its
        // result, which is passed on to the payment screen.
        DropInActivity.nextNonce = CardNonce("nonce-visa", "4242")
        val card = Robolectric.buildActivity(DropInActivity::class.java, dropIn.intent).setup().get()
        shadowOf(payment).receiveResult(dropIn.intent, shadowOf(card).resultCode, shadowOf(card).resultIntent)
        payment.tap(R.id.btnPay)
        // Waits for both the success dialog and the certification order marked "paid", since the
        // dialog alone does not prove the server recorded payment.
        patient.waitUntil { latestDialog()?.isShowing == true && server.ordersOf(patient.userId).single { it["type"]?.asString == "CERTIFICATION" }["status"].asString == "paid" }
        latestDialog()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        patient.idle()
        // Passing the payment screen's result to the purchase screen is what makes it finish.
        shadowOf(purchase).receiveResult(paying.intent, shadowOf(payment).resultCode, shadowOf(payment).resultIntent)
        assertTrue(purchase.isFinishing)

        // A fresh detail screen now offers btnOpenCertificate for the bought certificate.
        val again = detail()
        patient.waitUntil { again.findViewById<View>(R.id.btnOpenCertificate).isShown }
    }

    @Test
    fun aCertificateBoughtBeforehandIsClaimedWithoutPaying() {
        order("NEGATIVE")
        server.addCertificationType("HK-CERT", "Travel certificate", "Hong Kong", "certification", 40.0)
        // With beforehand = true the screen shows the claim label instead of the purchase label.
        server.buyCertificate("t1", "HK-CERT", beforehand = true)
        val activity = detail()
        patient.waitUntil { activity.text(R.id.btnDownloadCertificate) == activity.getString(R.string.lb_claim_certificate) }

        activity.tap(R.id.btnDownloadCertificate)
        patient.waitUntil { activity.findViewById<View>(R.id.btnOpenCertificate).isShown }
        assertEquals(activity.getString(R.string.msg_covid19_universal_certificate_download),
            latestDialog()!!.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Claiming creates no CERTIFICATION order, so nothing is paid.
        assertEquals(0, server.ordersOf(patient.userId).count { it["type"]?.asString == "CERTIFICATION" })
        activity.tap(R.id.btnOpenCertificate)
        // Opening the certificate starts an activity whose data URL contains
        // "/covid19/certificates/".
        assertTrue(shadowOf(activity).nextStartedActivity.dataString!!.contains("/covid19/certificates/"))
    }

    @Test
    fun aMemoBoughtIsDownloadedAndTheUniversalCertificateExplained() {
        order("NEGATIVE")
        server.addCertificationType("SG-CERT", "Travel certificate", "Singapore", "certification", 30.0)
        server.addCertificationType("MEMO", "Doctor's memo", "Singapore", "memo", 10.0)
        server.buyCertificate("t1", "MEMO")
        // Storage permissions are granted before the memo download.
        shadowOf(patient.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val activity = detail()
        val memo = patient.waitFor { activity.findViewById<TextView>(R.id.button) }
        assertEquals(activity.getString(R.string.lb_download_memo), memo.text.toString())
        memo.performClick()
        val viewer = patient.waitFor { shadowOf(activity).nextStartedActivity }
        assertEquals(Intent.ACTION_VIEW, viewer.action)
        // The file is looked up in the app's external "Download" folder by the viewed URI's last
        // segment and must mention the order id "t1".
        assertTrue(File(patient.app.getExternalFilesDir("Download"), viewer.data!!.lastPathSegment!!).readText().contains("t1"))

        activity.tap(R.id.btnUniversalCertificate)
        val info = shadowOf(activity).nextStartedActivity
        assertEquals(Covid19UniversalCertificateActivity::class.java.name, info.component?.className)
        val screen = Robolectric.buildActivity(Covid19UniversalCertificateActivity::class.java, info).setup().get()
        screen.tap(R.id.btnClose)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aRefreshForAnotherTestShowsThatTest() {
        order("NEGATIVE")
        order("POSITIVE", "t2")
        // The controller is kept, not the activity, so newIntent can be delivered to the same
        // screen, which then shows test "t2".
        val screen = Robolectric.buildActivity(Covid19TestDetailActivity::class.java,
            Covid19TestDetailActivity.createIntent(patient.app, "t1")).setup()
        patient.waitUntil { screen.get().text(R.id.tvResult) == "NEGATIVE" }
        screen.newIntent(Covid19TestDetailActivity.createIntent(patient.app, "t2"))
        patient.waitUntil { screen.get().text(R.id.tvResult) == "POSITIVE" }
    }
}
