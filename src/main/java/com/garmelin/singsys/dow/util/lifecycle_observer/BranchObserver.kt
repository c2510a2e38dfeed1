/*
 * Starts a Branch session each time an observed activity starts. It passes the launching intent's
 * data URI to the session and forwards the referring parameters or the error to the processor
 * lambda.
 */
package com.garmelin.singsys.dow.util.lifecycle_observer

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import io.branch.referral.Branch
import io.branch.referral.BranchError
import io.branch.referral.validators.IntegrationValidator
import org.json.JSONObject

class BranchObserver(private val processor: (JSONObject?, BranchError?) -> Unit) : LifecycleObserver {

    /**
     * One listener is created per observer and reused for every session start.
     */
    private val sessionListener = Branch.BranchReferralInitListener { referringParams, e ->
        processor(referringParams, e)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart(owner: LifecycleOwner) {
        if (owner is Activity) {
            // Runs Branch's integration validation on every start, before the session is built.
            IntegrationValidator.validate(owner)
            Branch.sessionBuilder(owner).also {
                it.withCallback(sessionListener)
                // The intent or its data may be null, in which case null is passed on.
                it.withData(owner.intent?.data)
                it.init()
            }
        }
    }

}
