/*
 * Subclasses the Getui PushService with no added behaviour.
 */
package com.garmelin.singsys.dow.component.push.getui

import com.igexin.sdk.PushService

class GetuiPushService : PushService()
