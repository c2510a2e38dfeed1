/*
 * Shows a consultation session's post-consultation details, where the patient can set a delivery
 * address, apply one promotion code and submit. initView reads the session id, arms a one-time
 * binding and registers the observers, and each onResume reloads the session from the view model.
 * Later updates only check the status, which can close the screen, and the rated flag. Promotion
 * codes go through checkPromoCode, then PromoCodeObserver, which may ask for confirmation, then
 * applyPromoCode, and the result is written onto the bound session. Failures are logged through
 * sendLog and shown in message dialogs, and a submit response closes the screen.
 */
package com.garmelin.singsys.dow.module.post_consultation

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.garmelin.singsys.dow.analytics.events.AnalyticsEvent
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.data.model.PromoCodeResponse
import com.garmelin.singsys.dow.data.request.Address
import com.garmelin.singsys.dow.data.request.LogAction
import com.garmelin.singsys.dow.data.request.LogData
import com.garmelin.singsys.dow.data.request.LogRefType
import com.garmelin.singsys.dow.data.request.LogRequest
import com.garmelin.singsys.dow.data.request.LogSubject
import com.garmelin.singsys.dow.databinding.ActivityPostConsultationDetailsBinding
import com.garmelin.singsys.dow.util.dialog.createAddressDialog
import com.garmelin.singsys.dow.util.dialog.createConfirmDialog
import com.garmelin.singsys.dow.util.dialog.createMessageDialog
import com.garmelin.singsys.dow.util.dialog.showRatingDialog
import com.garmelin.singsys.dow.view.CustomTypefaceSpan
import com.garmelin.singsys.dow.view.dialog.AddressDialog
import com.rcPatient.R

class PostConsultationDetailsActivity : BaseActivity<ActivityPostConsultationDetailsBinding>() {

