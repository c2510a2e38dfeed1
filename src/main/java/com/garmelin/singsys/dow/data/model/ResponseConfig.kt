/*
 * Response envelope whose data field holds a single Config object.
 */
package com.garmelin.singsys.dow.data.model

data class ResponseConfig(val data: Config)
