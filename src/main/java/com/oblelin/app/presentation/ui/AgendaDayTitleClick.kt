/*
 * Reports a tapped day title as a short toast naming the date and how many tasks it holds.
 */
package com.oblelin.app.presentation.ui

import android.content.Context
import android.widget.Toast
import com.oblelin.app.domain.models.Task
import java.time.LocalDate

fun handleDayTitleClickToast(context: Context, date: LocalDate, tasks: List<Task>) {
    Toast.makeText(context, "Mostrar detalle ${date} [${tasks.size}] en el futuro. \uD83D\uDD04", Toast.LENGTH_SHORT).show()
}
