/*
 * Bundles five mutable sets of prerequisite values (app states, user and health states, app events
 * and home press types) and defines equality, hashing and text over all of them. Because the sets
 * are public and mutable, callers such as the observer fill and shrink them in place. A change to
 * any set also changes the hash, so an instance must not be mutated while it is stored in a
 * hash-based collection.
 */
package com.valdano.appandroid.uil.models

import com.valdano.appandroid.prereq.util.PreReqConstants.AppEvent
import com.valdano.appandroid.prereq.util.PreReqConstants.AppState
import com.valdano.appandroid.prereq.util.PreReqConstants.HomePressType

/**
 * Each default argument builds a fresh empty set on every construction, so two default instances
 * never share storage.
 */
class PreReqValues(val appState : MutableSet<AppState> = mutableSetOf(),
                   val userAppState : MutableSet<Any> = mutableSetOf(),
                   val appHealthState : MutableSet<Any> = mutableSetOf(),
                   val appEvents : MutableSet<AppEvent> = mutableSetOf(),
                   val deviceHomePressEvents : MutableSet<HomePressType> = mutableSetOf()) {

    override fun equals(other: Any?): Boolean {
        if(this === other) return true

        if(other !is PreReqValues) return false

        // Set comparison ignores insertion order, so the same values added in a different order
        // still compare equal.
        if(this.appState != other.appState ||
            this.userAppState != other.userAppState ||
            this.appHealthState != other.appHealthState ||
            this.appEvents != other.appEvents ||
            this.deviceHomePressEvents != other.deviceHomePressEvents) return false

        return true
    }

    override fun hashCode(): Int {
        var result = appState.hashCode()
        result = (31 * result) + userAppState.hashCode()
        result = (31 * result) + appHealthState.hashCode()
        result = (31 * result) + appEvents.hashCode()
        result = (31 * result) + deviceHomePressEvents.hashCode()

        return result
    }

    override fun toString(): String {
        return "PreReqValues(" +
                "appState=$appState, " +
                "userAppState=$userAppState, " +
                "appHealthState=$appHealthState, " +
                "appEvents=$appEvents, " +
                "deviceHomePressEvents=$deviceHomePressEvents" +
                ")"
    }
}
