/*
 * Provides promo-code entry with three visible states: typing (edit field and clear icon), applied
 * (code label, remove icon and remove text) and removed (code label, remove text and check icon).
 * A text watcher copies each edit into the label and reports the code to trigger, so getInput
 * reads the label rather than the field. The remove text returns the view to typing and calls
 * trigger.reset(), while the owner calls showPromoApplied or showPromoRemoved.
 */
package com.garmelin.singsys.dow.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.rcPatient.R

class InputPromoCode : ConstraintLayout {
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        initView(context)
    }

    fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_input_promo_code, this, true)
        // The watcher is added before resetState runs at the end of initView, so the reset's
        // setText already passes through it; trigger is still null then, so no callback fires
        // during construction.
        this.findViewById<AppCompatEditText>(R.id.vpcETPromoCode).addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    val promoCode = s.toString()
                    findViewById<AppCompatTextView>(R.id.vpcTVPromoCode).text = promoCode
                    // The clear icon is shown only while there is text to clear.
                    findViewById<AppCompatImageView>(R.id.vpcIVClearText).visibility = if (promoCode.isEmpty()) View.GONE else View.VISIBLE
                    this@InputPromoCode.trigger?.onPromoCodeChanged(promoCode)
                }
            }

        })

        findViewById<AppCompatImageView>(R.id.vpcIVClearText).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                // Clearing goes through the watcher, which empties the label, hides the clear icon
                // and reports an empty code.
                findViewById<AppCompatEditText>(R.id.vpcETPromoCode).setText("")
            }
        })

        findViewById<AppCompatTextView>(R.id.vpcTVRemove).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                // The setText("") inside resetState reports an empty code to onPromoCodeChanged
                // before reset() is called.
                resetState()
                trigger?.reset()
            }
        })

        resetState()
    }

    /**
     * Returns to the typing state with an empty field and label and the remove and check views
     * hidden.
     */
    fun resetState() {
        findViewById<AppCompatEditText>(R.id.vpcETPromoCode).visibility = View.VISIBLE
        findViewById<AppCompatImageView>(R.id.vpcIVClearText).visibility = View.VISIBLE
        // Fires the watcher with empty text, so the clear icon made visible just above ends up
        // hidden again and trigger receives "".
        findViewById<AppCompatEditText>(R.id.vpcETPromoCode).setText("")

        findViewById<AppCompatTextView>(R.id.vpcTVPromoCode).visibility = View.GONE
        findViewById<AppCompatTextView>(R.id.vpcTVPromoCode).text = ""

        findViewById<AppCompatImageView>(R.id.vpcIVRemove).visibility = View.GONE
        findViewById<AppCompatTextView>(R.id.vpcTVRemove).visibility = View.GONE

        findViewById<AppCompatImageView>(R.id.vpcIVCheck).visibility = View.GONE
    }

    fun showPromoApplied() {
        findViewById<AppCompatEditText>(R.id.vpcETPromoCode).visibility = View.GONE
        findViewById<AppCompatImageView>(R.id.vpcIVClearText).visibility = View.GONE
        findViewById<AppCompatTextView>(R.id.vpcTVPromoCode).visibility = View.VISIBLE

        findViewById<AppCompatImageView>(R.id.vpcIVRemove).visibility = View.VISIBLE
        findViewById<AppCompatTextView>(R.id.vpcTVRemove).visibility = View.VISIBLE

        findViewById<AppCompatImageView>(R.id.vpcIVCheck).visibility = View.GONE
    }

    fun showPromoRemoved() {
        findViewById<AppCompatEditText>(R.id.vpcETPromoCode).visibility = View.GONE
        findViewById<AppCompatImageView>(R.id.vpcIVClearText).visibility = View.GONE
        findViewById<AppCompatTextView>(R.id.vpcTVPromoCode).visibility = View.VISIBLE

        // Differs from showPromoApplied only in hiding the remove icon and showing the check icon.
        findViewById<AppCompatImageView>(R.id.vpcIVRemove).visibility = View.GONE
        findViewById<AppCompatTextView>(R.id.vpcTVRemove).visibility = View.VISIBLE

        findViewById<AppCompatImageView>(R.id.vpcIVCheck).visibility = View.VISIBLE
    }

    /**
     * Returns the copied label text, which matches the last typed code and is empty after
     * resetState.
     */
    fun getInput(): CharSequence {
        return findViewById<AppCompatTextView>(R.id.vpcTVPromoCode).text
    }

    /**
     * Optional owner callback. Every call to it is null-safe, so leaving it unset simply turns
     * notifications off.
     */
    var trigger: PromoCodeTrigger? = null
    interface PromoCodeTrigger {
        fun onPromoCodeChanged(promoCode: String)
        fun reset()
    }
}
