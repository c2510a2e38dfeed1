/*
 * Shows a consultation session after the visit. It loads the session by checkout link or session
 * id, then renders prescriptions and the certificate, referral and receipt state. From there the
 * user can pay, add a card, set a delivery address, apply a promo code or download documents.
 * Observers registered in initView copy each view model emission into the bound
 * SessionAppointment, and the click handlers read that object back to build payment, promo and
 * download calls. Payment uses a saved nonce directly, or fetches a client token whose request
 * code routes the Drop-in result through onActivityResult. Many handlers force-unwrap appointment
 * fields, so they require a loaded session.
 */
package com.garmelin.singsys.dow.module.post_consultation

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import com.braintreepayments.api.dropin.DropInResult
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.data.model.SessionAppointment
import com.garmelin.singsys.dow.data.request.Address
import com.garmelin.singsys.dow.data.request.PaymentRequest
import com.garmelin.singsys.dow.databinding.ActivityPostConsultationBinding
import com.garmelin.singsys.dow.module.doctor.detail.DoctorDetailActivity
import com.garmelin.singsys.dow.module.payment.wallet_payment.add_wallet.TopUpWalletActivity
import com.garmelin.singsys.dow.utils.AppLogger
import com.garmelin.singsys.dow.utils.PermissionSettings
import com.garmelin.singsys.dow.util.ui.ThemeUtils
import com.garmelin.singsys.dow.util.ui.showAddressDialog
import com.garmelin.singsys.dow.util.ui.showConfirmDialog
import com.garmelin.singsys.dow.util.ui.showErrorMessageDialog
import com.garmelin.singsys.dow.util.ui.showMessageDialog
import com.garmelin.singsys.dow.util.ui.startDropInPayment
import com.garmelin.singsys.dow.view.dialog.AddressDialog
import com.rcPatient.R
import java.io.File

/**
 * Hosts the data-bound layout. The bound appointment is replaced on every detail emission, so
 * handlers always act on the most recently loaded session.
 */
class PostConsultationActivity : BaseActivity<ActivityPostConsultationBinding>() {

    override fun getSetViewModel(): BaseViewModel {
        return viewModel
    }

    /**
     * Built lazily from viewModelFactory on first access, so every observer and click handler in
     * this activity shares one instance.
     */
    val viewModel by lazy {
        ViewModelProvider(
            this,
            viewModelFactory
        )[PostConsultationViewModel2::class.java]
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_post_consultation
    }

    override fun setDataBinding(): Boolean {
        // An empty SessionAppointment gives binding expressions and listeners a non-null target
        // before the first detail emission arrives.
        binding.appointment = SessionAppointment()
        return true
    }

    /**
     * The listener reads binding.appointment at each change, so it writes to whichever appointment
     * is bound at that moment rather than the placeholder.
     */
    private fun setupAcknowledgmentCheckBox() {
        // Set up the listener
        findViewById<CheckBox>(R.id.cb_acknowledgment).setOnCheckedChangeListener { _, isChecked ->
            // Update the 'checkedAcknowledment' field based on whether the CheckBox is checked
            binding.appointment?.isCheckedAcknowledment = isChecked
        }
    }

