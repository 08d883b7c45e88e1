/*
 * Builds IDs of the form last prefix, then the delimiter, then the data, and recovers the data by
 * splitting on the delimiter. For example, prefixes ("a", "b") with a null delimiter give "b#x".
 */
package com.valdano.uniqueId

sealed class UniqueIdUtils(protected val prefix : Array<String>, private val type : String) {

    protected fun getPrefixString(delimter: Char) : String? {
        // The loop overwrites s on each pass, so only the last prefix is kept; with no prefixes
        // the result stays null.
        var s: String? = null
        for (prefix in prefix) {
            s = "$prefix$delimter"
        }
        return s
    }

    enum class Type {
        STABLE_UNIFORM,
    }

    /***
     * ID of the format:
     * prefix#xxx
     * where prefix is the last of the given prefixes.
     */
    class StableUniformId(private val data : String, delimitr: Char?, vararg prefix: String) :
        UniqueIdUtils(prefix = prefix as Array<String>, type = Type.STABLE_UNIFORM.name) {

        private val delimiter: Char = delimitr ?: '#'

        fun generate() : String {
            // The check is needed because getPrefixString would return null for an empty array,
            // and the template would then produce "nullx".
            if (prefix.isEmpty()) {
                throw IllegalArgumentException("At least one prefix required. Use StableId instead otherwise")
            }
            return "${getPrefixString(delimiter)}${data}"
        }

        companion object {
            fun retrieve(id: String, delimiter: Char?) : String {
                if (id.isEmpty()) return id
                // Returns the text after the last delimiter, so "b#x" gives "x"; an id with no
                // delimiter is returned whole.
                return id.split(delimiter ?: '#').last()
            }
        }
    }

}
