/*
 * Possible states of a schedule block, from open slots to past.
 */
package com.oblelin.app.presentation.viewmodels

enum class BlockStatus {
    HAS_SLOTS,
    FULLY_BOOKED,
    OUTSIDE_WORK_HOURS,
    IN_THE_PAST
}
