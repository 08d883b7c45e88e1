package obsavex.ruleEngine

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.valdano.base.section.model.rules.Rule
import com.valdano.base.section.model.rules.expression.BaseExpression
import com.valdano.base.section.model.rules.result.Result
import com.valdano.base.section.typeadapter.ExpressionTypeAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class RuleMediatorTest {

    private val rulesJson = """
        [{"expression": {"type": "AND", "expressions": [
            {"type": "EQUALS", "fieldId": "pan", "value": "VALID"},
            {"type": "NOT_EQUALS", "fieldId": "count", "value": 0}]},
          "result": {"visible": true, "label": "Continue"}}]
    """

    @Test
    fun andRuleFiresOnlyOnceEveryFieldItNamesHasBeenEmitted() {
        val gson = GsonBuilder().registerTypeAdapter(BaseExpression::class.java, ExpressionTypeAdapter()).create()
        val rules: List<Rule> = gson.fromJson(rulesJson, object : TypeToken<List<Rule>>() {}.type)
        val satisfied = mutableListOf<Result>()
        val mediator = RuleMediator(rules) { result, _ -> satisfied.add(result) }

        fun emit(fieldId: String, value: Any) = mediator.mediate(
            RuleEmittingObject<Any>("STRING", "FORM", fieldId).apply { emittedValue = value })

        // a field no rule names gives no decision
        assertNull(emit("name", "A"))
        // one of the two fields: the rule is consulted and, with the other field missing, not satisfied
        assertEquals(false, emit("pan", "VALID"))
        assertEquals(0, satisfied.size)
        // the second field equal to the rule's number (read as a Double, held as a Long) fails NOT_EQUALS
        assertEquals(false, emit("count", 0L))
        assertEquals(0, satisfied.size)
        // another count: the value stored for the first field still counts
        assertEquals(true, emit("count", 3L))
        assertEquals(1, satisfied.size)
        assertSame(rules[0].result, satisfied[0])
        // a later change of the first field is evaluated against the stored second one
        assertEquals(false, emit("pan", "INVALID"))
        assertEquals(1, satisfied.size)
    }
}
