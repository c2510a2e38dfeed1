/*
 * Declares the symptom checker intro binding. It holds the five views the screen reaches directly,
 * and the SymptomData whose age and sex the subclass keeps in step with their fields. Subclasses
 * supply setViewmodel; the getter returns whatever was last stored.
 */
package com.garmelin.singsys.dow.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.garmelin.singsys.dow.module.sympthom.SymptomData;
import com.garmelin.singsys.dow.view.AutocompleteDropDown;
import com.garmelin.singsys.dow.view.InputAutoCompleteContainer;
import com.garmelin.singsys.dow.view.InputContainer;

/**
 * Binding of activity_symthom_checker_intro: the sex and age fields, both bound both ways to the
 * symptom data, the symptom search field, the picked symptoms and the continue button.
 */
public abstract class ActivitySymthomCheckerIntroBinding extends ViewsBinding {
    @NonNull
    public final Button btnContinue;
    @NonNull
    public final InputContainer edtAge;
    @NonNull
    public final InputAutoCompleteContainer edtGender;
    @NonNull
    public final AutocompleteDropDown edtSymptomAutocomplete;
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Null until setViewmodel runs. While it is null, text typed into the age and sex fields is
     * not stored anywhere.
     */
    @Nullable
    protected SymptomData mViewmodel;

    /**
     * localFieldCount is the number of observables a subclass can register. The shown subclass
     * passes 2, one for age and one for sex.
     */
    protected ActivitySymthomCheckerIntroBinding(DataBindingComponent bindingComponent, View root,
            int localFieldCount, Button btnContinue, InputContainer edtAge, InputAutoCompleteContainer edtGender,
            AutocompleteDropDown edtSymptomAutocomplete, RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.btnContinue = btnContinue;
        this.edtAge = edtAge;
        this.edtGender = edtGender;
        this.edtSymptomAutocomplete = edtSymptomAutocomplete;
        this.recyclerView = recyclerView;
    }

    public abstract void setViewmodel(@Nullable SymptomData viewmodel);

    @Nullable
    public SymptomData getViewmodel() {
        return mViewmodel;
    }
}
