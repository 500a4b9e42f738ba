/*
 * Holds a single integer id in a public static array for shared lookup.
 */
package app.ads;

public final class IdHolder {
    public static final int[] ids = {2130968576};
}
