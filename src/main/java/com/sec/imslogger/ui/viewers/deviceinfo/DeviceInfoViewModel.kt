/*
 * Exposes the current category list as LiveData and republishes it whenever DeviceInfoCategory
 * runs its registered callbacks. It unregisters on clear so the shared callback list stops holding
 * this view model.
 */
package com.sec.imslogger.ui.viewers.deviceinfo

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.sec.imslogger.interfaces.model.DeviceInfo
import com.sec.imslogger.interfaces.model.DeviceInfoCategory

class DeviceInfoViewModel : ViewModel() {
    val categories = MutableLiveData<List<DeviceInfo>>(DeviceInfoCategory.infosByTitle.values.toList())

    private val onChanged: () -> Unit = {
        categories.postValue(DeviceInfoCategory.infosByTitle.values.toList())
    }

    init {
        DeviceInfoCategory.callbacks.add(onChanged)
    }

    override fun onCleared() {
        DeviceInfoCategory.callbacks.remove(onChanged)
    }
}
