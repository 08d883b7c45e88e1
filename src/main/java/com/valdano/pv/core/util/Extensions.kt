/*
 * Helpers for fragments, dialogs and the back stack. Each checks that the activity or fragment is
 * still usable before it acts. The file also has null-safe list checks and a two-value let.
 */
package com.valdano.pv.core.util

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.snackbar.Snackbar
import com.valdano.base.section.utils.SectionUtils

@Suppress("UNCHECKED_CAST")
public fun <T : DialogFragment> AppCompatActivity.getDialog(dialogTag: String): T? {
    // The cast is unchecked, so a fragment of another type stored under this tag is not rejected
    // here.
    return supportFragmentManager.findFragmentByTag(dialogTag) as T?
}

/**
 * Looks for the tag in this fragment's child manager and falls back to this dialog itself. Both
 * dismissal and onDismiss happen only when this fragment passes the state check.
 */
public fun DialogFragment.dismissWithStateCheck(
    tag: String,
    onDismiss: (() -> Unit)? = null
) {
    (getDialog<DialogFragment>(tag) ?: this).also {
        if (isFragmentStateCorrect()) {
            it.dismiss()
            onDismiss?.invoke()
        }
    }
}

internal fun Fragment.isFragmentStateCorrect(): Boolean {
    // The isStateSaved check matters because dismissing after the state is saved commits a
    // transaction, and that throws IllegalStateException.
    return this.context != null && isAdded && view != null &&
            !isStateSaved && activity.isActivityLive()
}

public fun Activity?.isActivityLive(): Boolean {
    this ?: return false
    return !isDestroyed && !isFinishing
}

public fun Fragment?.isFragmentLive(): Boolean {
    this ?: return false
    return this.isAdded && this.view != null && this.activity.isActivityLive()
}

public fun <T1 : Any?, T2 : Any?, R : Any?> safeLet(p1: T1?, p2: T2?, block: (T1, T2) -> R?): R? {
    // A null result can mean either that a parameter was null or that the block itself returned
    // null.
    return if (p1 != null && p2 != null) block(p1, p2) else null
}

public fun FragmentManager.popBackStackWithStateCheck(
    activity: AppCompatActivity,
    name: String? = null,
    flags: Int? = null
) {
    if (SectionUtils.isActivityLive(activity)) {
        // The named pop runs only when name and flags are both given. If either is missing, the
        // top entry is popped instead.
        val popped = safeLet(name, flags) { justName, justFlags ->
            popBackStackImmediate(justName, justFlags)
        }
        // popBackStackImmediate returns false, not null, when nothing matches the name, so a
        // failed named pop does not fall back to a plain pop.
        if (popped == null) popBackStackImmediate()
    }
}

public fun isUselessList(anyRandomList: List<*>?): Boolean {
    return (anyRandomList == null || anyRandomList.isEmpty())
}

public fun isUsefulList(anyRandomList: List<*>?): Boolean {
    return !isUselessList(anyRandomList = anyRandomList)
}

@Suppress("UNCHECKED_CAST")
public fun <T : DialogFragment> Fragment.getDialog(dialogTag: String): T? {
    // childFragmentManager is read only once the fragment is added, because it is not available on
    // a detached fragment.
    return if (this.isAdded) {
        childFragmentManager.findFragmentByTag(dialogTag) as T?
    } else {
        null
    }
}

internal fun Activity.getSnackBar(message: String): Snackbar? {
    val rootView = findViewById<View>(android.R.id.content)
    // Returns null when the activity has no content view yet.
    return rootView?.let { Snackbar.make(rootView, message, Snackbar.LENGTH_SHORT) }
}
