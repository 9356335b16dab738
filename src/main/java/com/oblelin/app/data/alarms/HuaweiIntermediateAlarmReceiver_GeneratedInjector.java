/*
 * Injection point through which a HuaweiIntermediateAlarmReceiver instance gets its fields filled.
 */
package com.oblelin.app.data.alarms;

public interface HuaweiIntermediateAlarmReceiver_GeneratedInjector {
  void injectHuaweiIntermediateAlarmReceiver(HuaweiIntermediateAlarmReceiver broadcastReceiver);
}
