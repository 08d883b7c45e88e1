/*
 * Launches RedirectionWebViewActivity with the metadata under the REDIRECTION_META extra. It turns
 * the returned code and intent into a RedirectionResult.
 */
package com.valdano.pv.core.ui.contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.valdano.pv.core.model.RedirectionResult
import com.valdano.pv.core.model.metadata.RedirectionMetaData
import com.valdano.pv.core.ui.activity.RedirectionWebViewActivity

class RedirectionActivityResultContract : ActivityResultContract<RedirectionMetaData, RedirectionResult>() {
    override fun createIntent(
        context: Context,
        input: RedirectionMetaData,
    ): Intent {
        val intent = Intent(context, RedirectionWebViewActivity::class.java)
        intent.putExtra("REDIRECTION_META", input)
        return intent
    }

    override fun parseResult(
        resultCode: Int,
        intent: Intent?,
    ): RedirectionResult {
        // Any code but RESULT_OK, cancellation included, gives RedirectionResult(false) with no
        // trap read.
        return if (resultCode != Activity.RESULT_OK) {
            RedirectionResult(false)
        } else {
            RedirectionResult(true).apply {
                // Stays null when the intent or the RESULT_TRAP extra is missing.
                trap = intent?.getStringExtra("RESULT_TRAP")
            }
        }
    }
}
