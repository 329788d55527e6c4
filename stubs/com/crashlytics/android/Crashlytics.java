/*
 * Stand-in for the Crashlytics kit, which is not served: a kit that Fabric.with is handed and that
 * does nothing else.
 */
package com.crashlytics.android;

public class Crashlytics {
}
