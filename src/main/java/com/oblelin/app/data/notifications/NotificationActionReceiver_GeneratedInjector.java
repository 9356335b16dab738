/*
 * Declares the hook through which a NotificationActionReceiver gets its fields injected.
 */
package com.oblelin.app.data.notifications;

public interface NotificationActionReceiver_GeneratedInjector {
  void injectNotificationActionReceiver(NotificationActionReceiver notificationActionReceiver);
}
