/*
 * Wire formats of a response body, chosen from its Content-Type.
 */
package com.telbero.android.lib.core.net.connection;

public enum PayloadType {
    JSON,
    MSGPACK
}
