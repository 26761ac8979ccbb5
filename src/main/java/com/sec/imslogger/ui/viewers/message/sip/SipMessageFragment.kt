/*
 * Builds the SIP message viewer screen. It inflates the data-bound layout, attaches this fragment
 * as lifecycle owner and the SIP view model to it, and then hands the layout's recycler view, with
 * a vertical divider, to setupRecyclerView.
 */
package com.sec.imslogger.ui.viewers.message.sip

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import com.sec.imslogger.R
import com.sec.imslogger.databinding.SipMessageFragmentBinding

class SipMessageFragment: Hilt_SipMessageFragment<SipMessageFragmentBinding>() {
    override val viewModel by viewModels<SipMessageViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = inflateBinding(container, R.layout.sip_message_fragment).apply {
            // Without a lifecycle owner, LiveData used in the layout's bindings would not refresh
            // the views.
            lifecycleOwner = this@SipMessageFragment

            setViewModel(this@SipMessageFragment.viewModel)
        }

        setupRecyclerView(binding.recyclerView, DividerItemDecoration(context, DividerItemDecoration.VERTICAL))

        return binding.root
    }
}
