/*
 * Checks the profile form against a user kept in local preferences. An edited name reaches the
 * server and is saved back locally with RESULT_OK, while an empty name never reaches the server.
 * The country field is filled from a list built from the saved config, through a dialog fragment
 * that does not survive a recreate.
 */
package com.garmelin.singsys.dow.module.update_profile

import android.app.Activity
import android.view.View
import com.garmelin.singsys.dow.SignedInPatient
import com.garmelin.singsys.dow.data.model.Config
import com.garmelin.singsys.dow.data.model.User
import com.garmelin.singsys.dow.data.request.Address
import com.garmelin.singsys.dow.view.InputContainer
import com.rcPatient.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import androidx.appcompat.app.AlertDialog
import org.robolectric.shadows.ShadowDialog
import android.content.DialogInterface
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson

/** Editing the profile: the form starts from the signed-in user and saves to the server. */
@RunWith(RobolectricTestRunner::class)
class UpdateProfileActivityTest {

    @get:Rule
    val patient = SignedInPatient()

    /**
     * Saves a fully filled user under the rule's user id into local preferences, which is where
     * the form reads its starting values.
     */
    private fun seedUser() = patient.app.preferencesHelper.saveUser(
        User(
            _id = patient.userId, name = "Ann Lee", gender = "female", dob = "1990-05-01T00:00:00.000Z",
            idType = "Passport", nationality = "Singapore", idNum = "E1234567", contact = "6591234567",
            address = Address(postal = "238801", street = "Orchard Road", block = "10", country = "Singapore")
        )
    )

    @Test
    fun theEditedProfileIsSavedAndTheScreenReturnsOk() {
        seedUser()
        val activity = Robolectric.buildActivity(UpdateProfileActivity::class.java).setup().get()
        assertEquals("Ann Lee", activity.findViewById<InputContainer>(R.id.edtName).text)
        activity.findViewById<InputContainer>(R.id.edtName).setText("Ann Tan")
        activity.findViewById<View>(R.id.btnUpdate).performClick()

        patient.waitUntil { patient.server.user(patient.userId)?.get("name")?.asString == "Ann Tan" }
        // The gender was never touched on the form, yet it is still female on the server after the
        // update.
        assertEquals("female", patient.server.user(patient.userId)!!["gender"].asString)
        val dialog = patient.waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }
        // The result code and the locally saved user are checked only after the confirmation
        // dialog's positive button is pressed.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        patient.idle()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("Ann Tan", patient.app.preferencesHelper.getUser().name)
    }

    @Test
    fun anEmptyNameIsNotSent() {
        seedUser()
        val activity = Robolectric.buildActivity(UpdateProfileActivity::class.java).setup().get()
        activity.findViewById<InputContainer>(R.id.edtName).setText("")
        activity.findViewById<View>(R.id.btnUpdate).performClick()
        // The short sleep gives any background request time to reach the server before idling and
        // checking that the name is unchanged.
        Thread.sleep(300)
        patient.idle()
        assertEquals("Ann Lee", patient.server.user(patient.userId)!!["name"].asString)
    }

    @Test
    fun theCountryIsPickedFromTheConfigsListAndAPickerLeftOpenCloses() {
        seedUser()
        // The picker offers the config's defaultCountries list in this order, so row 1 is Japan
        // and row 0 is Malaysia.
        patient.app.preferencesHelper.saveConfig(Gson().fromJson(
            """{"defaultCountries":[{"name":"Malaysia","value":"MY"},{"name":"Japan","value":"JP"}]}""", Config::class.java))
        val screen = Robolectric.buildActivity(UpdateProfileActivity::class.java).setup()
        // Reads the activity from the controller on each call, because recreate replaces it. It
        // taps the country field, idles so the picker shows, and returns the picker's country
        // list.
        fun openPicker(): RecyclerView {
            screen.get().findViewById<View>(R.id.edtCountry).performClick()
            patient.idle()
            val picker = screen.get().supportFragmentManager.findFragmentByTag("COUNTRY_PICKER") as DialogFragment
            return picker.dialog!!.findViewById<RecyclerView>(R.id.countriesRecyclerView)!!
        }
        openPicker().getChildAt(1).performClick()
        patient.idle()
        assertEquals("Japan", screen.get().findViewById<InputContainer>(R.id.edtCountry).text)

        openPicker()
        // Recreating while the picker is open must leave no picker behind, and the field can still
        // open a fresh one afterwards.
        screen.recreate()
        patient.idle()
        assertNull(screen.get().supportFragmentManager.findFragmentByTag("COUNTRY_PICKER"))
        openPicker().getChildAt(0).performClick()
        patient.idle()
        assertEquals("Malaysia", screen.get().findViewById<InputContainer>(R.id.edtCountry).text)
    }
}
