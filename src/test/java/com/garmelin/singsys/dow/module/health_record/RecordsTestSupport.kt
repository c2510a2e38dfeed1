package com.garmelin.singsys.dow.module.health_record

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.garmelin.singsys.dow.SignedInPatient
import com.garmelin.singsys.dow.module.main.MainActivity
import com.garmelin.singsys.dow.view.InputContainer
import com.rcPatient.R
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The main screen's Records tab, with its entry [label] tapped; the screen it opens, started. */
fun <T : Activity> SignedInPatient.openFromRecordsTab(label: String, screen: Class<T>): T {
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    main.findViewById<View>(R.id.tab_record).performClick()
    idle()
    waitFor { findButton(main.window.decorView, label) }.performClick()
    idle()
    return startNext(main, screen)
}

/** The screen that [from] started last, which must be a [screen], started. */
fun <T : Activity> SignedInPatient.startNext(from: Activity, screen: Class<T>): T {
    val intent = waitFor { shadowOf(from).nextStartedActivity }
    assertEquals(screen.name, intent.component?.className)
    return Robolectric.buildActivity(screen, intent).setup().get()
}

/** Starts the screen that [from] started for a result, and hands [from] that result once [use] has finished it. */
fun <T : Activity> SignedInPatient.forResult(from: Activity, screen: Class<T>, use: (T) -> Unit) {
    val started = startedForResult(from, screen)
    val activity = Robolectric.buildActivity(screen, started.intent).setup().get()
    use(activity)
    waitUntil { activity.isFinishing }
    shadowOf(from).receiveResult(started.intent, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
    idle()
}

fun Activity.type(id: Int, text: String) = findViewById<InputContainer>(id).setText(text)

/** The dialog showing last, once there is one. */
fun SignedInPatient.dialog(): AlertDialog = waitFor { ShadowDialog.getLatestDialog() as? AlertDialog }

/** Taps the dialog's [button] (the positive one unless given). */
fun SignedInPatient.answer(button: Int = AlertDialog.BUTTON_POSITIVE) {
    dialog().getButton(button).performClick()
    idle()
}

/** The item at [position] of a list, as the list shows it. */
@Suppress("UNCHECKED_CAST")
fun RecyclerView.row(position: Int): View {
    val adapter = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    val holder = adapter.createViewHolder(this, adapter.getItemViewType(position))
    adapter.bindViewHolder(holder, position)
    return holder.itemView
}

/** Taps the item at [position] of a list (or, with [child], that view of it). */
fun RecyclerView.tap(position: Int, child: Int = 0) =
    row(position).let { if (child == 0) it else it.findViewById(child) }.performClick()

/** A picture of [name] the user picks for the next attachment. */
fun SignedInPatient.supplyAttachment(name: String): File =
    File(app.cacheDir, name).apply { writeBytes(byteArrayOf(1, 2, 3)) }.also { g.i.a.h.b.supply(it) }

private fun findButton(view: View, text: String): Button? = when {
    view is Button && view.text.toString() == text && view.isShown -> view
    view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findButton(view.getChildAt(it), text) }
    else -> null
}
