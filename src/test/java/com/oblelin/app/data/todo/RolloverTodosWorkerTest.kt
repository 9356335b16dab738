/*
 * Checks the rollover worker. It moves yesterday's unfinished to-dos to today at the same clock
 * time. A finished to-do and an ordinary event from yesterday are left exactly as they were. The
 * tasks are inserted, the worker runs once through the graph's worker factory, and the whole store
 * is compared as a set.
 */
package com.oblelin.app.data.todo

import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.ListenableWorker.Result
import androidx.work.testing.TestListenableWorkerBuilder
import com.oblelin.app.domain.models.Task
import com.oblelin.app.domain.models.TaskType
import com.oblelin.app.support.AppTestSupport
import com.oblelin.app.support.AppTestSupport.app
import com.oblelin.app.support.AppTestSupport.graph
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class RolloverTodosWorkerTest {

    @Test
    fun workerMovesYesterdaysUnfinishedTodosToTodayKeepingTheirTime() {
        AppTestSupport.setUp()
        val repository = graph.taskRepository.get()
        val yesterday = LocalDate.now().minusDays(1)
        val bread = Task(title = "Comprar pan", scheduledTime = yesterday.atTime(9, 30), taskType = TaskType.TODO)
        val call = Task(title = "Llamar", scheduledTime = yesterday.atTime(18, 45), taskType = TaskType.TODO)
        val paid = Task(title = "Pagar luz", scheduledTime = yesterday.atTime(12, 0), taskType = TaskType.TODO, isFinished = true)
        val meeting = Task(title = "Reunión", scheduledTime = yesterday.atTime(11, 0))
        val worker = TestListenableWorkerBuilder<RolloverTodosWorker>(app).setWorkerFactory(graph.workerFactory).build()
        runBlocking {
            listOf(bread, call, paid, meeting).forEach { repository.insertTask(it) }
            assertEquals(Result.success(), worker.doWork())
            // Both start and end move by one day, keeping the time of day: 09:30 yesterday becomes
            // 09:30 today.
            fun today(task: Task) = task.copy(scheduledTime = task.scheduledTime.plusDays(1), endTime = task.endTime.plusDays(1))
            // The comparison is a set, so order is not checked. paid is finished and meeting is
            // not a to-do, so both stay unchanged.
            assertEquals(setOf(today(bread), today(call), paid, meeting), repository.getAllTasks().toSet())
        }
    }
}
