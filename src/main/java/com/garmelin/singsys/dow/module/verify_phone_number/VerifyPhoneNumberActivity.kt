/*
 * Collects a one-time code for one of four verification flows, chosen by the integer type passed
 * in the launching intent. initView reads the intent extras, sets the labels for that type and
 * then subscribes to the view model. The OK and resend handlers send the typed code, or a resend
 * request, to the matching view model call. Each resend result shows a notice, and each verified
 * or confirmed result ends the screen with RESULT_OK; cancel ends it with RESULT_CANCELED.
 */
package com.garmelin.singsys.dow.module.verify_phone_number

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.utils.dialog.DialogUtils
import com.garmelin.singsys.dow.view.input_otp.PasswordView
import com.rcPatient.R

class VerifyPhoneNumberActivity : BaseActivity<ViewDataBinding>() {
    private val viewModelLazy: VerifyPhoneNumberViewModel by lazy {
        ViewModelProvider(
            this,
            viewModelFactory
        ).get(VerifyPhoneNumberViewModel::class.java)
    }

    /**
     * Starts as the intent token; each value otpResent emits replaces it, so verifyOtp sends the
     * latest token.
     */
    var token: String? = null
    private var email: String? = null
    /**
     * Selects the flow as 0, 1, 2 or 3, and defaults to 0 when the extra is missing; any other
     * value leaves the labels unchanged and makes the OK and resend handlers do nothing.
     */
    private var verificationType: Int = 0

    // No notice is shown for the first response of codeResent()
    private var resendSent = true

    fun getViewModel(): VerifyPhoneNumberViewModel = viewModelLazy

    override fun setDataBinding(): Boolean = false

    override fun getSetViewModel(): BaseViewModel = getViewModel()

    override fun initView() {
        token = intent.getStringExtra("INTENT_TOKEN")
        email = intent.getStringExtra("INTENT_EMAIL")
        verificationType = intent.getIntExtra("INTENT_TYPE", 0)
        when (verificationType) {
            0 -> {
                setScreenTitle(getString(R.string.otp_title))
                findViewById<Button>(R.id.btn_resend).text =
                    getString(R.string.otp_resend_button)
                findViewById<TextView>(R.id.tv_notice_OTP).text =
                    getString(R.string.otp_resend_notice)
            }
            1 -> {
                setScreenTitle(getString(R.string.verification_title))
                findViewById<Button>(R.id.btn_resend).text =
                    getString(R.string.verification_resend_button)
                findViewById<TextView>(R.id.tv_notice_OTP).text =
                    getString(R.string.verfication_resend_notice)

                // Flow 1 requests a code as soon as the screen opens, and resendSent keeps that
                // first codeResent result silent.
                onClickResend(null)
            }
            2 -> {
                setScreenTitle(getString(R.string.verification_required_title))
                findViewById<Button>(R.id.btn_resend).text =
                    getString(R.string.verification_resend_button)
                findViewById<TextView>(R.id.tv_notice_OTP).text =
                    getString(R.string.verfication_resend_notice)
                findViewById<ImageView>(R.id.icon)
                    .visibility = View.VISIBLE
            }
            3 -> {
                setScreenTitle(getString(R.string.verification_required_title))
                findViewById<Button>(R.id.btn_resend).text =
                    getString(R.string.verification_resend_button)
                findViewById<TextView>(R.id.tv_notice_OTP).text =
                    getString(R.string.verfication_resend_notice)
                findViewById<ImageView>(R.id.icon)
                    .visibility = View.VISIBLE
            }
        }
        observeViewModel()
    }

    fun onClickCancel(view: View) {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    fun onClickOk(view: View) {
        // Hides any earlier error before the new input is checked.
        findViewById<TextView>(R.id.tv_error).visibility = View.GONE
        val input = findViewById<PasswordView>(R.id.verify_phone_number_passwordview).password
        // A null or empty code stops here: the field is cleared and highlighted, the message is
        // shown inline, and no request is sent.
        if (input.isNullOrEmpty()) {
            val s = getString(R.string.otp_msg_error_input_otp)
            showErrorDialog(s)
            return
        }
        when (verificationType) {
            // Flow 0 needs a non-null token, from the intent or from an earlier otpResent, or this
            // throws.
            0 -> getViewModel().verifyOtp(token!!, input)
            1 -> getViewModel().verifyCodeWithToken(token, input)
            2 -> getViewModel().verifyCode(input)
            3 -> getViewModel().confirmCode(input)
        }
    }

    /**
     * The view is nullable so that initView can call this directly for flow 1.
     */
    fun onClickResend(view: View?) {
        when (verificationType) {
            // Flow 0 needs INTENT_EMAIL; a null email throws here.
            0 -> getViewModel().resendOtp(email!!)
            1 -> getViewModel().resendVerificationCode()
            2 -> getViewModel().resendCode()
            3 -> getViewModel().resendConfirmationCode()
        }
    }

    private fun observeViewModel() {
        // Verified and confirmed results all end the screen the same way, with RESULT_OK for the
        // caller.
        getViewModel().otpVerified().observe(this, Observer {
            setResult(Activity.RESULT_OK)
            finish()
        })
        getViewModel().otpResent().observe(this, Observer {
            // Stores the new token; the emitted value must be non-null, or this throws.
            token = it!!
            DialogUtils.showNoticeDialog(
                this,
                getString(R.string.dlg_msg_notice_resend_otp_success),
                action = { }
            ).show()
        })
        getViewModel().codeResent().observe(this, Observer {
            // For example, in flow 1 the automatic send emits once while resendSent is true, so no
            // notice shows and the flag is cleared; a later tap on resend emits again and shows
            // the notice.
            if (!resendSent)
                DialogUtils.showNoticeDialog(
                    this,
                    getString(R.string.dlg_msg_notice_resend_otp_success),
                    action = { }
                ).show()
            resendSent = false
        })

        getViewModel().twoFACodeResent().observe(this, Observer {
            it.let {
                DialogUtils.showNoticeDialog(
                    this,
                    getString(R.string.dlg_msg_notice_resend_otp_success),
                    action = { }
                ).show()
            }
        })

        getViewModel().requiredCodeResent().observe(this, Observer {
            it.let {
                DialogUtils.showNoticeDialog(
                    this,
                    getString(R.string.dlg_msg_notice_resend_otp_success),
                    action = { }
                ).show()
            }
        })

        getViewModel().codeVerified().observe(this, Observer {
            setResult(Activity.RESULT_OK)
            finish()
        })

        getViewModel().codeConfirmed().observe(this, Observer {
            setResult(Activity.RESULT_OK)
            finish()
        })
    }

    /**
     * Replaces the base dialog with an inline message: the code field is cleared and marked, then
     * tv_error shows the text.
     */
    override fun showErrorDialog(message: String) {
        findViewById<PasswordView>(R.id.verify_phone_number_passwordview).clearInput()
        findViewById<PasswordView>(R.id.verify_phone_number_passwordview).highlightError()

        findViewById<TextView>(R.id.tv_error).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_error).text = message
    }

    override fun getLayoutId(): Int = R.layout.activity_verify_phone_number

    override fun ignoreSessionExpired(): Boolean = true
}
