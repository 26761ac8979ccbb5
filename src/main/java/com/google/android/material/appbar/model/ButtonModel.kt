package com.google.android.material.appbar.model

/**
 * title is not kept; only listener is readable, and it defaults to null.
 */
class ButtonModel(
    title: String? = null,
    val listener: AppBarModel.OnClickListener? = null
)
