/*
 * Builds the view for a generic image component by inflating a bound layout and, when the view
 * model carries image data, adding an image view to the layout's parent container. The image's
 * width comes from a width percentage and an alignment, using generated vertical guidelines. It
 * sits below the title, and its height is derived after layout from the measured width and the
 * aspect ratio. The image is loaded from a URL with Glide, and the style applicator produces the
 * returned view.
 */
package obsavex.parser

import android.content.Context
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.Glide
import com.valdano.base.section.model.GenericImageComponentData
import com.valdano.base.section.model.ImageDetail
import obsavex.databinding.NcGenericImageBinding
import obsavex.style.applicator.BaseWidgetStyleApplicator
import obsavex.util.NCUtils
import obsavex.viewmodel.BaseComponentVM
import obsavex.viewmodel.GenericImageVM

class GenericImageParser :
    ViewParser<GenericImageVM, NcGenericImageBinding>() {
    companion object {
        /**
         * Returns a new parser on every call; no instance is cached.
         */
        @JvmStatic
        fun getInstance(): GenericImageParser {
            return GenericImageParser()
        }
    }


    override fun getType(): String = "GENERIC_IMAGE"

    override fun createView(
        context: Context,
        vm: GenericImageVM,
        parent: ViewGroup?,
        lifecycleOwner: LifecycleOwner,
        styleApplicator: BaseWidgetStyleApplicator<NcGenericImageBinding, GenericImageVM>
    ): Pair<View, BaseComponentVM>? {
        val binding = NcGenericImageBinding.inflate(
            LayoutInflater.from(context),
            null,
            false
        )
        binding.lifecycleOwner = lifecycleOwner

        // Only image component data with a non-null imageDetail gets an image view; otherwise the
        // inflated layout is styled and returned without one.
        if (vm.sectionComponentData is GenericImageComponentData) {
            val data = vm.sectionComponentData as GenericImageComponentData
            data.imageDetail?.let {
                binding.also {
                    it.setData(data)
                    updateBinding(context, it, data.imageDetail!!, vm)
                }
            }
        }

        return Pair(styleApplicator.applyStyle(binding, vm), vm)
    }


    private fun updateBinding(
        context: Context,
        binding: NcGenericImageBinding,
        data: ImageDetail,
        vm: GenericImageVM
    ) {
        // A value of 0.0 or 1.0 means full width; any other value is the fraction of the parent's
        // width the image takes.
        val widthPercentage = data.widthPercentage
        val imageView = AppCompatImageView(context)
        // Width 0 is match-constraint, so the image's width comes from the start and end
        // constraints chosen below, not from its content.
        val layoutParams =
            ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        imageView.id = View.generateViewId()

        // Example with widthPercentage 0.6: RIGHT puts one guideline at 0.4 and spans from it to
        // the end; CENTER puts guidelines at 0.2 and 0.8; any other alignment spans from the start
        // to a guideline at 0.6.
        when {
            widthPercentage == 0.0 || widthPercentage == 1.0 -> {
                layoutParams.startToStart = binding.parent.id
                layoutParams.endToEnd = binding.parent.id
            }
            data.alignment == "RIGHT" -> {
                val guideline1 = addGuidelineWithPercent(context, (1 - widthPercentage.toFloat()), binding)
                layoutParams.startToEnd = guideline1
                layoutParams.endToEnd = binding.parent.id
            }
            data.alignment == "CENTER" -> {
                val guidePercentage = (1 - widthPercentage.toFloat()) / 2
                val guideStart = addGuidelineWithPercent(context, guidePercentage, binding)
                val guideEnd = addGuidelineWithPercent(context, 1 - guidePercentage, binding)
                layoutParams.startToEnd = guideStart
                layoutParams.endToStart = guideEnd
            }
            else -> {
                val guidePercentage = widthPercentage.toFloat()
                val guideEnd = addGuidelineWithPercent(context, guidePercentage, binding)
                layoutParams.startToStart = binding.parent.id
                layoutParams.endToEnd = guideEnd
            }
        }

        val customTextMargin: Int = NCUtils.convertDpToPixels(4, context)
        // The image sits 4dp below the title; goneTopMargin drops that gap to 0 when the title is
        // GONE.
        layoutParams.topToBottom = binding.tvTitle.id
        layoutParams.topMargin = customTextMargin
        layoutParams.goneTopMargin = 0
        layoutParams.validate()

        binding.parent.addView(imageView, layoutParams)
        // Runs after addView so the view belongs to the layout whose pass gives it a measured
        // width.
        updateImageHeight(imageView, data)
        // When imageUrl is null nothing is loaded, but the view stays in the layout with its
        // height still set from the aspect ratio.
        data.imageUrl?.let {
            val url = vm.sectionActionHandler.getThemeBasedUrl(it)
            updateImage(context, imageView, url)
        }
    }

    /**
     * Adds a new vertical guideline at the given fraction of the parent's width and returns its
     * generated id as a constraint target; each call adds another guideline view.
     */
    private fun addGuidelineWithPercent(
        context: Context,
        guidePercent: Float,
        binding: NcGenericImageBinding
    ): Int {
        val guideline = Guideline(context)

        val layoutParams =
            ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
        layoutParams.guidePercent = guidePercent
        layoutParams.orientation = ConstraintLayout.LayoutParams.VERTICAL
        guideline.id = View.generateViewId()
        layoutParams.validate()
        binding.parent.addView(guideline, layoutParams)
        return guideline.id
    }

    private fun updateImage(context: Context, image: AppCompatImageView, url: String) {
        Glide.with(context)
            .load(url)
            .into(image)
    }

    private fun updateImageHeight(image: AppCompatImageView, data: ImageDetail) {
        // Deferred with post so it runs after measurement, when measuredWidth is no longer 0; for
        // example, width 600px and aspectRatio 1.5 give height 400px.
        image.post {
            val width = image.measuredWidth
            val height = (width / data.aspectRatio)
            image.layoutParams.height = height.toInt()
            image.requestLayout()
        }
    }


}
