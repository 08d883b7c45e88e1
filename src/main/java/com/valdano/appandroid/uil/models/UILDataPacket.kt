/*
 * Pairs generator metadata with a list of data points, and compares, hashes and prints packets
 * using both parts.
 */
package com.valdano.appandroid.uil.models

class UILDataPacket(val metaData: GeneratorMetaData, private val dataPoints:  List<Any>) {

    override fun equals(other: Any?): Boolean {
        if(this === other) return true

        if(other !is UILDataPacket) return false

        if(this.metaData != other.metaData) return false

        // List equality is order-sensitive, so the same points in a different order make the
        // packets unequal.
        if(this.dataPoints != other.dataPoints) return false

        return true
    }

    override fun hashCode(): Int {
        return (31 * this.metaData.hashCode()) + this.dataPoints.hashCode()
    }

    override fun toString(): String {
        return "UILDataPacket(" +
                "metaData=$metaData, " +
                "dataPoints=$dataPoints" +
                ")"
    }

}
