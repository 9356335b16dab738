package com.oblelin.app.data.notifications;

/**
 * Entry point through which a OblelinNotificationService receives its field dependencies.
 */
public interface OblelinNotificationService_GeneratedInjector {
  void injectOblelinNotificationService(OblelinNotificationService oblelinNotificationService);
}
