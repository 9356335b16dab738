/*
 * Declares the one method through which an AlarmActivity's members are injected.
 */
package com.oblelin.app.presentation.ui;

public interface AlarmActivity_GeneratedInjector {
  void injectAlarmActivity(AlarmActivity alarmActivity);
}
