package com.tf.cvcalc.doc;

/**
 * The settings of a date rule: the period (0 today, 1 yesterday, 2 last 7 days, 3 this week,
 * 4 last week, 5 last month, 6 tomorrow, 7 next week, 8 next month, 9 this month).
 */
public class TimePeriodParams extends CondFmtTemplate {

    /**
     * Expected to be one of 0 to 9 above; the value is not checked here.
     */
    public int period;

    public TimePeriodParams(int period) {
        this.period = period;
    }
}
