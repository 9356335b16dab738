/*
 * Builds the app's shared objects by hand and hands them out through javax Provider fields, wiring
 * each one from the fields declared above it. Most services are wrapped by singleton or
 * singletonOf, so each is made on its first get() and shared after that. rolloverTodosUseCase and
 * appHealthMonitor are not wrapped. WorkManager gets workers through workerFactory, the UI gets
 * view models through viewModelFactory, and the inject methods fill the fields of receivers, the
 * service and activities. Any Context reaches the graph through the appGraph extension, which
 * expects the application object to be an OblelinApplication.
 */
package com.oblelin.app.di

import android.app.Application
import android.content.Context
import androidx.hilt.work.WorkerAssistedFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import com.oblelin.app.OblelinApplication
import com.oblelin.app.data.alarms.AlarmAuditWorker_AssistedFactory_Impl
import com.oblelin.app.data.alarms.AlarmAuditWorker_Factory
import com.oblelin.app.data.alarms.AlarmAuditWorker_HiltModule
import com.oblelin.app.data.alarms.HuaweiIntermediateAlarmReceiver
import com.oblelin.app.data.alarms.HuaweiIntermediateAlarmReceiver_GeneratedInjector
import com.oblelin.app.data.alarms.HuaweiIntermediateAlarmReceiver_MembersInjector
import com.oblelin.app.data.alarms.SystemAlarmWorker_AssistedFactory_Impl
import com.oblelin.app.data.alarms.SystemAlarmWorker_Factory
import com.oblelin.app.data.alarms.SystemAlarmWorker_HiltModule
import com.oblelin.app.data.calendar.CalendarRepositoryImpl
import com.oblelin.app.data.monitoring.AppHealthMonitor
import com.oblelin.app.data.monitoring.AppHealthMonitor_Factory
import com.oblelin.app.data.notifications.NotificationActionReceiver
import com.oblelin.app.data.notifications.NotificationActionReceiver_GeneratedInjector
import com.oblelin.app.data.notifications.NotificationActionReceiver_MembersInjector
import com.oblelin.app.data.notifications.NotificationAlarmReceiver
import com.oblelin.app.data.notifications.NotificationAlarmReceiver_GeneratedInjector
import com.oblelin.app.data.notifications.NotificationRepositoryImpl_Factory
import com.oblelin.app.data.notifications.NotificationWorker
import com.oblelin.app.data.notifications.NotificationWorker_AssistedFactory
import com.oblelin.app.data.notifications.NotificationWorker_HiltModule
import com.oblelin.app.data.notifications.OblelinNotificationService
import com.oblelin.app.data.notifications.OblelinNotificationService_GeneratedInjector
import com.oblelin.app.data.notifications.OblelinNotificationService_MembersInjector
import com.oblelin.app.data.notifications.ProcessReminderWorker_AssistedFactory_Impl
import com.oblelin.app.data.notifications.ProcessReminderWorker_Factory
import com.oblelin.app.data.notifications.ProcessReminderWorker_HiltModule
import com.oblelin.app.data.preferences.PreferencesRepositoryImpl_Factory
import com.oblelin.app.data.tasks.TaskRepositoryImpl
import com.oblelin.app.data.todo.RolloverTodosWorker_AssistedFactory_Impl
import com.oblelin.app.data.todo.RolloverTodosWorker_Factory
import com.oblelin.app.data.todo.RolloverTodosWorker_HiltModule
import com.oblelin.app.domain.debug.DebugLog
import com.oblelin.app.domain.events.EventBus
import com.oblelin.app.domain.permissions.AppStatusManager
import com.oblelin.app.domain.personality.PersonalityProvider
import com.oblelin.app.domain.repositories.CalendarRepository
import com.oblelin.app.domain.repositories.NotificationRepository
import com.oblelin.app.domain.repositories.PreferencesRepository
import com.oblelin.app.domain.repositories.TaskRepository
import com.oblelin.app.domain.time.TimeManager
import com.oblelin.app.domain.usecases.AlarmSchedulerUseCase
import com.oblelin.app.domain.usecases.CalendarSyncUseCase
import com.oblelin.app.domain.usecases.ReminderEngine
import com.oblelin.app.domain.usecases.RolloverTodosUseCase
import com.oblelin.app.presentation.ui.AlarmActivity
import com.oblelin.app.presentation.ui.AlarmActivity_GeneratedInjector
import com.oblelin.app.presentation.ui.AlarmActivity_MembersInjector
import com.oblelin.app.presentation.ui.CriticalAlertActivity
import com.oblelin.app.presentation.ui.CriticalAlertActivity_GeneratedInjector
import com.oblelin.app.presentation.viewmodels.AgendaViewModel
import com.oblelin.app.presentation.viewmodels.AgendaViewModel_Factory
import com.oblelin.app.presentation.viewmodels.AlarmViewModel
import com.oblelin.app.presentation.viewmodels.AlarmViewModel_Factory
import com.oblelin.app.presentation.viewmodels.MainViewModel
import com.oblelin.app.presentation.viewmodels.MainViewModel_Factory
import com.oblelin.app.presentation.viewmodels.PersonalityManagerViewModel
import com.oblelin.app.presentation.viewmodels.PersonalityManagerViewModel_Factory
import com.oblelin.app.presentation.viewmodels.RootViewModel
import com.oblelin.app.presentation.viewmodels.RootViewModel_Factory
import com.oblelin.app.presentation.viewmodels.SettingsViewModel
import com.oblelin.app.presentation.viewmodels.SettingsViewModel_Factory
import com.oblelin.app.presentation.viewmodels.SetupViewModel
import com.oblelin.app.presentation.viewmodels.SetupViewModel_Factory
import com.oblelin.app.presentation.viewmodels.SevenDaysViewModel
import com.oblelin.app.presentation.viewmodels.SevenDaysViewModel_Factory
import com.oblelin.app.presentation.viewmodels.TaskDetailViewModel
import com.oblelin.app.presentation.viewmodels.TaskDetailViewModel_Factory
import com.oblelin.app.presentation.viewmodels.TaskListViewModel
import com.oblelin.app.presentation.viewmodels.TomorrowViewModel
import com.oblelin.app.presentation.viewmodels.TomorrowViewModel_Factory
import com.oblelin.app.presentation.viewmodels.ToolsViewModel
import com.oblelin.app.presentation.viewmodels.ToolsViewModel_Factory
import dagger.internal.DoubleCheck
import dagger.internal.InstanceFactory
import dagger.multibindings.StringKey
import javax.inject.Provider

