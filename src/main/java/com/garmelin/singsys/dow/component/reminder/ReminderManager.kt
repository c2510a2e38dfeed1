/*
 * Cancels the alarms set last time, by the count kept in shared preferences. It then sets a weekly
 * repeating alarm for each reminder time of each record, on each of its weekdays, with request
 * codes counted up from zero. Each alarm carries its text and end time to ReminderReceiver, which
 * stays silent past the end and otherwise posts the notification.
 */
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
import com.garmelin.singsys.dow.data.model.DaysType
import com.garmelin.singsys.dow.data.model.MedicineRecords
import com.rcPatient.R
import java.util.Calendar

/**
 * Schedules the medicine reminders: each record's reminder times ("HH:mm") ring every week on the
 * reminder's weekdays (every day when it names none), from its start date, and [ReminderReceiver]
 * shows the medicine and its dosage; a reminder for a duration stays silent after its end date.
 * Updating replaces every earlier reminder.
 */
object ReminderManager {

    /**
     * Also the notification channel id.
     */
    private const val PREFS = "medicine_reminders"
    private const val KEY_COUNT = "count"
    const val EXTRA_TEXT = "reminder_text"
    private const val EXTRA_END = "reminder_end"

    /** The server's weekdays by Calendar's day of the week. */
    private val WEEKDAYS = DaysType.values().map { it.value }
        .zip(listOf(Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY))
        .toMap()

    fun updateReminders(context: Context, records: List<MedicineRecords>?) {
        val alarms = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // Request codes 0 up to the stored count match the ones set last time, so the rebuilt
        // PendingIntents find and cancel them; extras don't take part in the match.
        repeat(prefs.getInt(KEY_COUNT, 0)) { alarms.cancel(pendingIntent(context, it, null, null)) }
        var count = 0
        records.orEmpty().forEach { record ->
            val reminder = record.reminder ?: return@forEach
            // Unknown weekday names are dropped; if none is left, the reminder rings on all seven
            // days.
            val days = reminder.weekdays.orEmpty().mapNotNull { WEEKDAYS[it.lowercase()] }.ifEmpty { WEEKDAYS.values.toList() }
            // The end of the last day, for a reminder that runs for a duration.
            val end = reminder.endDate?.takeIf { reminder.reminderType != "continuous" }?.let { it.time + DAY_MILLIS - 1 }
            reminder.frequencies.forEach { frequency ->
                val (hour, minute) = frequency.time.split(":").map { it.trim().toIntOrNull() ?: 0 } + listOf(0, 0)
                // For example "Panadol - 2 tablets", or just the file name when the dosage is
                // blank.
                val text = listOfNotNull(record.fileName, frequency.dosage.takeIf { it.isNotBlank() }).joinToString(" - ")
                days.forEach { day ->
                    val time = Calendar.getInstance().apply {
                        // Starts from now, or from the start date when that is later.
                        reminder.startDate?.takeIf { it.after(time) }?.let { time = it }
                        set(Calendar.HOUR_OF_DAY, hour)
                        set(Calendar.MINUTE, minute)
                        set(Calendar.SECOND, 0)
                        set(Calendar.MILLISECOND, 0)
                        // Steps to the first matching weekday whose time hasn't passed. At
                        // Wednesday 10:00, a Monday 08:00 reminder lands on next Monday, and a
                        // Wednesday 09:00 one lands a week on.
                        while (get(Calendar.DAY_OF_WEEK) != day || before(Calendar.getInstance())) add(Calendar.DAY_OF_MONTH, 1)
                    }
                    // No alarm is set when its first ring would fall after the end, and it takes
                    // no request code.
                    if (end == null || time.timeInMillis <= end) {
                        alarms.setRepeating(AlarmManager.RTC_WAKEUP, time.timeInMillis, AlarmManager.INTERVAL_DAY * 7,
                            pendingIntent(context, count++, text, end))
                    }
                }
            }
        }
        // Stored so that the next update knows how many alarms to cancel.
        prefs.edit().putInt(KEY_COUNT, count).apply()
    }

    private fun pendingIntent(context: Context, index: Int, text: String?, end: Long?): PendingIntent =
        PendingIntent.getBroadcast(context, index,
            Intent(context, ReminderReceiver::class.java).putExtra(EXTRA_TEXT, text).putExtra(EXTRA_END, end ?: Long.MAX_VALUE),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

    private const val DAY_MILLIS = 24 * 60 * 60 * 1000L

    /** Shows a due medicine reminder, until the reminder's end. */
    class ReminderReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Alarms go on repeating past the end; here they stay silent.
            if (System.currentTimeMillis() > intent.getLongExtra(EXTRA_END, Long.MAX_VALUE)) return
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(NotificationChannel(PREFS,
                    context.getString(R.string.medicine_reminder), NotificationManager.IMPORTANCE_HIGH))
            }
            // Reminders with the same text share an id, so a repeat replaces the earlier
            // notification instead of stacking.
            manager.notify(intent.getStringExtra(EXTRA_TEXT).hashCode(), NotificationCompat.Builder(context, PREFS)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.medicine_reminder))
                .setContentText(intent.getStringExtra(EXTRA_TEXT))
                .setAutoCancel(true)
                .build())
        }
    }
}
