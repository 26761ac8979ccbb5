package com.sec.imslogger;

/**
 * XML resource IDs for three preference screens: settings, app options and log filter options.
 */
public abstract class R$xml {
    public static int app_options_preference = 2132082688;
    public static int log_filter_options_preference = 2132082689;
    public static int settings_preference = 2132082690;
}
