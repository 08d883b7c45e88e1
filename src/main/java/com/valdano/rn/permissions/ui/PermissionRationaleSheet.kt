/*
 * A bottom sheet explaining why a permission is needed. It fills the title, button text and image
 * from PermissionRationaleSheetOptions. The description is shown either as a single text or as a
 * list of ticked rows. shownListener is called once the views are built. Each button first
 * dismisses the sheet, then calls the option's own listener, then the constructor callback. This
 * lets a host such as PermissionActivity finish itself after the option-level hook has run.
 */
package com.valdano.rn.permissions.ui

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.valdano.rn.permissions.R
import com.valdano.rn.permissions.databinding.BottomsheetPermissionRationaleBinding
import com.valdano.rn.permissions.model.PermissionRationaleSheetOptions

class PermissionRationaleSheet(
    private val activity: Activity,
    private val options: PermissionRationaleSheetOptions,
    private val isMandatory: Boolean,
    private val onPositiveClicked: () -> Unit,
    private val onCancel: () -> Unit,
) : BottomSheetDialog(activity) {

    private lateinit var binding: BottomsheetPermissionRationaleBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BottomsheetPermissionRationaleBinding.inflate(layoutInflater)
        setContentView(binding.root)
        (binding?.root?.parent as View).setBackgroundColor(Color.TRANSPARENT)

        // Back press and outside touches cannot close the sheet, so only the buttons dismiss it.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        window?.setLayout(MATCH_PARENT, WRAP_CONTENT)

        // With isMandatory set, the positive button is the only way out.
        if (isMandatory) {
            binding.negativeBtn.visibility = View.GONE
        }
        binding.titleTV.text = options.title
        binding.positiveBtn.text = options.positiveBtnText
        // Exactly one entry uses descriptionTV. Zero or two or more entries go through the loop.
        // An empty list adds nothing and leaves descriptionTV as the layout sets it.
        if (options.description.size == 1) {
            binding.descriptionTV.text = options.description[0]
            binding.descriptionTV.visibility = View.VISIBLE
        } else {
            options.description.forEach { item ->
                val paramsLayBox: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // getDimension returns pixels, and toInt truncates them; for example, 16.5px
                // becomes a 16px margin.
                paramsLayBox.setMargins(
                    context.resources.getDimension(R.dimen.default_margin_16).toInt(),
                    context.resources.getDimension(R.dimen.default_margin_8).toInt(),
                    context.resources.getDimension(R.dimen.default_margin_16).toInt(),
                    context.resources.getDimension(R.dimen.default_margin_8).toInt()
                )
                val textView = TextView(context)
                textView.text = item
                // The unit is PX because getDimension has already converted to pixels; passing SP
                // would scale the size a second time.
                textView.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    textView.context.resources.getDimension(R.dimen.dimen_text_16)
                )
                textView.layoutParams = paramsLayBox
                textView.setTextColor(
                    ContextCompat.getColor(
                        textView.context,
                        R.color.colorTextSecondaryDark
                    )
                )
                // Places the tick drawable at the start (left) of each row, with no top, right or
                // bottom drawable.
                textView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.tick_green,
                    0,
                    0,
                    0
                )
                textView.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
                textView.compoundDrawablePadding = textView.context.resources.getDimension(
                    R.dimen.default_margin_8
                ).toInt()
                binding.llDescription.addView(textView)
            }
        }
        // The image is loaded even when imageUrl is null.
        Glide.with(activity).load(options.imageUrl).into(binding.imageIV)

        // The option's positiveClickListener runs before onPositiveClicked, which in
        // PermissionActivity launches settings and finishes.
        binding.positiveBtn.setOnClickListener {
            dismiss()
            options.positiveClickListener?.invoke()
            onPositiveClicked()
        }

        binding.negativeBtn.setOnClickListener {
            dismiss()
            options.negativeClickListener?.invoke()
            onCancel()
        }
        // Fires once, at the end of onCreate, when the dialog's views are first built.
        options.shownListener?.invoke()
    }
}
