/*
 * Data binding adapters and helpers for loading images and setting visibility. The image adapters
 * skip empty sources and pass URLs to Glide, while the resource-based ones set drawables directly,
 * optionally tinted. The visibility helpers switch only between VISIBLE and GONE, never INVISIBLE,
 * so a hidden view gives up its layout space. @JvmStatic turns the companion members into static
 * methods, as data binding needs for adapters declared in a companion object.
 */
package obsavex.util

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.databinding.BindingAdapter

import com.bumptech.glide.Glide
import com.valdano.base.section.model.SectionActionHandler

import obsavex.R
import obsavex.UiConfig

class BindingUtil {

     companion object{
         private const val IMAGE_PROVIDER_INSURANCE = "app-icons-ia-1/wealth-management/insurance/providers"
         @JvmStatic
         @BindingAdapter("loadImageId", "sectionActionHandler")
         fun loadImagePath(view: ImageView, imagePath: String?, sectionActionHandler: SectionActionHandler?) {
             // Uses the handler's theme-specific URL when it returns one and the raw path
             // otherwise; an empty or null path loads nothing and leaves the view's current image.
             if (!TextUtils.isEmpty(imagePath)) {
                 imagePath?.let {
                     var imageUrl = sectionActionHandler?.getThemeBasedUrl(it)
                     if (imageUrl == null) {
                         imageUrl = imagePath
                     }

                     Glide.with(view.context).load(imageUrl).into(view)
                 }
             }
         }

         @BindingAdapter("visibleUnless")
         @JvmStatic
         fun visibleUnless(view: View, isGone: Boolean) {
             // Inverse of goneUnless: passing true hides the view.
             view.visibility = if (isGone.not()) View.VISIBLE else View.GONE
         }

         @BindingAdapter("loadImage")
         @JvmStatic
         fun loadImage(view: ImageView, imageUrl: String?) {
             if (!TextUtils.isEmpty(imageUrl)) {
                 Glide.with(view.context).load(imageUrl).into(view)
             }
         }

         @BindingAdapter("loadProviderImageId")
         @JvmStatic
         fun loadProviderImageSection(view: ImageView, imageId: String?) {
             // Requests a square image whose sides are the default_space_220 dimension, truncated
             // to whole pixels, under UiConfig.assetSubUrl; an empty resulting URL loads nothing.
             val dimension = view.resources.getDimension(R.dimen.default_space_220).toInt()
             val imageUrl =
                 NCUtils.getImageStatic(imageId, dimension, dimension, UiConfig.assetSubUrl)
             if (TextUtils.isEmpty(imageUrl).not()) {
                 Glide.with(view.context).load(imageUrl).into(view)
             }
         }
         @BindingAdapter("goneUnless")
         @JvmStatic
         fun goneUnless(view: View, isVisible: Boolean) {
             view.visibility = if (isVisible) View.VISIBLE else View.GONE
         }

         /**
          * Handles android:src when it is bound to an integer resource id, setting that resource
          * directly on the image view.
          */
         @BindingAdapter("android:src")
         @JvmStatic
         fun setSrcCompat(view: ImageView, resId: Int) {
             view.setImageResource(resId)
         }

         /**
          * Shares the loadImage attribute with the URL adapter; data binding chooses this one when
          * the value is an int and loadTintColor is also bound.
          */
         @JvmStatic
         @BindingAdapter("loadImage", "loadTintColor")
         fun loadImage(view: ImageView, imgRes: Int, tintRes: Int) {
             // An id of zero or less means no image, so the view keeps its current one; a tint id
             // of zero or less leaves the drawable untinted.
             if (imgRes > 0) {
                 var drawable = Util.getDrawable(view.context, imgRes)
                 if (tintRes > 0 && drawable != null) {
                     drawable = Util.tintDrawable(drawable, tintRes)
                 }
                 view.setImageDrawable(drawable)
             }
         }

         @JvmStatic
         fun setTextWithVisibility(view: TextView, text: CharSequence?) {
             // Empty text hides the view; any other text is shown.
             view.text = text
             view.visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
         }

         @JvmStatic
         fun viewVisiblity(view: View, value: String?) {
             // The view shows only when the value it stands for is present.
             view.visibility = if (TextUtils.isEmpty(value)) View.GONE else View.VISIBLE
         }

         @JvmStatic
         fun isViewVisible(view: View, isVisible: Boolean) {
             view.visibility = if (isVisible) View.VISIBLE else View.GONE
         }

         @JvmStatic
         fun setSelectedStateBasedOnTextView(view: View, selected: Boolean) {
             // The selected state picks the error look from the view's state-list background.
             view.isSelected = selected
         }
     }
}
