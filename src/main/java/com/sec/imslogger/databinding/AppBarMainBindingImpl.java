package com.sec.imslogger.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.sec.imslogger.R$id;
import com.sec.imslogger.R$layout;

public class AppBarMainBindingImpl extends AppBarMainBinding {
    /**
     * Starts with every bit set; the constructor's q() replaces it with 0x1.
     */
    public long dirtyFlags = -1;

    public static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(5);
    public static final SparseIntArray idToIndex;


    public final ContentMainBinding mcontentMain;

    static {
        String[] IncludedLayoutNames = {"content_main"};
        int[] IncludedIds = {1};
        int[] IncludedLayoutIds = {R$layout.content_main};
        INCLUDES.a[0] = IncludedLayoutNames;
        INCLUDES.b[0] = IncludedIds;
        INCLUDES.c[0] = IncludedLayoutIds;

        idToIndex = new SparseIntArray();
        idToIndex.put(R$id.app_bar, 2);
        idToIndex.put(R$id.collapsing_toolbar, 3);
        idToIndex.put(R$id.toolbar, 4);
    }

    public AppBarMainBindingImpl(View _root) {
        // Five views: 0 is the root CoordinatorLayout, 1 the content_main include, 2 app_bar, 3
        // collapsing_toolbar, 4 toolbar.
        this(null, _root, ViewDataBinding.s(_root, 5, INCLUDES, idToIndex));
    }

    private AppBarMainBindingImpl(Object _bindingComponent, View _root, Object[] bindings) {
        super(_bindingComponent, _root, (CollapsingToolbarLayout) bindings[3], (Toolbar) bindings[4]);

        this.mcontentMain = (ContentMainBinding) bindings[1];
        // The null check is here only. m, p and q use mcontentMain without one, so the include
        // must be present.
        if (this.mcontentMain != null) {
            this.mcontentMain.i = this;
        }
        ((CoordinatorLayout) bindings[0]).setTag(null);
        x(_root);

        // Must run after mcontentMain is assigned, because q() passes the call on to it.
        q();
    }

    @Override
    public final void m() {
        synchronized (this) {
            dirtyFlags = 0;
        }
        mcontentMain.n();
    }

    @Override
    public final boolean p() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (mcontentMain.p()) {
            return true;
        }
        return false;
    }

    @Override
    public final void q() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        mcontentMain.q();
        v();
    }

    @Override
    public final boolean t(int localFieldId, int fieldId, Object object) {
        return false;
    }

    @Override
    public final boolean y(int variableId, Object variable) {
        return true;
    }
}
