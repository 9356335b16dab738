/*
 * Declares the hook through which a NotificationAlarmReceiver gets its fields injected.
 */
package com.oblelin.app.data.notifications;

public interface NotificationAlarmReceiver_GeneratedInjector {
  void injectNotificationAlarmReceiver(NotificationAlarmReceiver notificationAlarmReceiver);
}
