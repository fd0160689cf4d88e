/*
 * Exposes a static a_2 callback through the accessor a(), which returns the field unchanged.
 */
package com.vector.update_app.f;

public class b_2 {
    private static a_2 a;

    public static a_2 a() {
        return a;
    }
}
