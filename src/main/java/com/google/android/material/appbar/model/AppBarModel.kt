/*
 * Open base for app bar models; its constructor arguments are not stored.
 */
package com.google.android.material.appbar.model

import android.content.Context
import kotlin.reflect.KClass

open class AppBarModel<T : Any>(
    kclazz: KClass<T>,
    context: Context,
) {
    interface OnClickListener
}
