/*
 * Runs a landscape screen where the user draws a signature, saves it as an image at the path in
 * CaptureSignatureDetails, and hands a result back to the caller. The details come from the launch
 * intent on a first start, or from the saved-state bundle after recreation. The view model's click
 * LiveData events drive clear, cancel and save. On save, the view model gets the stroke count and
 * threshold and chooses, through a callback, between a confirmation dialog and an immediate save.
 * The details object also carries isIntroAnimShown and isImageRestoreNeeded across recreation; on
 * a state save the drawing is written to imagePath synchronously so the next onCreate can reload
 * it.
 */
package com.valdano.pv.core.ui.activity

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.valdano.pv.R
import com.valdano.pv.core.helper.signature.contract.OnDrawListener
import com.valdano.pv.core.legacy.fragment.GenericDialogFragment
import com.valdano.pv.core.model.CaptureSignatureDetails
import com.valdano.pv.core.util.dismissWithStateCheck
import com.valdano.pv.core.util.getDialog
import com.valdano.pv.core.util.getSnackBar
import com.valdano.pv.core.util.isActivityLive
import com.valdano.pv.core.util.safeLet
import com.valdano.pv.core.viewmodel.SignatureCaptureViewModel
import com.valdano.pv.databinding.PhonepeVerifiedSignatureCaptureActivityBinding
import com.valdano.taskmanager.api.TaskManager
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

