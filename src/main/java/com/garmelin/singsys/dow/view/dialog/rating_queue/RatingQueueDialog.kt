/*
 * Shows a dialog-styled screen that collects a star rating and a free-text comment for a queue
 * session and passes them to the view model. initView reads the session id from the launching
 * intent and observes both the submit and the error response, so the dialog closes whichever way
 * the request ends. Skip closes it without sending anything, and Submit reads the rating and
 * comment from the views only at click time.
 */
package com.garmelin.singsys.dow.view.dialog.rating_queue

import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.garmelin.singsys.dow.base.BaseDialogActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.rcPatient.R

class RatingQueueDialog : BaseDialogActivity() {


    override fun getCustomTheme(): Int {
        return R.style.Theme_DialogActivity_RC
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_rating_qms
    }

    /**
     * The view model is created on first access, so viewModelFactory must already be set by then;
     * getSetViewModel hands the base class this same instance.
     */
    val viewModel by lazy { ViewModelProvider(this, viewModelFactory)[RatingViewModel::class.java] }
    override fun getSetViewModel(): BaseViewModel {
        return viewModel
    }

    lateinit var sessionId: String
    override fun initView() {
        super.initView()
        // A missing extra becomes an empty string, so sessionId is always initialized once
        // initView has run and a later submit cannot fail on an uninitialized lateinit.
        sessionId = intent.getStringExtra("INTENT_QUEUE_ID") ?: ""
        viewModel.submitResponse().observe(this, Observer { finish() })
        viewModel.errorResponse().observe(this, Observer { finish() })
    }


    fun onClickSkip(view: View) {
        finish()
    }

    fun onClickSubmit(view: View) {
        // toInt truncates a fractional rating, so 3.5 stars is sent as 3.
        val rating = findViewById<RatingBar>(R.id.rating_bar).rating.toInt()
        val comment = findViewById<EditText>(R.id.edt_feedback).text
        viewModel.submitRating(sessionId, rating, comment.toString())
    }

}
