/*
 * Orders tasks by scheduled time, the same rule as LoadedTaskScheduledTimeComparator.
 */
package com.oblelin.app.presentation.viewmodels

import com.oblelin.app.domain.models.Task

class TaskScheduledTimeComparator : Comparator<Task> {
    override fun compare(o1: Task, o2: Task): Int = compareValues(o1.scheduledTime, o2.scheduledTime)
}
