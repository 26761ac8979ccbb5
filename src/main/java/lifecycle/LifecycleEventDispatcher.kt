/*
 * Routes lifecycle events to one of three behaviours picked by mode, each acting on the obj passed
 * in. Mode 0 copies the event's target state into a NavController and its back stack entries. Mode
 * 1 lets a FragmentNavigator complete an entry's transition when its fragment is destroyed. Any
 * other mode opens or closes saving on a SavedStateRegistry. The observer keeps no state of its
 * own, and obj must match the mode or the cast throws.
 */
package lifecycle

import android.annotation.SuppressLint
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import androidx.navigation.fragment.FragmentNavigator
import androidx.savedstate.SavedStateRegistry

class LifecycleEventDispatcher(
    private val mode: Int,
    private val obj: Any
): LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (mode) {
            0 -> {
                val controller = obj as NavController
                controller.hostLifecycleState = event.targetState
                // Back stack entries are touched only once a graph is set, and each then
                // recomputes its own lifecycle through updateState.
                if (controller._graph != null) {
                    for (backStackEntry in controller.backQueue) {
                        backStackEntry.hostLifecycleState = event.targetState
                        backStackEntry.updateState()
                    }
                }
            }
            1 -> {
                val savedStateNavigator = obj as FragmentNavigator
                if (event == Lifecycle.Event.ON_DESTROY) {
                    // Only ON_DESTROY reaches this cast, so the source must be a Fragment or it
                    // throws.
                    val fragment = source as Fragment
                    // The last entry whose id equals the fragment's tag is taken as the one this
                    // fragment showed, and no match means nothing is marked.
                    @SuppressLint("RestrictedApi")
                    val entry =
                        savedStateNavigator.state.backStack.value.lastOrNull { it.id == fragment.tag }

                    if (entry != null) {
                        if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                            Log.v(
                                "FragmentNavigator",
                                "Marking transition complete for entry $entry due to fragment $source lifecycle reaching DESTROYED"
                            )
                        }
                        savedStateNavigator.state.markTransitionComplete(entry)
                    }
                }
            }
            else -> {
                val savedStateRegistry = obj as SavedStateRegistry
                // Saving is allowed only between ON_START and ON_STOP, and all other events leave
                // the flag unchanged.
                if (event == Lifecycle.Event.ON_START) {
                    savedStateRegistry.isAllowingSavingState = true
                } else if (event == Lifecycle.Event.ON_STOP) {
                    savedStateRegistry.isAllowingSavingState = false
                }
            }
        }
    }
}
