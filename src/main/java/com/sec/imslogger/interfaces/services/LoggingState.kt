/*
 * Tracks a process-wide logging lifecycle. Setting current to a different state first runs the
 * actions registered on that new state, in insertion order. Only then does it raise pending and
 * notify observers. Actions are keyed per state, so adding the same key again for a state replaces
 * its earlier action.
 */
package com.sec.imslogger.interfaces.services

import com.sec.imslogger.log.logVerbose
import com.sec.imslogger.util.Observable
import kotlin.properties.Delegates

object LoggingState : Observable<LoggingState.State>() {

    var current by Delegates.observable<State>(State.IDLE) { _, old, new ->
        if (old != new) {
            new.actions.forEach { it.value() }
            pending.set(true)
            notifyObservers(new)
        }
    }

    abstract class State {

        object IDLE : State()
        object INITIALIZED : State()
        object STARTING : State()
        object STARTED : State()
        object STOPPING : State()
        object STOPPED : State()

        /**
         * Each state is a singleton object, so this map is shared by every reader of that state.
         */
        val actions = linkedMapOf<String, () -> Unit>()
        override fun toString(): String = this::class.java.simpleName
    }

    private const val TAG = "ImsLogger"

    fun addTransitionAction(key: String, states: Array<State>, action: () -> Unit) {
        logVerbose(TAG, "Add $key's transitionActions action for ${states.contentToString()}")
        states.forEach { it.actions[key] = action }
    }
}
