/*
 * Gives the Branch share sheet a listener whose four callbacks all do nothing, so every share
 * event is received and ignored.
 */
package com.garmelin.singsys.dow.module.webview

import io.branch.referral.Branch
import io.branch.referral.BranchError

class ShareCallbackStub internal constructor() : Branch.BranchLinkShareListener {

    override fun onShareLinkDialogLaunched() {}

    override fun onLinkShareResponse(sharedChannel: String?, sharedText: String?, error: BranchError?) {}

    override fun onChannelSelected(channelName: String) {}

    override fun onShareLinkDialogDismissed() {}
}
