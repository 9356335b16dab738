/*
 * Orders items by scheduled time, casting both to Task first.
 */
package com.oblelin.app.presentation.viewmodels

import com.oblelin.app.domain.models.Task

private class TaskTimeComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues((a as Task).scheduledTime, (b as Task).scheduledTime)
}
