package com.sec.imslogger;

/**
 * Layout resource IDs. ActivityMainBindingImpl and AppBarMainBindingImpl also name app_bar_main
 * and content_main in plain strings. Those strings must keep matching these fields.
 */
public abstract class R$layout {
    public static int activity_main = 2131492872;
    public static int all_message_fragment = 2131492873;
    public static int app_bar_main = 2131492874;
    public static int content_main = 2131492875;
    public static int detail_message = 2131492889;
    public static int device_info = 2131492890;
    public static int device_info_child = 2131492891;
    public static int device_info_fragment = 2131492892;
    public static int fragment_app_options = 2131492894;
    public static int fragment_log_filter_options = 2131492895;
    public static int fragment_settings = 2131492896;
    public static int http_message_fragment = 2131492897;
    public static int message = 2131492920;
    public static int nav_header_main = 2131492953;
    public static int notification = 2131492954;
    public static int sip_message_fragment = 2131493040;
}
