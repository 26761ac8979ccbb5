// Stand-in for the vendor status bar service (android.app.SemStatusBarManager): hands on to the platform's StatusBarManager.
package android.app;

import android.content.Context;

public class SemStatusBarManager {
    private final Context context;

    public SemStatusBarManager(Context context) {
        this.context = context;
    }

    public void collapsePanels() {
        StatusBarManager manager = context.getSystemService(StatusBarManager.class);
        if (manager != null) manager.collapsePanels();
    }
}
