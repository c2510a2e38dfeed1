/*
 * Builds a four-digit OTP input container in code and types into its hidden edit text. It then
 * checks three things: the digit cells shown in the session view, the code the container keeps,
 * and when the enter listener fires.
 */
package com.garmelin.singsys.dow.component.new_design_component.input_otp

import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import com.rcPatient.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class OTPInputContainerTest {

    @Test
    fun theTypedCodeIsKeptDigitByDigitAndHandedOnOnceComplete() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // As a layout would give it: a four-digit code; inflation ends with onFinishInflate.
        val container = OTPInputContainer(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.otpLength, "4").build())
        OTPInputContainer::class.java.getDeclaredMethod("onFinishInflate").apply { isAccessible = true }.invoke(container)
        activity.setContentView(container)
        var entered: String? = null
        container.setOnOtpEnterListener(object : OTPInputContainer.OtpEnterListener {
            override fun onOtpEntered(otp: String) { entered = otp }
        })
        val input = container.findViewById<EditText>(R.id.edt_input)
        fun type(keys: String) = keys.forEach { input.append(it.toString()) }
        val session = container.findViewById<OTPInputSession>(R.id.layout_input_session)
        fun cells() = session.children.map { (it as TextView).text.toString() }.toList()

        // Deleting from index 2 to 3 removes the third typed digit. The cells then show it gone
        // and the last two stay blank.
        type("123")
        input.text.delete(2, 3)
        assertEquals(listOf("1", "2", "", ""), cells())
        type("a")
        // Advancing the clock by 300 ms lets delayed work from the text change run. Even then the
        // letter is not kept, the code stays at two digits and the listener stays silent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals("12", container.getOTP())
        assertNull(entered)

        // Only two more digits fit, so the 9 is dropped and the listener receives the complete
        // four-digit code.
        type("459")
        assertEquals("1245", container.getOTP())
        assertEquals("1245", entered)
        assertEquals(listOf("1", "2", "4", "5"), cells())
    }
}
