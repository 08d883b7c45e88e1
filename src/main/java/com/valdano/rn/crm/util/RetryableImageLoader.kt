/*
 * Loads a URL into a Bitmap through Glide and hands the bitmap, or the last error, to a callback,
 * retrying failed loads. The public loadImage starts at count zero. Each attempt builds a target
 * that carries the count, and that target's failure handler re-enters the private loadImage with
 * the count raised.
 */
package com.valdano.rn.crm.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget

object RetryableImageLoader {
    fun loadImage(context: Context,
                          url: String,
                          callBack: (Bitmap?, Exception?) -> Unit) {
        loadImage(context, url, 0, callBack)
    }

    private fun loadImage(
        context: Context,
        url: String,
        retriedCount: Int,
        callBack: (Bitmap?, Exception?) -> Unit
    ) {
        val callback = createTarget(context, url, retriedCount, callBack)
        // Glide requests are started on the main thread. The application context keeps the request
        // from being tied to a caller's lifecycle.
        Handler(Looper.getMainLooper()).post {
            Glide.with(context.applicationContext).load(url).asBitmap().into(callback)
        }
    }

    private fun createTarget(
        context: Context,
        url: String,
        retriedCount: Int,
        callBack: (Bitmap?, Exception?) -> Unit
    ): SimpleTarget<Bitmap> =
        object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(
                resource: Bitmap,
                animation: GlideAnimation<in Bitmap>?
            ) {
                callBack.invoke(resource, null)
            }

            // Retries up to two more times before reporting the failure
            override fun onLoadFailed(e: Exception?, errorDrawable: Drawable?) {
                // Counts 0, 1 and 2 mean the URL is tried three times in all, and only the third
                // failure's exception reaches the callback.
                if (retriedCount < 2) {
                    loadImage(context, url, retriedCount + 1, callBack)
                } else {
                    callBack.invoke(null, e)
                }
            }
        }

}
