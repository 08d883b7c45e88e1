package com.valdano.pv.core.ui.popup

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.valdano.base.section.model.MediaDataCollectDetail
import com.valdano.base.section.model.contracts.ShadowMediaFetchCallback
import com.valdano.base.ui.progressButton.ProgressButton
import com.valdano.pv.R
import com.valdano.pv.core.model.metadata.CropViewMetaData
import com.valdano.pv.core.ui.customviews.CropImageView
import com.valdano.pv.core.ui.fragment.CropImageViewFragment
import com.valdano.pv.core.util.file.PVFileUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * The document pick, crop and password screens as PVMediaFetchHelper and PVContainerFragment open
 * them, each returning its result to the callback or listener that its caller gives (the callers'
 * own callbacks hand it on to PhonePeVerifiedVM, which can't be made here).
 */
@RunWith(RobolectricTestRunner::class)
// a sandbox of its own: the PV file provider keeps the roots (the test's temporary folders) of the first test that uses it
@Config(instrumentedPackages = ["com.valdano.pv.core.ui.popup"], shadows = [ShadowDescriptorBitmapFactory::class])
class MediaFetchScreensTest {

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
        .apply { get().setTheme(obsavex.R.style.FormWidgetsTheme) }.setup().get()

    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** the crop view decodes on its worker and hands back to the main thread */
    private fun idleUntil(done: () -> Boolean) {
        repeat(300) { if (!done()) { Thread.sleep(10); idle() } }
    }

    private fun photo(file: File) = file.apply {
        parentFile?.mkdirs()
        outputStream().use {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
                .compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
    }

    private fun clickAction(button: ProgressButton) = (button.getChildAt(1) as TextView).performClick()

    @Test
    fun thePickerReturnsThePickedSourceOnce() {
        val picked = mutableListOf<FilePickerDialog.AppModel?>()
        val camera = FilePickerDialog.AppModel("Camera", ColorDrawable(Color.RED), Intent(MediaStore.ACTION_IMAGE_CAPTURE))
        val gallery = FilePickerDialog.AppModel("Gallery", ColorDrawable(Color.RED), Intent(Intent.ACTION_PICK).setType("image/*"))
        FilePickerDialog(activity, mutableListOf(camera, gallery), FilePickerUiParams(activity.getString(R.string.upload), null, true),
            object : FilePickerDialog.OnItemClickListener {
                override fun handleAppIconClick(appModel: FilePickerDialog.AppModel?) { picked += appModel }
            }).show()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        val apps = dialog.findViewById<RecyclerView>(R.id.rvApps)!!
        assertEquals(2, apps.childCount)

        apps.getChildAt(1).performClick()
        idle()
        assertEquals(listOf(gallery), picked)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun theCropDialogReturnsThePickedImage() {
        val image = photo(File(activity.cacheDir, "picked.jpg"))
        val results = mutableListOf<Any>()
        CropImageViewDialogFragment(Uri.fromFile(image), null, true, object : ShadowMediaFetchCallback {
            override fun onImageFetchSuccess(bitmap: Bitmap) { results += bitmap }
            override fun onFileFetchSuccess(file: File, password: String) { results += file }
            override fun onMediaFetchFailed() { results += "failed" }
        }).show(activity.supportFragmentManager, "shadow_crop_imageview")
        idle()
        val upload = ShadowDialog.getLatestDialog().findViewById<ProgressButton>(R.id.upload1)!!
        idleUntil { upload.isEnabled }
        idle(1000) // past the button's debounce window
        clickAction(upload)
        idle()
        assertEquals(1, results.size)
        assertEquals("400x300", (results[0] as Bitmap).run { "${width}x$height" })
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("shadow_crop_imageview"))
    }

    @Test
    fun theCropScreenReturnsTheCapturedImageRotated() {
        // as PVContainerFragment opens it once the capture screen returns RESULT_OK
        val image = photo(PVFileUtils.getOutputMediaFileInPrivateDirectory(1, "capture", activity)!!)
        val uri = FileProvider.getUriForFile(activity, "${activity.packageName}.fileprovider", image)
        val cropped = mutableListOf<Bitmap?>()
        val fragment = CropImageViewFragment.getCropImageViewFragment(CropViewMetaData(uri, image.absolutePath))
        fragment.cropViewActionListener = object : CropImageView.ActionListener {
            override fun handleCancelAction() {}
            override fun handleCroppedImage(bitmap: Bitmap) { cropped += bitmap }
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val root = fragment.requireView() as ViewGroup
        val upload = root.findViewById<ProgressButton>(R.id.upload1)!!
        idleUntil { upload.isEnabled }

        root.findViewById<android.view.View>(R.id.ivRotate)!!.performClick()
        idle(1000)
        clickAction(upload)
        idleUntil { cropped.isNotEmpty() }
        assertEquals(1, cropped.size)
        assertEquals("300x400", cropped[0]!!.run { "${width}x$height" })
    }

    @Test
    fun thePasswordSheetReturnsThePasswordTyped() {
        val collected = mutableListOf<String>()
        val sheet = PVCollectFragment.newInstance(MediaDataCollectDetail(title = "Enter the PDF password"), false, null)
        sheet.setCallBack(object : ICollectBottomSheetCallback {
            override fun updateItemWithCollectedData(collectedData: String) { collected += collectedData }
        })
        sheet.show(activity.supportFragmentManager, "PVCollectFragment")
        idle()
        assertNotNull(sheet.dialog)

        sheet.binding.editText.setText("secret")
        idle(1000)
        clickAction(sheet.binding.btnAction)
        idle()
        assertEquals(listOf("secret"), collected)
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("PVCollectFragment"))
    }

    @Test
    fun theCropDialogReturnsTheImageRotatedAgainAfterACrop() {
        val image = photo(File(activity.cacheDir, "picked-crop.jpg"))
        val results = mutableListOf<Bitmap>()
        CropImageViewDialogFragment(Uri.fromFile(image), null, true, object : ShadowMediaFetchCallback {
            override fun onImageFetchSuccess(bitmap: Bitmap) { results += bitmap }
            override fun onFileFetchSuccess(file: File, password: String) {}
            override fun onMediaFetchFailed() {}
        }).show(activity.supportFragmentManager, "shadow_crop_imageview")
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        val upload = dialog.findViewById<ProgressButton>(R.id.upload1)!!
        idleUntil { upload.isEnabled }

        // a quarter turn, a crop (the cropped image is the turned one), then another quarter turn: half a turn in all
        dialog.findViewById<android.view.View>(R.id.ivRotate)!!.performClick()
        dialog.findViewById<android.view.View>(R.id.ivCrop)!!.performClick()
        dialog.findViewById<android.view.View>(R.id.cropDoneBtn)!!.performClick()
        dialog.findViewById<android.view.View>(R.id.ivRotate)!!.performClick()
        idle(1000) // past the button's debounce window
        clickAction(upload)
        idleUntil { results.isNotEmpty() }
        assertEquals(1, results.size)
        assertEquals("400x300", results[0].run { "${width}x$height" })
    }

    @Test
    fun theConfirmationSheetMadeByItsFactoryIsCreated() {
        // as PVContainerFragment makes it for a CONFIRMATION_V3 action (with the PV Gson); its view takes
        // PhonePeVerifiedVM, which can't be made here, so the sheet is only taken to CREATED, where it reads its action
        val gson = com.valdano.pv.core.network.GsonProvider.provideGson()
        val action = gson.fromJson("""{"type": "CONFIRMATION_V3", "title": "Submit your details?", "isDismissible": true}""",
            com.valdano.pv.core.model.action.ConfirmationV3Action::class.java)
        val sheet = ConfirmationV3BottomSheetFragment.newInstance(action, gson)
        activity.supportFragmentManager.beginTransaction().add(sheet, "ConfirmationV3BottomSheet")
            .setMaxLifecycle(sheet, androidx.lifecycle.Lifecycle.State.CREATED).commitNow()
        assertEquals(androidx.lifecycle.Lifecycle.State.CREATED, sheet.lifecycle.currentState)
    }
}
