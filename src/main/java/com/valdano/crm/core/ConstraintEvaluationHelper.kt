/*
 * Decides whether a placement shows its primary template, its fallback template, or neither. The
 * JsonObject overload parses the constraint with Gson and hands it to the typed overload. That
 * overload evaluates the constraint against the Android context and checks both templates against
 * the placement-to-template registry for the scope. It then combines those results with the
 * fallback strategy.
 */
package com.valdano.crm.core

import android.content.Context

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.valdano.crm.contract.CRMPlacementToTemplateContract
import com.valdano.crm.contract.model.FallbackStrategy
import com.valdano.crm.contract.model.PlacementScope
import com.valdano.crm.contract.model.constraint.ZencastConstraint
import com.valdano.crm.contract.model.template.JsonTemplateModel
import com.valdano.crm.contract.model.template.TemplateSupportType
import com.valdano.crm.core.utility.Logger

class ConstraintEvaluationHelper(
    private val context: Context,
    private val gson: Gson,
    private val crmPlacementToTemplateContract: CRMPlacementToTemplateContract
) {

    suspend fun evaluateConstraintsWithFallbackStrategy(
        scope: PlacementScope,
        primaryTemplate: JsonTemplateModel,
        fallbackTemplate: JsonTemplateModel?,
        constraint: JsonObject?,
        fallbackStrategy: FallbackStrategy?) : TemplateSupportType?{
        // Gson returns null for a null JsonObject, so a missing constraint reaches the typed
        // overload as null and is treated as met.
        val constraintResult = gson.fromJson(constraint, ZencastConstraint::class.java)
        return evaluateConstraintsWithFallbackStrategy(scope,primaryTemplate,fallbackTemplate,constraintResult,fallbackStrategy)
    }

    suspend fun evaluateConstraintsWithFallbackStrategy(
        scope: PlacementScope,
        primaryTemplate: JsonTemplateModel,
        fallbackTemplate: JsonTemplateModel?,
        zencastConstraint: ZencastConstraint?,
        fallbackStrategy: FallbackStrategy?)
            : TemplateSupportType {

        // Defaults to true, so with no constraint only template support decides the outcome.
        var constraintResult = true
        zencastConstraint?.let {
            constraintResult = it.evaluateConstraint(context)
        }
        Logger.debug("constraints met: $constraintResult")

        val isPrimaryTemplateSupported = isTemplateSupported(
            scope.name, primaryTemplate, crmPlacementToTemplateContract.getCRMPlacementToTemplateContract()
        )

        Logger.debug("isPrimaryTemplateSupported: $isPrimaryTemplateSupported")

        // With no fallback template this is false, which rules out FALLBACK whatever the strategy.
        val isFallbackTemplateSupported = fallbackTemplate?.let {
            isTemplateSupported(
                scope.name, fallbackTemplate, crmPlacementToTemplateContract.getCRMPlacementToTemplateContract()
            )
        } ?: false
        Logger.debug("isFallbackTemplateSupported: $isFallbackTemplateSupported")

        // Example: primary supported, constraint fails, fallback supported: FULL or CONSTRAINT
        // gives FALLBACK, TEMPLATE gives UNSUPPORTED; a null strategy never yields FALLBACK.
        var templateSupportType = TemplateSupportType.UNSUPPORTED
        if(isPrimaryTemplateSupported && constraintResult){
            templateSupportType = TemplateSupportType.PRIMARY
        } else if (
            isFallbackTemplateSupported &&
            (fallbackStrategy == FallbackStrategy.FULL ||
                    (fallbackStrategy == FallbackStrategy.CONSTRAINT && !constraintResult) ||
                    (fallbackStrategy == FallbackStrategy.TEMPLATE && constraintResult))
            ){
            templateSupportType = TemplateSupportType.FALLBACK
        }
        Logger.debug("result =: $templateSupportType")
        return templateSupportType
    }
}
