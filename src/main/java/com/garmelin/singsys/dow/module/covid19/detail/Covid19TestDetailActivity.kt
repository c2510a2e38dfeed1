/*
 * Shows one COVID-19 test's detail: the test id comes from the launching intent, is handed to the
 * view model, and the screen is then driven by the view model's LiveData streams. initView sets
 * the id, binds the view model and a ClickHandler, observes the test detail, certificate memo list
 * and certification refresh event, and only then fetches the detail. ClickHandler routes layout
 * clicks to dialing, navigation, a country picker, opening a link or buying a certificate.
 * Downloading a memo crosses an asynchronous permission prompt, so the row button stores the URL
 * and file name in activity fields that the permission callback later reads.
 */
package com.garmelin.singsys.dow.module.covid19.detail

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.children
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.data.model.Covid19Certification
import com.garmelin.singsys.dow.data.model.Covid19Test
import com.garmelin.singsys.dow.data.model.Covid19TestResultType
import com.garmelin.singsys.dow.analytics.events.AnalyticsEvent
import com.garmelin.singsys.dow.analytics.tracking.TrackingParam
import com.garmelin.singsys.dow.databinding.Covid19TestDetailBinding
import com.garmelin.singsys.dow.databinding.CertificateItemBinding
import com.garmelin.singsys.dow.utils.CountryPicker2
import com.garmelin.singsys.dow.utils.PermissionSettings
import com.garmelin.singsys.dow.utils.extensions.buildErrorDialog
import com.garmelin.singsys.dow.utils.extensions.buildInfoDialog
import com.garmelin.singsys.dow.utils.extensions.isAllGranted
import com.garmelin.singsys.dow.utils.extensions.navigateTo
import com.garmelin.singsys.dow.utils.extensions.navigateWithExtras
import com.garmelin.singsys.dow.utils.extensions.showToast
import com.garmelin.singsys.dow.module.covid19.detail.item.FacilityItem
import com.garmelin.singsys.dow.module.covid19.detail.universal_certificate.Covid19UniversalCertificateActivity
import com.garmelin.singsys.dow.module.covid19.order.certificate.Covid19CertificatePurchaseActivity
import com.jaychang.srv.SimpleRecyclerView
import com.rcPatient.R

class Covid19TestDetailActivity: BaseActivity<Covid19TestDetailBinding>() {
    /**
     * Created lazily on first access with the base class's factory; ClickHandler and
     * CertificateListObserver reach it through their activity reference.
     */
    private val viewModel by lazy { ViewModelProvider(this, viewModelFactory)[Covid19TestDetailViewModel::class.java] }
    /**
     * This field and memoFileName start empty and are set by a bought certificate row just before
     * the permission request; the permission result callback then passes them to downloadMemo.
     */
    private var certificateUrl = ""
    private var memoFileName = ""

    /**
     * The two entry points differ: createIntent adds the REFRESH_DETAIL marker, while start does
     * not.
     */
    companion object Launcher {
        private const val KEY_DETAIL_ID = "KEY_DETAIL_ID"
        private const val REFRESH_DETAIL = "REFRESH_DETAIL"

        /**
         * The id is stored with putSerializable, and initView's getStringExtra still returns it
         * because the stored object is a String.
         */
        fun createIntent(ctx: Context, id: String) = Intent(ctx, Covid19TestDetailActivity::class.java).apply {
            putExtras(Bundle().apply {
                putSerializable(KEY_DETAIL_ID, id)
            })
            // onNewIntent only checks that this extra is present; its value is never read.
            putExtra(REFRESH_DETAIL, REFRESH_DETAIL)
        }

        fun start(activity: Activity, id: String) = activity.navigateWithExtras(Covid19TestDetailActivity::class.java, Bundle().apply {
            putString(KEY_DETAIL_ID, id)
        })
    }

    override fun getLayoutId() = R.layout.activity_covid19_test_detail
    override fun isFullscreen() = true
    override fun setDataBinding() = true
    override fun getSetViewModel() = viewModel

    /**
     * The layout receives an implementation through binding.setClick and calls these methods from
     * its views.
     */
    interface ClickListener {
        fun onBackClick(v: View)
        fun onContactClick(v: View)
        fun onUniversalCertificateClick(v: View)
        fun onCountryClick(v: View)
        fun onOpenCertificateClick(v: View)
        fun onDownloadCertificateClick(v: View)
    }

