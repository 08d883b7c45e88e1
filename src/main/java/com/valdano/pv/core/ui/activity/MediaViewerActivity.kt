/*
 * Shows one image, whose absolute path is passed into the data-bound layout, and closes with
 * RESULT_OK on system back or the close button. The companion's intent factory writes the path
 * under the same key that onCreate and onSaveInstanceState use. On recreation the saved bundle
 * supplies the path instead of the intent.
 */
package com.valdano.pv.core.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.valdano.pv.R
import com.valdano.pv.databinding.PhonepeVerifiedMediaViewerActivityBinding

class MediaViewerActivity : AppCompatActivity() {

    private var imagePath: String? = null
    private lateinit var binding: PhonepeVerifiedMediaViewerActivityBinding

    private fun registerBackPress() {
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                setResult(RESULT_OK)
                finish()
            }
        }
        onBackPressedDispatcher.addCallback(this, callback)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(
            this, R.layout.phonepe_verified_media_viewer_activity
        )
        // Saved state wins over the intent. If no path was saved, getString yields null and the
        // intent is not consulted again.
        imagePath = if (savedInstanceState != null) {
            savedInstanceState.getString(IMAGE_ABSOLUTE_PATH)
        } else {
            intent?.getStringExtra(IMAGE_ABSOLUTE_PATH)
        }
        binding.setImagePath(imagePath)

        registerBackPress()

        // Routing the close tap through the dispatcher sends it through the same
        // RESULT_OK-and-finish callback as system back.
        binding.ivClose.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
    }


    companion object {

        private const val IMAGE_ABSOLUTE_PATH = "image_absolute_path"

        fun getIntentForSignatureCaptureActivity(context: Context, imagePath: String): Intent {
            val intent = Intent(context, MediaViewerActivity::class.java)
            intent.putExtra(IMAGE_ABSOLUTE_PATH, imagePath)
            return intent
        }

    }

    override fun onSaveInstanceState(outState: Bundle) {
        // A null path writes nothing, so after recreation onCreate reads null from the bundle.
        imagePath?.let {
            outState.putString(IMAGE_ABSOLUTE_PATH, it)
        }
        super.onSaveInstanceState(outState)
    }


}
