package com.garmelin.singsys.dow.module.webview

import i.a.b.d
import i.a.b.g_2

class ShareCallbackStub internal constructor() : d.e_2 {

    override fun a() {}

    override fun c(sharedChannel: String?, sharedText: String?, error: g_2?) {}

    override fun d(channelName: String) {}

    override fun b() {}
}
