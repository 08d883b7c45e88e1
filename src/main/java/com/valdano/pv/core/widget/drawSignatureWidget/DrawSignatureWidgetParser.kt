/*
 * Builds the signature-drawing widget view around a MediaWidgetVM. The binding is inflated and
 * given the VM. When the component data is MediaWidgetComponentData, a MediaUploadManager is
 * created once per parser and bound together with the data. Its LiveData is observed to show
 * toasts, display the bitmap and pass upload results into the VM. The style applicator then turns
 * the binding into the returned view.
 */
package com.valdano.pv.core.widget.drawSignatureWidget

import android.content.Context
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.valdano.pv.core.model.fieldData.MediaUploadFieldData
import com.valdano.pv.core.widget.mediaWidget.MediaUploadManager
import com.valdano.pv.core.widget.mediaWidget.MediaWidgetComponentData
import com.valdano.pv.core.widget.mediaWidget.MediaWidgetVM
import com.valdano.pv.databinding.NcDrawSignatureWidgetBinding

import obsavex.parser.ViewParser
import obsavex.style.applicator.BaseWidgetStyleApplicator
import obsavex.viewmodel.BaseComponentVM

class DrawSignatureWidgetParser :
    ViewParser<MediaWidgetVM, NcDrawSignatureWidgetBinding>() {

    /**
     * Created on the first createView with media data and reused by later calls on the same
     * parser, even when their data differs.
     */
    private var mediaUploadManager: MediaUploadManager? = null

    override fun createView(
        context: Context,
        vm: MediaWidgetVM,
        parent: ViewGroup?,
        lifecycleOwner: LifecycleOwner,
        styleApplicator: BaseWidgetStyleApplicator<NcDrawSignatureWidgetBinding, MediaWidgetVM>
    ): Pair<View, BaseComponentVM> {
        val binding: NcDrawSignatureWidgetBinding =
            NcDrawSignatureWidgetBinding.inflate(LayoutInflater.from(context), null, false)
        binding.setVm(vm)
        if (vm.sectionComponentData is MediaWidgetComponentData) {
            val data: MediaWidgetComponentData = vm.sectionComponentData as MediaWidgetComponentData
            if(mediaUploadManager == null) {
                val actionHandler = vm.sectionComponentData.actionHandler
                mediaUploadManager = MediaUploadManager(
                    data,
                    actionHandler,
                    context,
                    2
                )
            }
            updateView(binding, lifecycleOwner, data)
            observeChanges(binding, vm, context, lifecycleOwner)
        }
        // Styling runs for any data type; non-media data only gets the VM bound.
        val view = styleApplicator.applyStyle(binding, vm)

        return Pair(view, vm)
    }

    private fun updateView(
        binding: NcDrawSignatureWidgetBinding,
        lifecycleOwner: LifecycleOwner,
        data: MediaWidgetComponentData
    ) {
        binding.lifecycleOwner = lifecycleOwner
        binding.setData(data)
        binding.setMediaUploadManager(mediaUploadManager)
    }

    /**
     * Observers are tied to lifecycleOwner, and each createView adds another set on the shared
     * manager.
     */
    private fun observeChanges(binding: NcDrawSignatureWidgetBinding, vm: MediaWidgetVM, context: Context, lifecycleOwner: LifecycleOwner){
        mediaUploadManager?.toastMessage?.observe(lifecycleOwner, Observer {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
        })

        mediaUploadManager?.bitmap?.observe(lifecycleOwner, Observer {
            binding.docImage.setImageBitmap(it)
        })

        mediaUploadManager?.mediaUploadFieldData?.observe(lifecycleOwner, Observer {
            // The pair's first element is the document id. The second is cast to
            // MediaUploadFieldData, and any other type throws.
            vm.setUploadedDocumentId(it.first as String?)
            vm.setMediaUploadFieldData(it.second as MediaUploadFieldData)
        })

    }

    override fun getType(): String {
        // Key under which this parser is selected.
        return "DRAW_WIDGET"
    }

    companion object {
        /**
         * Returns a new parser on each call, so each one gets its own upload manager.
         */
        fun getInstance(): DrawSignatureWidgetParser {
            return DrawSignatureWidgetParser()
        }
    }
}
