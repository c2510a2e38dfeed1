/*
 * Three call contexts, each tied to a fixed lowercase string value.
 */
package com.garmelin.singsys.dow.data.model

enum class CallContext(val value: String) {
    CONTEXT_ACCEPT_CALL("context_accept_call"),
    CONTEXT_START_CALL("context_start_call"),
    CONTEXT_JOIN_CALL("context_join_call")
}
