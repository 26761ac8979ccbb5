package com.google.android.material.appbar.model

import android.content.Context
import kotlin.reflect.KClass

/**
 * title and buttonModels are not stored; only the listener is kept, privately.
 */
open class SuggestAppBarModel<T : Any>(
    kclazz: KClass<T>,
    context: Context,
    title: String?,
    private val listener: AppBarModel.OnClickListener?,
    buttonModels: ButtonListModel
) : AppBarModel<T>(kclazz, context) {
    class Builder(
        context: Context
    )
}
