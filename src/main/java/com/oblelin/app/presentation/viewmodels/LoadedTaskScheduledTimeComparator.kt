/*
 * Orders tasks by scheduled time, earliest first; AgendaDataLoader sorts each day's timed tasks
 * with it.
 */
package com.oblelin.app.presentation.viewmodels

import com.oblelin.app.domain.models.Task

class LoadedTaskScheduledTimeComparator : Comparator<Task> {
    override fun compare(o1: Task, o2: Task): Int = compareValues(o1.scheduledTime, o2.scheduledTime)
}
