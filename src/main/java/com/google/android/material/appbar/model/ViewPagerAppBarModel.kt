/*
 * App bar model that accepts a list of child models, empty by default, without keeping it.
 */
package com.google.android.material.appbar.model

import android.content.Context
import kotlin.reflect.KClass

open class ViewPagerAppBarModel<T : Any>(
    kclazz: KClass<T>,
    context: Context,
    appBarModels: List<AppBarModel<Any>> = emptyList(),
) : AppBarModel<T>(kclazz, context) {
    class Builder(
        context: Context,
    )
}
