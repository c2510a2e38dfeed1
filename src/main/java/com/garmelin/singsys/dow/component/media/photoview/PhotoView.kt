/*
 * An image view that centres its drawable to fit. On each finger lift it maps the drawable's
 * bounds through the image matrix to find where the picture sits in the view. A lift inside the
 * picture reports the point as fractions of the picture's width and height; any other lift goes to
 * the outside listener. Both listeners are optional and can be replaced at any time.
 */
package com.garmelin.singsys.dow.component.media.photoview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView

/** An image that fits the view and tells a tap on the photo from a tap beside it. */
class PhotoView(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {

    private var photoTapListener: PhotoViewListeners.OnPhotoTapListener? = null
    private var outsideTapListener: PhotoViewListeners.OnOutsidePhotoTapListener? = null

    init {
        scaleType = ScaleType.FIT_CENTER
    }

    fun setOnPhotoTapListener(listener: PhotoViewListeners.OnPhotoTapListener?) {
        photoTapListener = listener
    }

    fun setOnOutsidePhotoTapListener(listener: PhotoViewListeners.OnOutsidePhotoTapListener?) {
        outsideTapListener = listener
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            // Null when no drawable is set, and then every tap counts as outside.
            val photo = drawable?.let { RectF(it.bounds).also { bounds -> imageMatrix.mapRect(bounds) } }
            if (photo != null && photo.contains(event.x, event.y)) {
                // Example: a picture drawn from x 100 to 500 with a lift at x 300 gives (300 -
                // 100) / 400 = 0.5.
                photoTapListener?.onPhotoTap(this, (event.x - photo.left) / photo.width(), (event.y - photo.top) / photo.height())
            } else {
                outsideTapListener?.onOutsidePhotoTap(this)
            }
        }
        // Returning true keeps the whole gesture coming here so ACTION_UP arrives; super is never
        // called, so a click listener on this view does not fire.
        return true
    }
}
