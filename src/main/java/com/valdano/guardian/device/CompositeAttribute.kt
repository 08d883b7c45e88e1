/*
 * Attaches attributes into a tree and reads a composite node as a single JSON object built from
 * its children. addChildFor searches depth first for the parent key. getValue narrows the
 * visitor's config to this node's section and reads every child concurrently with that narrowed
 * visitor. Any failure during the read turns the whole node into JsonNull.
 */
package com.valdano.guardian.device

import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.valdano.guardian.device.utils.DeviceStateEvaluator
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.supervisorScope

open class CompositeAttribute(
    key: String,
    private var children: List<Attribute>
) : Attribute(key) {

    /**
     * Matching this node's key appends the child here. Otherwise the subtrees are tried in order
     * and the first one that accepts the child stops the search, so a duplicated key only ever
     * receives it at its first match. Returns false when no node in this subtree matches.
     */
    override fun addChildFor(parent: String, child: Attribute): Boolean {
        if (parent == getKey()) {
            children = children.plus(child)
            return true
        } else {
            for (currentChild in children) {
                if (currentChild.addChildFor(parent, child))
                    return true
            }
        }
        return false
    }

    override suspend fun getValue(visitor: AttributeVisitor): JsonElement {
        return supervisorScope {
            try {
                val config = visitor.config
                // A section that is not a JSON object throws here, and the catch below turns it
                // into JsonNull.
                val currentConfig = config[getKey()].asJsonObject.asJsonObject
                val newVisitor = AttributeVisitor(
                    appContext = visitor.appContext,
                    refresh = visitor.refresh,
                    config = currentConfig,
                    deviceGuardLogger = visitor.deviceGuardLogger
                )
                val exceptionHandler = LoggingExceptionHandler(visitor, this@CompositeAttribute)
                children.map {
                    async(exceptionHandler) {
                        it.getKey() to it.read(newVisitor)
                    }
                }.awaitAll().toMap().let {
                    val jsonString = DeviceStateEvaluator.gson.toJson(it)
                    DeviceStateEvaluator.jsonParser.parse(jsonString).asJsonObject
                }
            } catch (ex: Throwable) {
                JsonNull.INSTANCE
            }
        }
    }
}
