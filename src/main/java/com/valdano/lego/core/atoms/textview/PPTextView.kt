package com.valdano.lego.core.atoms.textview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.valdano.lego.core.base.models.BaseAtomModel
import com.valdano.lego.core.base.models.TextDataModel
import com.valdano.lego.core.base.views.LegoTextView
import com.valdano.lego.core.utils.PPTextUtils
import com.valdano.lego.core.utils.isNullOrBlank

/**
 * A TextView that applies its text data, text color, typography and font from [PPTextViewData].
 */
class PPTextView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : LegoTextView(context, attrs, defStyleAttr) {
  private var textViewData: PPTextViewData = PPTextViewData()

  /**
   * Sets [text] as the default text of the current text data, creating the text data
   * if it is absent, and refreshes the view.
   */
  internal fun setTextInternal(text: String) {
    // Without this, the safe call below would drop the text when no text data exists yet.
    if (textViewData.textData == null) textViewData.textData = TextDataModel()
    textViewData.textData?.defaultText = text
    onAtomUpdated()
  }

  override fun onAtomUpdated() {
    updateUi()
  }

  private fun updateUi() {
    text = PPTextUtils.getTextFromTextData(textViewData.textData)

    textViewData.textColor?.let {
      super.setTextColor(theme, it)
    }

    textViewData.typography?.let {
      super.setTypography(theme, it, textViewData.font)
    }

    // Runs after typography, so this font is set last.
    textViewData.font?.let {
      super.setFont(theme, it)
    }
  }

  override fun getAtomData(): BaseAtomModel = textViewData

  override fun setAtomData(baseData: BaseAtomModel) {
    super.setAtomData(baseData)
    // Throws ClassCastException for any other model type; the base class still receives the data
    // first.
    this.textViewData = baseData as PPTextViewData
    onAtomUpdated()
  }

  fun setTextOrGone(textDataModel: TextDataModel?) {
    this.textViewData.textData = textDataModel
    onAtomUpdated()
    // Null or blank text hides the view; this runs after the text is refreshed.
    visibility = if (textDataModel.isNullOrBlank()) View.GONE else View.VISIBLE
  }

  companion object
}
