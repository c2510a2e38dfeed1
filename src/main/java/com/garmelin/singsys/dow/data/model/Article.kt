/*
 * Article link with a required id, where Gson reads the image URL from feature_image.
 */
package com.garmelin.singsys.dow.data.model

import com.google.gson.annotations.SerializedName

data class Article (
    val id:String,
    @SerializedName("feature_image")
    val imgUrl:String?,
    val url:String?,
    val title:String?

)
