package com.valdano.base.ui.helper

import android.animation.Animator

/**
 * An Animator.AnimatorListener with empty callbacks, so callers override only the ones they need.
 */
abstract class MinimumAnimationListener : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
