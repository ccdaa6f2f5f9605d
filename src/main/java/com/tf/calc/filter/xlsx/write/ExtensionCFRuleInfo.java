package com.tf.calc.filter.xlsx.write;

import com.tf.cvcalc.doc.CFRule;

/**
 * A conditional-format rule queued for the worksheet's x14 extension list, with the GUID that
 * pairs it with its plain twin.
 */
class ExtensionCFRuleInfo {

    final String guid;
    final CFRule rule;

    ExtensionCFRuleInfo(String guid, CFRule rule) {
        this.guid = guid;
        this.rule = rule;
    }
}
