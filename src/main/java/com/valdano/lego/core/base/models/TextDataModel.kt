package com.valdano.lego.core.base.models

import android.os.Parcelable
import java.util.HashMap
import kotlinx.parcelize.Parcelize

/**
 * A data class to hold text data, including the actual text, a tag, a code, and placeholder values.
 *
 * @property defaultText the base string text.
 * @property tag the identifier of the text.
 * @property code a code associated with the text.
 * @property placeholder a map containing placeholders to be substituted in the text.
 */
@Parcelize
data class TextDataModel(
  var defaultText: String? = null,
  private val tag: String? = null,
  private val code: String? = null,
  private val placeholder: HashMap<String, String>? = null,
) : Parcelable
