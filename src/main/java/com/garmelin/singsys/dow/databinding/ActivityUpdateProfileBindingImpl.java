/*
 * Binds the profile form to a ProfileData in both directions. bind copies each text value into its
 * input, and maps the gender, ID type and relationship enums to display strings from resources.
 * Text watchers are added on the first bind that has data. Each one writes edits into the field
 * that mFields currently holds for its input, so a later setProfileData redirects them to the new
 * data without adding more watchers. Nothing is registered for observation, so changes made to the
 * ProfileData elsewhere appear only when bind runs again.
 */
package com.garmelin.singsys.dow.databinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;

import com.garmelin.singsys.dow.common.enums.Gender;
import com.garmelin.singsys.dow.common.enums.InsuredRelationship;
import com.garmelin.singsys.dow.data.model.NewIdType;
import com.garmelin.singsys.dow.module.update_profile.ProfileData;
import com.garmelin.singsys.dow.module.update_profile.UpdateProfileViewModel;
import com.garmelin.singsys.dow.view.InputAutoCompleteContainer;
import com.garmelin.singsys.dow.view.InputContainer;
import com.rcPatient.BR;
import com.rcPatient.R;

/**
 * Shows the ProfileData in the form's fields and writes what the user types back into it (the
 * dropdowns are written back by the screen when an item is picked).
 */
public class ActivityUpdateProfileBindingImpl extends UpdateProfileBinding {

    /**
     * The inputs take slots 1 to 13, so mapBindings is asked for 14 entries and index 13 fits.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.edtName, 1);
        sViewsWithIds.put(R.id.edtDob, 2);
        sViewsWithIds.put(R.id.edtGender, 3);
        sViewsWithIds.put(R.id.edtPhone, 4);
        sViewsWithIds.put(R.id.edtPostalCode, 5);
        sViewsWithIds.put(R.id.edtAddress, 6);
        sViewsWithIds.put(R.id.edtBlock, 7);
        sViewsWithIds.put(R.id.edtCountry, 8);
        sViewsWithIds.put(R.id.edtIdType, 9);
        sViewsWithIds.put(R.id.edtIdNumber, 10);
        sViewsWithIds.put(R.id.edtCitizen, 11);
        sViewsWithIds.put(R.id.edtGuardianName, 12);
        sViewsWithIds.put(R.id.edtRelationship, 13);
    }

    /** The ProfileData the text watchers write to; they are added once. */
    private boolean mWatchersAdded = false;

    /** The field of the current ProfileData that each input's text watcher writes to. */
    private final Map<InputContainer, ObservableField<String>> mFields = new HashMap<>();

    public ActivityUpdateProfileBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, null, sViewsWithIds));
    }

    private ActivityUpdateProfileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (InputContainer) bindings[1], (InputContainer) bindings[2],
                (InputAutoCompleteContainer) bindings[3], (InputContainer) bindings[4], (InputContainer) bindings[5],
                (InputContainer) bindings[6], (InputContainer) bindings[7], (InputContainer) bindings[8],
                (InputAutoCompleteContainer) bindings[9], (InputContainer) bindings[10], (InputContainer) bindings[11],
                (InputContainer) bindings[12], (InputAutoCompleteContainer) bindings[13]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId == BR.viewModel) {
            setViewModel((UpdateProfileViewModel) variable);
            return true;
        }
        if (variableId == BR.profileData) {
            setProfileData((ProfileData) variable);
            return true;
        }
        return false;
    }

    /**
     * bind never reads the view model, so this setter only stores it and notifies, without asking
     * for a rebind.
     */
    @Override
    public void setViewModel(@Nullable UpdateProfileViewModel viewModel) {
        mViewModel = viewModel;
        notifyPropertyChanged(BR.viewModel);
    }

    @Override
    public void setProfileData(@Nullable ProfileData profileData) {
        mProfileData = profileData;
        notifyPropertyChanged(BR.profileData);
        // New data needs a rebind; during that bind, the existing watchers pick up the new fields
        // through mFields.
        invalidateAll();
    }

    @Override
    protected void bind() {
        ProfileData data = mProfileData;
        // With no data, nothing is shown and no watchers are added on this pass.
        if (data == null) return;
        bindText(edtName, data.getName());
        bindText(edtDob, data.getDob());
        bindText(edtPhone, data.getPhone());
        bindText(edtPostalCode, data.getPostalCode());
        bindText(edtAddress, data.getAddress());
        bindText(edtBlock, data.getBlock());
        bindText(edtCountry, data.getCountry());
        bindText(edtIdNumber, data.getIdNumber());
        bindText(edtCitizen, data.getNationality());
        bindText(edtGuardianName, data.getGuardianName());
        // Set only after all ten bindText calls, so each call adds its watcher on the first pass
        // and none of them do on later passes.
        mWatchersAdded = true;

        // The display arrays are indexed by enum ordinal, so their order must match the enum
        // declarations: a Gender at ordinal 1 shows genders[1]. A null value shows an empty field.
        String[] genders = getRoot().getResources().getStringArray(R.array.gender);
        Gender gender = data.getGender().get();
        edtGender.setText(gender == null ? "" : genders[gender.ordinal()]);
        NewIdType idType = data.getIdType() == null ? null : data.getIdType().get();
        // The ID type's text comes from the enum value's own string resource, not from an array.
        edtIdType.setText(idType == null ? "" : getRoot().getResources().getString(idType.getResourceId()));
        String[] relationships = getRoot().getResources().getStringArray(R.array.relationship);
        InsuredRelationship relationship = data.getRelationship() == null ? null : data.getRelationship().get();
        edtRelationship.setText(relationship == null ? "" : relationships[relationship.ordinal()]);
    }

    /** Shows [field] in [input] and, the first time, writes the input's text back to it. */
    private void bindText(final InputContainer input, @Nullable final ObservableField<String> field) {
        // Stored before the null check, so a null field replaces the previous mapping and that
        // input's watcher then writes nowhere.
        mFields.put(input, field);
        if (field == null) return;
        String value = field.get();
        // A null value is read as "", and setText is skipped when the input already shows the
        // value; otherwise the watcher would fire and write the same text back.
        if (!input.getText().equals(value == null ? "" : value)) input.setText(value == null ? "" : value);
        if (mWatchersAdded) return;
        input.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The field is looked up at edit time rather than captured, so it follows the
                // current ProfileData. A null Editable is stored as "".
                ObservableField<String> current = mFields.get(input);
                if (current != null) current.set(s == null ? "" : s.toString());
            }
        });
    }
}
