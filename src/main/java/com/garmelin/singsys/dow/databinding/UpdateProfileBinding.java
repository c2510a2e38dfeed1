/*
 * Exposes the update-profile form's thirteen input containers as public final fields. It also
 * holds the view model and ProfileData that a subclass receives through the two abstract setters.
 * The getters return only what those setters stored in mViewModel and mProfileData. The
 * constructor forwards localFieldCount to ViewsBinding, so a subclass can observe that many
 * fields, and then stores each container in the field of the same name.
 */
package com.garmelin.singsys.dow.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.garmelin.singsys.dow.module.update_profile.ProfileData;
import com.garmelin.singsys.dow.module.update_profile.UpdateProfileViewModel;
import com.garmelin.singsys.dow.view.InputAutoCompleteContainer;
import com.garmelin.singsys.dow.view.InputContainer;

/** Binding of activity_update_profile: the profile form's fields, bound both ways to ProfileData. */
public abstract class UpdateProfileBinding extends ViewsBinding {
    @NonNull public final InputContainer edtName;
    @NonNull public final InputContainer edtDob;
    /**
     * Gender, ID type and relationship are InputAutoCompleteContainer rather than InputContainer.
     * Their text view is reached differently, as RecordBinding's input() shows.
     */
    @NonNull public final InputAutoCompleteContainer edtGender;
    @NonNull public final InputContainer edtPhone;
    @NonNull public final InputContainer edtPostalCode;
    @NonNull public final InputContainer edtAddress;
    @NonNull public final InputContainer edtBlock;
    @NonNull public final InputContainer edtCountry;
    @NonNull public final InputAutoCompleteContainer edtIdType;
    @NonNull public final InputContainer edtIdNumber;
    @NonNull public final InputContainer edtCitizen;
    @NonNull public final InputContainer edtGuardianName;
    @NonNull public final InputAutoCompleteContainer edtRelationship;

    /**
     * Null until a subclass stores one in setViewModel. mProfileData follows the same rule through
     * setProfileData.
     */
    @Nullable
    protected UpdateProfileViewModel mViewModel;
    @Nullable
    protected ProfileData mProfileData;

    /**
     * Arguments are stored by position. Swapping two InputContainer arguments still compiles but
     * binds the wrong views, because only the three auto-complete containers differ in type.
     */
    protected UpdateProfileBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            InputContainer edtName, InputContainer edtDob, InputAutoCompleteContainer edtGender, InputContainer edtPhone,
            InputContainer edtPostalCode, InputContainer edtAddress, InputContainer edtBlock, InputContainer edtCountry,
            InputAutoCompleteContainer edtIdType, InputContainer edtIdNumber, InputContainer edtCitizen,
            InputContainer edtGuardianName, InputAutoCompleteContainer edtRelationship) {
        super(bindingComponent, root, localFieldCount);
        this.edtName = edtName;
        this.edtDob = edtDob;
        this.edtGender = edtGender;
        this.edtPhone = edtPhone;
        this.edtPostalCode = edtPostalCode;
        this.edtAddress = edtAddress;
        this.edtBlock = edtBlock;
        this.edtCountry = edtCountry;
        this.edtIdType = edtIdType;
        this.edtIdNumber = edtIdNumber;
        this.edtCitizen = edtCitizen;
        this.edtGuardianName = edtGuardianName;
        this.edtRelationship = edtRelationship;
    }

    /**
     * An implementation must assign mViewModel, or getViewModel keeps returning null. Nothing in
     * this class requests a rebind when the value changes.
     */
    public abstract void setViewModel(@Nullable UpdateProfileViewModel viewModel);

    /**
     * As with setViewModel, getProfileData sees only what an implementation writes into
     * mProfileData.
     */
    public abstract void setProfileData(@Nullable ProfileData profileData);

    @Nullable
    public UpdateProfileViewModel getViewModel() {
        return mViewModel;
    }

    @Nullable
    public ProfileData getProfileData() {
        return mProfileData;
    }
}
