package com.oblelin.app.battery

import android.content.Context
import android.os.Build
import android.os.PowerManager
import com.oblelin.app.domain.debug.DebugLog
import javax.inject.Inject

/**
 * Huawei devices hold back alarms and notifications while the screen is off; before a critical
 * alert the screen is woken for a few seconds.
 */
class HuaweiWakeUpManager @Inject constructor(
    private val context: Context,
    private val debugLog: DebugLog
) {
    fun isHuaweiDevice(): Boolean =
        Build.MANUFACTURER.equals("huawei", ignoreCase = true) || Build.MANUFACTURER.equals("honor", ignoreCase = true)

    @Suppress("DEPRECATION")
    fun wakeUpScreen() {
        val powerManager = context.getSystemService(PowerManager::class.java)!!
        val wakeLock = powerManager.newWakeLock(
            PowerManager.SCREEN_BRIGHT_WAKE_LOCK or PowerManager.ACQUIRE_CAUSES_WAKEUP,
            "oblelin:critical_alert"
        )
        wakeLock.acquire(WAKE_MILLIS)
        debugLog.add("HUAWEI: pantalla despertada para alerta crítica")
    }

    companion object {
        private const val WAKE_MILLIS = 10_000L
    }
}
