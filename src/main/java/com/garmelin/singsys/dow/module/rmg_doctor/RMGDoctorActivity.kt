/*
 * Shows a membership screen with the user's details, a visit price, a collapsible terms page and a
 * QR code. In initView the title and hidden WebView are set up first, then the user LiveData is
 * bound, the price is set from cached config, data is loaded, and click listeners are attached.
 * The WebView's visibility together with the arrow icon is the only expand state; it is toggled by
 * the terms row. Tapping the QR icon encodes the user's email. Tapping the clinic row opens a
 * fixed listing page in a Custom Tab.
 */
package com.garmelin.singsys.dow.module.rmg_doctor

import android.annotation.SuppressLint
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.garmelin.singsys.dow.component.chrome.CustomTabActivityHelper
import com.garmelin.singsys.dow.component.chrome.WebviewFallback
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.databinding.ActivityRmgDoctorBinding
import com.garmelin.singsys.dow.utils.dialog.DialogUtils
import com.rcPatient.R

class RMGDoctorActivity : BaseActivity<ActivityRmgDoctorBinding>() {

    /**
     * Built lazily on first access, so whichever of getSetViewModel or initView reads it first
     * creates it through viewModelFactory; later reads reuse the same instance.
     */
    val doctorViewModel: RMGDoctorViewModel by lazy { ViewModelProvider(this, viewModelFactory).get(RMGDoctorViewModel::class.java) }

    override fun getLayoutId(): Int = R.layout.activity_rmg_doctor

    override fun setDataBinding(): Boolean = true

    override fun getSetViewModel(): BaseViewModel = doctorViewModel

    override fun initView() {
        //setup title
        setScreenTitle(getString(R.string.title_eMembership_card))

        setupWebView()
        observeUser()
        observeMeta()
        setupClickListeners()

    }

    /**
     * The binding is refreshed on every emission of the user LiveData, and only while this
     * activity's lifecycle is active.
     */
    private fun observeUser() = doctorViewModel.getUserData().observe(this, { binding.setUser(it) })

    // Price is read once from the cached config, falling back to 25
    private fun observeMeta() {
        binding.setVisitPrice(doctorViewModel.getConfigStore().getConfig()?.visitRMGDoctorPrice?.toInt() ?: 25)
        // loadData runs after the price is set and the price is not observed, so data loaded here
        // never changes the shown price.
        doctorViewModel.loadData()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        // JavaScript is enabled before loadUrl so that scripts on the terms page work on its first
        // and only load.
        findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.webView).loadUrl("https://terms.example/visit-tc/")
        // The page loads while hidden, so it is usually ready by the time the user expands it; the
        // collapsed arrow icon matches this starting state.
        findViewById<WebView>(R.id.webView).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_expand_arrow).setImageResource(R.drawable.ic_expand_more)
    }

    private fun setupClickListeners() {
        findViewById<RelativeLayout>(R.id.rl_terms).setOnClickListener { onExpandClicked() }
        findViewById<ConstraintLayout>(R.id.cl_clinic_location).setOnClickListener { onLocationClicked() }
        findViewById<ImageView>(R.id.iv_qr_code).setOnClickListener {
            // If user data has not arrived yet or the email is null, the tap does nothing.
            doctorViewModel.getUserData().value?.let { user ->
                user.email?.let { ref ->
                    val qrCode = net.glxn.qrgen.android.QRCode.from(ref)
                    // The bitmap generated for the dialog is 700 by 700 pixels.
                    qrCode.withSize(700, 700)
                    DialogUtils.createQrDialog(this,
                            qrCode.bitmap(),
                            {}).show()
                }
            }
        }
    }


    private fun onExpandClicked() {
        // State comes from the WebView's visibility rather than a separate flag, so the icon and
        // visibility must always be changed together.
        if (findViewById<WebView>(R.id.webView).visibility == View.GONE) {
            findViewById<WebView>(R.id.webView).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_expand_arrow).setImageResource(R.drawable.ic_expand_less)
            // The scroll is posted so it runs after layout has measured the now-visible WebView;
            // it scrolls to the top of the root layout.
            findViewById<ScrollView>(R.id.scrollView).post {
                findViewById<ScrollView>(R.id.scrollView).scrollTo(0, findViewById<LinearLayout>(R.id.root).top)
            }
        } else {
            findViewById<WebView>(R.id.webView).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_expand_arrow).setImageResource(R.drawable.ic_expand_more)
        }
    }

    private fun onLocationClicked() =
            openClinicListing()


    private fun openClinicListing() {
        // Uses a default CustomTabsIntent with no toolbar customisation and passes WebviewFallback
        // to the helper.
        CustomTabActivityHelper.openCustomTab(this,
                androidx.browser.customtabs.CustomTabsIntent.Builder().build(),
                Uri.parse("https://clinics.example/family-medicine/clinic-location-listing"),
                WebviewFallback())
    }
}
