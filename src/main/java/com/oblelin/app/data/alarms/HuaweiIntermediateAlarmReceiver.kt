/*
 * Receives the alarm broadcast and fills its injected fields through the app graph. It then shows
 * AlarmActivity at once and, off the main thread, clears the stored alarm time before letting the
 * scheduler react to the trigger.
 */
package com.oblelin.app.data.alarms

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.oblelin.app.di.appGraph
import com.oblelin.app.domain.debug.DebugLog
import com.oblelin.app.domain.repositories.PreferencesRepository
import com.oblelin.app.domain.usecases.AlarmSchedulerUseCase
import com.oblelin.app.presentation.ui.AlarmActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The alarm clock went off: opens AlarmActivity, then clears the spent alarm and sets the next.
 */
@AndroidEntryPoint
class HuaweiIntermediateAlarmReceiver : BroadcastReceiver() {

    @Inject
    lateinit var alarmScheduler: AlarmSchedulerUseCase

    @Inject
    lateinit var debugLog: DebugLog

    @Inject
    lateinit var preferencesRepository: PreferencesRepository

    override fun onReceive(context: Context, intent: Intent) {
        // Must run first, because the lateinit fields are read below.
        context.appGraph.injectHuaweiIntermediateAlarmReceiver(this)
        debugLog.add("ALARM: alarma disparada")
        // NEW_TASK is required to start an activity from a receiver's context, which is not an
        // activity.
        context.startActivity(Intent(context, AlarmActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        // goAsync keeps the broadcast alive past the end of onReceive; finish in the finally block
        // releases it even when a call throws.
        val pending = goAsync()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                preferencesRepository.setNextAlarmTime(null)
                alarmScheduler.onAlarmTriggered()
            } finally {
                pending?.finish()
            }
        }
    }
}
