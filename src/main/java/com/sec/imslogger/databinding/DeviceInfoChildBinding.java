/*
 * Base binding for one child device info item. It holds the child's text view, card and constraint
 * layout plus the DeviceInfo variable, and leaves setting that variable to the concrete subclass.
 */
package com.sec.imslogger.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.sec.imslogger.interfaces.model.DeviceInfo;

public abstract class DeviceInfoChildBinding extends ViewDataBinding {

    public com.sec.imslogger.interfaces.model.DeviceInfo mDeviceInfo;

    public final TextView childInfoText;
    public final androidx.cardview.widget.CardView childCard;
    public final androidx.constraintlayout.widget.ConstraintLayout childLayout;

    public DeviceInfoChildBinding(Object _bindingComponent, View _root, TextView childInfoText, androidx.cardview.widget.CardView childCard, androidx.constraintlayout.widget.ConstraintLayout childLayout) {
        // Zero observed local fields, so changes inside the DeviceInfo are not watched.
        super(_bindingComponent, _root, 0);
        this.childInfoText = childInfoText;
        this.childCard = childCard;
        this.childLayout = childLayout;
    }

    public abstract void setDeviceInfo(com.sec.imslogger.interfaces.model.DeviceInfo deviceInfo);

}
