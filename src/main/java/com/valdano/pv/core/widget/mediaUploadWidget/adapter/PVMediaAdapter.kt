/*
 * Backs a RecyclerView of media entries, drawing every row either as an image tile or as a file
 * row, chosen once from mediaDetail.type rather than from the per-position view type. Both holders
 * forward remove and container clicks to the ClickListener with the item at the holder's current
 * adapter position. An image entry that has a download URL but no local path asks the listener to
 * download it, and the result is applied only if the holder still shows that item. File rows get
 * their texts, colours and drawables from getUIData, which picks a failure, local-file,
 * downloadable or fallback state in that order.
 */
package com.valdano.pv.core.widget.mediaUploadWidget.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.valdano.pv.R
import com.valdano.pv.core.widget.mediaUploadWidget.MediaDetail
import com.valdano.pv.core.widget.mediaUploadWidget.listener.ClickListener
import com.valdano.pv.core.widget.mediaUploadWidget.model.GridItemType
import com.valdano.pv.core.widget.mediaUploadWidget.model.MediaItemModel
import com.valdano.pv.core.widget.mediaUploadWidget.model.PVDocumentUIData
import com.valdano.pv.databinding.ItemPlaceholderBinding
import com.valdano.pv.databinding.PvItemPlaceholderFileBinding
import java.io.File
import java.io.FileNotFoundException

/**
 * items is held by reference and indexed directly by adapterPosition in the click handlers and by
 * identity in the download callback, so any change to it must be matched by adapter notifications
 * to keep positions valid.
 */
