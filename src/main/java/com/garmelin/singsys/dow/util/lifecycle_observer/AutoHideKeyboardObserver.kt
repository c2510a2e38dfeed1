/*
 * Hides the soft keyboard when the user touches anything other than a text box. On start, stop and
 * destroy, the observer finds the view with id parent in the owning activity or fragment and walks
 * its tree, putting a touch listener on every view that is not an EditText. setOnTouchListener
 * replaces any earlier listener on a view, so repeated passes do not stack. They do, however,
 * overwrite touch listeners that other code set on those views.
 */
package com.garmelin.singsys.dow.util.lifecycle_observer

import android.annotation.SuppressLint
import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.garmelin.singsys.dow.utils.PermissionSettings
import com.rcPatient.R

class AutoHideKeyboardObserver : LifecycleObserver {

    /**
     * Recurses depth-first, and containers get the listener too, since a ViewGroup is never an
     * EditText.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun attachTouchListeners(view: View, activity: Activity) {
        //Set up touch listener for non-text box views to hide keyboard.
        if (view !is EditText) {
            view.setOnTouchListener(HideKeyboardTouchListener(activity))
        }

        //If a layout container, iterate over children and seed recursion.
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val innerView = view.getChildAt(i)
                attachTouchListeners(innerView, activity)
            }
        }
    }

    /**
     * Returning false leaves the touch unconsumed, so normal clicks and scrolling still happen
     * after the keyboard hides.
     */
    class HideKeyboardTouchListener(private val activity: Activity) : View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            PermissionSettings.hideKeyboard(activity)
            return false
        }
    }

    private fun attachFragmentListeners(owner: LifecycleOwner) {
        if (owner is Fragment) {
            // Stops when the fragment has no view yet or none any more, and also when the layout
            // has no view with id parent.
            val parent = (owner.view ?: return).findViewById<View>(R.id.parent)
            parent?.let {
                attachTouchListeners(it, owner.requireActivity())
            }
        }
    }

    private fun attachActivityListener(owner: LifecycleOwner) {
        if (owner is Activity) {
            val parent = owner.findViewById<View>(R.id.parent)
            parent?.let {
                attachTouchListeners(it, owner)
            }
        }
    }

    /**
     * Each event runs both helpers, and only the one that matches the owner's type does anything.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(owner: LifecycleOwner) {
        attachActivityListener(owner)
        attachFragmentListeners(owner)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart(owner: LifecycleOwner) {
        attachActivityListener(owner)
        attachFragmentListeners(owner)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop(owner: LifecycleOwner) {
        attachActivityListener(owner)
        attachFragmentListeners(owner)
    }
}
