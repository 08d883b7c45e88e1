/*
 * Validates the inputs for a verification flow, builds its dependency set and hands out a
 * container fragment. Callers chain Builder setters, each of which stores one value and returns
 * the builder, and then call build(). build() checks the required inputs and sets up the
 * process-wide GsonProvider and analytics holder. For v1 APIs it also registers the network
 * contract, and it finally wraps either PVWebSDKDependencies or PVDependencies in a new instance.
 * The constructor is private, so build() is the only way to get an instance.
 */
package com.valdano.pv.core

import android.util.Pair
import android.view.View
import com.valdano.base.section.model.SectionActionHandler
import com.valdano.base.section.model.SectionComponentData
import com.valdano.base.section.model.actions.popupData.visitor.PopupDataVisitor
import com.valdano.base.section.utils.FieldPaddingRegistry
import com.valdano.base.section.utils.SectionInteractionType
import com.valdano.base.section.viewFactory.SubmitLoaderFactory
import com.valdano.base.widget.ComponentFactory
import com.valdano.pv.core.constants.PVConstants
import com.valdano.pv.core.contract.PVAnalyticsContract
import com.valdano.pv.core.contract.PVNetworkContract
import com.valdano.pv.core.exception.PVIllegalStateException
import com.valdano.pv.core.header.PVHeaderConfig
import com.valdano.pv.core.model.PVHarmonyData
import com.valdano.pv.core.model.PVWebSDKMetaData
import com.valdano.pv.core.model.metadata.PVMetaData
import com.valdano.pv.core.network.GsonProvider
import com.valdano.pv.core.network.PVNetworkHolder
import com.valdano.pv.core.sdk.BasePVDependencies
import com.valdano.pv.core.sdk.PVDependencies
import com.valdano.pv.core.ui.fragment.PVContainerFragment
import com.valdano.pv.core.webSDK.PVWebSDKDependencies
import com.valdano.pv.core.workflow.PVActionManager
import com.valdano.pv.core.workflow.PVFieldDataFactory
import com.valdano.pv.core.workflow.PVShadowWidgetActionHandler
import com.valdano.pv.core.workflow.PVStyleApplicatorFactory
import obsavex.viewmodel.BaseComponentVM
import java.lang.reflect.Type

/**
 * Entry point for PhonePe Verified
 */
class PhonePeVerified private constructor(val pvDependencies: BasePVDependencies) {


    /**
     * Creates the container fragment for the configured PV metadata
     * @return PVContainerFragment
     */
    fun getPVContainerFragment(): PVContainerFragment {
        return PVContainerFragment.newInstance((pvDependencies as PVDependencies).pvMetaData)
    }

    /**
     * Holds inputs until build() runs; each setter overwrites the earlier value, so the last call
     * for a field wins.
     */
    class Builder {

        /**
         * Needed unless web SDK metadata is given; its apiMetaData.apiVersion decides which extra
         * inputs build() demands.
         */
        private var pvMetaData: PVMetaData? = null
        private var pvAnalyticsContract: PVAnalyticsContract? = null
        /**
         * Required by build() only when apiVersion is "v1"; in other cases it is forwarded to
         * PVDependencies and may be null.
         */
        private var pvNetworkContract: PVNetworkContract? = null
        private var externalComponentFactory: ComponentFactory<SectionComponentData, Pair<View, BaseComponentVM>>? =
            null
        /**
         * Passed to GsonProvider.init on every build(), even when null.
         */
        private var externalTypeAdapters: Map<Type, Any>? = null

        private var popupDataVisitor: PopupDataVisitor?= null

        fun pvMetadata(pvMetaData: PVMetaData) = apply {
            this.pvMetaData = pvMetaData
        }

        fun pvAnalyticsContract(pvAnalyticsContract: PVAnalyticsContract) = apply {
            this.pvAnalyticsContract = pvAnalyticsContract
        }

        fun pvNetworkContract(pvNetworkContract: PVNetworkContract) = apply {
            this.pvNetworkContract = pvNetworkContract
        }

        fun componentFactory(externalComponentFactory: ComponentFactory<SectionComponentData, Pair<View, BaseComponentVM>>) = apply {
            this.externalComponentFactory = externalComponentFactory
        }

        /**
         * Unlike the other setters this accepts null, so a caller can clear adapters that were set
         * earlier.
         */
        fun typeAdapters(externalTypeAdapters: Map<Type, Any>?) = apply {
            this.externalTypeAdapters = externalTypeAdapters
        }

        fun externalPopupDataVisitor(popupDataVisitor: PopupDataVisitor) = apply {
            this.popupDataVisitor = popupDataVisitor
        }

        fun provideHarmonyData(harmonyData: PVHarmonyData) = apply {
            this.harmonyData = harmonyData
        }

        fun provideHeaderConfig(headerConfig: PVHeaderConfig) = apply {
            this.headerConfig = headerConfig
        }

