/*
 * Lists HTTP messages, backed by an HttpMessageViewModel scoped to this fragment. The layout is
 * inflated, bound to that view model and given this fragment as lifecycle owner, then its recycler
 * view goes to the inherited setup with a vertical divider line between rows.
 */
package com.sec.imslogger.ui.viewers.message.http

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import com.sec.imslogger.R
import com.sec.imslogger.databinding.HttpMessageFragmentBinding
import com.sec.imslogger.ui.viewers.message.MessageViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class HttpMessageFragment : Hilt_HttpMessageFragment<HttpMessageFragmentBinding>() {

    private val httpMessageViewModel: HttpMessageViewModel by viewModels()

    /**
     * Exposes the fragment's own view model to inherited code, which is the same object the layout
     * binds to.
     */
    override val viewModel: MessageViewModel
        get() = httpMessageViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = inflateBinding(container, R.layout.http_message_fragment)
        // LiveData in the layout's bindings only refreshes the views once a lifecycle owner is
        // set.
        binding.lifecycleOwner = this
        binding.setViewModel(httpMessageViewModel)
        setupRecyclerView(
            binding.recyclerView,
            DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        )
        return binding.root
    }
}
