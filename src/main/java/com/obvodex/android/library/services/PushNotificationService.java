/*
 * Declares a public class with no fields, methods or behavior.
 */
package com.obvodex.android.library.services;

public class PushNotificationService {

}
