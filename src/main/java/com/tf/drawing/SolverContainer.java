package com.tf.drawing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The layout rules of a drawing (connectors glued to shapes), with their rule ids.
 */
public class SolverContainer {

    private final List<Rule> rules = new ArrayList<Rule>();

    private int nextRuleID = 1;

    /**
     * @return the id the next rule takes; {@link #increaseRuleID()} moves past it
     */
    public int getNextRuleID() {
        // Reading the id does not reserve it; callers must call increaseRuleID after using it.
        return nextRuleID;
    }

    public void increaseRuleID() {
        nextRuleID++;
    }

    public void addRule(Rule rule) {
        rules.add(rule);
        // Moves the counter past any id read from a file: after rules 1 and 5 the next id is 6. A
        // lower id never lowers it.
        if (rule.ruleID >= nextRuleID) {
            nextRuleID = rule.ruleID + 1;
        }
    }

    /**
     * @return the rules, read only
     */
    public List<Rule> getRules() {
        return Collections.unmodifiableList(rules);
    }

    public int getRuleCount() {
        return rules.size();
    }
}
