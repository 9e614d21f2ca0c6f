package com.telbero.android.lib.controller.notification.event;

/**
 *
 * This interface describe a Notification Event. It declares no methods.
 *
 *
 */
public interface NotificationEvent {

}
