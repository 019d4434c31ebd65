/*
 * Walks a Context's chain of ContextWrapper base contexts until it finds a FragmentActivity, and
 * returns null if it reaches a context that is neither.
 */
package com.zaldevex.forum

import android.content.Context
import android.content.ContextWrapper
import androidx.fragment.app.FragmentActivity

fun Context.findFragmentActivity(): FragmentActivity? {
    var current: Context? = this
    while (true) {
        when (current) {
            is FragmentActivity -> return current
            is ContextWrapper -> current = current.baseContext
            else -> return null
        }
    }
}
