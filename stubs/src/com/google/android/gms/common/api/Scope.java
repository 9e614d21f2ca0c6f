// Stand-in for Play Services' Scope (com.google.android.gms.common.api): an OAuth scope an API asks for.
package com.google.android.gms.common.api;

public final class Scope {
}
