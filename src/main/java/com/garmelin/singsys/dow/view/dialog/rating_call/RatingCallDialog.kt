/*
 * A dialog-styled activity that collects a star rating and written feedback for a doctor after a
 * session and submits them through RatingViewModel. Both the result and the error observers log
 * the outcome and close the dialog, so one submission ends it either way.
 */
package com.garmelin.singsys.dow.view.dialog.rating_call

import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import androidx.lifecycle.ViewModelProvider
import com.garmelin.singsys.dow.base.BaseDialogActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.data.request.LogAction
import com.garmelin.singsys.dow.utils.AppLogger
import com.garmelin.singsys.dow.utils.DialogHelper
import com.rcPatient.R

class RatingCallDialog  : BaseDialogActivity() {
    /**
     * The view model is created on first access, using the factory from the base activity.
     */
    val viewModel: RatingViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[RatingViewModel::class.java]
    }
    lateinit var doctorId: String
    lateinit var sessionId: String

    override fun getLayoutId(): Int {
        return R.layout.dialog_rating
    }

    override fun getCustomTheme(): Int {
        return R.style.Theme_DialogActivity_RC
    }

    override fun getSetViewModel(): BaseViewModel {
        return viewModel
    }

    override fun initView() {
        super.initView()
        doctorId = intent.getStringExtra("INTENT_DOCTOR_ID") ?: ""
        sessionId = intent.getStringExtra("INTENT_SESSION_ID") ?: ""
        // finish does not return from initView, so the observers below are still registered before
        // the activity closes.
        if (doctorId.isEmpty() || sessionId.isEmpty()) {
            finish()
            AppLogger.log("Session id and doctorId must not null")
        }

        viewModel.ratingResult.observe(this) { result ->
            viewModel.logRatingResult(
                true,
                "Patient rating and get rating API response",
                sessionId,
                LogAction.PATIENT_RATE_CALL,
                result
            )
            finish()
        }

        viewModel.ratingError.observe(this) { error ->
            viewModel.logRatingResult(
                false,
                error?.message,
                sessionId,
                LogAction.PATIENT_RATE_CALL,
                error?.message,
            )
            finish()
        }
    }

    /**
     * This closes the dialog without sending any rating.
     */
    fun onClickSkip(view: View) {
        finish()
    }

    fun onClickSubmit(view: View) {
        val ratingBar = findViewById<RatingBar>(R.id.rating_bar)
        // toInt truncates, so a rating of 3.5 is sent as 3.
        val ratingValue = ratingBar.rating.toInt()

        val reviewEditText = findViewById<EditText>(R.id.edt_feedback)
        val reviewText = reviewEditText.text.toString()

        viewModel.submitRating(doctorId, sessionId, ratingValue, reviewText)
    }

    override fun detachView() {
        DialogHelper.DialogUtils.release(this)
    }

}
