// Stand-in for Play Services' GooglePlayServicesRepairableException (com.google.android.gms.common).
package com.google.android.gms.common;

public final class GooglePlayServicesRepairableException extends Exception {
}
