/*
 * Plays WeChat's side of a payment answer without WeChat installed. The SDK's MMessageActV2 sends
 * a response bundle to the app's wxapi entry activity name, the Intent it starts is resolved to
 * check that this name points at WXPayEntryActivity, and the screen is then built from that
 * Intent. Only payment responses, whether paid or failed, close the screen.
 */
package com.garmelin.singsys.dow.module.payment.wechat_pay

import android.app.Application
import android.os.Bundle
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WXPayEntryActivityTest {

    /**
     * There is no signed-in patient rule here, so the application is taken from Robolectric's
     * runtime.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()

    /** WeChat hands [resp] to the app's <package>.wxapi.WXPayEntryActivity, as after a payment. */
    private fun wechatAnswers(resp: BaseResp): WXPayEntryActivity {
        val extras = Bundle().apply {
            // toBundle writes the response's fields into the extras, and the token marks the
            // bundle as a message from WeChat.
            resp.toBundle(this)
            putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
        }
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = "${app.packageName}.wxapi.WXPayEntryActivity"
            bundle = extras
        })
        val intent = shadowOf(app).nextStartedActivity
        // A non-null targetActivity means the wxapi name resolves as an activity-alias whose
        // target is WXPayEntryActivity.
        assertEquals(WXPayEntryActivity::class.java.name, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.targetActivity)
        return Robolectric.buildActivity(WXPayEntryActivity::class.java, intent).setup().get()
    }

    @Test
    fun aPaymentResponsePaidOrFailedClosesTheScreenAndOtherResponsesDoNot() {
        // ERR_OK and ERR_COMM are both payment results, so each one finishes the screen.
        assertTrue(wechatAnswers(PayResp().apply { errCode = BaseResp.ErrCode.ERR_OK }).isFinishing)
        assertTrue(wechatAnswers(PayResp().apply { errCode = BaseResp.ErrCode.ERR_COMM }).isFinishing)
        // A SendAuth response is not a payment, so the screen stays open even though its errCode
        // is ERR_OK.
        assertFalse(wechatAnswers(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK }).isFinishing)
    }
}
