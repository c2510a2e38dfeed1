/*
 * Response envelope whose data field holds a single DataHandler object.
 */
package com.garmelin.singsys.dow.data.model

data class ResponseCredits(val data: DataHandler)
