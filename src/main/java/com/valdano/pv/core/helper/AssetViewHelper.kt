/*
 * Builds an image or Lottie view for an asset, adds it to a ConstraintLayout below an optional
 * view, and starts loading its content from a URL. createViewAndLoadUrl picks the view type and
 * asks getLayoutParams for horizontal constraints, which may first add vertical guidelines to the
 * same parent. It then sets a 4dp top margin and adds the view. updateViewHeight sets the height
 * once the view has been measured, from its width and the aspect ratio. Lottie content loops from
 * its URL, and other content is loaded with Glide.
 */
package com.valdano.pv.core.helper

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.bumptech.glide.Glide
import com.valdano.base.section.model.ImageDetail
import com.valdano.base.section.model.SectionActionHandler
import com.valdano.pv.R
import com.valdano.pv.core.model.asset.AssetDetail
import obsavex.util.NCUtils

class AssetViewHelper(private val context: Context) {

    fun createViewAndLoadUrl(
        viewHolder: ConstraintLayout,
        assetDetail: AssetDetail,
        viewTop: View? = null,
        sectionActionHandler: SectionActionHandler? = null,
    ): View {
        // If the type or data is missing, nothing is added and the parent itself is returned
        // instead of a new view.
        val assetType = assetDetail.assetType ?: return viewHolder
        val assetData = assetDetail.assetData ?: return viewHolder
        val widthPercent = assetData.widthPercentage

        // Any type other than "LOTTIE" gets a plain image view; both pair slots hold the same
        // object, so Glide loads into the view that was added.
        val (view, imageView) = when (assetType) {
            "IMAGE" -> {
                val imageView = AppCompatImageView(context)
                Pair(imageView, imageView)
            }

            "LOTTIE" -> {
                val lv = LottieAnimationView(context)
                Pair(lv, lv)
            }

            else -> {
                val imageView = AppCompatImageView(context)
                Pair(imageView, imageView)
            }
        }

        val layoutParams = getLayoutParams(view, widthPercent, viewHolder, assetData)
        val spacing = NCUtils.convertDpToPixels(4, context)

        viewTop?.let {
            layoutParams.topToBottom = it.id
        }
        layoutParams.topMargin = spacing
        // When viewTop is GONE, ConstraintLayout uses this zero margin instead of the 4dp spacing.
        layoutParams.goneTopMargin = 0
        layoutParams.validate()

        viewHolder.addView(view, layoutParams)
        // Height starts as WRAP_CONTENT and is replaced after the first layout pass.
        updateViewHeight(view, assetData)

        if (view is LottieAnimationView) {
            view.clearAnimation()
            view.apply {
                setAnimationFromUrl(assetData.imageUrl)
                repeatCount = LottieDrawable.INFINITE
            }
            // Playback starts only after the composition has loaded; a load failure shows the
            // default placeholder instead.
            view.addLottieOnCompositionLoadedListener { view.playAnimation() }
            view.setFailureListener {
                view.setImageResource(R.drawable.placeholder_default)
            }
        } else {
            // With a handler the URL goes through getThemeBasedUrl, and without one the raw URL is
            // used; a null imageUrl gives Glide a null model.
            val targetUrl = assetData.imageUrl?.let { sectionActionHandler?.getThemeBasedUrl(it) ?: it }
            Glide.with(context)
                .load(targetUrl)
                .into(imageView)
        }

        return view
    }

    /**
     * Adds a vertical guideline at the given fraction of the parent's width and returns its
     * generated id so constraints can point at it; every call adds another child to the parent.
     */
    private fun addGuidelineWithPercent(context: Context, guidePercent: Float, parentView: ConstraintLayout): Int {
        val guideline = Guideline(context)
        val guidelineParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        guidelineParams.guidePercent = guidePercent
        guidelineParams.orientation = ConstraintLayout.LayoutParams.VERTICAL
        guideline.id = View.generateViewId()
        guidelineParams.validate()
        parentView.addView(guideline, guidelineParams)
        return guideline.id
    }

    private fun updateViewHeight(view: View, data: ImageDetail) {
        // Posted so measuredWidth is read after layout; e.g. width 300 px with aspect ratio 1.5
        // gives height 200.
        view.post {
            val parentWidth = view.measuredWidth
            val targetHeight = parentWidth / data.aspectRatio
            view.layoutParams.height = targetHeight.toInt()
            view.requestLayout()
        }
    }

    private fun getLayoutParams(
        view: View,
        widthPercent: Double,
        viewHolder: ConstraintLayout,
        data: ImageDetail,
    ): ConstraintLayout.LayoutParams {
        // Width 0 means match-constraints, so the view spans whatever its start and end
        // constraints allow.
        val layoutParams = ConstraintLayout.LayoutParams(
            0,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        view.id = View.generateViewId()

        // A fraction of 0.0 or 1.0 means full parent width, with no guidelines.
        if (widthPercent == 0.0 || widthPercent == 1.0) {
            layoutParams.apply {
                startToStart = viewHolder.id
                endToEnd = viewHolder.id
            }
        } else if (data.alignment == "RIGHT") {
            // For width 0.3 the guideline sits at 0.7, and the view fills from it to the parent
            // end.
            val endGuidelineId: Int = addGuidelineWithPercent(
                context,
                1.0f - widthPercent.toFloat(),
                viewHolder
            )
            layoutParams.apply {
                startToEnd = endGuidelineId
                endToEnd = viewHolder.id
            }
        } else if (data.alignment == "CENTER") {
            // Centering splits the leftover width equally, e.g. width 0.6 gives guidelines at 0.2
            // and 0.8.
            val startGuidePercent = (1.0f - widthPercent.toFloat()) / 2.0f
            val endGuidePercent = 1.0f - startGuidePercent
            val startGuidelineId: Int = addGuidelineWithPercent(context, startGuidePercent, viewHolder)
            val endGuidelineId: Int = addGuidelineWithPercent(context, endGuidePercent, viewHolder)
            layoutParams.apply {
                startToEnd = startGuidelineId
                endToStart = endGuidelineId
            }
        } else {
            // Any other alignment value is left-aligned, from the parent start to a guideline at
            // the width fraction.
            val endGuidelineId: Int = addGuidelineWithPercent(
                context,
                widthPercent.toFloat(),
                viewHolder
            )
            layoutParams.apply {
                startToStart = viewHolder.id
                endToEnd = endGuidelineId
            }
        }

        return layoutParams
    }
}
