/*
 * Builds one shared Gson configured with the polymorphic adapters in this package and others for
 * constraints and kill switches. Creating a GsonProvider fills the companion's gsonInstance, which
 * provideGson then returns.
 */
package com.valdano.crm.core.serialize.gson

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.valdano.crm.contract.model.MessageDestination
import com.valdano.crm.contract.model.ZencastModel
import com.valdano.crm.contract.model.constraint.ZencastConstraint
import com.valdano.crm.contract.model.deferment.Deferment
import com.valdano.crm.contract.model.template.JsonTemplateModel
import com.valdano.crm.core.datasource.bullhorn.constraint.ZencastConstraintSerializationAdapter
import com.valdano.crm.core.killswitch.KillSwitchGsonAdapter
import com.valdano.crm.core.killswitch.KillSwitchScopeGsonAdapter
import com.valdano.crm.core.killswitch.model.KillSwitch
import com.valdano.crm.core.killswitch.model.KillSwitchScope
import com.valdano.kotlin.extension.lock.SingletonHolderWithoutArgs

class GsonProvider private constructor() {

    init {
        // Every construction overwrites the companion field, so the Gson is held per class rather
        // than per object.
        gsonInstance = provideGsonBuilder().create()
    }

    fun provideGson(): Gson {
        return gsonInstance
    }

    companion object : SingletonHolderWithoutArgs<GsonProvider>(
        { GsonProvider() }
    ) {
        // Reading this before any GsonProvider has been constructed throws
        // UninitializedPropertyAccessException.
        lateinit var gsonInstance: Gson

        private fun provideGsonBuilder(): GsonBuilder {

            // serializeNulls keeps null fields in the output as JSON null; each adapter is
            // registered for its exact base type, so subclasses passed through a context skip it.
            return GsonBuilder()
                .serializeNulls()
                .registerTypeAdapter(JsonTemplateModel::class.java, CRMTemplateSerializationAdapter())
                .registerTypeAdapter(ZencastConstraint::class.java, ZencastConstraintSerializationAdapter())
                .registerTypeAdapter(Deferment::class.java, DefermentAdapter())
                .registerTypeAdapter(MessageDestination::class.java, MessageDestinationSerializationAdapter())
                .registerTypeAdapter(ZencastModel::class.java, ZencastMessageSerializationAdapter())
                .registerTypeAdapter(KillSwitch::class.java, KillSwitchGsonAdapter())
                .registerTypeAdapter(KillSwitchScope::class.java, KillSwitchScopeGsonAdapter())
        }
    }
}
