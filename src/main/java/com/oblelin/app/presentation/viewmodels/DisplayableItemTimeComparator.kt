/*
 * Orders displayable items by time: events by scheduled time and free time by start.
 */
package com.oblelin.app.presentation.viewmodels

import java.time.LocalDateTime

class DisplayableItemTimeComparator : Comparator<DisplayableItem> {
    /**
     * The header's key is one minute before LocalDateTime.MAX, so it sorts just ahead of the to-do
     * items, which all compare equal to each other.
     */
    override fun compare(o1: DisplayableItem, o2: DisplayableItem): Int = compareValues(getTime(o1), getTime(o2))

    // The to-do header and to-do items are placed after all timed items.
    private fun getTime(item: DisplayableItem): Comparable<*>? =
        when (item) {
            is DisplayableItem.Event -> item.task.scheduledTime
            is DisplayableItem.FreeTime -> item.startTime
            is DisplayableItem.TodoHeader -> LocalDateTime.MAX.minusMinutes(1)
            is DisplayableItem.Todo -> LocalDateTime.MAX
        }
}
