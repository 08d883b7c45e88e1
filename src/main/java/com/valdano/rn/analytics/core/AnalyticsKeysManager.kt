package com.valdano.rn.analytics.core

import com.valdano.rn.analytics.core.model.DataType
import com.valdano.rn.analytics.core.pref.RNAnalyticsConfig
import com.valdano.rn.analytics.core.util.ToastLogger
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal object AnalyticsKeysManager {
    // Contains a string KV-pair of registered key:DataType
    val fieldTypeMap: MutableMap<String, DataType> = mutableMapOf()
    val mutex: Mutex = Mutex()

    var restrictedKeySet: Set<String> = emptySet()
        private set

    @Volatile
    var nativeKeyRegistrationDone: Boolean = false

    internal fun initRestrictedKeys(keySet: Set<String>) {
        restrictedKeySet = keySet
    }

    internal suspend fun loadPrefInMap(rnAnalyticsConfig: RNAnalyticsConfig) {
        mutex.withLock {
            val fieldTypeConfig: String = rnAnalyticsConfig.fieldTypeConfig ?: return
            // Expects comma-separated "key=TypeName" pairs. A pair without "=" or a name that is
            // not a DataType constant throws, and then none of the pairs are added.
            val stringToTypeMap = fieldTypeConfig.split(",").map { kvPair ->
                kvPair.split("=").let { Pair(it[0].trim(), DataType.valueOf(it[1].trim())) }
            }.toMap()
            fieldTypeMap.putAll(stringToTypeMap)
        }
    }


    //  The following two functions constitute the flat-strategy to maintain and avoid the collisions
    //  across all events.
    //  They iterate over the eventMap args & pick up the fieldType mapping.
    //  Further, if the mapping for the key is found in the fieldTypeMap, then fetched DataType is
    //  compared with the incoming event value type.
    //  This comparison reports when the same keys span events with different types.
    suspend fun addToFieldMap(eventMap: HashMap<String, Any?>, rnAnalyticsConfig: RNAnalyticsConfig) {
        mutex.withLock {
            val errorList = mutableListOf<String>()
            eventMap.forEach {
                // The first type registered for a key is kept. A later mismatch is only reported
                // and never overwrites it.
                if (fieldTypeMap[it.key] != null) {
                    // Error case
                    if (fieldTypeMap[it.key] != getDataType(it.value as String)) {
                        errorList.add(
                            "Event field collision, name: ${it.key}, expected : ${fieldTypeMap[it.key]?.name}, found : ${it.value}"
                        )
                    }
                } else {
                    fieldTypeMap[it.key] = getDataType(it.value as String)
                }
               }
            // Writes back the whole map, not only the keys from this event.
            rnAnalyticsConfig.fieldTypeConfig = fieldTypeMap.entries.joinToString()
            if(errorList.isNotEmpty()){
                ToastLogger.logMessage(errorList.joinToString(" ; "))
            }
        }
    }

    /**
     * Unrecognised names map to Unknown instead of failing.
     */
    private fun getDataType(type:String):DataType{
       return when(type){
            "number" -> DataType.Number
            "string" -> DataType.String
            "boolean" -> DataType.Boolean
                else -> DataType.Unknown
        }
    }

}
