/*
 * Answers whether the app may read the calendar, post notifications and set exact alarms. Each
 * answer is a fresh check on every call, and nothing is cached. Android versions that do not
 * require a grant report true.
 */
package com.oblelin.app.domain.permissions

import android.Manifest
import android.app.AlarmManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import javax.inject.Inject
import javax.inject.Singleton

/**
 * What the app may do on this device: calendar, notifications and exact alarms.
 */
@Singleton
class AppStatusManager @Inject constructor(private val context: Context) {

    fun hasCalendarPermission(): Boolean = isGranted(Manifest.permission.READ_CALENDAR)

    /**
     * Before Android 13 notifications need no runtime grant, so the answer is true.
     */
    fun hasNotificationPermission(): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || isGranted(Manifest.permission.POST_NOTIFICATIONS)

    /**
     * Before Android 12 exact alarms need no special grant; from then on, AlarmManager says
     * whether the user allows them.
     */
    fun canScheduleExactAlarms(): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
            context.getSystemService(AlarmManager::class.java)!!.canScheduleExactAlarms()

    private fun isGranted(permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
