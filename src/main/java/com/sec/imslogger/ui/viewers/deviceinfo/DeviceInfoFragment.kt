/*
 * Shows the device information screen: inflates its layout, gives the binding a lifecycle owner
 * and the view model, and hands the shared adapter to the base class's recycler setup.
 */
package com.sec.imslogger.ui.viewers.deviceinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.sec.imslogger.R
import com.sec.imslogger.databinding.DeviceInfoFragmentBinding
import com.sec.imslogger.interfaces.model.DeviceInfo
import com.sec.imslogger.ui.viewers.base.DataBindingAdapter
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class DeviceInfoFragment : Hilt_DeviceInfoFragment<DeviceInfo, DeviceInfoFragmentBinding>() {
    private val viewModel by viewModels<DeviceInfoViewModel>()
    /**
     * Kept in a field so createAdapter returns this same instance each time it is asked.
     */
    private val adapter = DeviceInfoAdapter()

    override fun createAdapter(): DataBindingAdapter<DeviceInfo, DeviceInfoFragmentBinding> = adapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = inflateBinding(container, R.layout.device_info_fragment)
        // A lifecycle owner lets the layout's LiveData bindings observe the view model and
        // refresh.
        binding.lifecycleOwner = this
        binding.setViewModel(viewModel)
        setupRecyclerView(binding.recyclerView, null)
        return binding.root
    }
}
