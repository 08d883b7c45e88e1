/*
 * Routes each emitted field to the rules that reference it and reports satisfied rules to a
 * ResultApplier. mediate keeps rules whose expression names the field id, searching recursively
 * through AND, ATLEAST and ATMOST children. getEmittedValue then picks what to evaluate: the
 * event, the raw value, or, for composite expressions, a map of every field value seen so far.
 * That map lives as long as the mediator, so composite rules depend on the order and history of
 * earlier mediate calls.
 */
package obsavex.ruleEngine;

import com.valdano.base.section.model.rules.Rule;
import com.valdano.base.section.model.rules.expression.AndExpression;
import com.valdano.base.section.model.rules.expression.AtLeastExpression;
import com.valdano.base.section.model.rules.expression.AtMostExpression;
import com.valdano.base.section.model.rules.expression.BaseExpression;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RuleMediator {

    private List<Rule> rules;
    private ResultApplier resultApplier;
    /**
     * Latest value per field id, shared across calls and never cleared. Composite expressions
     * receive this same map instance, with keys stored exactly as emitted.
     */
    private Map<String, Object> ruleEmittingMap;

    public RuleMediator(List<Rule> rules, ResultApplier resultApplier) {
        this.rules = rules;
        this.resultApplier = resultApplier;
        this.ruleEmittingMap = new HashMap<>();
    }

    /**
     * Returns null when the object is null or no rule references its field. Returns FALSE when
     * some rule references it but none holds, and TRUE when at least one holds. Every satisfied
     * rule fires the applier in list order, so one emission can apply several results.
     */
    public Boolean mediate(RuleEmittingObject ruleEmittingObject) {
        Boolean isEvaluated = null;
        if (ruleEmittingObject == null) {
            return null;
        }
        for (Rule rule : rules) {
            if (isValidField(ruleEmittingObject.fieldId, rule.getExpression())) {
                // Marks that a matching rule was found, even if that rule then evaluates false.
                if (isEvaluated == null) {
                    isEvaluated = Boolean.FALSE;
                }
                if (rule.getExpression().evaluate(getEmittedValue(ruleEmittingObject, rule))) {
                    resultApplier.onRuleSatisfied(rule.getResult(), ruleEmittingObject);
                    isEvaluated = Boolean.TRUE;
                }
            }
        }
        return isEvaluated;
    }

    public Object getEmittedValue(RuleEmittingObject ruleEmittingObject, Rule rule) {
        if ("EVENT_EQUALS".equals(rule.getExpression().getType())) {
            return ruleEmittingObject.emittedEvent;
        } else if ("AND".equals(rule.getExpression().getType()) ||
                "ATLEAST".equals(rule.getExpression().getType()) ||
                "ATMOST".equals(rule.getExpression().getType())) {
            // Records the value first so the composite sees this field alongside earlier ones; a
            // null value with no event stores null under the id.
            ruleEmittingMap.put(ruleEmittingObject.fieldId, ruleEmittingObject.emittedValue);

            // A non-null event replaces the value just stored under the same id.
            if (ruleEmittingObject.emittedEvent != null) {
                ruleEmittingMap.put(ruleEmittingObject.fieldId, ruleEmittingObject.emittedEvent);
            }

            return ruleEmittingMap;
        } else {
            return ruleEmittingObject.emittedValue;
        }
    }

    /**
     * True when the expression, or any leaf nested in a composite, has a field id equal to the
     * given one ignoring case. For composites, the composite's own field id is never compared.
     * Example: AND(a, ATMOST(b)) matches "B" through the nested ATMOST.
     */
    private boolean isValidField(String fieldId, BaseExpression expression) {
        if ("AND".equals(expression.getType())) {
            AndExpression andExpression = (AndExpression) expression;
            return checkValidField(fieldId, andExpression.getBaseExpressions());

        } else if ("ATLEAST".equals(expression.getType())) {
            AtLeastExpression atLeastExpression = (AtLeastExpression) expression;
            return checkValidField(fieldId, atLeastExpression.getBaseExpressions());
        } else if ("ATMOST".equals(expression.getType())) {
            AtMostExpression atMostExpression = (AtMostExpression) expression;
            return checkValidField(fieldId, atMostExpression.getBaseExpressions());
        }
        return fieldId.equalsIgnoreCase(expression.getFieldId());

    }

    private boolean containsSubExpression(BaseExpression expression) {
        return "AND".equals(expression.getType()) ||
                "ATLEAST".equals(expression.getType()) ||
                "ATMOST".equals(expression.getType());
    }

    /**
     * Returns true at the first child that names the field, recursing into nested composites; an
     * empty child list gives false.
     */
    private boolean checkValidField(String fieldId, List<BaseExpression> baseExpressions) {
        for (BaseExpression baseExpression : baseExpressions) {
            if (containsSubExpression(baseExpression)) {
                if (isValidField(fieldId, baseExpression)) {
                    return true;
                }
            } else {
                if (baseExpression.getFieldId().equalsIgnoreCase(fieldId)) {
                    return true;
                }
            }
        }
        return false;
    }
}
