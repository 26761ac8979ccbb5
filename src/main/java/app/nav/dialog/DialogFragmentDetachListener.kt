package app.nav.dialog

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentOnAttachListener
import androidx.navigation.fragment.DialogFragmentNavigator

/** Updates [DialogFragmentNavigator] state when a fragment is attached */
class DialogFragmentDetachListener(@JvmField val navigator: DialogFragmentNavigator) : FragmentOnAttachListener {
    override fun onAttachFragment(fragmentManager: FragmentManager, fragment: Fragment)
    {
        // The call on lifecycle runs only when restoredTagsAwaitingAttach held this fragment's tag;
        // transitioningFragments drops the tag whether or not restoredTagsAwaitingAttach had it.
        if (navigator.restoredTagsAwaitingAttach.remove(fragment.tag)) {
            fragment.lifecycle.addObserver(navigator.observer)
        }
        navigator.transitioningFragments.remove(fragment.tag)
    }
}
