/*
 * Keeps an activity's content view sized to the visible window area so the layout shrinks and
 * grows as the soft keyboard opens and closes. onCreate finds the first child of the activity's
 * content frame. For a fragment owner it uses the host activity's frame. Between resume and pause,
 * a global-layout listener recomputes the height and, when it changes, writes it into that child's
 * FrameLayout params. onCreate must run before onResume, because the listener is attached to the
 * view found there.
 */
package com.garmelin.singsys.dow.util.lifecycle_observer

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.garmelin.singsys.dow.helpers.ui.LayoutInsets

class FullScreenKeyBoardObserver : LifecycleObserver {
    private var rootGroup: ViewGroup? = null
    private var rootView: View? = null
    private var rootLayoutParams: FrameLayout.LayoutParams? = null

    /**
     * The last height written to the params. When the computed height equals it, the pass is
     * skipped, so the requestLayout below does not set off endless resizing.
     */
    private var lastHeight = 0

    /**
     * Held in a field so that removeLayoutListener passes the same instance that addLayoutListener
     * registered.
     */
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { updateLayout() }

    /**
     * Reused by every layout pass instead of being allocated each time.
     */
    private val visibleFrame = Rect()

    private fun addLayoutListener() {

        rootView?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate(owner: LifecycleOwner) {
        // An owner that is neither an Activity nor a Fragment leaves all fields null. The safe
        // calls in add and remove then do nothing, but updateLayout would throw.
        if (owner is Activity)
            attachToActivity(owner)
        if (owner is Fragment)
            attachToActivity(owner.requireActivity())
    }

    private fun attachToActivity(activity: Activity) {
        // getChildAt(0) returns null when no content has been set yet, and the `!!` below then
        // throws. The cast throws if the child's params are not FrameLayout.LayoutParams.
        rootGroup = activity.findViewById<View>(android.R.id.content) as ViewGroup
        rootView = rootGroup!!.getChildAt(0)
        rootLayoutParams = rootView!!.layoutParams as FrameLayout.LayoutParams
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        addLayoutListener()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        removeLayoutListener()
    }


    // Resizes the content view to the visible window frame plus the navigation bar height
    private fun updateLayout() {
        rootGroup!!.getWindowVisibleDisplayFrame(visibleFrame)
        val visibleHeight = visibleFrame.height()

        val navbarHeight = LayoutInsets.getNavigationBarHeight(rootView!!.context.resources)
        // For example, a 1200 px visible frame plus a 144 px navigation bar gives a height of
        // 1344.
        val keyboardHeight = visibleHeight + navbarHeight

        if (keyboardHeight != lastHeight) {
            rootLayoutParams!!.height = keyboardHeight

            // Lays the view out at the visible frame bounds at once, and requestLayout then
            // schedules a full measure using the new height.
            rootView!!.layout(visibleFrame.left, visibleFrame.top,
                visibleFrame.right, visibleFrame.bottom)
            rootView!!.requestLayout()

            lastHeight = keyboardHeight
        }
    }

    private fun removeLayoutListener() {
        rootView?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
    }
}
