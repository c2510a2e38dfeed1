package com.garmelin.singsys.dow.component.media.photoview

import android.widget.ImageView

/** What a tap on a [PhotoView] does: on the photo, or beside it. */
class PhotoViewListeners {
    fun interface OnPhotoTapListener {
        /** [x] and [y] are where on the photo, as fractions of its width and height. */
        fun onPhotoTap(view: ImageView, x: Float, y: Float)
    }

    fun interface OnOutsidePhotoTapListener {
        fun onOutsidePhotoTap(imageView: ImageView)
    }
}