class PVMediaAdapter(
    private val items: ArrayList<MediaItemModel>,
    private val clickListener: ClickListener<MediaItemModel>,
    private val placeholderActionText:String?,
    private val mediaDetail: MediaDetail
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * viewType is ignored. onBindViewHolder casts using the same mediaDetail.type test, so the
     * cast holds only while that test gives the same answer it gave when the holder was created.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if(mediaDetail.type == "FILE"){
            val binding : PvItemPlaceholderFileBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.pv_item_placeholder_file,parent,false)
            FilePlaceHolderViewHolder(binding)
        }else{
            val binding : ItemPlaceholderBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_placeholder,parent,false)
            ImagePlaceHolderViewHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(mediaDetail.type == "FILE"){
            val fileViewHolder = holder as FilePlaceHolderViewHolder
            fileViewHolder.bind(items[position])
        }else{
            val imageVewHolder = holder as ImagePlaceHolderViewHolder
            imageVewHolder.bind(items[position])
        }

    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class ImagePlaceHolderViewHolder(val binding : ItemPlaceholderBinding) : RecyclerView.ViewHolder(binding.root){
        /**
         * Remembers the last item bound so that a late download callback can tell whether this
         * holder has since been recycled for another item.
         */
        private var boundItem: MediaItemModel? = null

        init {
            binding.tvRemove.setOnClickListener {
                // -1 is RecyclerView.NO_POSITION, meaning the holder is no longer tied to a
                // position, so indexing items would be invalid.
                if (adapterPosition == -1) return@setOnClickListener
                clickListener.onRemove(items[adapterPosition], adapterPosition)
            }
            binding.container.setOnClickListener {
                if (adapterPosition == -1) return@setOnClickListener
                // Only placeholder tiles react to a container tap, and only while not in progress;
                // a null showProgress value counts as not in progress.
                if (items[adapterPosition].gridItemType == GridItemType.ITEM_PLACEHOLDER &&
                    items[adapterPosition].showProgress.value != true
                ) {
                    clickListener.onClick(items[adapterPosition], adapterPosition)
                }
            }
        }

        fun bind(item : MediaItemModel){
            boundItem = item
            binding.imageView.applyEffect(item.uiEffect)
            binding.setItemModel(item)
            binding.setActionText(placeholderActionText)
            when (item.gridItemType) {
                GridItemType.ITEM_MEDIA -> {
                    // A download starts only when there is a URL and no local path. An item with
                    // both goes straight to loadImage with its local path.
                    if (!item.downloadUrl.isNullOrEmpty() && item.mediaPath.isNullOrEmpty()) {
                        binding.progressBar.visibility = View.VISIBLE
                        // The position passed here is the one at bind time. The callback below
                        // does not rely on it.
                        clickListener.onDownloadFile(
                            item,
                            adapterPosition
                        ) { path ->
                            if (boundItem === item) {
                                // Reached only while the holder still shows this exact item,
                                // compared by identity, so a holder recycled during the download
                                // keeps the other item's image.
                                binding.progressBar.visibility = View.GONE
                                loadImage(path)
                            }
                            // The item's position is looked up when the callback runs, not when bind
                            // started, so it follows any moves made in between.
                            val itemPosition = items.indexOfFirst { it === item }
                            // This runs even if the holder was recycled, so a finished download is
                            // still recorded for the item, but only when a path came back and the
                            // item is still in the list.
                            if (path != null && itemPosition != -1) clickListener.updateDownloadedFilePath(
                                path,
                                itemPosition
                            )
                        }
                    } else {
                        loadImage(item.mediaPath)
                    }
                }
                else -> {}
            }

        }

        /**
         * The same square drawable serves as both the loading placeholder and the error image, and
         * the result is center-cropped into the tile.
         */
        fun loadImage(url: String?) {
            Glide.with(itemView.context)
                .load(url)
                .placeholder(R.drawable.pv_placeholder_default_square)
                .error(R.drawable.pv_placeholder_default_square)
                .centerCrop()
                .into(binding.imageView)
        }
    }



     /**
      * Uses the same click rules as the image holder: remove always forwards, and container taps
      * forward only for placeholders not in progress.
      */
     inner class FilePlaceHolderViewHolder(private val binding : PvItemPlaceholderFileBinding) : RecyclerView.ViewHolder(binding.root){
         init {
             binding.tvRemove.setOnClickListener {
                 if (adapterPosition == -1) return@setOnClickListener
                 clickListener.onRemove(items[adapterPosition], adapterPosition)
             }

             binding.container.setOnClickListener {
                 if (adapterPosition == -1) return@setOnClickListener
                 if (items[adapterPosition].gridItemType == GridItemType.ITEM_PLACEHOLDER &&
                     items[adapterPosition].showProgress.value != true
                 ) {
                     clickListener.onClick(items[adapterPosition], adapterPosition)
                 }
             }
         }

         fun bind(item: MediaItemModel) {
             binding.container.applyEffect(item.uiEffect)
             binding.setItemModel(item)

             try {
                 // If a FileNotFoundException escapes, setData is skipped and the binding keeps
                 // whatever data it last held.
                 binding.setData(getUIData(item, binding, adapterPosition))
             } catch (e: FileNotFoundException) {
             }
         }
     }



    /**
     * The checks run in a fixed order and the first match returns. For example, an item with
     * uploadStatus "UPLOAD_FAILED", failedMedia set and mediaPath "/x.pdf" shows the failure
     * state, not the local-file state.
     */
    private fun getUIData(item: MediaItemModel, binding : PvItemPlaceholderFileBinding, position: Int): PVDocumentUIData {
        val data = PVDocumentUIData()
        val context = binding.root.context

        // --- Handle Failure State First ---
        if (item.uploadStatus == "UPLOAD_FAILED" && item.errorStateData?.failedMedia != null) {
            data.apply {
                title = item.errorStateData?.failedMedia?.name
                subtitle = item.errorStateData?.networkErrorDetail?.subTitle
                subtitleColor = ContextCompat.getColor(context, R.color.colorTextError)
                // Falls back to the retry string when the error detail gives no action text.
                actionText = item.errorStateData?.networkErrorDetail?.actionText ?: context.getString(R.string.retry)
                statusIcon = ContextCompat.getDrawable(context, R.drawable.ic_pv_document_upload_failure)
                containerBg = ContextCompat.getDrawable(context, R.drawable.background_pv_media_upload)
                placeholder = null
            }
            return data
        }

        // --- Handle Local File Available ---
        if (!item.mediaPath.isNullOrBlank() && item.gridItemType == GridItemType.ITEM_MEDIA) {
            val successData = getSuccessStateData(item, context, item.mediaPath)
            data.apply {
                title = successData.title
                subtitle = successData.subtitle
                placeholder = successData.placeholder
                subtitleColor = successData.subtitleColor
                actionText = successData.actionText
                statusIcon = successData.statusIcon
                containerBg = successData.containerBg
            }
            return data
        }

        // --- Handle Missing Local File but Downloadable ---
        if (!item.downloadUrl.isNullOrEmpty() && item.mediaPath.isNullOrEmpty()) {
            // Fires on every bind in this state, using the bind-time position. It is skipped when
            // documentId is null.
            item.documentId?.let { clickListener.updateMediaFieldData(it, position) }
            val successData = getSuccessStateData(item, context)
            data.apply {
                title = successData.title
                subtitle = successData.subtitle
                placeholder = successData.placeholder
                subtitleColor = successData.subtitleColor
                actionText = successData.actionText
                statusIcon = successData.statusIcon
                containerBg = successData.containerBg
            }
            return data
        }

        // --- Default Fallback ---
        data.apply {
            // While an upload is in progress the name is hidden; otherwise the item name is shown
            // as placeholder text with the generic file icon.
            placeholder = if (item.showProgress.value == true) null else item.name
            statusIcon = ContextCompat.getDrawable(context, R.drawable.ic_pv_file)
            containerBg = ContextCompat.getDrawable(context, R.drawable.background_pv_media_upload)
            actionText = null
        }
        return data
    }

    /**
     * Handles data and UI for uploaded files using local path or metadata.
     */
    private fun getSuccessStateData(item: MediaItemModel, context: Context, filePath: String? = null): PVDocumentUIData {
        // Title prefers fileMeta.name and uses the file name from the path only when a path was
        // given. For example, with filePath "/a/b/report.pdf" and no fileMeta, the title is
        // "report.pdf". The subtitle is fileMeta.size in both branches. The action text is
        // placeholderActionText, or the remove string when that is null.
        val data = PVDocumentUIData()

        val file = filePath?.let { File(it) }
        data.apply {
            title = if (filePath != null) item.fileMeta?.name ?: file?.name
            else item.fileMeta?.name

            subtitle = if (filePath != null) item.fileMeta?.size
            else item.fileMeta?.size
            placeholder = null
            subtitleColor = ContextCompat.getColor(context, R.color.colorTextSecondaryDark)

            actionText = placeholderActionText ?: context.getString(R.string.remove)
            statusIcon = ContextCompat.getDrawable(context, R.drawable.ic_status_successful)
            containerBg = ContextCompat.getDrawable(context, R.drawable.background_pv_file)
        }
        return data
    }

    /**
     * Sets the view height according to the given UI effect size.
     */
    fun View.applyEffect(effect: String?) {
        // Maps the effect name to a height resource. Null or an unrecognised name gets the same
        // height as "LARGE".
        val heightRes = when (effect) {
            "SMALL" -> R.dimen.default_height_96
            "MEDIUM" -> R.dimen.default_space_112
            "LARGE" -> R.dimen.view_height_150
            "EXTRA_LARGE" -> R.dimen.default_space_200
            else -> R.dimen.view_height_150
        }
        // Converts the dimension to whole pixels and writes it into the view's existing layout
        // params.
        layoutParams.height = context.resources.getDimensionPixelOffset(heightRes)

    }

}
