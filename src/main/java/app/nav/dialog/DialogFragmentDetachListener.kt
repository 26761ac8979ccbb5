package app.nav.dialog

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentOnAttachListener
import androidx.navigation.fragment.DialogFragmentNavigator

/** Updates [DialogFragmentNavigator] state when a fragment is attached */
class DialogFragmentDetachListener(@JvmField val navigator: DialogFragmentNavigator) : FragmentOnAttachListener {
    override fun onAttachFragment(fragmentManager: FragmentManager, fragment: Fragment)
    {
        // The call on O runs only when e held this fragment's y; g drops y whether or not e had
        // it.
        if (navigator.e.remove(fragment.y)) {
            fragment.O.a(navigator.f)
        }
        navigator.g.remove(fragment.y)
    }
}
