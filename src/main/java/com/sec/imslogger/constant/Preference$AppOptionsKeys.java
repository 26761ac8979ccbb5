package com.sec.imslogger.constant;

import kotlin.ranges.IntRange;

/**
 * Allowed ranges for application options
 */
public abstract class Preference$AppOptionsKeys {

    /**
     * Both ends are inclusive with step 1: repeat count 2..20 and repeat size 100..500.
     */
    public static final IntRange repeatCountRange = new IntRange(2, 20, 1);
    public static final IntRange repeatSizeRange = new IntRange(100, 500, 1);

}
