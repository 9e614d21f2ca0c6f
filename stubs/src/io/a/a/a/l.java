/* Stand-in for Fabric's InitializationCallback (obfuscated as io.a.a.a.l); d is its EMPTY callback. */
package io.a.a.a;

public interface l {

    l d = new l() {
    };
}
