/*
 * Checks the secure document screen. The user is saved with a contact number, the screen is opened
 * with a title and download URL, and a code is submitted through the keyboard's go action. The
 * right code queues a DownloadManager request; the test writes the file's bytes itself and
 * broadcasts that the download is complete, and the screen then shows a toast and opens the file
 * through a FileProvider URI. A wrong code only shows a toast.
 */
package com.garmelin.singsys.dow.module.post_consultation

import android.app.DownloadManager
import android.content.Intent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.garmelin.singsys.dow.SignedInPatient
import com.garmelin.singsys.dow.data.model.User
import com.rcPatient.R
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DocumentSecureDownloadActivityTest {

    @get:Rule
    val patient = SignedInPatient()
    private lateinit var activity: DocumentSecureDownloadActivity
    /**
     * A getter, so it reads the DownloadManager shadow of the current activity each time.
     */
    private val downloads get() = shadowOf(activity.getSystemService(DownloadManager::class.java))

    @Before
    fun open() {
        // The contact is saved before the screen is built, because the code being checked is taken
        // from it.
        patient.app.preferencesHelper.saveUser(User(_id = patient.userId, contact = "+6591234567"))
        activity = Robolectric.buildActivity(DocumentSecureDownloadActivity::class.java,
            Intent(patient.app, DocumentSecureDownloadActivity::class.java)
                .putExtra("TITLE", "Medical certificate")
                .putExtra("DOWNLOAD_URL", "https://files.example/sessions/42/mc.pdf")).setup().get()
    }

    private fun enterCode(code: String) = activity.findViewById<EditText>(R.id.et_document_security_code).run {
        setText(code)
        // Sending IME_ACTION_GO submits the code the way the keyboard's go key would.
        onEditorAction(EditorInfo.IME_ACTION_GO)
    }

    @Test
    fun theRightCodeDownloadsTheDocumentAndSharesItThroughTheFileProvider() {
        assertEquals("Medical certificate", activity.title)
        // The right code is the saved contact number without its leading +65.
        enterCode("91234567")

        // The system's DownloadManager fetches the document to the destination and says it is done.
        val id = (0L..9L).first { downloads.getRequest(it) != null }
        val request = shadowOf(downloads.getRequest(id))
        assertEquals("https://files.example/sessions/42/mc.pdf", request.uri.toString())
        // Whatever is written to the request's destination is exactly what the viewer must read
        // back later.
        File(request.destination.path!!).writeText("%PDF-1.4 certificate")
        // The completion broadcast carries the same download id, so the screen can match it to its
        // own request.
        patient.app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        patient.idle()

        assertEquals(activity.getString(R.string.msg_download_complete), ShadowToast.getTextOfLatestToast())
        val viewer = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, viewer.action)
        // The URI's authority is the FileProvider's, so the viewer gets a content URI rather than
        // a file path.
        assertEquals("com.rcPatient.com.vansuita.pickimage.provider", viewer.data!!.authority)
        // Reading through the content resolver proves the URI leads to the downloaded file.
        assertEquals("%PDF-1.4 certificate", activity.contentResolver.openInputStream(viewer.data!!)!!.reader().readText())
    }

    @Test
    fun aWrongCodeGetsItsMessageAndNothingIsDownloaded() {
        enterCode("7654")
        assertEquals(activity.getString(R.string.session_medical_documents_security_error_hint), ShadowToast.getTextOfLatestToast())
        // No request was queued, so nothing was downloaded.
        assertEquals(0, downloads.requestCount)
    }
}
