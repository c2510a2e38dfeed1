/*
 * Holds an in-app session object returned under a single data field.
 */
package com.garmelin.singsys.dow.data.model

data class ResponseSessionInApp(
        val data: SessionInApp
)
