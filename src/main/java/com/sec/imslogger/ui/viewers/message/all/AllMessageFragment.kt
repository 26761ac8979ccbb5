/*
 * Shows messages of every type in a list, backed by an AllMessageViewModel scoped to this
 * fragment. The layout is inflated, bound to that view model and given a lifecycle owner, then its
 * recycler view is handed to the inherited setup with a vertical divider.
 */
package com.sec.imslogger.ui.viewers.message.all

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import com.sec.imslogger.R
import com.sec.imslogger.databinding.AllMessageFragmentBinding
import com.sec.imslogger.ui.viewers.message.MessageViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class AllMessageFragment : Hilt_AllMessageFragment<AllMessageFragmentBinding>() {

    private val allMessageViewModel: AllMessageViewModel by viewModels()

    /**
     * Returns the same instance the layout is bound to, so inherited code and the layout share one
     * view model.
     */
    override val viewModel: MessageViewModel
        get() = allMessageViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = inflateBinding(container, R.layout.all_message_fragment)
        // Without a lifecycle owner, LiveData used in the layout's bindings would not push updates
        // to the views.
        binding.lifecycleOwner = this
        binding.setViewModel(allMessageViewModel)
        setupRecyclerView(
            binding.recyclerView,
            DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        )
        return binding.root
    }
}
