package com.tf.cvcalc.doc;

import java.util.Comparator;

/**
 * Orders conditional-formatting rules by priority, lowest first.
 */
public class CFRulePriorityComparator implements Comparator<CFRule> {

    @Override
    public int compare(CFRule a, CFRule b) {
        // Same order as CFRule.compareTo.
        return Integer.compare(a.priority, b.priority);
    }
}
