/*
 * Takes a button style and a list of button models but stores neither.
 */
package com.google.android.material.appbar.model

class ButtonListModel(
    buttonStyle: ButtonStyle,
    buttonModels: List<ButtonModel>
)
