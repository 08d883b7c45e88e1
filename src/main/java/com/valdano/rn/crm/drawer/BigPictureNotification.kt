/*
 * Describes a drawer notification with a large picture. updateBuilder fills the shared fields plus
 * an optional subtext. loadImages then fetches the picture and, when given, the large icon into
 * that same builder, and reports both failures through one callback.
 */
package com.valdano.rn.crm.drawer

import android.content.Context
import androidx.core.app.NotificationCompat
import com.valdano.rn.crm.util.RetryableImageLoader

data class BigPictureNotification(
    override val commonData: CommonData,
    private val imageUrl: String,
    val largeIconUrl: String?,
    private val headerSubText: String?
) : DrawerNotification() {

    override fun updateBuilder(context: Context, builder: NotificationCompat.Builder): NotificationCompat.Builder {
        super.updateBuilder(context, builder)
        headerSubText?.let { builder.setSubText(it) }

        return builder
    }

    /**
     * Loads run in sequence: the icon request starts only inside the picture's completion.
     * callback receives (icon error, picture error), and the icon error is null when largeIconUrl
     * is null or empty, because the second load is skipped.
     */
    internal fun loadImages(context: Context, builder: NotificationCompat.Builder, callback: (Exception?, Exception?) -> Unit) {
        RetryableImageLoader.loadImage(context, imageUrl) { bitmap, imageException ->
            if (bitmap != null) {
                // A failed picture load leaves the style unset but does not stop the icon attempt.
                builder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(bitmap))
            }

            if (largeIconUrl?.isNotEmpty() == true) {
                RetryableImageLoader.loadImage(context, largeIconUrl) { bitmap, e ->
                    if (bitmap != null) {
                        builder.setLargeIcon(bitmap)
                    }

                    callback(e, imageException)
                }
            } else callback(null, imageException)
        }
    }
}
