/*
 * Reads defaultText from a TextDataModel, giving null for a null model; isNullOrBlank is true for
 * null, empty or whitespace-only text.
 */
package com.valdano.lego.core.utils

import com.valdano.lego.core.base.models.TextDataModel

object PPTextUtils {
     fun isNullOrBlank(textDataModel: TextDataModel?): Boolean {
        val textFromTextData: String? = getTextFromTextData(textDataModel)
        return textFromTextData == null || textFromTextData.isBlank()
    }


         fun getTextFromTextData(textDataModel: TextDataModel?): String? {
        if (textDataModel == null) {
            return null
        }
        return textDataModel.defaultText
    }
}
