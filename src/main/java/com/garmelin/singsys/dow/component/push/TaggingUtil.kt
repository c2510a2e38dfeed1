package com.garmelin.singsys.dow.component.push

import com.garmelin.singsys.dow.data.model.User
import com.onesignal.OneSignal
import org.json.JSONObject

/**
 * Tags the push service with the signed-in user, so that the server's pushes reach their devices.
 */
class TaggingUtil {
    fun tagUser(user: User) {
        OneSignal.sendTags(JSONObject().apply {
            put("userId", user._id)
            user.gender?.let { put("gender", it) }
            user.nationality?.let { put("nationality", it) }
        })
    }
}
