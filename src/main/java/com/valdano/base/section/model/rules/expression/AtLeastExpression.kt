package com.valdano.base.section.model.rules.expression

import com.google.gson.annotations.SerializedName

class AtLeastExpression : BaseExpression() {

    @SerializedName("count")
    var atLeast: Int? = null

    @SerializedName("expressions")
    var baseExpressions: List<BaseExpression> = arrayListOf()

    override fun evaluate(value: Any): Boolean {
        var count = 0
        // value must be a Map from field id to field value; any other type throws
        // ClassCastException.
        val map = value as Map<*, *>
        for (baseExpression in baseExpressions) {
            val key = baseExpression.fieldId
            // A sub-expression whose field is absent from the map counts as not matched.
            // A nested AND, ATLEAST or ATMOST is evaluated on the whole map.
            val matched = if (containsSubExpression(baseExpression)) baseExpression.evaluate(map)
                else map.containsKey(key) && baseExpression.evaluate(map[key])
            if (matched) {
                count++
            }
        }
        // A null count always fails. For example, count 2 with 3 matches gives true.
        return atLeast?.let {
            count>=it
        }?:false
    }
}
