/*
 * Keeps the age and sex fields in step with the SymptomData's age and sex ObservableFields, in
 * both directions. The constructor attaches a FieldWriter to each field, and it copies the text
 * into the matching ObservableField after every edit. bind registers both ObservableFields as
 * observed slots 0 and 1. Setting either one then reports a change through onFieldChange, marks
 * the binding dirty and leads to another bind, which writes the new value into its view.
 */
package com.garmelin.singsys.dow.databinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.recyclerview.widget.RecyclerView;

import com.garmelin.singsys.dow.module.sympthom.SymptomData;
import com.garmelin.singsys.dow.view.AutocompleteDropDown;
import com.garmelin.singsys.dow.view.InputAutoCompleteContainer;
import com.garmelin.singsys.dow.view.InputContainer;
import com.rcPatient.BR;
import com.rcPatient.R;

/**
 * Shows the symptom data's age and sex in their fields, and writes what the user types or picks
 * there back into the symptom data.
 */
public class ActivitySymthomCheckerIntroBindingImpl extends ActivitySymthomCheckerIntroBinding {

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btnContinue, 1);
        sViewsWithIds.put(R.id.edtAge, 2);
        sViewsWithIds.put(R.id.edtGender, 3);
        sViewsWithIds.put(R.id.edtSymptomAutocomplete, 4);
        sViewsWithIds.put(R.id.recyclerView, 5);
    }

    public ActivitySymthomCheckerIntroBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private ActivitySymthomCheckerIntroBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields: slot 0 is age and slot 1 is gender, the numbers that bind passes to
        // updateRegistration.
        super(bindingComponent, root, 2,
                (Button) bindings[1],
                (InputContainer) bindings[2],
                (InputAutoCompleteContainer) bindings[3],
                (AutocompleteDropDown) bindings[4],
                (RecyclerView) bindings[5]);
        setRootTag(root);
        // edtAge takes its watcher through its own addTextWatcher, while the sex field's watcher
        // goes on its inner edt_content TextView.
        edtAge.addTextWatcher(new FieldWriter() {
            @Override
            ObservableField<String> field(SymptomData data) {
                return data.getAge();
            }
        });
        ((TextView) edtGender.findViewById(R.id.edt_content)).addTextChangedListener(new FieldWriter() {
            @Override
            ObservableField<String> field(SymptomData data) {
                return data.getGender();
            }
        });
        invalidateAll();
    }

    /** Writes a field's text into the symptom data's matching value. */
    private abstract class FieldWriter implements TextWatcher {
        abstract ObservableField<String> field(SymptomData data);

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * Reading mViewmodel at edit time lets the watchers follow a view model that is set after
         * construction; with none set, the edit is dropped.
         */
        @Override
        public void afterTextChanged(Editable s) {
            SymptomData data = mViewmodel;
            if (data != null) {
                field(data).set(s.toString());
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId == BR.viewmodel) {
            setViewmodel((SymptomData) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewmodel(@Nullable SymptomData viewmodel) {
        mViewmodel = viewmodel;
        // Notifies listeners of the viewmodel property and also asks for a rebind, so the fields
        // show the new data.
        notifyPropertyChanged(BR.viewmodel);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // ObservableField.set reports its change with BR._all, so any such report from age or
        // gender marks the whole binding dirty; other field ids are ignored.
        return fieldId == BR._all && markDirty(ALL);
    }

    @Override
    protected void bind() {
        SymptomData data = mViewmodel;
        ObservableField<String> age = data == null ? null : data.getAge();
        ObservableField<String> gender = data == null ? null : data.getGender();
        // Registering again on each bind swaps the observed field when the view model changes;
        // passing null unregisters the slot.
        updateRegistration(0, age);
        updateRegistration(1, gender);
        String ageText = age == null ? null : age.get();
        // Comparing first stops a loop. Typing "42" stores "42", the field notifies, bind runs
        // again, finds the text already "42" and leaves the view alone. A null value leaves
        // whatever text is shown.
        if (ageText != null && !ageText.equals(edtAge.getText())) {
            edtAge.setText(ageText);
        }
        String genderText = gender == null ? null : gender.get();
        if (genderText != null && !genderText.equals(edtGender.getText())) {
            edtGender.setText(genderText);
        }
    }
}
