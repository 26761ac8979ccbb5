package com.sec.imslogger.constant

object Preference {

    /**
     * Allowed ranges for application options
     */
    object AppOptionsKeys {

        /**
         * Both ends are inclusive with step 1: repeat count 2..20 and repeat size 100..500.
         */
        val repeatCountRange = IntRange(2, 20)
        val repeatSizeRange = IntRange(100, 500)

    }
}
