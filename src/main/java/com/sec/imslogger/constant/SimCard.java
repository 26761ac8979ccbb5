package com.sec.imslogger.constant;

import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

/**
 * Constant values for SIM card
 */
public abstract class SimCard {

    /**
     * Set once when the class loads, from the value Device.slotCount has at that moment.
     */
    public static final IntRange slotRange = RangesKt.until(0, Device.INSTANCE.getSlotCount());
}