        fun pvWebSDKMetaData(pvWebSDKMetaData: PVWebSDKMetaData) = apply {
            this.pvWebSDKMetaData = pvWebSDKMetaData
        }

        fun build(): PhonePeVerified {

            var phonePeVerified: PhonePeVerified? = null

            // At least one of the two metadata kinds must be set; this check is what lets the
            // closing non-null assertion hold, because one of the two branches below then always
            // assigns the instance.
            if (pvMetaData == null && pvWebSDKMetaData == null  )  {
                throw PVIllegalStateException(
                    "PVMetaData not passed for initialization. " +
                            "PhonePeVerified requires PVMetaData to initialize."
                )
            }

            if (pvAnalyticsContract == null) {
                throw PVIllegalStateException(
                    "pvAnalyticsContract must be provided."
                )
            }


            // These global registrations run before the API version checks, so they stay in place
            // even when a later check throws.
            GsonProvider.init(externalTypeAdapters)
            pvAnalyticsContract?.let {
                AnalyticsHolder.initPVAnalyticsContract(it)
            }

            // Web SDK metadata takes priority: if both metadata kinds are set, pvMetaData, the
            // network contract and the header config are not used on this path, and
            // pvWebSDKContract is passed as null.
            if(pvWebSDKMetaData != null) {
                PVNetworkConfiguration.initEnvironment(pvWebSDKMetaData!!.buildType)
                val pvWebSDKDependencies = PVWebSDKDependencies(
                    pVWebSDKMetaData = pvWebSDKMetaData!!,
                    pvAnalyticsContract = pvAnalyticsContract!!,
                    pvWebSDKContract = null
                )
                phonePeVerified = PhonePeVerified(pvDependencies = pvWebSDKDependencies)
            } else if(pvMetaData != null) {
                // With apiVersion "v1" the network contract is registered and must exist; with
                // "v2" only headerConfig is required. Any other version, or a null apiMetaData or
                // apiVersion, skips both checks.
                pvMetaData?.apiMetaData?.apiVersion?.let {
                    if (it == "v1") {
                        pvNetworkContract?.let {
                            PVNetworkHolder.register(it)
                        } ?: throw PVIllegalStateException("pvNetworkContract must be provided.")
                    } else if (it == "v2" && headerConfig == null) {
                        throw PVIllegalStateException(
                            "provideHeaderConfig must be provided fro V2 APIs"
                        )
                    }
                }

                // Every optional collaborator left null falls back to a default here; for example,
                // a missing actionManager becomes a PVActionManager built from pvMetaData's
                // workflowType. The section action handler, the loader factory and the padding
                // registry are passed through and may be null.
                val pvDependencies = PVDependencies(
                    pvMetaData = pvMetaData!!,
                    pvAnalyticsContract = pvAnalyticsContract!!,
                    pvNetworkContract = pvNetworkContract,
                    shadowWidgetActionHandler = shadowWidgetActionHandler
                        ?: PVShadowWidgetActionHandler(),
                    interactionType = interactionType ?: PVConstants.PV_SECTION_INTERACTION_TYPE,
                    sectionActionHandler = sectionActionHandler,
                    widgetStyleApplicatorFactory = widgetStyleApplicatorFactory ?: PVStyleApplicatorFactory(),
                    fieldDataFactory = fieldDataFactory ?: PVFieldDataFactory(),
                    actionManager = actionManager?: PVActionManager(pvMetaData!!.workflowType),
                    externalComponentFactory = externalComponentFactory,
                    externalSectionSubmitLoaderFactory = externalSectionSubmitLoaderFactory,
                    popupDataVisitor = popupDataVisitor,
                    fieldPaddingRegistry = fieldPaddingRegistry,
                    headerConfig = headerConfig,
                    harmonyData = harmonyData
                )
                phonePeVerified = PhonePeVerified(pvDependencies = pvDependencies)
            }

            // Non-null here because the metadata check at the top of build() guarantees that one
            // branch ran.
            return phonePeVerified!!

        }

        private var shadowWidgetActionHandler: PVShadowWidgetActionHandler? = null
        private var interactionType: SectionInteractionType? = null
        private var sectionActionHandler: SectionActionHandler? = null
        private var widgetStyleApplicatorFactory: PVStyleApplicatorFactory? = null
        private var fieldDataFactory: PVFieldDataFactory? = null
        private var actionManager: PVActionManager? = null
        private var externalSectionSubmitLoaderFactory: SubmitLoaderFactory? = null
        private var fieldPaddingRegistry : FieldPaddingRegistry? = null
        /**
         * Required only for v2 APIs on the pvMetaData path; in every other case it is forwarded
         * unchanged and may be null.
         */
        private var headerConfig: PVHeaderConfig? = null
        /**
         * When set, this overrides pvMetaData in build() and supplies the buildType used to
         * initialize the network environment.
         */
        private var pvWebSDKMetaData: PVWebSDKMetaData? = null
        private var harmonyData: PVHarmonyData? = null

    }

}
