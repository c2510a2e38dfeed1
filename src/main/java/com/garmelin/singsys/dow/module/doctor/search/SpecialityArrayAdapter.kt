package com.garmelin.singsys.dow.module.doctor.search

import android.content.Context
import android.widget.ArrayAdapter

/** The names of the doctors' specialities, for a drop-down. */
class SpecialityArrayAdapter(context: Context, resource: Int, textViewResourceId: Int, specialities: List<String>) :
    ArrayAdapter<String>(context, resource, textViewResourceId, specialities)
