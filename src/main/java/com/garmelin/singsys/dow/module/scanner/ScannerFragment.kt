package com.garmelin.singsys.dow.module.scanner

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.google.zxing.Result
import com.rcPatient.R
import me.dm7.barcodescanner.zxing.ZXingScannerView

/**
 * The camera preview that reads the app's QR codes, which are links. A link with a clinicCode (a
 * clinic's vaccination code) returns VACCINATION_RECORD, CLINIC_CODE and QR_VERSION (its
 * qrVersion); a link with a routing returns ROUTING_RESULT, the screen to open. Either closes the
 * scanner with RESULT_OK; any other code is refused and the preview goes on.
 */
class ScannerFragment : Fragment(), ZXingScannerView.ResultHandler {

    private lateinit var scannerView: ZXingScannerView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        scannerView = ZXingScannerView(requireContext())
        return scannerView
    }

    override fun onResume() {
        super.onResume()
        scannerView.setResultHandler(this)
        scannerView.startCamera()
    }

    override fun onPause() {
        scannerView.stopCamera()
        super.onPause()
    }

    override fun handleResult(rawResult: Result) {
        val result = resultOf(rawResult.text)
        if (result == null) {
            Toast.makeText(requireContext(), R.string.lb_qr_not_recognised, Toast.LENGTH_SHORT).show()
            scannerView.resumeCameraPreview(this)
            return
        }
        requireActivity().setResult(Activity.RESULT_OK, result)
        requireActivity().finish()
    }

    private fun resultOf(text: String?): Intent? {
        val uri = text?.trim()?.let { Uri.parse(it) }?.takeIf { it.isHierarchical } ?: return null
        val clinicCode = uri.getQueryParameter("clinicCode")
        val routing = uri.getQueryParameter("routing")
        return when {
            !clinicCode.isNullOrBlank() -> Intent()
                .putExtra("VACCINATION_RECORD", true)
                .putExtra("CLINIC_CODE", clinicCode)
                .putExtra("QR_VERSION", uri.getQueryParameter("qrVersion"))
            !routing.isNullOrBlank() -> Intent().putExtra("ROUTING_RESULT", routing)
            else -> null
        }
    }
}