    /**
     * Created on first access rather than at construction; ViewModelProvider hands back the same
     * instance for this activity on later lookups.
     */
    val viewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(PostConsultationViewModel::class.java)
    }

    /**
     * Taken from the intent in initView; while it is null, onResume skips loading and the failure
     * logs carry no reference.
     */
    private var sessionId: String? = null

    /**
     * Set once in initView so that only the first session emission is bound to the layout. Later
     * reloads leave the bound object, and the address or promotion code the user set on it, in
     * place.
     */
    private var needsRefresh = false
    /**
     * Mirrors the latest session's rated flag. It stays false when no session arrives, so
     * detachView then still offers the rating dialog.
     */
    private var rated = false

    /**
     * Sets the typeface span on the first case-sensitive match of string2 in string1. For example,
     * "abc if issued" with "if issued" gives index 4 and a span from 4 to 13. Callers must pass a
     * string2 that occurs in string1.
     */
    private fun createHighlightedText(string1 : String, string2: String): SpannableString {
        val typeace = Typeface.createFromAsset(resources.assets, getString(R.string.AvenirNext_Regular))
        val spannable = SpannableString(string1)
        val startIndexOfLink = string1.indexOf(string2,0,false)
        spannable.setSpan(CustomTypefaceSpan("",typeace), startIndexOfLink, startIndexOfLink+string2.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }

    private fun observeViewModel() {
        viewModel.sessionDetail.observe(this, Observer {
            // Close the screen once the session is no longer in a post-consultation state.
            if (it != null) {
                // Only these three statuses keep the screen open; any other status finishes it. A
                // null value skips the check.
                when (it.status) {
                    "in-consultation", "invoicing", "review-invoice" -> {
                    }
                    else -> {
                        finish()
                    }
                }
            }
            if (needsRefresh) {
                needsRefresh = false
                // Runs only on the first emission after initView because the flag is cleared just
                // above.
                binding.sessionDetail = it
            }
            // A null session counts as not rated.
            rated = it?.rated ?: false
        })

        viewModel.responseBody.observe(this, Observer {
            // Any emission, null included, closes the screen.
            finish()
        })

        viewModel.promoCode.observe(this, Observer {
            // If no session is bound yet, the safe call drops the value.
            binding.sessionDetail?.promoCodeObservable = it
        })

        viewModel.promoCodeError.observe(this, Observer {
            if (it != null) {
                // Records a failed promotion attempt, using the error message as both message and
                // result, against the intent's session id.
                val analyticsRequest = LogRequest(LogData(passed = false,
                    action = LogAction.PATIENT_APPLY_PROMO_CODE.value,
                    subject = LogSubject.PATIENT.value,
                    message = it.message,
                    result = it.message), sessionId, LogRefType.SESSION.value)
                viewModel.sendLog(analyticsRequest)
                createMessageDialog(it.message) {}.show()
            }
        })

        viewModel.promoCodeResponse.observe(this, PromoCodeObserver())

        viewModel.error.observe(this, Observer {
            if (it != null) {
                val errorMessage = getErrorMessage(it)
                // An error that maps to "401" sends the user to the landing page instead of
                // showing a dialog.
                if (errorMessage == "401") {
                    startLandingPage()
                } else {
                    createMessageDialog(errorMessage) {}.show()
                }
            }
        })
    }

    override fun detachView() {
        if (!rated) {
            // Either id is null when no session was ever bound.
            showRatingDialog(binding.sessionDetail?.provider?._id, binding.sessionDetail?._id)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_post_consultation_details
    }

    override fun getSetViewModel(): BaseViewModel {
        return viewModel
    }

    override fun initView() {

        sessionId = intent.getStringExtra("INTENT_SESSION_ID")
        if (sessionId == null) {
            // finish() only schedules closing, so the rest of initView still runs; onResume then
            // skips the load because sessionId is null.
            finish()
        }

        needsRefresh = true

        hideBackButton()
        val title = getString(R.string.post_consultation_detail)
        setScreenTitle(title)

        findViewById<TextView>(R.id.tv_medical_certificate_title).text = createHighlightedText(getString(R.string.medical_certificate_label_if_issued), getString(R.string.if_issued))
        observeViewModel()
    }

    fun getSessionId(): String? {
        return sessionId
    }

    override fun setDataBinding(): Boolean {
        return true
    }

    override fun onBackPressed() {
        // Back navigation is disabled on this screen.
    }

    /**
     * The dialog opens only when the config supplies default countries. The chosen address
     * replaces deliveryAddress on the bound session, and onClickSubmit later sends it.
     */
    fun onClickAddAddress(view: View) {
        val configuredCountries = preferencesHelper.getConfig()?.defaultCountries
        if (configuredCountries != null) {
            createAddressDialog(
                binding.sessionDetail?.deliveryAddress,
                configuredCountries,
                supportFragmentManager
            ) {
                setAddressSelectionListener(object : AddressDialog.AddressSelectionListener {
                    override fun onAddressSelected(address: String, postalCode: String, country: String) {
                        // Address takes the postal code first, then the address, then the country.
                        binding.sessionDetail?.deliveryAddress = Address(postalCode, address, country)
                    }
                })
            }.show()
        }
    }

    fun onClickApplyPromotionCode(view: View) {

        /* Do not allow duplication or amendment of promotion code after application. */
        if (binding.sessionDetail?.promoCodeObservable.isNullOrEmpty()) {
            // Only reached while no code has been applied to the bound session, so an applied code
            // cannot be replaced.
            val promoCode = findViewById<EditText>(R.id.edtPromotionCode).text.toString()
            if (promoCode.isBlank()) {
                createMessageDialog(getString(R.string.warning_input_promo_code)) {}.show()
                val analyticsRequest = LogRequest(LogData(passed = false,
                    action = LogAction.PATIENT_APPLY_PROMO_CODE.value,
                    subject = LogSubject.PATIENT.value,
                    message = getString(R.string.warning_input_promo_code),
                    result = getString(R.string.warning_input_promo_code)), sessionId, LogRefType.SESSION.value)
                viewModel.sendLog(analyticsRequest)
            } else {
                // The check goes out only once a session is bound; its result arrives through
                // promoCodeResponse.
                if (binding.sessionDetail?._id != null)
                    viewModel.checkPromoCode(promoCode)
            }
        }
    }

    override fun showErrorDialog(message: String) {
        // An empty message shows nothing. Otherwise the failure is logged as a failed submit, and
        // pressing OK closes the screen.
        if (message.isNotEmpty()) {
            val analyticsRequest = LogRequest(LogData(passed = false,
                action = LogAction.PATIENT_SUBMIT_POST_CONSULTATION_DETAILS.value,
                subject = LogSubject.PATIENT.value,
                message = message,
                result = message), sessionId, LogRefType.SESSION.value)
            viewModel.sendLog(analyticsRequest)
            createMessageDialog(message) {
                onOkClick {
                    finish()
                }
            }.show()
        }
    }

    private inner class PromoCodeObserver : Observer<PromoCodeResponse>
    {
        /* Without a usedMessage the promotion code is applied directly; otherwise the user confirms first. */
        override fun onChanged(it: PromoCodeResponse?) {
            if (it != null) {
                // This shadows the field and uses the bound session's id, not the one from the
                // intent.
                val sessionId = binding.sessionDetail?._id
                if (sessionId != null) {
                    if (it.data.usedMessage.isNullOrEmpty()) {
                        viewModel.applyPromoCode(sessionId!!, it.data.code)
                    } else {
                        this@PostConsultationDetailsActivity.createConfirmDialog(
                            getString(R.string.title_promo_code_terms_conditions_apply),
                            it.data.usedMessage,
                            positiveButton = getString(R.string.proceed),
                            negativeButton = getString(R.string.lb_cancel)
                        ) {
                            onPositiveClick {
                                // Runs only on confirmation, with the session id and response
                                // captured from this emission.
                                viewModel.applyPromoCode(sessionId!!, it.data.code)
                            }
                        }.show()
                    }
                }
            }
        }
    }

    fun onClickSubmit(view: View) {
        // Does nothing until a session is bound. The address and checkbox state go to
        // submitDetails, and success returns through responseBody, which finishes the activity.
        binding.sessionDetail?._id?.let {
            trackWithUserInfo(AnalyticsEvent.POST_CONSULTATION)
            viewModel.submitDetails(it, binding.sessionDetail?.deliveryAddress,
                    findViewById<CheckBox>(R.id.checkBox)?.isChecked)
        }
    }

    override fun onResume() {
        if (sessionId != null) {
            // Reloads on every resume; after the first binding, reloads only drive the status
            // check and the rated flag.
            viewModel.loadSessionDetail(sessionId!!)
        }
        super.onResume()
    }
}
