package com.google.android.material.appbar.model

/**
 * title is not kept; only a is readable, and it defaults to null.
 */
class ButtonModel(
    title: String? = null,
    val a: AppBarModel.OnClickListener? = null
)
