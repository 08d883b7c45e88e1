/*
 * Relays the signature screen's button clicks to the view as one-shot events and writes the drawn
 * bitmap to a file. It also decides whether a signature has too few points. start disables save
 * and hides clear. The outcome of a save is posted through setResult as an Activity result code.
 */
package com.valdano.pv.core.viewmodel

import android.app.Activity
import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import java.io.File
import java.io.FileOutputStream
import com.valdano.kotlin.extension.ui.SingleLiveEvent

class SignatureCaptureViewModel : ViewModel() {

    /**
     * Point count used when the caller passes a null threshold.
     */
    private val signatureLengthThreshold = 25

    val saveBtnEnabled = SingleLiveEvent<Boolean>()
    val clearBtnVisible = SingleLiveEvent<Boolean>()
    val onSaveBtnClick = SingleLiveEvent<Unit>()
    val onClearBtnClick = SingleLiveEvent<Unit>()
    val onCancelBtnClick = SingleLiveEvent<Unit>()
    val showError = SingleLiveEvent<String>()
    val setResult = SingleLiveEvent<Int>()

    fun start() {
        saveBtnEnabled.value = false
        clearBtnVisible.value = false
    }

    fun onSaveClicked() {
        onSaveBtnClick.value = Unit
    }

    fun onClearClicked() {
        onClearBtnClick.value = Unit
    }

    fun onCancelClicked() {
        onCancelBtnClick.value = Unit
    }

    fun saveBitmapToFile(filePath: String, bitmapToSave: Bitmap, shouldFinish: Boolean) {
        val file = File(filePath)
        // Writes only to a file that already exists. If it is missing, nothing is written and
        // setResult is not posted.
        if (file.exists()) {
            try {
                FileOutputStream(file).use { out ->
                    bitmapToSave.compress(Bitmap.CompressFormat.PNG, 85, out)
                    // PNG is lossless, so the quality value 85 has no effect. If shouldFinish is
                    // false, a successful save posts nothing.
                    if (shouldFinish) setResult.postValue(Activity.RESULT_OK)
                }
            } catch (_: Exception) {
                setResult.postValue(Activity.RESULT_CANCELED)
            }
        }
    }

    fun onSaveButtonClicked(pointsCount: Int, threshold: Int?, showConfirmationDialog: (Boolean) -> Unit) {
        // A count equal to the threshold also counts as too short. With a null threshold, 25
        // points pass true and 26 pass false.
        if (pointsCount <= (threshold ?: signatureLengthThreshold)) {
            showConfirmationDialog(true)
        } else {
            showConfirmationDialog(false)
        }
    }
}