/**
 * The app's component, written by hand in place of the one Hilt would generate: singletons through
 * the generated factories, the entry points' injectors, the workers and the view models.
 */
class AppGraph(application: Application) :
    HuaweiIntermediateAlarmReceiver_GeneratedInjector,
    NotificationActionReceiver_GeneratedInjector,
    NotificationAlarmReceiver_GeneratedInjector,
    OblelinNotificationService_GeneratedInjector,
    AlarmActivity_GeneratedInjector,
    CriticalAlertActivity_GeneratedInjector {

    /**
     * Hands out the Application on every get(), so each factory that takes a Context receives the
     * application and never a shorter-lived one.
     */
    private val context: Provider<Context> = InstanceFactory.create(application)

    /**
     * Kotlin initializes these properties top to bottom, so a provider can be passed only to ones
     * declared below it. Moving reminderEngine above taskRepository, for example, would hand its
     * factory a field that is still null.
     */
    val debugLog: Provider<DebugLog> = singleton(AppModule_ProvideDebugLogFactory.create())
    val eventBus: Provider<EventBus> = singleton(AppModule_ProvideEventBusFactory.create())
    val timeManager: Provider<TimeManager> = singleton(AppModule_ProvideTimeManagerFactory.create())
    /**
     * singletonOf puts off the constructor until the first get(), so the repository and its SQLite
     * helper are made only when first needed.
     */
    val taskRepository: Provider<TaskRepository> = singletonOf { TaskRepositoryImpl(application) }
    val preferencesRepository: Provider<PreferencesRepository> = singleton(PreferencesRepositoryImpl_Factory.create(context))
    val notificationRepository: Provider<NotificationRepository> = singleton(NotificationRepositoryImpl_Factory.create(context, debugLog))
    val calendarRepository: Provider<CalendarRepository> = singletonOf { CalendarRepositoryImpl(application) }
    val appStatusManager: Provider<AppStatusManager> = singletonOf { AppStatusManager(application) }
    val personalityProvider: Provider<PersonalityProvider> = singletonOf { PersonalityProvider() }
    /**
     * The wake-up manager is passed only to the reminder engine's factory, so it stays private
     * instead of being exposed.
     */
    private val huaweiWakeUpManager = singleton(AppModule_ProvideHuaweiWakeUpManagerFactory.create(context, debugLog))
    /**
     * Providers, not instances, go into the factory, so none of these eight dependencies is built
     * until the engine itself is first requested.
     */
    val reminderEngine: Provider<ReminderEngine> = singleton(
        AppModule_ProvideReminderEngineFactory.create(
            taskRepository, notificationRepository, preferencesRepository, debugLog,
            personalityProvider, huaweiWakeUpManager, eventBus, context
        )
    )
    /**
     * The scheduler gets the same task and preferences repository providers as the engine, so both
     * work on the same repository objects.
     */
    val alarmScheduler: Provider<AlarmSchedulerUseCase> = singleton(
        AppModule_ProvideAlarmSchedulerUseCaseFactory.create(context, taskRepository, preferencesRepository, debugLog, eventBus)
    )
    /**
     * Calendar sync receives the same reminderEngine provider as the view models and workers, so
     * all of them share one engine.
     */
    val calendarSyncUseCase: Provider<CalendarSyncUseCase> = singleton(
        AppModule_ProvideCalendarSyncUseCaseFactory.create(
            calendarRepository, taskRepository, reminderEngine, debugLog,
            appStatusManager, notificationRepository, eventBus
        )
    )
    /**
     * A plain Provider, not wrapped in singleton: each get() builds a new use case, though every
     * one of them shares the single task repository.
     */
    val rolloverTodosUseCase: Provider<RolloverTodosUseCase> = Provider { RolloverTodosUseCase(taskRepository.get()) }
    /**
     * Also not wrapped in singleton, so no instance is cached here between get() calls.
     */
    val appHealthMonitor: Provider<AppHealthMonitor> = AppHealthMonitor_Factory.create(context, debugLog, taskRepository)

    /** Each worker's assisted factory under the class-name key of its Hilt module. */
    private val workerFactories: Map<String, WorkerAssistedFactory<out ListenableWorker>> = mapOf(
        key(AlarmAuditWorker_HiltModule::class.java) to AlarmAuditWorker_AssistedFactory_Impl.create(
            AlarmAuditWorker_Factory.create(taskRepository, reminderEngine, debugLog)
        ).get(),
        key(SystemAlarmWorker_HiltModule::class.java) to SystemAlarmWorker_AssistedFactory_Impl.create(
            SystemAlarmWorker_Factory.create(alarmScheduler, debugLog, eventBus)
        ).get(),
        key(ProcessReminderWorker_HiltModule::class.java) to ProcessReminderWorker_AssistedFactory_Impl.create(
            ProcessReminderWorker_Factory.create(reminderEngine, debugLog)
        ).get(),
        key(RolloverTodosWorker_HiltModule::class.java) to RolloverTodosWorker_AssistedFactory_Impl.create(
            RolloverTodosWorker_Factory.create(rolloverTodosUseCase, debugLog)
        ).get(),
        key(NotificationWorker_HiltModule::class.java) to object : NotificationWorker_AssistedFactory {
            // NotificationWorker needs nothing injected, so its assisted factory is written inline
            // and calls the constructor with only WorkManager's context and parameters.
            override fun create(context: Context, parameters: WorkerParameters) = NotificationWorker(context, parameters)
        }
    )

    /**
     * WorkManager passes the worker's class name, which is looked up among the keys. A name not in
     * the map returns null, and WorkManager then creates that worker by its default reflection.
     * The map, and every key() lookup in it, is built once, when the graph is constructed.
     */
    val workerFactory: WorkerFactory = object : WorkerFactory() {
        override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker? =
            workerFactories[workerClassName]?.create(appContext, workerParameters)
    }

    /**
     * Builds a new view model on each call. ViewModelProvider keeps the result in the owner's
     * ViewModelStore, so this runs once per owner and class.
     */
    val viewModelFactory: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
            // Matches the requested class exactly, so a subclass or any view model missing from
            // the list falls to else and throws IllegalArgumentException.
            val viewModel: ViewModel = when (modelClass) {
                AgendaViewModel::class.java -> AgendaViewModel_Factory.create(
                    context, taskRepository, preferencesRepository, calendarSyncUseCase, reminderEngine, alarmScheduler,
                    timeManager, appStatusManager, notificationRepository, personalityProvider, eventBus, debugLog
                ).get()
                MainViewModel::class.java -> MainViewModel_Factory.create(
                    context, calendarSyncUseCase, taskRepository, preferencesRepository, debugLog, appStatusManager,
                    reminderEngine, notificationRepository, personalityProvider, eventBus, alarmScheduler, timeManager
                ).get()
                // The SavedStateHandle comes from this call's creation extras and is made only
                // when the factory asks for it. Extras without a saved-state owner make
                // createSavedStateHandle throw.
                TaskDetailViewModel::class.java -> TaskDetailViewModel_Factory.create(
                    context, taskRepository, preferencesRepository, personalityProvider, notificationRepository,
                    reminderEngine, eventBus, Provider { extras.createSavedStateHandle() }
                ).get()
                AlarmViewModel::class.java -> AlarmViewModel_Factory.create(taskRepository).get()
                TomorrowViewModel::class.java -> TomorrowViewModel_Factory.create(taskRepository).get()
                // Built by its constructor with the repository instance itself rather than through
                // a factory class.
                TaskListViewModel::class.java -> TaskListViewModel(taskRepository.get())
                ToolsViewModel::class.java -> ToolsViewModel_Factory.create(context).get()
                SettingsViewModel::class.java -> SettingsViewModel_Factory.create(preferencesRepository, eventBus, personalityProvider).get()
                PersonalityManagerViewModel::class.java -> PersonalityManagerViewModel_Factory.create(personalityProvider, debugLog, context).get()
                SetupViewModel::class.java -> SetupViewModel_Factory.create(preferencesRepository, context).get()
                RootViewModel::class.java -> RootViewModel_Factory.create(preferencesRepository, calendarSyncUseCase).get()
                SevenDaysViewModel::class.java -> SevenDaysViewModel_Factory.create(taskRepository, preferencesRepository).get()
                else -> throw IllegalArgumentException("Unknown view model $modelClass")
            }
            // cast checks the type at run time, so a mismatched branch above throws
            // ClassCastException here rather than handing back an object of the wrong class.
            return modelClass.cast(viewModel)!!
        }
    }

    /**
     * Each inject call makes a members injector from these providers and applies it once to the
     * given instance. The fields receive the shared objects because the providers passed are the
     * singleton ones.
     */
    override fun injectHuaweiIntermediateAlarmReceiver(broadcastReceiver: HuaweiIntermediateAlarmReceiver) =
        HuaweiIntermediateAlarmReceiver_MembersInjector.create(alarmScheduler, debugLog, preferencesRepository).injectMembers(broadcastReceiver)

    override fun injectNotificationActionReceiver(notificationActionReceiver: NotificationActionReceiver) =
        NotificationActionReceiver_MembersInjector.create(taskRepository).injectMembers(notificationActionReceiver)

    /** The alarm receiver has no injected fields. */
    override fun injectNotificationAlarmReceiver(notificationAlarmReceiver: NotificationAlarmReceiver) = Unit

    override fun injectOblelinNotificationService(oblelinNotificationService: OblelinNotificationService) =
        OblelinNotificationService_MembersInjector.create(calendarSyncUseCase, reminderEngine, debugLog).injectMembers(oblelinNotificationService)

    override fun injectAlarmActivity(alarmActivity: AlarmActivity) =
        AlarmActivity_MembersInjector.create(debugLog).injectMembers(alarmActivity)

    /** The critical alert has no injected fields. */
    override fun injectCriticalAlertActivity(criticalAlertActivity: CriticalAlertActivity) = Unit

    private companion object {
        /**
         * DoubleCheck memoizes the factory: the first get() runs it under a lock and every later
         * get() returns that same object. The unchecked cast only drops the out variance that
         * DoubleCheck can't accept; the provider is only read from, so the cast can't let a wrong
         * type in.
         */
        @Suppress("UNCHECKED_CAST")
        fun <T : Any> singleton(factory: dagger.internal.Provider<out T>): Provider<T> =
            DoubleCheck.provider<dagger.internal.Provider<T>, T>(factory as dagger.internal.Provider<T>)

        /**
         * Wraps a constructor lambda in the same memoizing provider, so the object from the first
         * successful get() is reused for every later one.
         */
        fun <T : Any> singletonOf(create: () -> T): Provider<T> = singleton(dagger.internal.Provider { create() })

        /** The @StringKey of a worker's Hilt module: the worker's class name. */
        fun key(module: Class<*>): String = module.declaredMethods.single().getAnnotation(StringKey::class.java)!!.value
    }
}

/** The graph of the running Application. */
val Context.appGraph: AppGraph
    get() = (applicationContext as OblelinApplication).graph
