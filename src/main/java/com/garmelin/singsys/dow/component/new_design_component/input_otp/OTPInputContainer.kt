/*
 * Collects a one-time code through a hidden EditText and shows it in an OTPInputSession row of
 * cells. The constructor inflates the layout and reads attributes, onFinishInflate configures the
 * session and pushes the initial code, and onAttachedToWindow installs the keyboard, focus and
 * text listeners that onDetachedFromWindow removes again. The code is held in the otp string,
 * which is edited one character per text change and not copied from the EditText. When its length
 * reaches otpLength, the listener set by setOnOtpEnterListener receives it. During a shake
 * animation the shaking flag makes text changes be ignored.
 */
package com.garmelin.singsys.dow.component.new_design_component.input_otp

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.CycleInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.rcPatient.R

class OTPInputContainer : RelativeLayout {

    /**
     * The last visibility reported by KeyboardLayoutListener; focusEditText reads it because
     * toggleSoftInput would close a keyboard that is already open.
     */
    private var keyboardShown = false
    private var attrs: AttributeSet? = null
    private var defStyleAttr = 0
    private lateinit var inputType: InputType

    /**
     * Maps the attribute integer to a mode. fromValue throws for anything other than 1 or 2, so
     * such an attribute value makes inflation fail.
     */
    enum class InputType {
        NUMBER, FREE;

        val value: Int
            get() = when (this) {
                NUMBER -> 1
                FREE -> 2
            }

        companion object {

            fun fromValue(value: Int): InputType {
                return when (value) {
                    1 -> NUMBER
                    2 -> FREE
                    else -> throw IllegalArgumentException("This value is not supported for DateFormat: $value")
                }
            }

        }
    }

