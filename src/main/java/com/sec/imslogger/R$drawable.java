package com.sec.imslogger;

/**
 * Drawable resource IDs. Only two slot icons exist, ic_slot_1 and ic_slot_2, so no other slot has
 * an icon here.
 */
public abstract class R$drawable {
    public static int ic_device_info = 2131230811;
    public static int ic_expand = 2131230812;
    public static int ic_launcher_foreground = 2131230814;
    public static int ic_menu_all_message_viewer = 2131230818;
    public static int ic_menu_http_message_viewer = 2131230819;
    public static int ic_menu_settings = 2131230820;
    public static int ic_menu_sip_message_viewer = 2131230821;
    public static int ic_notification_settings = 2131230826;
    public static int ic_slot_1 = 2131230828;
    public static int ic_slot_2 = 2131230829;
    public static int side_nav_bar = 2131231195;
}
