/*
 * Exercises push handling for a signed-in patient. Incoming messages become notifications, and a
 * tapped push is replayed through the splash and main screens. The screen that main then opens is
 * checked against the message's route or type. The patient rule supplies the server data and the
 * waitFor polling, which runs the main looper for up to five seconds until a value appears. The
 * shadowed notification manager is read directly to see what was posted or cancelled.
 */
package com.garmelin.singsys.dow.component.push

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.Manifest
import com.garmelin.singsys.dow.SignedInPatient
import com.garmelin.singsys.dow.component.push.getui.GetuiHandlerService
import com.garmelin.singsys.dow.component.push.one_signal.OneSignalNotificationHandler
import com.garmelin.singsys.dow.data.model.NotificationData
import com.garmelin.singsys.dow.module.health_record.temperature_tracking.TemperatureTrackingActivity
import com.garmelin.singsys.dow.module.main.MainActivity
import com.garmelin.singsys.dow.module.splash.SplashActivity
import com.garmelin.singsys.dow.view.dialog.rating_queue.RatingQueueDialog
import com.igexin.sdk.message.GTTransmitMessage
import com.onesignal.OSNotification
import com.onesignal.OSNotificationOpenResult
import com.onesignal.OSNotificationPayload
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushTest {

    @get:Rule
    val patient = SignedInPatient()

    private val app = RuntimeEnvironment.getApplication()
    private val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    @Test
    fun aPushMessageIsShownAsANotificationThatOpensTheAppWithItsRoute() {
        val service = Robolectric.buildService(GetuiHandlerService::class.java).create().get()
        service.onReceiveMessageData(app, GTTransmitMessage().apply {
            // The outer body becomes the notification text. The inner payload object supplies the
            // route that the notification's intent must carry.
            payload = """{"title":"Your result","body":"Your test result is ready",
                "payload":{"route":"covid19_result","ntype":"covid19test"}}""".toByteArray()
        })
        val shown = notifications.allNotifications.single()
        assertEquals("Your test result is ready", shadowOf(shown).contentText)
        val opens = shadowOf(shown.contentIntent).savedIntent
        // Accepts an intent aimed at the app either by package or by component, whichever of the
        // two the helper set.
        assertEquals(app.packageName, opens.`package` ?: opens.component?.packageName)
        assertEquals("covid19_result", opens.getStringExtra(NotificationRedirectionHelper.EXTRA_ROUTE))
    }

    /** Opens the app with the intent a tapped push started; returns the next screen the main screen opens. */
    private fun openedFromPush(): Intent {
        // The intent that the push handling started on the application is taken as the tap and
        // handed to the splash screen.
        val tapped = shadowOf(app).nextStartedActivity
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, tapped).setup().get()
        // Each hop is polled with waitFor, because the next started intent may only appear after
        // the main looper has run.
        val main = Robolectric.buildActivity(MainActivity::class.java, patient.waitFor { shadowOf(splash).nextStartedActivity }).setup().get()
        return patient.waitFor { shadowOf(main).nextStartedActivity }
    }

    @Test
    fun aTappedOneSignalPushOpensTheScreenOfItsRoute() {
        OneSignalNotificationHandler(app, patient.app.notificationRedirectionHelper).notificationOpened(OSNotificationOpenResult().apply {
            notification = OSNotification().apply { payload = OSNotificationPayload().apply {
                body = "Time to take your temperature"
                additionalData = JSONObject().put("route", "temperatureTrackingScreen")
            } }
        })
        assertEquals(TemperatureTrackingActivity::class.java.name, openedFromPush().component?.className)
    }

    @Test
    fun aTappedQueuePushForAnUnratedFinishedVisitAsksForItsRating() {
        // Builds a finished queue visit at the server: a clinic, a queue number for the patient
        // there, and then its status set to completed.
        val clinic = patient.server.addClinic("Bedok Clinic", 1.32, 103.93, "1 Bedok Road", "61234567", 20)["_id"].asString
        val visit = patient.server.issueQueueNumber(patient.userId, clinic)["_id"].asString
        patient.server.setQueueStatus(patient.userId, visit, "completed")
        val service = Robolectric.buildService(GetuiHandlerService::class.java).create().get()
        // A click with a null message is delivered first and must not throw.
        service.onNotificationMessageClicked(app, null)
        service.onReceiveMessageData(app, GTTransmitMessage().apply {
            // The qms type, with the visit id as its subject, leads to the rating screen, which
            // must receive that id as INTENT_QUEUE_ID.
            payload = """{"body":"Thank you for your visit","payload":{"ntype":"qms","subjectId":"$visit"}}""".toByteArray()
        })
        val rating = openedFromPush()
        assertEquals(RatingQueueDialog::class.java.name, rating.component?.className)
        assertEquals(visit, rating.getStringExtra("INTENT_QUEUE_ID"))
    }

    @Test
    fun theIncomingCallNotificationIsDismissedByItsIdOnly() {
        NotificationRedirectionHelper(app).showNotification(
            NotificationData("Call", "Dr Tan is calling", payload = null), Intent())
        val shownId = app.getSystemService(NotificationManager::class.java).activeNotifications.single().id
        // An intent without EXTRA_NOTI_ID must leave the shown notification in place, while the
        // one carrying its id cancels it.
        IncomingCallNotificationReceiver().onReceive(app, Intent())
        assertEquals(1, notifications.size())
        IncomingCallNotificationReceiver().onReceive(app, Intent().putExtra("EXTRA_NOTI_ID", shownId))
        assertEquals(0, notifications.size())
    }
}
