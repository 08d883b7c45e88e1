/*
 * Inflates the media upload widget, binds it to its view model and builds two lists: an optional
 * list of document types and a grid of media items made from placeholders. createView inflates and
 * binds the layout, then init sets up both lists. It then may select the first document type,
 * wires the add-more button and restores cached uploads from the field data. The grid items live
 * in vm.mediaItemModelList, which the adapter, the click callbacks and removal all share. Grid
 * positions from the adapter index both that list and vm.placeHolderList. Selecting a document
 * type refreshes the view model's data and builds a new grid adapter.
 */
package com.valdano.pv.core.widget.mediaUploadWidget

import android.content.Context
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.valdano.pv.R
import com.valdano.pv.core.model.fieldData.DocumentMeta
import com.valdano.pv.core.model.fieldData.MediaUploadFieldData
import com.valdano.pv.core.widget.mediaUploadWidget.adapter.DocumentAdapter
import com.valdano.pv.core.widget.mediaUploadWidget.adapter.PVMediaAdapter
import com.valdano.pv.core.widget.mediaUploadWidget.listener.ClickListener
import com.valdano.pv.core.widget.mediaUploadWidget.model.GridItemType
import com.valdano.pv.core.widget.mediaUploadWidget.model.GridItemType.ITEM_MEDIA
import com.valdano.pv.core.widget.mediaUploadWidget.model.GridItemType.ITEM_PLACEHOLDER
import com.valdano.pv.core.widget.mediaUploadWidget.model.MediaItemModel
import com.valdano.pv.databinding.MediaUploadWidgetBinding
import obsavex.parser.ViewParser
import obsavex.style.applicator.BaseWidgetStyleApplicator
import obsavex.viewmodel.BaseComponentVM

/**
 * The widget type key comes from getType, and one shared parser is kept in the companion object.
 */
class MediaUploadWidgetParser : ViewParser<MediaUploadWidgetVM, MediaUploadWidgetBinding>() {

