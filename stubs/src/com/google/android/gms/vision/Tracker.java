// Stand-in for Play Services vision's Tracker (com.google.android.gms.vision): follows one detected item.
package com.google.android.gms.vision;

public class Tracker<T> {
}
