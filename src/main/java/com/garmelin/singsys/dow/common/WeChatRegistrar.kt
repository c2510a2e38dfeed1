package com.garmelin.singsys.dow.common

import android.content.Context
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Registers the app with WeChat under its WeChat app id, so that WeChat Pay and sharing reach it.
 */
object WeChatRegistrar {
    fun register(context: Context, appId: String): Boolean =
        WXAPIFactory.createWXAPI(context, appId, true).registerApp(appId)
}