    override fun createView(
        context: Context,
        vm: MediaUploadWidgetVM,
        parent: ViewGroup?,
        lifecycleOwner: LifecycleOwner,
        styleApplicator: BaseWidgetStyleApplicator<MediaUploadWidgetBinding, MediaUploadWidgetVM>
    ): Pair<View, BaseComponentVM> {
        val binding: MediaUploadWidgetBinding =
            DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.media_upload_widget,
                parent, false)
        // The binding gets its view model and lifecycle owner before vm.init and init run, so the
        // grid and its observers see the view model's own setup.
        binding.setVm(vm)
        binding.lifecycleOwner = lifecycleOwner
        vm.init()
        init(context, binding, vm, lifecycleOwner)
        // Returns the view after the style applicator runs, paired with the same view model.
        return Pair(styleApplicator.applyStyle(binding, vm), vm)
    }

    override fun getType() = TYPE

    fun init(
        context: Context,
        binding: MediaUploadWidgetBinding,
        vm: MediaUploadWidgetVM,
        lifecycleOwner: LifecycleOwner
    ) {
        // The grid is built here from the current placeholders even when a default document is
        // selected next, which rebuilds it again.
        setupDocumentReyclerView(vm, context, binding)
        setupGridRecyclerView(vm, context, binding)
        // documentTypes must be non-empty here, because index 0 is read directly.
        if (vm.componentData.showDefaultDocument){
            onDocumentSelection(vm.componentData.documentTypes[0], vm, context, binding)
        }
        if (vm.componentData.showCollapseIcon) {
            binding.ivDropdown.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_pv_arrow_up))
        }
        setupClickListener(context, binding, vm)
        // This runs after the grid adapter exists, so the notifyDataSetChanged calls inside it
        // reach that adapter.
        prefillFromCache(vm, binding)
        // Whenever the view model signals, the current grid adapter is told its whole data set
        // changed.
        vm.getNotifyGridView().observe(lifecycleOwner) {
            binding.rvDocs.adapter?.notifyDataSetChanged()
        }
    }

    private fun setupDocumentReyclerView(
        vm: MediaUploadWidgetVM,
        context: Context,
        binding: MediaUploadWidgetBinding
    ) {
        // Without allowDocumentSelection, no adapter is attached and no document type can be
        // picked from the list; onRemove does nothing for document types.
        if (vm.componentData.allowDocumentSelection) {
            val clickListener =
                object : ClickListener<DocumentTypes> {
                    override fun onClick(
                        item: DocumentTypes,
                        position: Int,
                    ) {
                        onDocumentSelection(item, vm ,context ,binding)
                    }

                    override fun onRemove(
                        item: DocumentTypes,
                        position: Int,
                    ) {

                    }

                }
            // The cast requires documentTypes to be an ArrayList at runtime, or it throws
            // ClassCastException.
            val adapter = DocumentAdapter(context, vm.componentData.documentTypes as ArrayList<DocumentTypes>, clickListener)
            binding.rvDocumentType.layoutManager = LinearLayoutManager(context)
            binding.rvDocumentType.adapter = adapter
        }
    }

    private fun onDocumentSelection(
        item: DocumentTypes,
        vm: MediaUploadWidgetVM,
        context: Context,
        binding: MediaUploadWidgetBinding,
    ) {
        // postValue delivers the selected document to observers later on the main thread, while
        // the steps below run at once.
        vm.selectedDocument.postValue(item)
        vm.setShowGridMainGroup(true)
        vm.setShowDocumentRow(true)
        Glide.with(context)
            .load(item.imageUrl)
            .into(binding.ivDocumentImage)
        vm.updateFromSelectedDocumentMeta(item)
        // The grid is rebuilt after the view model has taken in the selected document's data.
        refreshRecyclerView(vm, context, binding)
    }

    private fun prefillFromCache(vm: MediaUploadWidgetVM, binding: MediaUploadWidgetBinding) {
        if (vm.componentData.fieldData is MediaUploadFieldData) {
            val fieldData = vm.componentData.fieldData as MediaUploadFieldData
            // With no cached value, the return leaves the whole method, so the minCount check and
            // checkValidity below are skipped too.
            val value = fieldData.value ?: return

            for (documentMeta in value.documents) {
                val pos = documentMeta.index
                // An index inside the current list fills that slot and records a DocumentMeta. A
                // null or out-of-range index appends a new media item with no documentId and no
                // DocumentMeta. Example: with 3 items, index 1 fills slot 1, while index 5 or null
                // adds a fourth item.
                if (pos != null && pos >= 0 && pos < vm.mediaItemModelList.size) {
                    vm.mediaItemModelList[pos].documentId = documentMeta.documentId
                    vm.mediaItemModelList[pos].mediaPath = documentMeta.imageUri
                    vm.mediaItemModelList[pos].gridItemType = GridItemType.ITEM_MEDIA
                    vm.documentMetaList.add(DocumentMeta(documentMeta.documentId, documentMeta.documentLabel, pos, documentMeta.imageUri))
                } else {
                    vm.mediaItemModelList.add(MediaItemModel(
                        name = null,
                        gridItemType = GridItemType.ITEM_MEDIA,
                        mediaPath = documentMeta.imageUri))
                }
            }
            vm.setShowCollapsibleGroup(vm.componentData.showCollapsibleGroup)
            vm.setShowGridMainGroup(vm.componentData.showGridMainGroup)
            vm.setShowAddMoreButton(vm.componentData.showAddMoreButton)
            vm.setShowDocumentRow(vm.componentData.showDocumentRow)
            binding.rvDocs.adapter?.notifyDataSetChanged()
        }
        // Once the selected image count equals the document type's minCount, the back-pressed flag
        // on componentData is set to true.
        if (vm.selectedImageList.size == vm.selectedDocumentType.minCount) {
            vm.componentData.setIsBackPressed(true)
        }
        vm.checkValidity()
    }

    private fun refreshRecyclerView(
        vm: MediaUploadWidgetVM,
        context: Context,
        binding: MediaUploadWidgetBinding,
    ) {
        // The view model refreshes its data before a new grid adapter is built from it.
        vm.refreshDataList()
        setupGridRecyclerView(vm, context, binding)
    }

    private fun setupGridRecyclerView(
        vm: MediaUploadWidgetVM,
        context: Context,
        binding: MediaUploadWidgetBinding
    ) {

        // Each placeholder appends one item to mediaItemModelList; this method does not clear the
        // list itself. A placeholder with a documentId becomes a downloadable media item, and any
        // other placeholder becomes an empty slot.
        vm.placeHolderList.forEach {
            if (!it.documentId.isNullOrEmpty()) {
                vm.mediaItemModelList.add(MediaItemModel(
                    name = it.textToDisplay,
                    gridItemType = ITEM_MEDIA,
                    documentId = it.documentId,
                    downloadUrl = vm.getDownloadUrl(it.documentId),
                    title = it.description?.title,
                    uiEffect = vm.componentData.placeholderUIData?.uiEffect,
                    fileMeta = it.fileMeta))
            }else{
                vm.mediaItemModelList.add(MediaItemModel(
                    name =  it.textToDisplay,
                    gridItemType = ITEM_PLACEHOLDER,
                    title = it.description?.title,
                    uiEffect = vm.componentData.placeholderUIData?.uiEffect))
            }
        }

        val actionText = vm.componentData.placeholderUIData?.actionText
        val onImageClickListener= object: ClickListener<MediaItemModel>{
            override fun onClick(item: MediaItemModel, position: Int) {
                // Only empty placeholder slots react to a tap, and only when canSelectImage
                // returns true. The tapped position must also be a valid index in placeHolderList,
                // since its text becomes the action text.
                if (item.gridItemType == ITEM_PLACEHOLDER){
                    if (vm.canSelectImage() == true) {
                        vm.componentData.selectedPosition = position
                        val actionText = vm.placeHolderList[position].textToDisplay.toString()
                        val adapter =  binding.rvDocs.adapter as PVMediaAdapter
                        vm.performClickAction(context, actionText, adapter, position)
                    }
                }
            }

            override fun onRemove(item: MediaItemModel, position: Int) {
                // A failed upload is retried instead of being removed
                if (item.uploadStatus == "UPLOAD_FAILED"){
                    val failedMedia = item.errorStateData?.failedMedia
                    if(failedMedia != null){
                        val adapter =  binding.rvDocs.adapter as PVMediaAdapter
                        val password = item.errorStateData?.fileMeta?.password
                        vm.uploadFile(failedMedia, position, adapter, password, context)
                    }
                }else{
                    performImageRemoval(position, vm, binding, item)
                }

            }

            override fun onDownloadFile(
                model: MediaItemModel,
                position: Int,
                mediaDownloadedCallback: (mediaId: String?) -> Unit
            ) {
                // Items without a documentId are not downloaded, so the callback is never invoked
                // for them.
                if (model.documentId != null) {
                    vm.downloadImage(
                        downloadUrl = model.downloadUrl,
                        documentId = model.documentId,
                        context = context,
                        callback = mediaDownloadedCallback,
                        position = position
                    )
                }
            }

            override fun updateDownloadedFilePath(mediaPath: String, position: Int) {
                vm.mediaItemModelList[position].mediaPath = mediaPath
            }

            override fun updateMediaFieldData(documentId: String, position: Int) {
                vm.updateMediaFieldData(documentId, position)
            }
        }
        val adapter = PVMediaAdapter(
            items = vm.mediaItemModelList,
            clickListener = onImageClickListener,
            placeholderActionText = actionText,
            mediaDetail = vm.componentData.mediaDetail
        )

        // A single item or none, with spanEnabled true, uses a horizontal row; anything else uses
        // a two-column grid. Example: 1 item with spanEnabled gives a row, and 3 items give two
        // columns.
        binding.rvDocs.layoutManager = if (vm.mediaItemModelList.size<=1 && vm.componentData.placeholderUIData?.spanEnabled ==true) {
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        } else {
            GridLayoutManager(context, 2)
        }
        binding.rvDocs.adapter = adapter
    }

    private fun performImageRemoval(position: Int, vm: MediaUploadWidgetVM,binding: MediaUploadWidgetBinding, item: MediaItemModel){
        vm.componentData.setIsBackPressed(false)
        // The back-pressed flag is cleared first, then the item is removed at the grid position.
        vm.mediaItemModelList.removeAt(position)
        // The list is compared with one less than the placeholder count. Example: with 4
        // placeholders, 4 items left after removal means 4 > 3, so add-more shows. With 3 left,
        // add-more hides and an empty placeholder slot is put back at the same position.
        if (vm.mediaItemModelList.size>(vm.placeHolderList.size - 1)) {
            vm.setShowAddMoreButton(true)
        }else {
            vm.setShowAddMoreButton(false)
            vm.mediaItemModelList.add(position, MediaItemModel(
                name = vm.placeHolderList[position].textToDisplay,
                gridItemType = ITEM_PLACEHOLDER,
                title = vm.placeHolderList[position].description?.title,
                uiEffect = vm.componentData.placeholderUIData?.uiEffect
            ))
        }
        // Only the first DocumentMeta whose documentId matches the item is removed.
        val documentToRemove = vm.documentMetaList.find { it.documentId == item.documentId}
        if(documentToRemove != null){
            vm.documentMetaList.remove(documentToRemove)
        }
        // selectedImageList may hold either the media path or the documentId, so the path is tried
        // first and the documentId otherwise.
        if (vm.selectedImageList.contains(item.mediaPath)) {
            vm.selectedImageList.remove(item.mediaPath)
        }else{
            vm.selectedImageList.remove(item.documentId)
        }
        binding.rvDocs.adapter?.notifyDataSetChanged()
        // deleteMedia is called only for items that have a documentId; labels are updated after
        // the list changes.
        item.documentId?.let { vm.deleteMedia(it) }
        vm.updateDocumentLabels()
    }

    private fun setupClickListener(
        context: Context,
        binding: MediaUploadWidgetBinding,
        vm: MediaUploadWidgetVM
    ) {
        binding.btnAddMore.setOnClickListener {
            if (vm.canSelectImage() == true) {
                // -1 marks an add-more action that is not tied to any grid slot, and it is passed
                // on as the position.
                vm.componentData.selectedPosition = -1
                    val actionText = context.getString(R.string.upload_image)
                    val adapter = binding.rvDocs.adapter as PVMediaAdapter
                    vm.performClickAction(context, actionText, adapter,vm.componentData.selectedPosition)
                    vm.logMediaUploadWidgetEvent("MEDIA_UPLOAD_WIDGET_ADDMORE_ACTION")
            }
        }
    }

    companion object{
        private const val TYPE = "MEDIA_UPLOAD_WIDGET"
        val instance = MediaUploadWidgetParser()
    }
}
