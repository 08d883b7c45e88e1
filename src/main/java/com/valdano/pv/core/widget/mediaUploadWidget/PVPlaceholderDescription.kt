/*
 * Serializable holder for a placeholder's optional title, read from "title".
 */
package com.valdano.pv.core.widget.mediaUploadWidget

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PVPlaceholderDescription(@SerializedName("title") val title: String? = null): Serializable
