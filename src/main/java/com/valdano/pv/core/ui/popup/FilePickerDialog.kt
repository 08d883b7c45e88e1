/*
 * Shows a bottom sheet with a four-column grid of apps (name, icon, intent) and reports the user's
 * choice to an optional listener. The constructor builds the dialog and binding, sets the content
 * view and wires all views, so show() only has to display it. A grid tap reads the AppModel stored
 * in the item view's tag and passes it to the listener. It then clears the dismiss listener and
 * closes the sheet. Any other dismissal reports null. The rounded-corners flag selects both the
 * dialog theme and the container background.
 */
package com.valdano.pv.core.ui.popup

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.valdano.pv.R
import com.valdano.pv.databinding.PvImagePickerLayoutBinding

class FilePickerDialog(
    private val context: Context,
    private val list: MutableList<AppModel>,
    private val filePickerParams: FilePickerUiParams,
    private val onItemClickListener: OnItemClickListener?
) {
    /**
     * The theme can only be given to the BottomSheetDialog constructor, so the corner choice is
     * fixed here when the dialog is created.
     */
    private val dialog = if (filePickerParams.hasRoundedCorners) {
        BottomSheetDialog(
            context,
            R.style.FilePickerBottomSheetDialogTheme
        )
    } else {
        BottomSheetDialog(context)
    }

    private val binding: PvImagePickerLayoutBinding =
        PvImagePickerLayoutBinding.inflate(LayoutInflater.from(context))

    /**
     * Runs after the dialog and binding initializers above, because Kotlin initializes members in
     * declaration order, so both exist here.
     */
    init {
        dialog.setContentView(binding.root)
        setupView()
    }

    private fun setupView() {
        if (filePickerParams.hasRoundedCorners) {
            binding.clContainer.background =
                ContextCompat.getDrawable(context, R.drawable.bottomsheet_pv_rounded_corner)
        }
        // Only null hides the title; an empty string still leaves a visible, blank TextView.
        if (filePickerParams.title == null) {
            binding.tvTitle.visibility = View.GONE
        } else {
            binding.tvTitle.visibility = View.VISIBLE
            binding.tvTitle.text = filePickerParams.title
        }
        if (filePickerParams.description == null) {
            binding.tvDescription.visibility = View.GONE
        } else {
            binding.tvDescription.visibility = View.VISIBLE
            binding.tvDescription.text = filePickerParams.description
        }

        binding.ivClose.setOnClickListener {
            dialog.dismiss()
        }
        // Four columns, scrolling vertically; for example, nine apps fill rows of 4, 4 and 1.
        binding.rvApps.layoutManager = GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false)
        // The lambda receives the tapped item view, and the cast works only because
        // onBindViewHolder stores the AppModel in that view's tag.
        binding.rvApps.adapter = ImageAdapter(list) { view ->
            val model = view.tag as AppModel
            onItemClickListener?.handleAppIconClick(model)
            // A picked app must not also be reported as a dismissal with no selection
            dialog.setOnDismissListener(null)
            dialog.dismiss()
        }

        // Reports null for every dismissal that is not a pick, such as the close icon; a pick
        // removes this listener before dismissing.
        dialog.setOnDismissListener {
            onItemClickListener?.handleAppIconClick(null)
        }
    }

    fun show() {
        dialog.show()
    }

    interface OnItemClickListener {
        fun handleAppIconClick(appModel: AppModel?)
    }

    data class AppModel(
        val name: String,
        val icon: Drawable,
        val resolveIntent: Intent
    )

    class ImageAdapter(
        private val list: MutableList<AppModel>,
        private val onClickListener: View.OnClickListener
    ) : RecyclerView.Adapter<ImageViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
            val holder = ImageViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.image_picker_layout_item, parent, false)
            )
            // One shared listener is attached once per holder; the tag is rewritten on each bind,
            // so a recycled holder reports its current item.
            holder.itemView.setOnClickListener(onClickListener)
            return holder
        }

        override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
            holder.ivAppIcon.setImageDrawable(list[position].icon)
            holder.tvAppName.text = list[position].name
            holder.itemView.tag = list[position]
        }

        override fun getItemCount(): Int {
            return list.size
        }
    }

    /**
     * Looks up the icon and name views once per holder, so each bind only sets their values.
     */
    class ImageViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
        val ivAppIcon: ImageView = itemView!!.findViewById<View>(R.id.ivAppImage) as ImageView
        val tvAppName: TextView = itemView!!.findViewById<View>(R.id.tvAppName) as TextView
    }
}
