/*
 * Runs one of two deferred callbacks. Kind 0 reports a font retrieval failure with arg as the
 * reason. Any other kind makes a SideSheetBehavior settle its view toward arg.
 */
package callbacks;

import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class CallbackTask implements Runnable {
    public final int kind;
    public final Object target;
    public final int arg;

    /**
     * The first parameter is stored in arg, not in kind.
     */
    public CallbackTask(int what, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.arg = what;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((ResourcesCompat.FontCallback) this.target).onFontRetrievalFailed(this.arg);
                return;
            default:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.target;
                View view = (View) sideSheetBehavior.viewRef.get();
                // If the behavior's reference no longer yields a view, the task does nothing.
                if (view != null) {
                    sideSheetBehavior.startSettling(view, this.arg, false);
                }
                return;
        }
    }
}
