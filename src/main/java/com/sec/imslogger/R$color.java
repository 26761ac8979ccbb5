package com.sec.imslogger;

/**
 * Color resource IDs. Pass them to a resource lookup; they are not color values themselves.
 */
public abstract class R$color {
    public static int dark_blue = 2131099665;
    public static int dark_red = 2131099666;
    public static int white = 2131100770;
}
