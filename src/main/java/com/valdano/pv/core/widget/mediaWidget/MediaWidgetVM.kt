/*
 * Holds the state of a media upload field: the uploaded document id, the camera image location,
 * and validity. checkValidity runs after every state change, so valid follows documentId, hidden
 * and optional. Rule results of type WidgetActionResult are turned into an event type through
 * Gson. An update carrying an empty string emits a removal request with the current document id.
 */
package com.valdano.pv.core.widget.mediaWidget

import android.net.Uri
import android.text.TextUtils

import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData

import com.google.gson.Gson
import com.valdano.base.section.model.SectionComponentData
import com.valdano.base.section.model.UpdateFieldData
import com.valdano.base.section.model.rules.result.Result
import com.valdano.base.section.model.rules.result.WidgetActionResult
import com.valdano.pv.core.model.fieldData.MediaUploadData
import com.valdano.pv.core.model.fieldData.MediaUploadFieldData

import obsavex.BaseFieldDataFactory
import com.valdano.kotlin.extension.ui.SingleLiveEvent
import obsavex.ruleEngine.RuleEmittingObject
import obsavex.viewmodel.BaseComponentVM

class MediaWidgetVM(
    sectionComponentData: SectionComponentData,
    fieldDataFactory: BaseFieldDataFactory,
    private val gson: Gson
) : BaseComponentVM(sectionComponentData, fieldDataFactory) {

  val documentId = ObservableField<String>()
  var cameraImageUri: Uri? = null
  var imagePath: String? = null
  val eventType = SingleLiveEvent<String>()
  private val _removeMedia = SingleLiveEvent<String>()
  val removeMedia: LiveData<String> = _removeMedia

  init {
    // Sets the initial validity before any value or document id is supplied.
    checkValidity()
  }

  override fun populateDefault() = checkValidity()

  override fun resortToDefaultValues(ruleEmittingObject: RuleEmittingObject<*>?) {
    // A null visible or optional flag leaves the current state unchanged.
    sectionComponentData.visible?.let {
      hidden.value = !it
    }

    sectionComponentData.optional?.let {
      optional.value = it
    }

    checkValidity()
  }

  override fun onRuleSatisfied(result: Result?, ruleEmittingObject: RuleEmittingObject<*>?) {
    (result as? WidgetActionResult)?.data?.let { data ->
      val values = gson.toJsonTree(data).asJsonObject
      // Round-tripping through a JSON tree maps any data object onto MediaWidgetEventData;
      // asJsonObject throws if the data does not serialize to a JSON object.
      val mediaWidgetData = gson.fromJson(values, MediaWidgetEventData::class.java)
      eventType.value = mediaWidgetData.type
    }
  }

  fun setUploadedDocumentId(documentId: String?) {
    this.documentId.set(documentId)
    checkValidity()
  }

  fun setMediaUploadFieldData(fieldData: MediaUploadFieldData?) {
    onValueChange(fieldData?.value)
    checkValidity()
  }

  fun onValueChange(value: Any?) {
    // Any value that is not MediaUploadData, null included, is stored as an empty string.
    setFieldData((value as? MediaUploadData) ?: "")
    checkValidity()
  }

  override fun checkValidity() {
    // Hidden or optional fields are always valid, whatever documentId holds.
    if (hidden.value == true || optional.value == true) {
      valid.value = true
      valid.postValue(true)
      return
    }
    // A null or empty documentId, for example after clearFieldData, makes a required field
    // invalid.
    valid.postValue(!TextUtils.isEmpty(documentId.get()))
  }

  fun clearFieldData() {
    setUploadedDocumentId(null)
  }

  override fun updateFieldValue(updateFieldData: UpdateFieldData?) {
    super.updateFieldValue(updateFieldData)
    updateFieldData?.value?.let {
      // By this point super has already stored the empty value, and documentId is still the old
      // id, so that id is emitted for removal.
      if (it is String && it == "") {
        _removeMedia.value = documentId.get()
      }
    }
  }
}
