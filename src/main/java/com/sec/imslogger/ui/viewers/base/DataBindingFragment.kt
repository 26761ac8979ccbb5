/*
 * Base fragment for list screens backed by a DataBindingAdapter. inflateBinding inflates a layout
 * binding through an inflater themed with FragmentStyle. setupRecyclerView adds an optional
 * decoration, enables prefetch, turns off change animations and attaches an adapter. Each of the
 * two methods calls createAdapter on its own.
 */
package com.sec.imslogger.ui.viewers.base

import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.appcompat.view.ContextThemeWrapper
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.sec.imslogger.R

@SuppressWarnings("MemberVisibilityCanBePrivate")
@Suppress("UNCHECKED_CAST", "UNUSED")
abstract class DataBindingFragment<T : Any, B : ViewDataBinding> : Fragment() {

    abstract fun createAdapter(): DataBindingAdapter<T, B>

    fun inflateBinding(container: ViewGroup?, @LayoutRes layoutId: Int): B = createAdapter().run {
        // RecyclerView.Adapter throws IllegalStateException if stable ids are set after observers
        // register, so the flag is set only on an adapter that is not yet attached.
        if (!hasObservers()) setHasStableIds(true)
        DataBindingUtil.inflate<B>(
            layoutInflater.cloneInContext(ContextThemeWrapper(requireActivity(), R.style.FragmentStyle)),
            layoutId,
            container,
            false,
        )
    }

    fun setupRecyclerView(view: RecyclerView, customizer: RecyclerView.ItemDecoration?) {
        customizer?.let {
            view.addItemDecoration(customizer)
        }

        // Prefetch is enabled only if a layout manager is already set; otherwise this is skipped.
        view.layoutManager?.let {
            it.isItemPrefetchEnabled = true
        }
        (view.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        view.adapter = createAdapter()
    }
}
