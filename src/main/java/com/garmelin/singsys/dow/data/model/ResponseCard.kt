/*
 * Response envelope whose data field holds a single Card object.
 */
package com.garmelin.singsys.dow.data.model

data class ResponseCard(val data: Card)
