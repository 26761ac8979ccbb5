package com.sec.imslogger;

public abstract class R$string {
    /**
     * The fields are plain ints and not final, so they cannot be switch case labels or annotation
     * values.
     */
    public static int app_name = 2131886108;
    public static int app_options_header = 2131886109;
    public static int auto_close_header = 2131886112;
    public static int auto_close_summary = 2131886113;
    public static int back_pressed = 2131886114;
    /**
     * Most option texts come as _header and _summary pairs, for example buffer_crash_header and
     * buffer_crash_summary.
     */
    public static int buffer_crash_header = 2131886121;
    public static int buffer_crash_summary = 2131886122;
    public static int buffer_main_header = 2131886123;
    public static int buffer_main_summary = 2131886124;
    public static int buffer_radio_header = 2131886125;
    public static int buffer_radio_summary = 2131886126;
    public static int buffer_system_header = 2131886127;
    public static int buffer_system_summary = 2131886128;
    public static int clear = 2131886139;
    public static int delete_all_logs_cancel = 2131886142;
    public static int delete_all_logs_message = 2131886143;
    public static int delete_all_logs_ok = 2131886144;
    public static int delete_all_logs_title = 2131886145;
    public static int delete_logs_header = 2131886146;
    public static int elapsed_time = 2131886152;
    public static int filter = 2131886159;
    public static int filter_hint = 2131886160;
    public static int highlight = 2131886162;
    public static int highlight_hint = 2131886163;
    public static int log_buffer_clear = 2131886166;
    public static int log_buffer_cleared = 2131886167;
    public static int log_filter_options_header = 2131886168;
    public static int log_path_header = 2131886169;
    public static int log_starting = 2131886170;
    public static int logcat_buffer_header = 2131886171;
    public static int logging_start = 2131886172;
    public static int logging_stop = 2131886173;
    public static int menu_all_messages = 2131886212;
    public static int menu_device_info = 2131886213;
    public static int menu_dm_item_viewer = 2131886214;
    public static int menu_http_messages = 2131886215;
    public static int menu_settings = 2131886216;
    public static int menu_sip_messages = 2131886217;
    public static int nav_header_subtitle = 2131886282;
    public static int nav_header_title = 2131886283;
    public static int notification_name = 2131886285;
    public static int options_header = 2131886286;
    public static int prepare_logs = 2131886293;
    /**
     * The numeric limits are not held here. Preference$AppOptionsKeys holds repeatCountRange 2..20
     * and repeatSizeRange 100..500.
     */
    public static int repeat_log_count = 2131886294;
    public static int repeat_log_count_error_message = 2131886295;
    public static int repeat_log_size = 2131886296;
    public static int repeat_log_size_error_message = 2131886297;
    public static int slot_id = 2131886354;
    public static int split_message_viewer_header = 2131886355;
    public static int split_message_viewer_summary = 2131886356;
    public static int startup_imslogger_header = 2131886357;
    public static int startup_imslogger_summary = 2131886358;
    public static int startup_logging_header = 2131886359;
    public static int startup_logging_summary = 2131886360;
    public static int storage_unavailable = 2131886362;
    /**
     * These are separate strings from the tcpdump_interface_entry array in R$array.
     */
    public static int tcpdump_interface_any = 2131886364;
    public static int tcpdump_interface_header = 2131886365;
    public static int tcpdump_interface_ims = 2131886366;
    public static int tcpdump_not_available = 2131886367;
    public static int user_agreement = 2131886368;
    public static int version = 2131886371;
    public static int version_header = 2131886372;
    public static int waiting_logs = 2131886373;
}
