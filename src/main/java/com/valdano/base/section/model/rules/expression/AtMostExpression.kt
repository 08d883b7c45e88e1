package com.valdano.base.section.model.rules.expression

import com.google.gson.annotations.SerializedName

class AtMostExpression : BaseExpression() {

    @SerializedName("count")
    var atMost: Int? = null

    @SerializedName("expressions")
    var baseExpressions: List<BaseExpression> = arrayListOf()

    override fun evaluate(value: Any): Boolean {
        var count = 0
        // value must be a Map from field id to field value; any other type throws
        // ClassCastException.
        val map = value as Map<*, *>
        for (baseExpression in baseExpressions) {
            val key = baseExpression.fieldId
            // Absent fields are not counted, so an empty map gives 0 and passes any non-negative
            // count. A nested AND, ATLEAST or ATMOST is evaluated on the whole map.
            val matched = if (containsSubExpression(baseExpression)) baseExpression.evaluate(map)
                else map.containsKey(key) && baseExpression.evaluate(map[key])
            if (matched) {
                count++
            }
        }
        // A null count always fails, even when nothing matched.
        return atMost?.let {
            count<=it
        }?:false
    }
}
