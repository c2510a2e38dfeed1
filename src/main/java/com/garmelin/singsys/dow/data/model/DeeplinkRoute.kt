/*
 * Deep-link destinations, each identified by a path string.
 */
package com.garmelin.singsys.dow.data.model

enum class DeeplinkRoute(val path: String) {
    HEALTH_DECLARATION("health_declaration_form"),
    VACCINATION_RECORD("vaccination_record"),
    HIGHLIGHT_ARTICLE("highlight_article")
}
