/*
 * Fixed set of environment choices, each carrying a lowercase string key.
 */
package com.garmelin.singsys.dow.data.model

enum class EnvironmentKey(val key:String) {
    DEV("dev"),
    CARBONARA("carbonara"),
    HAWAIIAN("hawaiian"),
    PEPPERONI("pepperoni"),
    DONUT("donut"),
    STAGING("staging"),
    CUSTOM("custom")

}
