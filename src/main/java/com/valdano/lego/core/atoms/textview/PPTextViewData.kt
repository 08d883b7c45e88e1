package com.valdano.lego.core.atoms.textview

import android.os.Parcelable
import com.valdano.lego.core.base.models.BaseAtomModel
import com.valdano.lego.core.base.models.TextDataModel
import com.valdano.lego.core.enums.Font
import com.valdano.lego.core.enums.PPColor
import com.valdano.lego.core.enums.Typography
import kotlinx.parcelize.Parcelize

/**
 * A data class that holds various configuration parameters for a PPTextView, including text content, color, typography, and font.
 */
@Parcelize
data class PPTextViewData(
  /**
   * The text content to display.
   */
  var textData: TextDataModel? = null,

  /**
   * Color applied to the text.
   */
  val textColor: PPColor? = null,

  /**
   * Typography style applied to the text.
   */
  val typography: Typography? = null,

  /**
   * Font applied to the text.
   */
  val font: Font? = null
) : Parcelable, BaseAtomModel()
