package com.sec.imslogger;

/**
 * Menu resource IDs. Like the other resource classes, the fields are not final and are read at run
 * time.
 */
public abstract class R$menu {
    public static int detail_message_menu = 2131623936;
    public static int message_view_menu = 2131623937;
    public static int navigation_menu_drawer = 2131623938;
}
