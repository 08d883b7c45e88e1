/*
 * Receives the result of each rule that evaluates true for an emitted field.
 */
package obsavex.ruleEngine;

import com.valdano.base.section.model.rules.result.Result;

public interface ResultApplier {

    void onRuleSatisfied(Result result, RuleEmittingObject ruleEmittingObject);
}
