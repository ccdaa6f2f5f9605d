package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.CellRegion;

import java.util.ArrayList;
import java.util.List;

/**
 * The conditional formats of a sheet: the regions they cover and the rules, each pointing at
 * its region by index.
 */
public class ConditionalFormats {

    /** The rules, in the order they were added (sorted by priority after loading). */
    public final List<CFRule> rules = new ArrayList<>();

    /** One more than the highest rule priority, as {@link #update()} last found it. */
    public int priorityBase;

    /**
     * Rules refer to regions by index. Regions are only ever appended, so existing indices stay
     * valid.
     */
    private final List<CellRegion> regions = new ArrayList<>();

    /** Adds a region and gives its index. */
    public int addRegion(CellRegion region) {
        regions.add(region);
        // The first region is index 0.
        return regions.size() - 1;
    }

    public CellRegion getRegion(int index) {
        return regions.get(index);
    }

    public int getRegionCount() {
        return regions.size();
    }

    /**
     * Adds a rule.
     *
     * @param loading true while a file loads: the priorities are settled afterwards with
     *            {@link #update()}; false updates them at once
     */
    public void addRule(CFRule rule, boolean loading) {
        rules.add(rule);
        // While loading, priorityBase stays stale until update() or sortByPriority() runs.
        if (!loading) {
            update();
        }
    }

    public int getRuleCount() {
        return rules.size();
    }

    /** The rules of a region. */
    public List<CFRule> getRules(int regionIndex) {
        List<CFRule> list = new ArrayList<>();
        getRules(regionIndex, list, true, false);
        return list;
    }

    /**
     * Appends the rules of a region to a list.
     *
     * @param includeInactive false leaves out the rules that are not active ({@link CFRule#isActive})
     * @param sort true puts the list in priority order afterwards
     */
    public void getRules(int regionIndex, List<CFRule> list, boolean includeInactive, boolean sort) {
        for (CFRule r : rules) {
            if (r.regionIndex == regionIndex && (includeInactive || r.isActive)) {
                list.add(r);
            }
        }
        if (sort) {
            // Sorts the whole list, including entries the caller had in it before.
            list.sort(new CFRulePriorityComparator());
        }
    }

    /** Drops the rules whose region is missing or covers no cell (a CONDFMT without ranges). */
    public void removeInvalid() {
        // A negative index, an index past the last region, or an empty region all drop the rule.
        rules.removeIf(r -> r.regionIndex < 0 || r.regionIndex >= regions.size() || regions.get(r.regionIndex).size() == 0);
    }

    /** Puts the rules in priority order, lowest first, and settles {@link #priorityBase}. */
    public void sortByPriority() {
        // List.sort is stable, so rules of equal priority keep their added order.
        rules.sort(new CFRulePriorityComparator());
        update();
    }

    /** Sets {@link #priorityBase} to one more than the highest priority of the rules. */
    public void update() {
        // Starting at 0 means no rules, or only priorities of 0 or less, gives a base of 1.
        // Priorities 3 and 7 give 8.
        int max = 0;
        for (CFRule r : rules) {
            max = Math.max(max, r.priority);
        }
        priorityBase = max + 1;
    }
}
