/*
 * Runs the app under Robolectric and prints what the main screen shows: the title, the toolbar
 * title, the visible drawer items and the page's non-empty texts. prepareDevice must run before
 * launch so the storage volume and free-space shadows exist when the activity and its services
 * start. launch sets up the launcher activity, then startRequestedServices creates whatever
 * services were requested, draining the main looper between steps.
 */
package com.sec.imslogger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.StorageVolumeBuilder;

/**
 * The start: launches the app under Robolectric as Android would (the application, then the
 * launcher activity, then the services it starts) and prints what the main screen shows.
 * Run it with: mvn -B -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * The device's part: a new mounted primary storage volume under target/device and the free
     * space of the project's disk.
     */
    public static File prepareDevice() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        File devices = new File("target/device").getAbsoluteFile();
        // createTempDirectory needs an existing parent, so target/device is created first. Each
        // run then gets a new directory whose name starts with storage.
        devices.mkdirs();
        File volume = Files.createTempDirectory(devices.toPath(), "storage").toFile();
        // Registered as the primary, mounted volume of the current user so that storage lookups on
        // the shadowed StorageManager find it.
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(
                new StorageVolumeBuilder("primary", volume, "Internal storage", Process.myUserHandle(),
                        Environment.MEDIA_MOUNTED).setIsPrimary(true).build());
        // registerStats takes an int, so the block count is clamped: a quotient of 3,000,000,000
        // becomes 2,147,483,647 instead of wrapping to a negative value.
        int blocks = (int) Math.min(Integer.MAX_VALUE, volume.getUsableSpace() / ShadowStatFs.BLOCK_SIZE);
        // Total, free and available blocks are all equal, so the data directory looks entirely
        // unused and as large as the host disk's free space.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), blocks, blocks, blocks);
        return volume;
    }

    /** Creates each service that the app asked to start, as Android would, until none is pending. */
    public static void startRequestedServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        // A service started here may request more services; they are picked up by later turns of
        // this loop.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            try {
                Class<? extends Service> type =
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                // Flags 0 and start id 1. The service is created and started but never destroyed.
                Robolectric.buildService(type, intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            // Runs work the service posted before the next request is taken.
            ShadowLooper.idleMainLooper();
        }
    }

    public static ActivityController<? extends AppCompatActivity> launch() {
        Application app = RuntimeEnvironment.getApplication();
        // Returns null when the manifest has no launcher activity, and then the next line throws
        // NullPointerException.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ComponentName component = launcher.getComponent();
        try {
            Class<? extends AppCompatActivity> type =
                    Class.forName(component.getClassName()).asSubclass(AppCompatActivity.class);
            ActivityController<? extends AppCompatActivity> controller =
                    Robolectric.buildActivity(type, launcher).setup();
            startRequestedServices();
            ShadowLooper.idleMainLooper();
            return controller;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void start() throws IOException {
        prepareDevice();
        AppCompatActivity activity = launch().get();
        System.out.println("== " + activity.getTitle() + " ==");
        System.out.println("Toolbar: " + activity.getSupportActionBar().getTitle());
        System.out.println("Drawer:");
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        printMenu(drawer.getMenu(), "  ");
        System.out.println("Page:");
        printTexts(activity.findViewById(R.id.nav_host_fragment), "  ");
    }

    private static void printMenu(Menu menu, String indent) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // Hidden items are skipped together with their submenus; nested items are indented two
            // more spaces.
            if (!item.isVisible()) continue;
            System.out.println(indent + item.getTitle() + (item.isChecked() ? "  [selected]" : ""));
            if (item.hasSubMenu()) printMenu(item.getSubMenu(), indent + "  ");
        }
    }

    private static void printTexts(View view, String indent) {
        // Both INVISIBLE and GONE views are skipped along with all their children.
        if (view == null || view.getVisibility() != View.VISIBLE) return;
        // Children keep the same indent, so the page texts print as one flat list in tree order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i), indent);
        }
    }
}