    @SuppressLint("SetTextI18n", "InflateParams")
    override fun initView() {
        // Registered before any load starts, so the checkbox already has a listener when details
        // are rendered.
        setupAcknowledgmentCheckBox()
        var linkCheckout = intent.getStringExtra("INTENT_LINK_CHECKOUT")
        val sessionId = intent.getStringExtra("INTENT_SESSION_ID")

        // A checkout link takes precedence over a session id. With neither, finish is requested,
        // but execution continues and the observers below are still registered.
        when {
            linkCheckout != null -> {
                viewModel.getSessionDetail(linkCheckout)
            }
            sessionId != null -> {
                viewModel.getSessionDetail(sessionId)
            }
            else -> {
                finish()
            }
        }

        // Each emission replaces the bound object. The card number and wallet come from the view
        // model and are copied onto every new appointment. invalidateAll followed by
        // executePendingBindings makes all binding expressions re-read now instead of on the next
        // frame.
        viewModel.getSessionDetailLiveData().observe(this) {
            binding.appointment = it
            binding.appointment?.userCardNumber = viewModel.getUserCardNumber()
            binding.appointment?.userWallet = viewModel.getUserWallet()
            binding.invalidateAll()
            binding.executePendingBindings()

            // A non-empty prescription list rebuilds one row per item, and an empty or missing list
            // shows a single placeholder row. Either way the layout is cleared first, so repeated
            // detail emissions replace rows instead of stacking them.
            if (it?.documentation?.prescription?.isEmpty() == false) {
                findViewById<LinearLayout>(R.id.layout_prescription).removeAllViews()
                it.documentation?.prescription?.forEach { item ->
                    val view = LayoutInflater.from(this)
                        .inflate(R.layout.layout_medication_item, null)

                    view.findViewById<TextView>(R.id.tv_drug_name).text = item.medicine.name
                    // Dosage line, e.g. DefaultDosageQty 2, DosageUnitCode "tab", frequency "BD"
                    // gives "2 tab BD".
                    view.findViewById<TextView>(R.id.tv_drug_instruction).text = item.medicine.DefaultDosageQty.toString() + " " + item.medicine.DosageUnitCode + " " + item.medicine.frequency
                    if (item.medicine.description.isNotEmpty()) {
                        // Each append reads back the text already set, so the final order is
                        // dosage, then description, then instructions, each on its own line.
                        view.findViewById<TextView>(R.id.tv_drug_instruction).text = (view.findViewById<TextView>(R.id.tv_drug_instruction).text as String).toString() + "\n" + item.medicine.description
                    }
                    if (item.instructions.isNotEmpty()) {
                        view.findViewById<TextView>(R.id.tv_drug_instruction).text = (view.findViewById<TextView>(R.id.tv_drug_instruction).text as String).toString() + "\n" + item.instructions
                    }
                    // Total quantity in parentheses, e.g. totalQty 10 and unit "tab" give "(10
                    // tab)".
                    view.findViewById<TextView>(R.id.tv_drug_quality).text = "(${item.totalQty} ${item.totalQtyUnitCode})"
                    // Price is shown only when isShowMedicine is exactly true, so null hides it. A
                    // null currency becomes "" and a null sellingPrice becomes 0.0 in
                    // money_format.
                    if (it.isShowMedicine == true) {
                        view.findViewById<TextView>(R.id.tv_price).visibility = View.VISIBLE
                        view.findViewById<TextView>(R.id.tv_price).text =
                            getString(R.string.money_format, it.currency ?: "", item.medicine.sellingPrice ?: 0.0)
                    } else {
                        view.findViewById<TextView>(R.id.tv_price).visibility = View.GONE
                    }

                    findViewById<LinearLayout>(R.id.layout_prescription).addView(view)
                }
            } else {
                val view =
                    LayoutInflater.from(this).inflate(R.layout.layout_empty_content_row, null)
                (view as TextView).text = getString(R.string.session_no_prescription)
                findViewById<LinearLayout>(R.id.layout_prescription).removeAllViews()
                findViewById<LinearLayout>(R.id.layout_prescription).addView(view)
            }

            // Only the no-certificate case touches layout_sick_issue here, replacing its content
            // with a single placeholder row.
            if (!it.showMedicalCertificate) {
                val view =
                    LayoutInflater.from(this).inflate(R.layout.layout_empty_content_row, null)
                (view as TextView).text = getString(R.string.session_no_sick_issue)
                findViewById<LinearLayout>(R.id.layout_sick_issue).removeAllViews()
                findViewById<LinearLayout>(R.id.layout_sick_issue).addView(view)
            }

            // When showedMcDownload is true, the receipt button is always enabled and the
            // certificate and referral buttons follow their own flags. When it is false, this
            // block leaves the buttons in their current state.
            if (it.showedMcDownload) {
                findViewById<RelativeLayout>(R.id.layout_receipt_btn).isEnabled = true
                findViewById<ImageView>(R.id.iv_receipt_btn).isEnabled = true
                findViewById<TextView>(R.id.tv_receipt_btn).isEnabled = true
                findViewById<RelativeLayout>(R.id.layout_medical_certificate_btn).isEnabled = it.showMedicalCertificate
                findViewById<ImageView>(R.id.iv_medical_certificate_btn).isEnabled = it.showMedicalCertificate
                findViewById<TextView>(R.id.tv_medical_certificate_btn).isEnabled = it.showMedicalCertificate
                findViewById<RelativeLayout>(R.id.layout_referral_letter_btn).isEnabled = it.showReferral
                findViewById<ImageView>(R.id.iv_referral_letter_btn).isEnabled = it.showReferral
                findViewById<TextView>(R.id.tv_referral_letter_btn).isEnabled = it.showReferral
            }
        }

        // Picks one of two success messages, and both finish the screen on OK. A totalBill of 0.0
        // drops the completion phrase. With both certificate and referral, the arguments are mc
        // text, "and" text, referral text. With referral only, they are "", "", referral text. The
        // !! reads throw if the flags are null.
        viewModel.getPaymentSuccessLiveData().observe(this) {
            if (!binding.appointment?.showReferral!! && !binding.appointment?.showMedicalCertificate!!) {
                val message = getString(
                    R.string.session_msg_success_payment_notice,
                    if (binding.appointment?.totalBill == 0.0) "" else getString(R.string.session_payment_is_complete)
                )
                showMessageDialog(message) {
                    it.onOkClick {
                        finish()
                    }
                }.show()
            } else {
                val message = getString(
                    R.string.session_msg_success_payment_with_mc_referral_notice,
                    if (binding.appointment?.totalBill == 0.0) "" else getString(R.string.session_payment_is_complete),
                    if (binding.appointment?.showMedicalCertificate!!) getString(R.string.session_mc_dialog) else "",
                    if (binding.appointment?.showReferral!!) (if (binding.appointment?.showMedicalCertificate!!) getString(
                        R.string.session_and_dialog
                    ) else "") else "",
                    if (binding.appointment?.showReferral!!) getString(R.string.session_referral_dialog) else ""
                )
                showMessageDialog(message) {
                    it.onOkClick {
                        finish()
                    }
                }.show()

            }

        }

        // Falls back to an empty string when neither extra is present. onNewIntent replaces
        // intent, so a reload targets the latest session.
        viewModel.getReloadSessionLiveData().observe(this) {
            // Reload the appointment using the checkout link or the session id
            viewModel.getSessionDetail(intent.getStringExtra("INTENT_LINK_CHECKOUT") ?: intent.getStringExtra("INTENT_SESSION_ID") ?: "")

        }

        // Marks the session completed locally without refetching. showConsultationDetails is set
        // after the pending bindings have been flushed.
        viewModel.getCompleteSessionLiveData().observe(this) {
            binding.appointment?.status = "completed"
            binding.executePendingBindings()
            binding.appointment?.showConsultationDetails = true
        }

        // The request code set in requestClientToken comes back with the token and is passed to
        // Drop-in, so onActivityResult can tell payment from card addition. A null token starts
        // nothing.
        viewModel.getClientTokenLiveData().observe(this) {
            it?.clientToken?.let { token ->
                startDropInPayment(token, it.requestCode)
            }
        }

        // The emitted value is a file name, resolved inside the app's external Downloads directory
        // by openFile.
        viewModel.getDownloadedFileLiveData().observe(this) {
            it?.let { _ -> openFile(it) }
        }
    }

