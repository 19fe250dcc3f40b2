package com.peltero.ios_control_center.service;

import android.service.notification.NotificationListenerService;

/** The app's notification listener, so that the permission screen's notification row can be granted. */
public class NotificationService extends NotificationListenerService {
}
