package com.garmelin.singsys.dow.utils.extensions

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import java.net.URL
import java.util.WeakHashMap
import java.util.concurrent.Executors

/**
 * Shows pictures from the web in image views: the placeholder at once, then the picture once it
 * has been downloaded. A view asked for another picture meanwhile keeps the later one; a picture
 * that cannot be had leaves the placeholder.
 */
object ImageLoader {
    private val downloads = Executors.newFixedThreadPool(2) { task -> Thread(task, "ImageLoader").apply { isDaemon = true } }
    private val mainThread = Handler(Looper.getMainLooper())

    /** The address each view shows last; read and written on the main thread. */
    private val wanted = WeakHashMap<ImageView, String>()

    /** Shows [placeholder] (a drawable; 0 for none) in [view], then the picture at [url], if any. */
    fun loadImage(view: ImageView, url: String?, placeholder: Int) {
        view.setImageResource(placeholder)
        wanted.remove(view)
        if (url.isNullOrBlank()) return
        wanted[view] = url
        downloads.execute {
            val bitmap: Bitmap? = try {
                URL(url).openStream().use { BitmapFactory.decodeStream(it) }
            } catch (e: Exception) {
                null
            }
            mainThread.post {
                if (bitmap != null && wanted[view] == url) view.setImageBitmap(bitmap)
            }
        }
    }

    /** The same as [loadImage]. */
    fun load(view: ImageView, url: String?, placeholder: Int) = loadImage(view, url, placeholder)
}
