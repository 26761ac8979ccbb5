package com.sec.imslogger;

/**
 * Animation resource IDs. The fields are not final, so callers read them at run time instead of
 * copying the value in.
 */
public abstract class R$anim {
    public static int message_add = 2130771987;
}
