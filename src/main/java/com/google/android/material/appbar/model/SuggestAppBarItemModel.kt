package com.google.android.material.appbar.model

import android.content.Context
import kotlin.reflect.KClass

/**
 * The listener is kept here and is kept again in the parent.
 */
open class SuggestAppBarItemModel<T : Any>(
    kclazz: KClass<T>,
    context: Context,
    title: String?,
    private val listener: AppBarModel.OnClickListener?,
    buttonListModel: ButtonListModel
) : SuggestAppBarModel<T>(kclazz, context, title, listener, buttonListModel) {
    class Builder(
        context: Context
    )
}
