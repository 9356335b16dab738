/*
 * Tells Hilt how to build the debug log, event bus, time manager, wake-up manager, reminder
 * engine, alarm scheduler and calendar sync, each once per application through @Singleton.
 * AppGraph builds the same services through factory classes named after these methods. It passes
 * providers in each method's parameter order, so a parameter added here needs the matching create
 * call there changed too.
 */
package com.oblelin.app.di

import android.content.Context
import com.oblelin.app.battery.HuaweiWakeUpManager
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
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    /**
     * Returns the DebugLog object itself, so there is one log whatever the scope.
     */
    @Provides
    @Singleton
    fun provideDebugLog(): DebugLog = DebugLog

    @Provides
    @Singleton
    fun provideEventBus(): EventBus = EventBus()

    @Provides
    @Singleton
    fun provideTimeManager(): TimeManager = TimeManager()

    @Provides
    @Singleton
    fun provideHuaweiWakeUpManager(context: Context, debugLog: DebugLog): HuaweiWakeUpManager =
        HuaweiWakeUpManager(context, debugLog)

    /**
     * Eight dependencies come in and go to the constructor in the same order; keep the two lists
     * in step when either changes.
     */
    @Provides
    @Singleton
    fun provideReminderEngine(
        taskRepository: TaskRepository,
        notificationRepository: NotificationRepository,
        preferencesRepository: PreferencesRepository,
        debugLog: DebugLog,
        personalityProvider: PersonalityProvider,
        huaweiWakeUpManager: HuaweiWakeUpManager,
        eventBus: EventBus,
        context: Context
    ): ReminderEngine = ReminderEngine(
        taskRepository, notificationRepository, preferencesRepository, debugLog,
        personalityProvider, huaweiWakeUpManager, eventBus, context
    )

    @Provides
    @Singleton
    fun provideAlarmSchedulerUseCase(
        context: Context,
        taskRepository: TaskRepository,
        preferencesRepository: PreferencesRepository,
        debugLog: DebugLog,
        eventBus: EventBus
    ): AlarmSchedulerUseCase = AlarmSchedulerUseCase(context, taskRepository, preferencesRepository, debugLog, eventBus)

    /**
     * Takes the reminder engine, so under singleton scope calendar sync uses the same engine
     * instance as every other consumer.
     */
    @Provides
    @Singleton
    fun provideCalendarSyncUseCase(
        calendarRepository: CalendarRepository,
        taskRepository: TaskRepository,
        reminderEngine: ReminderEngine,
        debugLog: DebugLog,
        appStatusManager: AppStatusManager,
        notificationRepository: NotificationRepository,
        eventBus: EventBus
    ): CalendarSyncUseCase = CalendarSyncUseCase(
        calendarRepository, taskRepository, reminderEngine, debugLog,
        appStatusManager, notificationRepository, eventBus
    )
}
