package com.daltavia.ui.util

import androidx.appcompat.app.AppCompatActivity

/**
 * Showing a dialog after the activity has saved its state, or while it is finishing or gone,
 * throws or leaks, so callers show it only when this is true.
 */
fun isSafeToOpenDialog(activity: AppCompatActivity): Boolean =
    !activity.supportFragmentManager.isStateSaved && !activity.isFinishing && !activity.isDestroyed
