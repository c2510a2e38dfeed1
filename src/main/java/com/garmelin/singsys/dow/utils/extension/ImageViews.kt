package com.garmelin.singsys.dow.utils.extension

import android.widget.ImageView
import com.garmelin.singsys.dow.utils.extensions.ImageLoader

/** Shows [placeholder] at once, then the picture at [url] once it is downloaded. */
fun ImageView.loadImage(url: String?, placeholder: Int) = ImageLoader.loadImage(this, url, placeholder)
