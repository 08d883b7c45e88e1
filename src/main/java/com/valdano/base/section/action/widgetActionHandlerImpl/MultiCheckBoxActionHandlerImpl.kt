/*
 * Handler for rich checkboxes with multiple links. It routes link clicks by link type and forwards
 * checkbox toggles to the SectionActionHandler, while the shared actions come from
 * WidgetActionHandlerImpl.
 */
package com.valdano.base.section.action.widgetActionHandlerImpl

import com.valdano.base.section.action.ISectionViewModelActionHandler
import com.valdano.base.section.model.IntentDetailsData
import com.valdano.base.section.model.SectionActionHandler
import obsavex.actionHandler.widgetActionHandlers.IntentDetailsLinkClickActionHandler

class MultiCheckBoxActionHandlerImpl(
    sectionViewModelActionHandler: ISectionViewModelActionHandler,
    private val sectionActionHandler: SectionActionHandler
): WidgetActionHandlerImpl(sectionViewModelActionHandler, sectionActionHandler),
    IntentDetailsLinkClickActionHandler {

        override fun onLinkClicked(intentDetailsData: IntentDetailsData) {
            // "PUBLIC_PDF" and "DOC_STORE_RESOURCE" both go to onPdfDownloadClicked, and "WEB_URL"
            // opens the link only when it is non-null, with an empty second argument. Any other
            // type is silently ignored.
            when(intentDetailsData.type){
                "PUBLIC_PDF"->
                    sectionActionHandler.onPdfDownloadClicked(intentDetailsData)

                "DOC_STORE_RESOURCE"->
                    sectionActionHandler.onPdfDownloadClicked(intentDetailsData)
                "WEB_URL"-> {
                    intentDetailsData.link?.let {
                        sectionActionHandler.onWebLinkClicked(it,"")
                    }
                }
            }
        }

        override fun onGenericLinkClicked(url: String, fieldDataType: String) {
            sectionActionHandler.onMultiCheckBoxLinkClicked(url,fieldDataType)
        }

        /**
         * Both checked and value are forwarded unchanged, alongside the field id and the data
         * type.
         */
        override fun onMultiLinkCheckboxClicked(
            checked: Boolean,
            fieldId: String,
            fieldDataType: String,
            value: Boolean
        ) {
            sectionActionHandler.onMultiLinkCheckboxClicked(checked, fieldId, fieldDataType, value)
        }

    }
