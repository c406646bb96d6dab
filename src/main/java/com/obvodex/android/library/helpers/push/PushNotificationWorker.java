/*
 * Background thread that records a received push message's sent date with the metrics helper and
 * registers its message id. It then clears PushHlpr's notification-running flag so the next
 * notification can start.
 */
package com.obvodex.android.library.helpers.push;

import com.obvodex.android.library.helpers.CoreMetricsHlpr;

public class PushNotificationWorker extends Thread {

  private String _sentDate;
  private String _messageId;

  public PushNotificationWorker(String sentDate, String messageId){
    _sentDate = sentDate;
    _messageId = messageId;
  }

  @Override
  public void run() {

    CoreMetricsHlpr.recordCoreMetricsPushMessage(PushHlpr.getApp(), _sentDate);

    PushETMessageNotificationWorker.registerMessage(_messageId);

    PushHlpr.clearNotificationRunning();
  }
}
// end
