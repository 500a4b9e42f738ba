/** Stand-in for a Google Play services internal helper, h.c.b.b.c.m.m_2 (not the real library). */
package h.c.b.b.c.m;

import android.util.Log;

/**
 * Nothing depends on what this does: it only logs its arguments.
 */
public class m_2 {

    public static void p(String tag, String name, Object value) {
        Log.d(tag, name + ": " + value);
    }
}
