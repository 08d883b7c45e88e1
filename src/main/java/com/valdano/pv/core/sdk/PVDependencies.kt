/*
 * Gathers the objects the PV core is wired with into one value: metadata, analytics, network and
 * widget contracts, action handlers and managers, and style and field-data factories. It also
 * carries optional external component and loader factories, popup, padding, header and harmony
 * settings. Fields defaulting to null can be left out by callers.
 */
package com.valdano.pv.core.sdk

import android.util.Pair
import android.view.View
import com.valdano.base.section.model.SectionActionHandler
import com.valdano.base.section.model.SectionComponentData
import com.valdano.base.section.model.actions.popupData.visitor.PopupDataVisitor
import com.valdano.base.section.utils.FieldPaddingRegistry
import com.valdano.base.section.utils.SectionInteractionType
import com.valdano.base.section.viewFactory.SubmitLoaderFactory
import com.valdano.base.widget.ComponentFactory
import com.valdano.pv.core.contract.PVAnalyticsContract
import com.valdano.pv.core.contract.PVNetworkContract
import com.valdano.pv.core.contract.PVWidgetContract
import com.valdano.pv.core.header.PVHeaderConfig
import com.valdano.pv.core.model.PVHarmonyData
import com.valdano.pv.core.model.metadata.PVMetaData
import com.valdano.pv.core.workflow.PVActionManager
import com.valdano.pv.core.workflow.PVFieldDataFactory
import com.valdano.pv.core.workflow.PVShadowWidgetActionHandler
import com.valdano.pv.core.workflow.PVStyleApplicatorFactory
import obsavex.viewmodel.BaseComponentVM

/**
 * pvAnalyticsContract overrides the base property and is also passed to BasePVDependencies, so
 * both refer to the same object. sectionActionHandler is the only var, so it can be replaced after
 * construction. As a data class, equals, hashCode and copy cover every constructor field.
 */
data class PVDependencies(
    val pvMetaData: PVMetaData,
    override val pvAnalyticsContract: PVAnalyticsContract,
    val pvNetworkContract: PVNetworkContract? = null,
    val shadowWidgetActionHandler: PVShadowWidgetActionHandler,
    val interactionType: SectionInteractionType,
    var sectionActionHandler: SectionActionHandler?,
    val widgetStyleApplicatorFactory: PVStyleApplicatorFactory,
    val fieldDataFactory: PVFieldDataFactory,
    val actionManager: PVActionManager,
    val externalComponentFactory: ComponentFactory<SectionComponentData, Pair<View, BaseComponentVM>>? = null,
    val externalSectionSubmitLoaderFactory: SubmitLoaderFactory? = null,
    val popupDataVisitor: PopupDataVisitor? = null,
    val fieldPaddingRegistry: FieldPaddingRegistry? = null,
    val pvWidgetContract: PVWidgetContract? = null,
    val headerConfig: PVHeaderConfig? = null,
    val harmonyData: PVHarmonyData? = null
) : BasePVDependencies(pvAnalyticsContract)
