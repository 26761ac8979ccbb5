/*
 * Holds one pilot's phase, which starts at IDLE. On each real change it logs the transition under
 * the given tag, sets the inherited pending flag and then notifies observers with the new state.
 */
package com.sec.imslogger.interfaces.pilots

import com.sec.imslogger.log.logInfo
import com.sec.imslogger.util.Observable
import kotlin.properties.Delegates

class PilotState(private val tag: String) : Observable<PilotState.State>() {
    var current by Delegates.observable(State.IDLE as State) { _, old, new ->
        if (old != new) {
            logInfo(tag, "$old transition to $new")
            pending.set(true)
            notifyObservers(new)
        }
    }

    abstract class State {
        object IDLE : State()
        object PROCESSING : State()
        object RUNNING : State()

        override fun toString(): String = this::class.java.simpleName
    }
}
