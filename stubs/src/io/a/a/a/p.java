/* Stand-in for Fabric's Kit (obfuscated as io.a.a.a.p): the base of a kit handed to the Fabric builder. */
package io.a.a.a;

public abstract class p {
}
