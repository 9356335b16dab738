/*
 * Orders Busy schedule items by start; any other ScheduleItem throws ClassCastException.
 */
package com.oblelin.app.presentation.viewmodels

class BusyStartComparator : Comparator<ScheduleItem> {
    override fun compare(o1: ScheduleItem, o2: ScheduleItem): Int = compareValues((o1 as ScheduleItem.Busy).start, (o2 as ScheduleItem.Busy).start)
}
