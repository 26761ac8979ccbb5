package androidx.databinding;

import android.util.SparseIntArray;
import android.view.View;

/**
 * The merged mapper that DataBindingUtil loads: it hands layouts to the app's own mapper. It also
 * lends that mapper the binding-setup calls that ViewDataBinding keeps to its package.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.sec.imslogger.DataBinderMapperImpl());
    }

    public static Object[] mapBindings(View root, int numBindings, ViewDataBinding.IncludedLayouts includes,
                                       SparseIntArray viewsWithIds) {
        return ViewDataBinding.mapBindings(null, root, numBindings, includes, viewsWithIds);
    }

    public static void setContainedBinding(ViewDataBinding binding, ViewDataBinding included) {
        binding.setContainedBinding(included);
    }
}
