/*
 * Declares the single entry point for injecting a CriticalAlertActivity instance.
 */
package com.oblelin.app.presentation.ui;

public interface CriticalAlertActivity_GeneratedInjector {
  void injectCriticalAlertActivity(CriticalAlertActivity criticalAlertActivity);
}
