/*
 * Lists the kinds of organization; CLINIC is the only value defined.
 */
package com.garmelin.singsys.dow.data.model

enum class OrganizationType {
    CLINIC
}
