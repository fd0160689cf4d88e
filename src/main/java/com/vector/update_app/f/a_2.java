/*
 * Declares a single callback that receives an Exception.
 */
package com.vector.update_app.f;

public interface a_2 {
    void a(Exception e);
}