    /**
     * Holds the activity so it can reach the private viewModel, fields and tracking helpers of the
     * enclosing class.
     */
    private class ClickHandler(private val activity: Covid19TestDetailActivity): ClickListener {
        override fun onBackClick(v: View) {
            activity.finish()
        }

        override fun onContactClick(v: View) {
            // Does nothing if the detail, its facility or the contact is null.
            activity.viewModel.testDetail.value?.facility?.contact?.let { PermissionSettings.dialPhone(activity, it) }
        }

        override fun onUniversalCertificateClick(v: View) {
            activity.navigateTo(Covid19UniversalCertificateActivity::class.java)
            activity.trackWithUserInfo(AnalyticsEvent.C19TEST_MYTEST_RESULTS_UNICERT_FAQ)
        }

        override fun onCountryClick(v: View) {
            // The picker gets the countries in the same order as the certifications, and the
            // chosen item goes to selectCertification; a null list shows no picker.
            val certificates = activity.viewModel.certifications.value
            certificates
                    ?.map { it.country }
                    ?.let { certificateCountries ->
                        CountryPicker2.show(activity, items = certificateCountries) {
                            activity.viewModel.selectCertification(it)
                        }
                    }
        }

        override fun onOpenCertificateClick(v: View) {
            // Does nothing when no certification is selected or it has no URL.
            activity.viewModel.selectedCertification.value
                    ?.certInfo
                    ?.certificationUrl
                    ?.let { PermissionSettings.openLink(activity, it) }
        }

        /**
         * A pre-purchased certificate is bought through the view model, with an info dialog on
         * success and an error dialog on failure. Otherwise the purchase screen opens with the
         * test id and country, each falling back to an empty string, and the buy event is tracked.
         * Rows that are not yet bought also call this method.
         */
        override fun onDownloadCertificateClick(v: View) {
            val certification = activity.viewModel.selectedCertification.value
            if (certification?.isCertificatePrePurchased() == true) {
                activity.consumeResponse({ activity.viewModel.buyCertification() }, {
                    val msg = activity.getString(R.string.msg_covid19_universal_certificate_download)
                    activity.buildInfoDialog(msg).show()
                }, errorBlock = {
                    activity.buildErrorDialog(activity.getErrorMessage(it)).show()
                })
            } else {
                Covid19CertificatePurchaseActivity.launch(activity,
                        activity.viewModel.testId ?: "",
                        certification?.country ?: "")
                activity.trackPurchase()
            }
        }
    }

    /**
     * When nothing is selected, the country parameter is sent as an empty string.
     */
    private fun trackPurchase() {
        val country = viewModel.selectedCertification.value?.country
        trackWithUserInfo(AnalyticsEvent.C19TEST_MYTEST_RESULTS_UNICERT_BUY,
                mapOf(TrackingParam.PURCHASED_COUNTRY.key to (country ?: "")))
    }

    /**
     * Other result types fetch nothing. Loading is hidden because this call runs alongside the
     * detail load and after refresh events.
     */
    private fun refreshCertification(test: Covid19Test) {
        if (test.isPositive || test.isNegative) {
            consumeResponse({ viewModel.fetchCertification(test.id) }, showLoading = false)
        }
    }

    /**
     * Uses the default loading behaviour of consumeResponse, unlike refreshCertification.
     */
    private fun refreshDetail() {
        consumeResponse({ viewModel.fetchDetail() })
    }

    private fun showBookingClinics(test: Covid19Test) {
        findViewById<SimpleRecyclerView>(R.id.bookingClinicList).u(false)
        // Each booking clinic is wrapped in a FacilityItem and passed to the list. A null clinic
        // list adds nothing.
        test.bookingClinics?.forEach { facility ->
            findViewById<SimpleRecyclerView>(R.id.bookingClinicList)
                    .h(FacilityItem(facility))
        }
    }

    private fun trackDownload() {
        // Only positive and negative results map to a download event; any other type, or a missing
        // detail, tracks nothing.
        val event = when (viewModel.testDetail.value?.testResultType) {
            Covid19TestResultType.POSITIVE -> AnalyticsEvent.C19TEST_MYTEST_RESULTS_POSITIVE_DOWNLOAD
            Covid19TestResultType.NEGATIVE -> AnalyticsEvent.C19TEST_MYTEST_RESULTS_NEGATIVE_DOWNLOAD
            else -> null
        }
        if (event != null) trackWithUserInfo(event)
    }

