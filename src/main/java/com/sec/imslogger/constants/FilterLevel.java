/*
 * Integer codes for three log filter levels: main, system and radio.
 */
package com.sec.imslogger.constants;

public class FilterLevel {
    public static final int FILTER_MAIN = 0;
    public static final int FILTER_SYSTEM = 1;
    public static final int FILTER_RADIO = 2;
}
