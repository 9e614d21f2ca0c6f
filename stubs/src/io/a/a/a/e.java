/* Stand-in for Fabric's DefaultLogger (obfuscated as io.a.a.a.e): logs nothing. */
package io.a.a.a;

public class e {

    public e() {
    }

    public e(int level) {
    }
}
