/*
 * Gson maps the BLK_NO and ROAD_NAME JSON keys onto block and street.
 */
package com.garmelin.singsys.dow.data.model

import com.google.gson.annotations.SerializedName

data class AddressByPostalCode (
    @SerializedName("BLK_NO")
    val block:String?,
    @SerializedName("ROAD_NAME")
    val street:String?
)
