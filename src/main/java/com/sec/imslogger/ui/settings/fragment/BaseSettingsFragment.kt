package com.sec.imslogger.ui.settings.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

abstract class BaseSettingsFragment(
    @LayoutRes val layoutId: Int,
    @IdRes val containerId: Int,
    val factory: () -> Fragment,
) : Fragment() {
    /**
     * This is final, so subclasses supply only a layout, a container and a factory.
     */
    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val hostActivity = requireActivity()
        // Each view creation puts a new factory() fragment into containerId. The commit runs
        // later, after the returned layout holds that container. The child fragment manager keeps
        // it with this fragment, which it is restored and removed with.
        childFragmentManager.beginTransaction().replace(containerId, factory(), null).commit()
        return hostActivity.layoutInflater.inflate(layoutId, container, false)
    }
}
