package com.garmelin.singsys.dow.component.reminder

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.garmelin.singsys.dow.data.model.MedicineRecords
import com.rcPatient.R
import java.util.Calendar

/**
 * Schedules the medicine reminders: each record's reminder times ("HH:mm") ring every day, and
 * [ReminderReceiver] shows the medicine and its dosage. Updating replaces every earlier reminder.
 */
object ReminderManager {

    private const val PREFS = "medicine_reminders"
    private const val KEY_COUNT = "count"
    const val EXTRA_TEXT = "reminder_text"

    fun updateReminders(context: Context, records: List<MedicineRecords>) {
        val alarms = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        repeat(prefs.getInt(KEY_COUNT, 0)) { alarms.cancel(pendingIntent(context, it, null)) }
        var count = 0
        records.forEach { record ->
            record.reminder?.frequencies?.forEach { frequency ->
                val (hour, minute) = frequency.time.split(":").map { it.trim().toIntOrNull() ?: 0 } + listOf(0, 0)
                val time = Calendar.getInstance().apply {
                    set(Calendar.HOUR_OF_DAY, hour)
                    set(Calendar.MINUTE, minute)
                    set(Calendar.SECOND, 0)
                    if (before(Calendar.getInstance())) add(Calendar.DAY_OF_MONTH, 1)
                }
                val text = listOfNotNull(record.fileName, frequency.dosage.takeIf { it.isNotBlank() }).joinToString(" - ")
                alarms.setRepeating(AlarmManager.RTC_WAKEUP, time.timeInMillis, AlarmManager.INTERVAL_DAY,
                    pendingIntent(context, count++, text))
            }
        }
        prefs.edit().putInt(KEY_COUNT, count).apply()
    }

    private fun pendingIntent(context: Context, index: Int, text: String?): PendingIntent =
        PendingIntent.getBroadcast(context, index,
            Intent(context, ReminderReceiver::class.java).putExtra(EXTRA_TEXT, text),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

    /** Shows a due medicine reminder. */
    class ReminderReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(NotificationChannel(PREFS,
                    context.getString(R.string.medicine_reminder), NotificationManager.IMPORTANCE_HIGH))
            }
            manager.notify(intent.getStringExtra(EXTRA_TEXT).hashCode(), NotificationCompat.Builder(context, PREFS)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.medicine_reminder))
                .setContentText(intent.getStringExtra(EXTRA_TEXT))
                .setAutoCancel(true)
                .build())
        }
    }
}
