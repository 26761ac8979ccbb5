/*
 * Writes a Message into a row: direction picks the level view's background, header fills the tag
 * view and title the detail view. setVariable with id 3 stores the message and sets bit 0x1,
 * invalidateAll sets 0x2, and executeBindings takes and clears the bits under the lock before
 * writing all three views.
 */
package com.sec.imslogger.databinding;

import android.graphics.drawable.ColorDrawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.adapters.TextViewBindingAdapter;

import com.sec.imslogger.R;
import com.sec.imslogger.interfaces.model.Message;

/**
 * Flag bits: 0x1 means a new message and 0x2 a full rebind. executeBindings acts on the 0x3 mask.
 */
public class MessageBindingImpl extends MessageBinding {

    public static final SparseIntArray sViewsWithIds;
    /**
     * Read and written only inside synchronized(this); executeBindings copies it and resets it to
     * 0, so a change made while views are written stays set for the next pass.
     */
    public long dirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.data_layout, 4);
    }

    public MessageBindingImpl(Object bindingComponent, View root, TextView levelView, TextView tagView, TextView detailView) {
        super(bindingComponent, root, levelView, tagView, detailView);
    }

    /**
     * Applies the pending binding changes to the views.
     */
    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean messageDirectionIsZero = false;
        int levelBackgroundColor = 0;
        final Message message = this.message;
        java.lang.String messageTitle = null;
        java.lang.String messageHeader = null;
        int messageDirection = 0;
        int levelBackgroundColorRes = 0;

        // For example, flags 0x2 alone from invalidateAll still reloads every field from the
        // current message.
        long messageMessageDirectionMessageTitleMessageHeader = dirtyFlags & 0x3L;
        if (messageMessageDirectionMessageTitleMessageHeader != 0) {


            // A null message leaves direction 0, so the level view turns dark red and both texts
            // are set to null.
            if (message != null) {
                // read message.direction
                messageDirection = message.getDirection();
                // read message.title
                messageTitle = message.getTitle();
                // read message.header
                messageHeader = message.getHeader();
            }


            messageDirectionIsZero = (messageDirection) == (0);
            if (messageMessageDirectionMessageTitleMessageHeader != 0) {
                if (messageDirectionIsZero) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }

            // Direction 0 maps to dark red; any other value, such as 1 or -1, maps to dark blue.
            levelBackgroundColorRes = messageDirectionIsZero ? R.color.dark_red : R.color.dark_blue;
            // The color resource is resolved through the level view's context, so it follows that
            // context's theme and configuration.
            levelBackgroundColor = levelView.getContext().getColor(levelBackgroundColorRes);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // A new ColorDrawable is built on every pass instead of reusing the old background.
            this.levelView.setBackground(new ColorDrawable(levelBackgroundColor));
            TextViewBindingAdapter.setText(this.tagView, messageHeader);
            TextViewBindingAdapter.setText(this.detailView, messageTitle);
        }
    }

    /**
     * Whether any binding changes are still pending.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Marks all bindings dirty and schedules a rebind.
     */
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Setting 0x2 alone suffices, because executeBindings writes the views whenever any
            // bit of 0x3 is set.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 3 is the only accepted id. The message is stored before its flag so executeBindings reads
        // it, and other ids return false.
        if (3 == variableId) {
            this.message = (Message) variable;
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(3);
            requestRebind();
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
