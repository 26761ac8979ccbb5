package com.google.android.material.appbar.model

import android.content.Context
import kotlin.reflect.KClass

/**
 * The listener is kept here as b and is kept again as a in the parent.
 */
open class SuggestAppBarItemModel<T : Any>(
    kclazz: KClass<T>,
    context: Context,
    title: String?,
    private val b: AppBarModel.OnClickListener?,
    buttonListModel: ButtonListModel
) : SuggestAppBarModel<T>(kclazz, context, title, b, buttonListModel) {
    class Builder(
        context: Context
    )
}
