package com.oblelin.app.di

import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.testing.TestListenableWorkerBuilder
import com.oblelin.app.data.alarms.HuaweiIntermediateAlarmReceiver
import com.oblelin.app.data.notifications.NotificationActionReceiver
import com.oblelin.app.data.notifications.NotificationWorker
import com.oblelin.app.data.notifications.OblelinNotificationService
import com.oblelin.app.domain.models.Task
import com.oblelin.app.presentation.ui.AlarmActivity
import com.oblelin.app.presentation.viewmodels.TaskDetailViewModel
import com.oblelin.app.presentation.viewmodels.TaskListViewModel
import com.oblelin.app.support.AppTestSupport
import com.oblelin.app.support.AppTestSupport.app
import com.oblelin.app.support.AppTestSupport.awaitUntil
import com.oblelin.app.support.AppTestSupport.graph
import java.time.LocalDateTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

@RunWith(AndroidJUnit4::class)
class GraphTest {

    @Before
    fun setUp() {
        AppTestSupport.setUp()
    }

    @Test
    fun viewModelFactoryGivesEveryViewModelAndTheDetailItsTask() {
        val task = Task(title = "Dentista", scheduledTime = LocalDateTime.now().plusDays(1).withNano(0))
        runBlocking { graph.taskRepository.get().insertTask(task) }
        // The activity's default extras hold its saved state and, as arguments, the intent's extras.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java, Intent().putExtra("taskId", task.id)).setup().get()
        val provider = ViewModelProvider(activity, graph.viewModelFactory)
        "Agenda Main Alarm Tomorrow TaskList Tools Settings PersonalityManager Setup Root SevenDays TaskDetail".split(' ')
            .map { Class.forName("com.oblelin.app.presentation.viewmodels.${it}ViewModel").asSubclass(ViewModel::class.java) }
            .forEach { assertEquals(it, provider[it].javaClass) }
        val detail = provider[TaskDetailViewModel::class.java]
        awaitUntil { detail.uiState.value.task?.id == task.id }
    }

    @Test
    fun workerFactoryMakesTheWorkerOfEachHiltModuleKey() {
        var params: WorkerParameters? = null
        TestListenableWorkerBuilder.from(app, NotificationWorker::class.java).setWorkerFactory(object : WorkerFactory() {
            override fun createWorker(appContext: Context, workerClassName: String, p: WorkerParameters): ListenableWorker? = null.also { params = p }
        }).build()
        "alarms.AlarmAuditWorker alarms.SystemAlarmWorker notifications.ProcessReminderWorker todo.RolloverTodosWorker notifications.NotificationWorker"
            .split(' ').map { "com.oblelin.app.data.$it" }
            .forEach { assertEquals(it, graph.workerFactory.createWorker(app, it, params!!)?.javaClass?.name) }
    }

    @Test
    fun graphInjectsTheReceiversTheServiceAndTheAlarmActivity() {
        graph.run {
            val huawei = HuaweiIntermediateAlarmReceiver().also(::injectHuaweiIntermediateAlarmReceiver)
            assertSame(alarmScheduler.get(), huawei.alarmScheduler)
            assertSame(debugLog.get(), huawei.debugLog)
            assertSame(preferencesRepository.get(), huawei.preferencesRepository)
            assertSame(taskRepository.get(), NotificationActionReceiver().also(::injectNotificationActionReceiver).taskRepository)
            val service = OblelinNotificationService().also(::injectOblelinNotificationService)
            assertSame(calendarSyncUseCase.get(), service.calendarSyncUseCase)
            assertSame(reminderEngine.get(), service.reminderEngine)
            assertSame(debugLog.get(), service.debugLog)
            assertSame(debugLog.get(), AlarmActivity().also(::injectAlarmActivity).debugLog)
        }
    }

    @Test
    fun taskListLeavesFinishedTasksOutAndSortsTheRestByTime() {
        val now = LocalDateTime.now().withNano(0)
        val later = Task(title = "Tarde", scheduledTime = now.plusHours(3))
        val sooner = Task(title = "Pronto", scheduledTime = now.plusHours(1))
        runBlocking {
            listOf(later, Task(title = "Hecha", scheduledTime = now.plusHours(2), isFinished = true), sooner)
                .forEach { graph.taskRepository.get().insertTask(it) }
        }
        val viewModel = ViewModelProvider(ViewModelStore(), graph.viewModelFactory)[TaskListViewModel::class.java]
        val collector = CoroutineScope(Dispatchers.Main).launch { viewModel.uiState.collect {} }
        awaitUntil { viewModel.uiState.value.tasks == listOf(sooner, later) }
        collector.cancel()
    }
}
