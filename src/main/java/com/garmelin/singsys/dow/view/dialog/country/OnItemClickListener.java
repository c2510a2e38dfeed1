/*
 * Callback that CountriesAdapter calls with the Country of the tapped row.
 */
package com.garmelin.singsys.dow.view.dialog.country;

import com.garmelin.singsys.dow.data.model.Country;

public interface OnItemClickListener {

    void onItemClicked(Country country);
}
