/*
 * Callback with a single method that receives a selected Country object.
 */
package com.garmelin.singsys.dow.view.dialog.country;

import com.garmelin.singsys.dow.data.model.Country;

public interface OnCountryPickerListener {

    void onSelectCountry(Country country);
}
