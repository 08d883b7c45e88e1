/*
 * Holds metadata describing one generator output (schema, source, sensitivity, owner map, batch
 * id), with equality, hashing and text built from all five fields.
 */
package com.valdano.appandroid.uil.models

import com.valdano.appandroid.uil.util.UILConstants.GeneratorName

class GeneratorMetaData {

    /**
     * Defaults to the first declared GeneratorName constant, and the private setter means outside
     * code can only read it.
     */
    var schemaName : GeneratorName = GeneratorName.values()[0]
        private set

    private var source : String = ""
    private var sensitivity : String = ""
    private var ownerMeta : Map<String, String> = mapOf()
    private var batchId : Int = 0

    override fun equals(other: Any?): Boolean {
        if(this === other) return true

        if(other !is GeneratorMetaData) return false

        // Instances are equal only when all five fields match, and ownerMeta uses map equality, so
        // entry order does not matter.
        if(this.source != other.source ||
            this.schemaName != other.schemaName ||
            this.sensitivity != other.sensitivity ||
            this.ownerMeta != other.ownerMeta ||
            this.batchId != other.batchId) return false

        return true
    }

    /**
     * Combines the same fields as equals with the usual 31 multiplier, so equal objects always
     * give equal hashes, and batchId is added as its raw Int value.
     */
    override fun hashCode(): Int {
        var result = source.hashCode()
        result = (31 * result) + schemaName.hashCode()
        result = (31 * result) + sensitivity.hashCode()
        result = (31 * result) + ownerMeta.hashCode()
        result = (31 * result) + batchId

        return result
    }

    override fun toString(): String {
        return "GeneratorMetaData(" +
                "source=$source, " +
                "schemaName=$schemaName, " +
                "sensitivity=$sensitivity, " +
                "ownerMeta=$ownerMeta, " +
                "batchId=$batchId" +
                ")"
    }


}
