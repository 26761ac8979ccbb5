/*
 * Pairs a FrameLayout with a stack of views in which only the top view is shown. Pushing hides the
 * previous top, and popping or removing shows whatever view is then on top.
 */
package com.google.android.material.appbar

import android.view.View
import android.widget.FrameLayout
import java.util.Stack

class StackViewGroup(val container: FrameLayout) {
    val viewStack: SceneStack<View>

    init {
        this.viewStack = SceneStack<View>()
    }

    class SceneStack<T : View>() : Stack<T>() {
        override fun push(item: T): T {
            if (super.size > 0)
                // Only the old top is hidden here; the visibility of the pushed view is left as it
                // was.
                super.peek()!!.visibility = View.GONE
            super.push(item)
            return item
        }

        override fun pop(): T {
            synchronized(this) {
                // An empty stack throws EmptyStackException here.
                val result = super.pop()
                if (super.size > 0)
                    super.peek().visibility = View.VISIBLE
                return result
            }
        }

        override fun remove(element: T): Boolean {
            val popped = super.remove(element)
            if (super.size > 0)
                super.peek().visibility = View.VISIBLE
            return popped
        }
    }

}
