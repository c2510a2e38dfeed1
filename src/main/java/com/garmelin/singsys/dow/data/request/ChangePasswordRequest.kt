/*
 * Carries the old and new password strings as one request payload.
 */
package com.garmelin.singsys.dow.data.request

data class ChangePasswordRequest(val oldPassword:String, val newPassword:String)
