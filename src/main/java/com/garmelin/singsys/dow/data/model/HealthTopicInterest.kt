/*
 * Holds one observable on/off flag per health topic, each starting false, so data-bound views can
 * toggle and observe a user's topic interests.
 */
package com.garmelin.singsys.dow.data.model

import androidx.databinding.ObservableBoolean

/**
 * Each field holds an ObservableBoolean instance, and copy() shares those instances, so setting a
 * flag on a copy also changes the original.
 */
data class HealthTopicInterest(
    var major_chronic_illness: ObservableBoolean = ObservableBoolean(false),
    var allergy: ObservableBoolean = ObservableBoolean(false),
    var bone_muscles: ObservableBoolean = ObservableBoolean(false),
    var cancer: ObservableBoolean = ObservableBoolean(false),
    var dental_health: ObservableBoolean = ObservableBoolean(false),
    var gut_health: ObservableBoolean = ObservableBoolean(false),
    var mental_health: ObservableBoolean = ObservableBoolean(false),
    var fragnacy_paediatrics: ObservableBoolean = ObservableBoolean(false),
    var respiratory_health: ObservableBoolean = ObservableBoolean(false),
    var skin_hair: ObservableBoolean = ObservableBoolean(false),
    var chinese_medicine: ObservableBoolean = ObservableBoolean(false),
    var woman_health: ObservableBoolean = ObservableBoolean(false)
)
