/*
 * Response envelope whose data field holds a SessionDetail, possibly null.
 */
package com.garmelin.singsys.dow.data.model

data class ResponseSessionDetail(val data: SessionDetail?)