    /**
     * The id is set before binding and observers are registered, and refreshDetail runs last, so
     * the observers are in place before the fetched detail arrives.
     */
    override fun initView() {
        val testId = intent.getStringExtra(KEY_DETAIL_ID)
        if (testId == null) {
            finish()
        }
        viewModel.setDetailId(testId)
        binding.setViewModel(viewModel)

        val clickHandler = ClickHandler(this)
        binding.setClick(clickHandler)

        // The observed value is the Covid19Test itself. Here only a negative test triggers a
        // certification fetch, while the refresh event below covers positive ones as well.
        viewModel.testDetail.observe(this) { certificate ->
            if (certificate.isNegative) refreshCertification(certificate)
            showBookingClinics(certificate)
        }

        // The callback downloads only when every requested permission is granted; a denial does
        // nothing. The success block gets a nullable path, which is handled as a file and shown in
        // the toast.
        val memoLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { p ->
            if (p.isAllGranted()) {
                consumeResponse({ viewModel.downloadMemo(certificateUrl, memoFileName)
                }, {
                        it?.let {
                            PermissionSettings.handleDownloadedFile(this, it)
                            showToast(getString(R.string.msg_file_download_success, it))
                        }
                })
            }
        }
        // The observer is given the launcher and handler because row buttons either request
        // permissions or fall back to the purchase flow.
        viewModel.certificateMemos.observe(this, CertificateListObserver(this, memoLauncher, clickHandler))
        // A false value, or a true one before any detail has loaded, does nothing.
        viewModel.certificationRefreshEvent.observe(this) {
            if (it) {
                viewModel.testDetail.value?.let { self ->
                    refreshCertification(self)
                }
            }
        }
        refreshDetail()
    }

    /**
     * Rebuilds every certificate row from scratch each time the memo list changes.
     */
    private class CertificateListObserver(
            private val activity: Covid19TestDetailActivity,
            private val memoLauncher: ActivityResultLauncher<Array<String>>,
            private val clickHandler: ClickHandler): Observer<List<Covid19Certification>> {
        override fun onChanged(certificates: List<Covid19Certification>) {
            val rootView = activity.findViewById<LinearLayoutCompat>(R.id.certificateParentRoot)
            // Removing every child except certificateRoot drops rows from the previous emission,
            // so rows do not pile up on repeated updates.
            rootView.children.toList()
                    .filter { it.id != R.id.certificateRoot }
                    .forEach { rootView.removeView(it) }

            certificates.forEach { certificate ->
                val view = activity.layoutInflater.inflate(R.layout.item_certificate_memo, null)
                CertificateItemBinding.bind(view).also {
                    it.setCertification(certificate)
                    if (activity.viewModel.certifications.value?.size == 0) { // no certification, so hide the split line
                        it.splitLine.visibility = View.GONE
                    }
                    // A bought row stores its URL and file name and asks for storage permissions,
                    // but only when a URL exists; the download is tracked either way. An unbought
                    // row falls back to onDownloadCertificateClick, which acts on the view model's
                    // selected certification rather than on this row.
                    it.button.setOnClickListener {
                        if (certificate.isCertificationBought()) {
                            certificate.certInfo?.certificationUrl?.let { certificateUrl ->
                                activity.certificateUrl = certificateUrl
                                activity.memoFileName = certificate.certInfo.memoFileName
                                memoLauncher.launch(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE))
                            }
                            activity.trackDownload()
                        } else {
                            clickHandler.onDownloadCertificateClick(it)
                        }
                    }
                    // Applies the binding right away so the row shows its data as soon as it is
                    // added.
                    it.executePendingBindings()
                }
                // findViewById checks the view itself first, so this resolves to rootView.
                rootView.findViewById<ViewGroup>(R.id.certificateParentRoot).addView(view)
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Intents from start() have no REFRESH_DETAIL extra, so they do not reload the detail.
        // A refresh shows the test the new intent names.
        if (intent?.hasExtra(REFRESH_DETAIL) == true) {
            // Replacing the stored intent makes later getIntent calls see the new id rather than
            // the one the activity started with.
            setIntent(intent)
            viewModel.setDetailId(intent.getStringExtra(KEY_DETAIL_ID))
            refreshDetail()
        }
    }
}
