/*
 * Registers the title-message-image and icon-title-subtitle template keys with their model
 * classes, passing null as the third argument for both, so the registrar can resolve those
 * templates.
 */
package com.valdano.rn.crm.template

import com.valdano.crm.core.TemplateRegistrar
import com.valdano.crm.ui.template.model.IconTitleSubtitleTemplateModel
import com.valdano.crm.ui.template.model.TitleMessageImageTemplateModel

object TemplateInitializer {
    fun registerTemplates(){
        // Only these two of the RNTemplateType keys are registered here.
        TemplateRegistrar.registerTemplate(RNTemplateType.TITLE_MESSAGE_IMAGE.type, TitleMessageImageTemplateModel::class.java, null)
        TemplateRegistrar.registerTemplate(RNTemplateType.ICON_TITLE_SUBTITLE.type, IconTitleSubtitleTemplateModel::class.java, null)
    }
}
