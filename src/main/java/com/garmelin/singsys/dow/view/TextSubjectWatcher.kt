/*
 * Feeds every edit of an AutocompleteDropDown into a PublishSubject, which is how textChanges
 * builds its Observable. It emits the view's full text after each change rather than the editable
 * argument, and the other callbacks do nothing.
 */
package com.garmelin.singsys.dow.view

import android.text.Editable
import android.text.TextWatcher
import io.reactivex.subjects.PublishSubject

class TextSubjectWatcher(private val subject: PublishSubject<String>,
private val dropDown: AutocompleteDropDown) : TextWatcher{

    override fun afterTextChanged(editable: Editable?) {
        subject.onNext(dropDown.text.toString())
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

}