    // check back from Braintree payment page
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The branches below run only for the three Drop-in request codes. Any other code is left
        // to the base class alone.
        super.onActivityResult(requestCode, resultCode, data)

        // 123: pay the session, 124: add a card, 125: top up the wallet
        if (requestCode == 123 || requestCode == 124 || requestCode == 125) {
            if (resultCode == Activity.RESULT_OK) {
                val result: DropInResult? =
                    data?.getParcelableExtra("com.braintreepayments.api.dropin.EXTRA_DROP_IN_RESULT")
                val stringBuilder = StringBuilder()
                // When the result or its nonce is null, toString on the null yields the text
                // "null", which is both logged and passed on to the calls below.
                stringBuilder.append(result?.paymentMethodNonce?.string.toString()).append("\n")
                    .append(result?.paymentMethodType?.name)
                    .append("\n")
                AppLogger.log(
                    message = stringBuilder.toString(),
                    tag = "dropInRequest"
                )
                when (requestCode) {
                    123 -> {
                        // Same call as the saved-nonce path in onClickAction, but with the nonce
                        // Drop-in just returned. The appointment id, costs, totalBill and delivery
                        // address must be non-null, or the !! throws.
                        viewModel.makePayment(
                            sessionId = binding.appointment?._id!!,
                            address = viewModel.getDeliveryAddress()!!,
                            consultationPrice = binding.appointment?.cost?.consultation!!,
                            medicinePrice = binding.appointment?.cost?.totalPrescription!!,
                            totalBill = binding.appointment?.totalBill!!,
                            paymentMethod = "credit",
                            isUseWallet = findViewById<CheckBox>(R.id.cb_use_wallet)?.isChecked,
                            promoCode = viewModel.getSessionDetailLiveData().value?.promoCode,
                            request = PaymentRequest(paymentMethodNonce = result?.paymentMethodNonce?.string.toString())
                        )
                    }
                    124 -> {
                        viewModel.addCard(result?.paymentMethodNonce?.string.toString())
                    }
                    125 -> {
                        // The nonce is forwarded through the bundle, and TopUpWalletActivity
                        // performs the top-up itself.
                        val bundle = Bundle()
                        bundle.putString(
                            "INTENT_PAYMENT_METHOD_NONCE",
                            result?.paymentMethodNonce?.string.toString()
                        )
                        startActivity(
                            TopUpWalletActivity::class.java,
                            bundle = bundle
                        )
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // A cancelled Drop-in is only logged, and no view model call is made.
                AppLogger.log(
                    message = "Cancel",
                    tag = "dropInRequest"
                )
            } else {
                // For any other result code, the error extra is cast to Exception when present.
                // Otherwise "null" is logged.
                val error = if (data?.getSerializableExtra("com.braintreepayments.api.dropin.EXTRA_ERROR") != null) {
                    data.getSerializableExtra("com.braintreepayments.api.dropin.EXTRA_ERROR") as Exception
                } else {
                    null
                }
                AppLogger.log(
                    message = error.toString(),
                    tag = "dropInRequest"
                )
            }
        }
    }

    /**
     * A pending-payment session asks for confirmation before paying. Any other status completes
     * the session right away. A null isPendingPaymentStatus throws.
     */
    fun onClickAction(view: View) {
        // Check if the appointment status is pending for payment
        if (binding.appointment?.isPendingPaymentStatus!!) {
            showConfirmDialog(
                message = getString(R.string.session_confirm_payment),
                positiveText = getString(R.string.confirm),
                negativeText = getString(R.string.back),
                iconId = ThemeUtils.getResIdFromAttr(R.attr.ic_dialog_done, this)
            ) {
                it.onConfirmClick {
                    // Pay with the saved payment method nonce, otherwise request a new one through Drop-in
                    val savedNonce = viewModel.getPaymentMethodNonce()
                    // A non-blank saved nonce pays immediately. Otherwise payment resumes through
                    // the client token observer and then onActivityResult with code 123.
                    if (savedNonce.isNullOrBlank().not()) {
                        viewModel.makePayment(
                            sessionId = binding.appointment?._id!!,
                            address = viewModel.getDeliveryAddress()!!,
                            consultationPrice = binding.appointment?.cost?.consultation!!,
                            medicinePrice = binding.appointment?.cost?.totalPrescription!!,
                            totalBill = binding.appointment?.totalBill!!,
                            paymentMethod = "credit",
                            isUseWallet = findViewById<CheckBox>(R.id.cb_use_wallet)?.isChecked,
                            promoCode = viewModel.getSessionDetailLiveData().value?.promoCode,
                            request = if (viewModel.getPaymentMethodNonce() != null) PaymentRequest(paymentMethodNonce = viewModel.getPaymentMethodNonce()) else null
                        )
                    } else {
                        viewModel.requestClientToken(123)
                    }
                }
            }.show()
        } else {
            viewModel.completeSession(binding.appointment?._id!!)
        }
    }

    /**
     * Does nothing unless the config supplies defaultCountries. The dialog opens pre-filled with
     * the appointment's current delivery address.
     */
    fun onClickAddAddress(view: View) {
        this.let {
            preferencesHelper.getConfig()?.defaultCountries?.let { countries ->
                showAddressDialog(
                    address = binding.appointment?.deliveryAddress,
                    countries = countries,
                    fragmentManager = supportFragmentManager
                ) {
                    it.setAddressSelectionListener(object : AddressDialog.AddressSelectionListener {
                        override fun onAddressSelected(address: String, postal: String, country: String) {
                            // Address takes postal first, then the description, then the country.
                            // The view model copy is what payment and promo calls later read
                            // through getDeliveryAddress.
                            viewModel.setDeliveryAddress(
                                Address(
                                    postal,
                                    address,
                                    country
                                )
                            )

                            // Updates the bound address in place only when one exists. If
                            // deliveryAddress is null, only the view model holds the new address.
                            binding.appointment?.deliveryAddress?.description = address
                            binding.appointment?.deliveryAddress?.postal = postal
                            binding.appointment?.deliveryAddress?.country = country
                            binding.executePendingBindings()
                        }
                    })
                }.show()
            }
        }
    }

    fun onClickAddCard(view: View) {
        // Code 124 routes the Drop-in result to addCard in onActivityResult.
        viewModel.requestClientToken(124)
    }

    fun onClickApplyPromotionCode(view: View) {
        // A blank or whitespace-only code shows an error dialog. Otherwise the typed code is sent
        // along with the current wallet checkbox state and costs.
        if (findViewById<EditText>(R.id.edtPromotionCode).text.toString().isNullOrBlank()) {
            val message = getString(R.string.warning_input_promo_code)
            showErrorDialog(message)
        } else {
            viewModel.applyPromotionCode(
                sessionId = binding.appointment?._id!!,
                address = viewModel.getDeliveryAddress()!!,
                consultationPrice = binding.appointment?.cost?.consultation!!,
                medicinePrice = binding.appointment?.cost?.totalPrescription!!,
                isUseWallet = findViewById<CheckBox>(R.id.cb_use_wallet)?.isChecked,
                promoCode = findViewById<EditText>(R.id.edtPromotionCode).text.toString()
            )
        }
    }

    fun onClickContactClinic(view: View) {
        PermissionSettings.sendEmail(this, "info@clinic.example", "help@service.example")
    }

    fun onClickToggleShowConsultationDetail(view: View) {
        // Flips the detail section. It throws if the flag is still null.
        binding.appointment?.showConsultationDetails =
            !binding.appointment?.showConsultationDetails!!
    }

    fun onClickViewProfile(view: View) {
        // Does nothing until a session with a provider has loaded. The provider object is passed
        // whole as the intent extra.
        viewModel.getSessionDetailLiveData().value?.provider?.let { doctor ->
            startActivity(
                Intent(
                    this,
                    DoctorDetailActivity::class.java
                ).putExtra("INTENT_DOCTOR_ITEM", doctor)
            )
        }
    }

    fun clickDownloadMedicalCertificate(view: View) {
        // Requires a medical certificate in the documentation. The saved file then comes back
        // through the downloaded-file observer and is opened by openFile.
        if (binding.appointment?.documentation != null &&
            binding.appointment?.documentation?.medicalCert != null
        ) {
            viewModel.downloadMedicalCertificate(this, binding.appointment?._id ?: "")
        }
    }

    fun clickDownloadReceipt(view: View) {
        // Gated on the same showedMcDownload flag that enables the receipt button in the detail
        // observer.
        if (binding.appointment?.showedMcDownload == true) {
            viewModel.downloadReceipt(this, binding.appointment?._id ?: "")
        }
    }

    fun clickDownloadReferralLetter(view: View) {
        if (binding.appointment?.documentation != null &&
            binding.appointment?.documentation?.referral != null
        ) {
            viewModel.downloadReferralLetter(this, binding.appointment?._id ?: "")
        }
    }

    /**
     * Shows the error message dialog.
     * @param message the message for displaying on the dialog
     */
    override fun showErrorDialog(message: String) {
        // Shown with an empty configuration block, so the dialog keeps its defaults.
        showErrorMessageDialog(message) { }.show()
    }

    private fun openFile(fileName: String) {
        // The file is looked up in the app-specific external Downloads directory, where downloaded
        // documents are expected.
        val file = File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName)
        // The authority must match a FileProvider declared for this app. getUriForFile throws if
        // the file lies outside its configured paths, and that call sits outside the try below.
        val path: Uri = FileProvider.getUriForFile(
            this,
            "com.rcPatient.com.vansuita.pickimage.provider",
            file
        )

        val pdfOpenintent = Intent(Intent.ACTION_VIEW, path)
        // The read-permission grant lets the receiving viewer open the content URI. A failure to
        // start a viewer, such as no app handling the type, is caught and printed.
        pdfOpenintent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_GRANT_READ_URI_PERMISSION
        try {
            startActivity(pdfOpenintent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes card and wallet on every return, for example after adding a card or topping
        // up. It writes to the currently bound appointment without forcing a rebind.
        binding.appointment?.userCardNumber = viewModel.getUserCardNumber()
        binding.appointment?.userWallet = viewModel.getUserWallet()
    }

    override fun onNewIntent(newIntent: Intent?) {
        super.onNewIntent(newIntent)

        if (newIntent != null) {
            // Kept as the screen's intent, so a later reload fetches this session.
            intent = newIntent
            // Loads the new session using the same link-then-id precedence as initView, or an
            // empty string when neither extra is present.
            viewModel.getSessionDetail(
                newIntent.getStringExtra("INTENT_LINK_CHECKOUT") ?: newIntent.getStringExtra(
                    "INTENT_SESSION_ID"
                ) ?: ""
            )
        }
    }
}
