/*
 * Finds a tagged fragment in the activity's fragment manager and casts it to the requested dialog
 * type without a type check.
 */
package com.valdano.hurdleui.view

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment

fun <T : DialogFragment> AppCompatActivity.getDialog(dialogTag: String): T? {
    return supportFragmentManager.findFragmentByTag(dialogTag) as T?
}
