package com.sec.imslogger;

/**
 * View and navigation IDs. The idToIndex maps use them as keys. nav_view maps to 2 in
 * ActivityMainBindingImpl. app_bar, collapsing_toolbar and toolbar map to 2, 3 and 4 in
 * AppBarMainBindingImpl. device_info_layout, category_layout and expand map to 3, 4 and 5 in
 * DeviceInfoBindingImpl. Renaming or removing any of these breaks those static initializers.
 */
public abstract class R$id {
    /**
     * The action_* IDs are named for moves from nav_settings to nav_app_options and to
     * nav_log_filter_options.
     */
    public static int action_nav_settings_to_nav_app_options = 2131296326;
    public static int action_nav_settings_to_nav_log_filter_options = 2131296327;
    public static int all_messages = 2131296336;
    public static int app_bar = 2131296343;
    public static int app_bar_main = 2131296344;
    public static int application_options = 2131296346;
    public static int category = 2131296378;
    public static int category_layout = 2131296379;
    public static int child_info = 2131296391;
    public static int children = 2131296392;
    public static int clear = 2131296397;
    public static int collapsing_toolbar = 2131296408;
    public static int data_layout = 2131296432;
    public static int detail_message = 2131296445;
    public static int device_info = 2131296446;
    public static int device_info_category = 2131296447;
    public static int device_info_child = 2131296448;
    public static int device_info_child_layout = 2131296449;
    public static int device_info_layout = 2131296450;
    public static int direction = 2131296454;
    public static int drawer_layout = 2131296469;
    public static int elapsed_time = 2131296479;
    public static int expand = 2131296487;
    public static int filter = 2131296496;
    public static int highlight = 2131296521;
    public static int http_messages = 2131296526;
    public static int layout_for_commands = 2131296550;
    public static int layout_for_progress = 2131296551;
    public static int layout_for_timer = 2131296552;
    public static int log_filter_options = 2131296563;
    public static int menu_dm_item_viewer = 2131296593;
    public static int menu_settings = 2131296594;
    public static int mobile_navigation = 2131296599;
    public static int nav_all_message_viewer = 2131296631;
    public static int nav_app_options = 2131296632;
    public static int nav_device_info = 2131296634;
    public static int nav_host_fragment = 2131296635;
    public static int nav_http_message_viewer = 2131296637;
    public static int nav_log_filter_options = 2131296638;
    public static int nav_settings = 2131296639;
    public static int nav_sip_message_viewer = 2131296640;
    public static int nav_view = 2131296641;
    public static int noti_btn_clear = 2131296660;
    public static int noti_btn_commands = 2131296661;
    public static int noti_btn_settings = 2131296662;
    public static int notification = 2131296663;
    public static int progress_circle = 2131296713;
    public static int settings = 2131296774;
    public static int sip_messages = 2131296782;
    public static int slot_id = 2131296788;
    public static int textView = 2131296851;
    public static int timestamp = 2131296864;
    public static int title = 2131296865;
    public static int toolbar = 2131296872;
    public static int tv_waiting_notification = 2131296884;
}
