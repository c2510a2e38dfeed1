package com.garmelin.singsys.dow.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Lets the user pick an image from the device (its address goes to the callback), or one of a
 * list of items.
 */
object CountryPicker2 {

    private const val TAG = "image_picker"

    /** The same as [ProgressDialogs.create]. */
    fun createProgressDialog(activity: Activity) = ProgressDialogs.create(activity)

    fun show(activity: Activity, fragmentManager: FragmentManager, onPicked: (Uri) -> Unit) {
        fragmentManager.findFragmentByTag(TAG)?.let { fragmentManager.beginTransaction().remove(it).commitNow() }
        fragmentManager.beginTransaction().add(PickerFragment().apply { this.onPicked = onPicked }, TAG).commitNow()
    }

    /** A fragment without a view that asks the system for an image and hands on the result. */
    class PickerFragment : Fragment() {
        var onPicked: (Uri) -> Unit = {}

        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            super.onCreate(savedInstanceState)
            if (savedInstanceState == null) {
                @Suppress("DEPRECATION")
                startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_IMAGE)
            }
        }

        @Suppress("DEPRECATION")
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            super.onActivityResult(requestCode, resultCode, data)
            val uri = data?.data
            if (requestCode == REQUEST_IMAGE && resultCode == Activity.RESULT_OK && uri != null) onPicked(uri)
            parentFragmentManager.beginTransaction().remove(this).commit()
        }
    }

    /** A list of [items] to pick one from, under [title]; the index of the pick goes to [onPicked]. */
    fun show(activity: Activity, title: String? = null, items: List<String>, onPicked: (Int) -> Unit) {
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setItems(items.toTypedArray()) { _, which -> onPicked(which) }
            .show()
    }

    private const val REQUEST_IMAGE = 7
}