    /**
     * Filled in readAttributes and handed to the session in setupViews, which runs later, in
     * onFinishInflate.
     */
    private var style = OtpStyle()

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        this.attrs = attrs
        readAttributes(context)
    }

    private var otpLength = 6

    private var onOtpEnterListener: OtpEnterListener? = null

    private var errorView: TextView? = null

    /**
     * The code as this view sees it; onTextChanged compares the EditText text against it but only
     * ever appends or removes one character.
     */
    private var otp = ""

    /**
     * True while shakeView animates; onTextChanged skips all input until the animation's end
     * action resets it.
     */
    private var shaking = false

    private var textWatcher: TextWatcher? = null

    private var keyboardLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // disable autofill
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            findViewById<EditText>(R.id.edt_input).importantForAutofill =
                IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS
        }
        // In the layout editor preview no listeners are installed.
        if (!isInEditMode) {
            observeKeyboard(this, object : KeyboardVisibilityListener {
                override fun onKeyboardVisibilityChanged(visible: Boolean) {
                    // Global layout fires often, so only real changes are acted on. Hiding the
                    // keyboard clears focus, which runs the focus listener below with hasFocus
                    // false.
                    if (keyboardShown != visible) {
                        keyboardShown = visible
                        if (!keyboardShown && findViewById<EditText>(R.id.edt_input).isFocused) {
                            findViewById<EditText>(R.id.edt_input).clearFocus()
                        }
                    }
                }
            })
            findViewById<EditText>(R.id.edt_input).onFocusChangeListener =
                OnFocusChangeListener { _, hasFocus ->
                    updateSession(otp, hasFocus)
                }
            val watcher = object :
                TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // Text equal to otp, or any change during a shake, is skipped, so the watcher
                    // does not react to text that already matches.
                    if (s != null && s.toString() != otp && !shaking) {
                        // Any removal drops the last character of otp, whichever character was
                        // deleted in the field; for example "123" becomes "12".
                        if (before > 0) {
                            if (otp.isNotEmpty()) {
                                otp = otp.subSequence(0, otp.length - 1).toString()
                            }
                        } else {
                            // Only the newest character is taken, and only if there is room and it
                            // passes isValidChar. With length 6, the sixth valid character fires
                            // onOtpEntered once; a seventh character, or an invalid one, shakes
                            // the cells instead.
                            if (otp.length < otpLength && s.isNotEmpty() && isValidChar(s.last())) {
                                otp += s.last()
                                if (otp.length == otpLength && onOtpEnterListener != null) onOtpEnterListener!!.onOtpEntered(
                                    this@OTPInputContainer.otp
                                )
                            } else shakeSession()
                        }
                        // Refreshes the cells after every accepted change, whether something was
                        // added or removed.
                        updateSession(otp, true)
                    }
                }

                override fun afterTextChanged(s: Editable?) {}
            }
            textWatcher = watcher
            findViewById<EditText>(R.id.edt_input).addTextChangedListener(watcher)
        }
    }

    override fun onDetachedFromWindow() {
        // Removing what onAttachedToWindow added keeps a later re-attach from stacking a second
        // watcher and layout listener.
        textWatcher?.let { findViewById<EditText>(R.id.edt_input).removeTextChangedListener(it) }
        textWatcher = null
        keyboardLayoutListener?.let { viewTreeObserver.removeOnGlobalLayoutListener(it) }
        keyboardLayoutListener = null
        super.onDetachedFromWindow()
    }

    /**
     * The listener is kept in a field so onDetachedFromWindow can unregister the same instance.
     */
    private fun observeKeyboard(view: View, listener: KeyboardVisibilityListener) {
        val layoutListener = KeyboardLayoutListener(
            view,
            listener
        )
        keyboardLayoutListener = layoutListener
        view.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    interface KeyboardVisibilityListener {
        fun onKeyboardVisibilityChanged(visible: Boolean)
    }

    /**
     * NUMBER accepts digits only; FREE accepts letters and digits.
     */
    private fun isValidChar(c: Char): Boolean {
        return if (inputType == InputType.NUMBER) {
            Character.isDigit(c)
        } else {
            Character.isLetterOrDigit(c)
        }
    }

    /**
     * Keeps the valid characters in order and cuts the result to otpLength. In NUMBER mode with
     * length 6, "12-34ab5678" becomes "12345678" and then "123456".
     */
    private fun sanitize(otp: String): String {
        var filteredOtp = ""
        for (i in otp.indices) {
            val c = otp[i]
            if (isValidChar(c)) {
                filteredOtp += c
            }
        }
        return filteredOtp.substring(
            0,
            if (filteredOtp.length < otpLength) filteredOtp.length else otpLength
        )
    }

    private fun hideError() {
        if (errorView != null) {
            errorView!!.visibility = GONE
        }
    }

    @SuppressLint("CustomViewStyleable")
    private fun readAttributes(context: Context?) {
        if (context == null) return
        // The layout must be inflated first, because the input type is set on the inflated
        // EditText below.
        inflate(context, R.layout.otp_input_container, this)
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.OTPInputContainer, defStyleAttr, 0)
        otpLength = typedArray.getInt(
            1,
            6
        )
        // Without the attribute the mode defaults to NUMBER's value 1.
        val format =
            typedArray.getInteger(0, InputType.NUMBER.value)
        inputType =
            InputType.fromValue(format)

        if (inputType == InputType.NUMBER) {
            findViewById<EditText>(R.id.edt_input).inputType = android.text.InputType.TYPE_CLASS_NUMBER
        } else {
            findViewById<EditText>(R.id.edt_input).inputType = android.text.InputType.TYPE_CLASS_TEXT
        }

        // Read after otpLength and inputType are set, because sanitize depends on both.
        val otp = typedArray.getString(11)
        if (otp != null)
            this.otp = sanitize(otp)
        style.cellWidth =
            typedArray.getDimensionPixelSize(
                6,
                0
            )
        style.cellHeight =
            typedArray.getDimensionPixelSize(
                4,
                0
            )
        style.textColor =
            typedArray.getResourceId(
                7,
                R.color.black
            )
        style.highlightTextColor =
            typedArray.getResourceId(
                8,
                R.color.black
            )
        style.textSize =
            typedArray.getDimensionPixelSize(
                9,
                0
            )
        // Without the attribute the cell spacing is 16 px.
        style.cellSpacing =
            typedArray.getDimensionPixelSize(
                5,
                16
            )
        style.errorBackground =
            typedArray.getResourceId(
                3,
                R.drawable.bg_otp_error_state
            )
        style.normalBackground =
            typedArray.getResourceId(
                2,
                R.drawable.bg_otp_normal_state
            )
        style.textTypeface =
            typedArray.getResourceId(
                10,
                0
            )
        typedArray.recycle()
    }

    private fun setupViews() {
        findViewById<OTPInputSession>(R.id.layout_input_session).setOTPLength(otpLength)
        findViewById<OTPInputSession>(R.id.layout_input_session).setSettings(style)
        // A tap anywhere on the touch area moves focus to the hidden field.
        findViewById<View>(R.id.otp_touch_area).setOnClickListener { v -> focusEditText() }
    }

    /**
     * Sanitizes first, then pushes the same value to the EditText and to the cells. When called
     * from onFinishInflate the watcher is not attached yet, so this setText is not counted as
     * typing.
     */
    private fun setOTP(otp: String) {
        this.otp = sanitize(otp)
        findViewById<EditText>(R.id.edt_input).setText(this.otp)
        findViewById<OTPInputSession>(R.id.layout_input_session).setOtp(this.otp)
    }

    /**
     * Returns the OTP that was retrieved
     * @return Returns the entered OTP
     */
    fun getOTP(): String {
        return otp
    }

    private fun shakeView(v: View) {
        shaking = true
        // The later translationX(15f) and setDuration(150) replace the earlier calls.
        // CycleInterpolator(5f) swings the view back and forth five times over 150 ms and ends at
        // its start position.
        v.animate().translationX(-15f).translationX(15f).setDuration(30).setInterpolator(
            CycleInterpolator(5f)
        ).setDuration(150).withEndAction { shaking = false }.start()
    }

    private fun showKeyboard(context: Context) {
        val imm =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // toggleSoftInput flips the keyboard state, which is why it is only called while
        // keyboardShown is false.
        imm.toggleSoftInput(
            InputMethodManager.SHOW_FORCED,
            0
        )
    }

    /**
     * Focuses the input with the cursor at its end and shows the keyboard if it is hidden.
     */
    fun focusEditText() {
        // The cursor goes to the end of the field so new characters are appended there.
        findViewById<EditText>(R.id.edt_input).setSelection(
            findViewById<EditText>(
                R.id.edt_input
            ).text.toString().length
        )
        findViewById<EditText>(R.id.edt_input).requestFocus()
        if (!keyboardShown) {
            showKeyboard(context)
        }
    }

    /**
     * Call this method to simulate that the current OTP is invalid.
     */
    fun shakeSession() {
        val childView = findViewById<View>(R.id.layout_input_session)
        shakeView(childView)
    }

    /**
     * Child views exist only after inflation finishes, so session setup and the initial code from
     * the attributes are applied here.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        setupViews()
        setOTP(otp)
    }

    /**
     * Only the last cell is rewritten, then the cell at index otp.length is highlighted; for "12",
     * cell 1 gets '2' and cell 2 is highlighted.
     */
    private fun updateSession(otp: String, hasFocus: Boolean) {
        if (otp.isNotEmpty()) {
            findViewById<OTPInputSession>(R.id.layout_input_session).setDigit(otp.length - 1, otp.last())
        }
        findViewById<OTPInputSession>(R.id.layout_input_session).highlightCell(otp.length)
        hideError()
    }

    private class KeyboardLayoutListener(
        private val rootView: View,
        private val listener: KeyboardVisibilityListener
    ) :
        ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Treats the keyboard as shown when the space below the visible frame is more than 15% of
         * the root height. For example, with a height of 2000 and r.bottom at 1200, the gap is
         * 800, which is more than 300.
         */
        override fun onGlobalLayout() {
            val r = Rect()
            rootView.getWindowVisibleDisplayFrame(r)
            val screenHeight = rootView.rootView.height
            val keypadHeight = screenHeight - r.bottom
            val isVisible = keypadHeight > screenHeight * 0.15
            listener.onKeyboardVisibilityChanged(isVisible)
        }

    }

    /**
     * Listener that is called when the OTP has been fully entered
     * Retrieve the entered OTP with getOTP()
     */
    interface OtpEnterListener {
        fun onOtpEntered(otp: String)
    }

    /**
     * The listener is called once, when the code reaches otpLength characters.
     */
    fun setOnOtpEnterListener(listener: OtpEnterListener) {
        onOtpEnterListener = listener
    }
}
