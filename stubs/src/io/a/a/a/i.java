/* Stand-in for Fabric.Builder (obfuscated as io.a.a.a.i): the fields the app fills before it builds Fabric. */
package io.a.a.a;

import android.content.Context;
import android.os.Handler;

import java.util.concurrent.ExecutorService;

public class i {

    public final Context a;
    public p[] b;
    public ExecutorService c;
    public Handler d;
    public e e;
    public boolean f;
    public String g;
    public String h;
    public l i;

    public i(Context context) {
        this.a = context;
    }
}
