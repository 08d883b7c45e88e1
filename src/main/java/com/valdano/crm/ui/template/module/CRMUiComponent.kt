/*
 * Dagger component that injects the template converter, built through the generated builder with a
 * CrmUiModule and handed out by getInstance.
 */
package com.valdano.crm.ui.template.module

import com.valdano.crm.ui.template.templateconvertor.TemplateConverterImpl
import com.valdano.kotlin.extension.lock.SingletonHolderWithoutArgs

interface CRMUiComponent {
    fun inject(templateConverter: TemplateConverterImpl)

    class Initializer {

        companion object : SingletonHolderWithoutArgs<CRMUiComponent>({
            DaggerCRMUiComponent.builder().crmUiModule(CrmUiModule()).build()
        })
    }
}
