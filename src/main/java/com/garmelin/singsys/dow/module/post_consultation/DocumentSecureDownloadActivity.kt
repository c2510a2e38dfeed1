/*
 * Lets the user download a PDF document after entering a code that matches their contact number,
 * then opens the file once the system download finishes. initView checks the typed code on the
 * keyboard's Go action and calls startDownload. startDownload queues a DownloadManager request
 * into the app's external Downloads folder and stores its id and file name. The receiver
 * registered in onCreate waits for the matching completion broadcast and hands the file to
 * openFile, which shares it with a viewer app through a FileProvider. onDestroy unregisters that
 * receiver.
 */
package com.garmelin.singsys.dow.module.post_consultation

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.inputmethod.EditorInfo
import android.webkit.URLUtil
import android.widget.EditText
import androidx.core.content.FileProvider
import androidx.databinding.ViewDataBinding
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.utils.extensions.NotificationUtils
import com.rcPatient.R
import java.io.File

class DocumentSecureDownloadActivity : BaseActivity<ViewDataBinding>() {

  /**
   * Holds the id of the current download; it stays 0 until enqueue succeeds, and the receiver
   * ignores completions for any other id.
   */
  private var downloadId: Long = 0
  private var fileName: String=""
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    val filter = IntentFilter()
    filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
    registerReceiver(downloadReceiver, filter)
  }

  override fun getSetViewModel(): BaseViewModel? = null

  override fun setDataBinding(): Boolean = false

  override fun detachView() {}

  override fun getLayoutId(): Int = R.layout.activity_document_secure_download


  // Opens the downloaded document once its download has completed
  private val downloadReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
      // The broadcast id defaults to -1 when absent, and a null intent gives null, so neither
      // matches; for example, with downloadId 42, a completion for id 17 is ignored.
      if (downloadId == intent?.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)) {
        NotificationUtils.showMessage(this@DocumentSecureDownloadActivity, getString(R.string.msg_download_complete))
        openFile(File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName!!))
      }
    }
  }
  private fun startDownload(downloadUrl: String?) {
    try {
      val request = DownloadManager.Request(Uri.parse(downloadUrl))
      // Derives the name from the URL, with the PDF mime type guiding the extension; the receiver
      // and openFile reuse this same name to find the file.
      fileName = URLUtil.guessFileName(downloadUrl, null, "application/pdf")
      val file = File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName)
      request
          .setDescription(getString(R.string.msg_downloading_file))
          .setMimeType("application/pdf")
          .setTitle(fileName)
          .setVisibleInDownloadsUi(true)
          .setDestinationUri(Uri.fromFile(file))
      val manager = getSystemService(DOWNLOAD_SERVICE) as DownloadManager?
      downloadId = manager!!.enqueue(request)
      NotificationUtils.showMessage(this@DocumentSecureDownloadActivity, getString(R.string.msg_downloading_file))

    } catch (e: Exception) {
      e.printStackTrace()
    }
  }
  private fun openFile(mFile: File) {
    if (mFile.exists()) {
      val file=File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName)
      // The authority string must match a provider declared for the app, or getUriForFile throws.
      val fileUri = FileProvider.getUriForFile(this, "com.rcPatient.com.vansuita.pickimage.provider", file)

      val intent = Intent(Intent.ACTION_VIEW,fileUri)
      intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_GRANT_READ_URI_PERMISSION
      try {
        startActivity(intent)
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }
  }
  override fun initView() {
    val user = preferencesHelper.getUser()
    val title =intent.getStringExtra("TITLE")
    if (title != null) {
      setScreenTitle(title)
    }else{
      setScreenTitle("")
    }
    // The entered security code must be the user's contact, with or without its country code (at
    // most three digits), to start the download
    findViewById<EditText>(R.id.et_document_security_code).setOnEditorActionListener { textView, i, keyEvent ->
      if (i == EditorInfo.IME_ACTION_GO) {
        val code = findViewById<EditText>(R.id.et_document_security_code).text
        // For contact +6591234567, code 91234567 passes (10 digits minus 8 leaves 2), while 4567
        // fails (6 are left).
        if (!TextUtils.isEmpty(code) && user.contact.endsWith(code) && user.contact.removePrefix("+").length - code.length <= 3) {
           startDownload(intent.getStringExtra("DOWNLOAD_URL"))
        }else{
          NotificationUtils.showMessage(this, getString(R.string.session_medical_documents_security_error_hint))
        }
      }
      false
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    unregisterReceiver(downloadReceiver)
  }
}
