/*
 * Receives WeChat Pay results: each incoming intent is handed to the WeChat API object, which
 * calls back onResp, and the blank screen closes on a pay response or when the launch intent is
 * not handled.
 */
package com.garmelin.singsys.dow.module.payment.wechat_pay

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.rcPatient.R
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXPayEntryActivity : AppCompatActivity(), IWXAPIEventHandler {

  private var api: IWXAPI? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_blank)
    api = WXAPIFactory.createWXAPI(this, "", true)
    // The safe call yields null when api is null, so both a missing api and a false result from
    // handleIntent close the screen.
    if (api?.handleIntent(intent, this) != true) {
      finish()
    }
  }

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    setIntent(intent)
    api?.handleIntent(intent, this)
  }

  override fun onReq(req: BaseReq?) {}

  // Closes the screen once the payment response arrives
  override fun onResp(resp: BaseResp?) {
    if (resp != null && resp.type == ConstantsAPI.COMMAND_PAY_BY_WX)
      finish()
  }


}
