/*
 * Positions a child view in one of the four corners of its parent and sets its margins. It works
 * on the child's existing layout params when the parent is a RelativeLayout, FrameLayout,
 * LinearLayout or ConstraintLayout. setAlignment and setMargin test the runtime type of the params
 * and, through the smart cast, hand them to the matching addParamRules overload or to setMargins,
 * so each container type gets its own way of placing the child. Params of any other type, and
 * alignment strings other than the four corner names, pass through unchanged.
 */
package com.valdano.base.section.utils

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout

object FloatingLayoutUtils {

    /**
     * Mutates the given params in place and returns the same object, so the result can be assigned
     * straight back to the view; with the default alignment, a ConstraintLayout child gets bottom
     * and right constraints to the parent.
     */
    fun setAlignment(
        layoutParams: ViewGroup.LayoutParams,
        alignment: String = "BOTTOM_RIGHT"
    ): ViewGroup.LayoutParams {
        when {
            layoutParams is RelativeLayout.LayoutParams -> addParamRules(layoutParams, alignment)
            layoutParams is FrameLayout.LayoutParams -> addParamRules(layoutParams, alignment)
            layoutParams is LinearLayout.LayoutParams -> addParamRules(layoutParams, alignment)
            layoutParams is ConstraintLayout.LayoutParams -> addParamRules(layoutParams, alignment)
        }
        return layoutParams
    }

    /**
     * Constrains two edges to the parent, which pins the view to that corner; constraints already
     * set on other edges are left as they are.
     */
    private fun addParamRules(layoutParams: ConstraintLayout.LayoutParams, alignment: String) {
        when (alignment) {
            "TOP_RIGHT" -> {
                layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            }
            "TOP_LEFT" -> {
                layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
            }
            "BOTTOM_RIGHT" -> {
                layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            }
            "BOTTOM_LEFT" -> {
                layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
            }
        }
    }

    /**
     * Gravity flags are ORed, e.g. TOP or RIGHT; a LinearLayout honors a child's layout gravity
     * only on the axis across its orientation, so in a vertical LinearLayout only the left or
     * right part takes effect.
     */
    private fun addParamRules(layoutParams: LinearLayout.LayoutParams, alignment: String) {
        when (alignment) {
            "TOP_RIGHT" -> layoutParams.gravity = Gravity.TOP or Gravity.RIGHT
            "TOP_LEFT" -> layoutParams.gravity = Gravity.TOP or Gravity.LEFT
            "BOTTOM_RIGHT" -> layoutParams.gravity = Gravity.BOTTOM or Gravity.RIGHT
            "BOTTOM_LEFT" -> layoutParams.gravity = Gravity.BOTTOM or Gravity.LEFT
        }
    }

    /**
     * In a FrameLayout both the vertical and the horizontal part of the gravity apply, placing the
     * child in that corner.
     */
    private fun addParamRules(layoutParams: FrameLayout.LayoutParams, alignment: String) {
        when (alignment) {
            "TOP_RIGHT" -> layoutParams.gravity = Gravity.TOP or Gravity.RIGHT
            "TOP_LEFT" -> layoutParams.gravity = Gravity.TOP or Gravity.LEFT
            "BOTTOM_RIGHT" -> layoutParams.gravity = Gravity.BOTTOM or Gravity.RIGHT
            "BOTTOM_LEFT" -> layoutParams.gravity = Gravity.BOTTOM or Gravity.LEFT
        }
    }


    /**
     * Adds two parent-alignment rules with TRUE as the anchor value; addRule only sets the given
     * verbs, so rules added earlier stay in place.
     */
    private fun addParamRules(layoutParams: RelativeLayout.LayoutParams, alignment: String) {
        when (alignment) {
            "TOP_RIGHT" -> {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE)
            }
            "TOP_LEFT" -> {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE)
            }
            "BOTTOM_RIGHT" -> {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE)
            }
            "BOTTOM_LEFT" -> {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE)
            }
        }
    }

    /**
     * Arguments arrive as left, right, top, bottom but setMargins takes left, top, right, bottom,
     * so each branch reorders them; nothing is returned because the params are changed in place.
     */
    fun setMargin(
        layoutParams: ViewGroup.LayoutParams,
        left: Int,
        right: Int,
        top: Int,
        bottom: Int
    ) {
        when {
            layoutParams is RelativeLayout.LayoutParams -> layoutParams.setMargins(
                left,
                top,
                right,
                bottom
            )
            layoutParams is FrameLayout.LayoutParams -> layoutParams.setMargins(
                left,
                top,
                right,
                bottom
            )
            layoutParams is LinearLayout.LayoutParams -> layoutParams.setMargins(
                left,
                top,
                right,
                bottom
            )
            layoutParams is ConstraintLayout.LayoutParams -> layoutParams.setMargins(
                left,
                top,
                right,
                bottom
            )
        }
    }
}