internal class SignatureCaptureActivity : AppCompatActivity(), OnDrawListener,
    GenericDialogFragment.Callback {


    /**
     * ViewModelProvider scopes the view model to this activity, and the lazy delegate creates it
     * on first use, at the start() call in onCreate.
     */
    private val signatureCaptureVM: SignatureCaptureViewModel by lazy {
        ViewModelProvider(this).get(
            SignatureCaptureViewModel::class.java
        )
    }
    /**
     * Stays null when neither the intent nor the saved bundle holds the details; later uses go
     * through ?., so with null the flags are ignored and no file is read or written.
     */
    private var captureSignatureDetails: CaptureSignatureDetails? = null
    private lateinit var signatureBinding: PhonepeVerifiedSignatureCaptureActivityBinding

    companion object {
        /**
         * The same key is used for the intent extra and the saved-state bundle, so both restore
         * paths read the same entry.
         */
        private const val CAPTURE_SIGNATURE_DETAILS = "capture_signature_details"
        fun getIntentForSignatureCaptureActivity(
            context: Context,
            captureSignatureDetails: CaptureSignatureDetails
        ): Intent {
            val intent = Intent(context, SignatureCaptureActivity::class.java)
            intent.putExtra(CAPTURE_SIGNATURE_DETAILS, captureSignatureDetails)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // After recreation the saved bundle is used instead of the intent, because it carries the
        // flags changed during this session.
        if (savedInstanceState != null) {
            initSavedInstanceStateDetails(savedInstanceState)
        } else {
            captureSignatureDetails =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent.getSerializableExtra(
                        CAPTURE_SIGNATURE_DETAILS,
                        CaptureSignatureDetails::class.java
                    )
                } else {
                    intent.getSerializableExtra(CAPTURE_SIGNATURE_DETAILS) as? CaptureSignatureDetails
                }
        }
        signatureCaptureVM.start()

        // The binding must exist before setupObservers, restoreBitmap or any listener callback,
        // since they all reach into its views.
        signatureBinding = DataBindingUtil.setContentView(
            this,
            R.layout.phonepe_verified_signature_capture_activity
        )
        signatureBinding.lifecycleOwner = this
        signatureBinding.vm = signatureCaptureVM
        signatureBinding.signatureView.setOnDrawListener(this)
        setupObservers()
        // With null details, or with the intro not yet marked as shown, the helper group stays
        // visible; once onStartDrawing sets the flag, a recreated screen keeps it hidden.
        signatureBinding.helperTextGroup.setVisibility(
            if (captureSignatureDetails != null && true == captureSignatureDetails?.isIntroAnimShown) View.GONE
            else View.VISIBLE
        )
        // This is true only when a previous instance wrote a non-empty drawing to imagePath in
        // onSaveInstanceState.
        if (captureSignatureDetails != null && true == captureSignatureDetails?.isImageRestoreNeeded) {
            restoreBitmap()
        }
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    /**
     * Mirrors the intent parsing in onCreate, using the saved bundle and the same API 33 split.
     */
    private fun initSavedInstanceStateDetails(savedInstanceState: Bundle) {
        captureSignatureDetails =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                savedInstanceState.getSerializable(
                    CAPTURE_SIGNATURE_DETAILS,
                    CaptureSignatureDetails::class.java
                )
            } else {
                savedInstanceState.getSerializable(CAPTURE_SIGNATURE_DETAILS) as? CaptureSignatureDetails
            }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        captureSignatureDetails?.let {
            outState.putSerializable(CAPTURE_SIGNATURE_DETAILS, it)

        }
        // Runs before super so the drawing file is written while the state is still being saved.
        checkIfImageNeedsToBeSaved()
        super.onSaveInstanceState(outState)
    }


    /**
     * An empty pad writes nothing. The transparent bitmap is saved with shouldFinish false, and
     * the restore flag is set only when that bitmap is non-null.
     */
    private fun checkIfImageNeedsToBeSaved() {
        if (false == signatureBinding.signatureView.isEmpty()) {
            signatureBinding.signatureView.transparentBitmap?.let {
                saveBitmap(it, false)
                captureSignatureDetails?.isImageRestoreNeeded = true
            }
        }
    }

    private fun setupObservers() {
        signatureCaptureVM.onSaveBtnClick.observe(this) {
            // The threshold may be null when there are no details. A true answer opens the
            // confirmation dialog; a false answer saves the drawn bitmap right away.
            signatureCaptureVM.onSaveButtonClicked(
                signatureBinding.signatureView.pointsCount,
                captureSignatureDetails?.signatureLengthThreshold
            ) {
                if (it) {
                    showConfirmation()
                } else {
                    saveSignatureBitmap()
                }
            }
        }
        signatureCaptureVM.onClearBtnClick.observe(this) { signatureBinding.signatureView.clear() }
        signatureCaptureVM.onCancelBtnClick.observe(this) { close() }

        signatureCaptureVM.showError.observe(this) { showError(it) }
        // Any result sent by the view model sets the activity result and ends the screen.
        signatureCaptureVM.setResult.observe(this) {
            setResult(it)
            close()
        }
    }


    /**
     * The positive action wipes the pad and closes the dialog. The negative action keeps the
     * drawing. Neither one starts a save.
     */
    override fun onDialogPositiveClicked(dialogTag: String?) {
        signatureBinding.signatureView.clear()
        dismissConfirmation()
    }

    override fun onDialogNegativeClicked(dialogTag: String?) {
        dismissConfirmation()
    }

    private fun dismissConfirmation() {
        // Looks up the dialog by the same fixed tag that showConfirmation uses.
        getDialog<GenericDialogFragment>("GenericDialogFragment")
            ?.dismissWithStateCheck("GenericDialogFragment")
    }


    private fun showConfirmation() {
        // These bundle keys give the dialog its title, subtitle and positive button text.
        val bundle = Bundle().also {
            it.putString("TITLE", getString(R.string.confirm_signature))
            it.putString(
                "SUB_TITLE",
                getString(R.string.confirm_signature_subtitle)
            )
            it.putString(
                "POSITIVE_BTN_TEXT",
                getString(R.string.confirm_signature_action)
            )
        }

        if (null == getDialog<GenericDialogFragment>("GenericDialogFragment")) {
            val fragment = GenericDialogFragment.newInstance(bundle)
            fragment.isCancelable = false
            fragment.setCallback(this)
            if (fragment.isAdded) {
                fragment.show(supportFragmentManager, "GenericDialogFragment")
            }
        }

        // Shows the dialog only while the activity is live. A dialog already registered under the
        // tag is reused, so repeated save clicks do not stack dialogs.
        if (this.isActivityLive()) {
            var dialog = getDialog<GenericDialogFragment>("GenericDialogFragment")
            if (null == dialog) {
                dialog = GenericDialogFragment.newInstance(bundle)
                dialog.isCancelable = false
                dialog.setCallback(this)
                if (dialog.isAdded) {
                    dialog.show(supportFragmentManager, "GenericDialogFragment")
                }
            }
            if (!dialog.isAdded) {
                dialog.show(supportFragmentManager, "GenericDialogFragment")
            }
        }
    }


    override fun onDrawn() {
    }

    /**
     * If the view has no drawn bitmap, the user sees the image load error instead of a save.
     */
    internal fun saveSignatureBitmap() {
        signatureBinding.signatureView.bitmapDrawn?.let {
            saveBitmap(it)
        } ?: kotlin.run {
            showError(getString(R.string.image_load_error))
        }
    }


    /**
     * Nothing happens when imagePath is null. Writing runs on the IO task; shouldFinish is false
     * only on the state-save path, where the write completes before returning.
     */
    private fun saveBitmap(bitmap: Bitmap, shouldFinish: Boolean = true) {
        safeLet(captureSignatureDetails?.imagePath, bitmap) { imagePath, newBitmap ->
            if (!shouldFinish) {
                runBlocking { signatureCaptureVM.saveBitmapToFile(imagePath, newBitmap, false) }
                return@safeLet
            }
            // On the user save path the write is launched on TaskManager.taskIO, and this method
            // returns without waiting for it.
            TaskManager.taskIO.launch {
                signatureCaptureVM.saveBitmapToFile(
                    imagePath,
                    newBitmap,
                    shouldFinish
                )
            }
        }
    }


    /**
     * The first stroke enables save, shows clear, stops the intro animation and records that it
     * was shown. The value checks skip LiveData writes that would re-notify observers with an
     * unchanged value.
     */
    override fun onStartDrawing() {
        if (signatureCaptureVM.saveBtnEnabled.value != true) {
            signatureCaptureVM.saveBtnEnabled.value = true
        }
        if (signatureCaptureVM.clearBtnVisible.value != true) {
            signatureCaptureVM.clearBtnVisible.value = true
        }
        if (signatureBinding.helperTextGroup.isVisible) {
            signatureBinding.signatureAnim.cancelAnimation()
            signatureBinding.helperTextGroup.visibility = View.GONE
            captureSignatureDetails?.isIntroAnimShown = true
        }
    }

    /**
     * Reverses onStartDrawing's button state, so an empty pad cannot be saved or cleared again.
     */
    override fun onCleared() {
        if (signatureCaptureVM.clearBtnVisible.value != false) {
            signatureCaptureVM.clearBtnVisible.value = false
        }
        if (signatureCaptureVM.saveBtnEnabled.value != false) {
            signatureCaptureVM.saveBtnEnabled.value = false
        }
    }

    private fun close() {
        finish()
    }


    /**
     * A null message falls back to the generic save error. If getSnackBar returns null, nothing is
     * shown.
     */
    private fun showError(message: String?) {
        getSnackBar(
            message ?: getString(R.string.signature_save_error)
        )?.show()
    }

    /**
     * A null or empty path does nothing. A file that cannot be decoded shows the image load error.
     * A decoded bitmap goes to the view as its restored content.
     */
    private fun restoreBitmap() {
        if (!TextUtils.isEmpty(captureSignatureDetails?.imagePath)) {
            BitmapFactory.decodeFile(captureSignatureDetails?.imagePath)?.apply {
                signatureBinding.signatureView.restoredBitmap = this
            } ?: showError(getString(R.string.image_load_error))
        }
    }
}
