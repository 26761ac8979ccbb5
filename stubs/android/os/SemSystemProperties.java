// Stand-in for the vendor's android.os.SemSystemProperties: it reads and writes the framework's hidden
// android.os.SystemProperties and, like init, starts and stops the known services on ctl.start/ctl.stop.
package android.os;

import bcs.TcpdumpDaemon;

public class SemSystemProperties {

    /** Returns "" when the property is unset. */
    public static String get(String key) {
        return SystemProperties.get(key);
    }

    public static int getInt(String key, int def) {
        return SystemProperties.getInt(key, def);
    }

    public static boolean getBoolean(String key, boolean def) {
        return SystemProperties.getBoolean(key, def);
    }

    /** The sales code the device was built for; "" when the build names none. */
    public static String getSalesCode() {
        return get("ro.sales_code");
    }

    public static void set(String key, String value) {
        boolean start = "ctl.start".equals(key);
        if (start || "ctl.stop".equals(key)) {
            control(start, value);
        } else {
            SystemProperties.set(key, value);
        }
    }

    /** init's part: the service runs or stops, and init.svc.<name> tells which. Unknown names are ignored. */
    private static void control(boolean start, String service) {
        if (!TcpdumpDaemon.SERVICE.equals(service)) {
            return;
        }
        boolean running = start ? TcpdumpDaemon.start() : TcpdumpDaemon.stop();
        SystemProperties.set("init.svc." + service, running ? "running" : "stopped");
    }
}
