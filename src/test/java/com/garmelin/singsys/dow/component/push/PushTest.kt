package com.garmelin.singsys.dow.component.push

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.garmelin.singsys.dow.component.push.getui.GetuiHandlerService
import com.garmelin.singsys.dow.data.model.NotificationData
import com.igexin.sdk.message.GTTransmitMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushTest {

    private val app = RuntimeEnvironment.getApplication()
    private val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    @Test
    fun aPushMessageIsShownAsANotificationThatOpensTheAppWithItsRoute() {
        val service = Robolectric.buildService(GetuiHandlerService::class.java).create().get()
        service.onReceiveMessageData(app, GTTransmitMessage().apply {
            payload = """{"title":"Your result","body":"Your test result is ready",
                "payload":{"route":"covid19_result","ntype":"covid19test"}}""".toByteArray()
        })
        val shown = notifications.allNotifications.single()
        assertEquals("Your test result is ready", shadowOf(shown).contentText)
        val opens = shadowOf(shown.contentIntent).savedIntent
        assertEquals(app.packageName, opens.`package` ?: opens.component?.packageName)
        assertEquals("covid19_result", opens.getStringExtra(NotificationRedirectionHelper.EXTRA_ROUTE))
    }

    @Test
    fun theIncomingCallNotificationIsDismissedByItsIdOnly() {
        NotificationRedirectionHelper(app).showNotification(
            NotificationData("Call", "Dr Tan is calling", payload = null), Intent())
        val shownId = app.getSystemService(NotificationManager::class.java).activeNotifications.single().id
        IncomingCallNotificationReceiver().onReceive(app, Intent())
        assertEquals(1, notifications.size())
        IncomingCallNotificationReceiver().onReceive(app, Intent().putExtra("EXTRA_NOTI_ID", shownId))
        assertEquals(0, notifications.size())
    }
}
