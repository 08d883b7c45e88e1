package com.valdano.base.section.typeadapter

import com.google.gson.GsonBuilder
import com.valdano.base.section.model.rules.Rule
import com.valdano.base.section.model.rules.expression.BaseExpression
import com.valdano.base.section.model.validation.BaseValidation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class RuleParsingTest {

    private val gson = GsonBuilder()
        .registerTypeAdapter(BaseExpression::class.java, ExpressionTypeAdapter())
        .registerTypeAdapter(BaseValidation::class.java, ValidationTypeAdapter())
        .create()

    @Test
    fun andRuleFromJsonMatchesOnlyWhenEveryFieldMatches() {
        val rule = gson.fromJson(
            """{"priority":1,"expression":{"type":"AND","expressions":[
                {"type":"EQUALS","fieldId":"kind","value":"SHOP"},
                {"type":"NOT_EQUALS","fieldId":"count","value":0}]}}""",
            Rule::class.java
        )
        val expression = rule.expression
        assertTrue(expression.evaluate(mapOf("kind" to "SHOP", "count" to 3L)))
        assertFalse(expression.evaluate(mapOf("kind" to "SHOP", "count" to 0L)))
        assertFalse(expression.evaluate(mapOf("count" to 3L)))
    }

    @Test
    fun validationsFromJsonKeepTypeAndCheckValues() {
        val validations: List<BaseValidation> = listOf(
            gson.fromJson("""{"type":"LIST","message":"pick both","values":["A","B"]}""", BaseValidation::class.java),
            gson.fromJson("""{"type":"EMPTY","message":"required"}""", BaseValidation::class.java)
        )
        assertEquals("LIST", validations[0].type)
        assertTrue(validations[0].isValid(listOf("B", "A", "C")))
        assertFalse(validations[0].isValid(listOf("A")))
        assertEquals("pick both", validations[0].message)
        assertFalse(validations[1].isValid(0L))
        assertTrue(validations[1].isValid(5L))
    }
}
