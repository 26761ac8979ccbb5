package com.sec.imslogger.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sec.imslogger.interfaces.model.DeviceInfo;

public abstract class DeviceInfoBinding extends ViewDataBinding {

    public DeviceInfo mDeviceInfo;

    public final TextView deviceInfoText;
    public final RecyclerView childrenList;
    public final CardView categoryCard;

    public DeviceInfoBinding(Object _bindingComponent, View _root, TextView deviceInfoText, RecyclerView childrenList, CardView categoryCard) {
        // Zero observed fields. mDeviceInfo is a plain variable, set through setVariable() with id 2, and
        // changes inside it are not watched.
        super(_bindingComponent, _root, 0);
        this.deviceInfoText = deviceInfoText;
        this.childrenList = childrenList;
        this.categoryCard = categoryCard;
    }

}
