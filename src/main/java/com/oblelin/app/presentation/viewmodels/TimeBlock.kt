/*
 * Pairs a BlockStatus with its schedule items, which default to empty.
 */
package com.oblelin.app.presentation.viewmodels

data class TimeBlock(val status: BlockStatus, val items: List<ScheduleItem> = emptyList())
