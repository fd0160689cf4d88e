/*
 * Opens each listed activity from the com.ixtedor.zq packages and checks that it has put exactly
 * one view into its content frame.
 */
package com.ixtedor.creditcard;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZqScreensTest {
    @Test
    public void eachScreenOpensWithItsLayout() {
        Class<?>[] screens = {
                com.ixtedor.zq.dopfuc2.Jcxrdc2Activity.class, com.ixtedor.zq.dopfuc2.Nrfzga0Activity.class,
                com.ixtedor.zq.dopfuc2.Usyfsb1Activity.class, com.ixtedor.zq.enqogb1.Qxeksb1Activity.class,
                com.ixtedor.zq.enqogb1.Vzerfa0Activity.class, com.ixtedor.zq.enqogb1.Yrlwac2Activity.class,
                com.ixtedor.zq.pgzrka0.Fhwupa0Activity.class, com.ixtedor.zq.pgzrka0.Rymtyb1Activity.class,
                com.ixtedor.zq.pgzrka0.Yxsgac2Activity.class};
        for (Class<?> screen : screens) {
            // asSubclass throws ClassCastException for a listed class that is not an Activity,
            // which fails the test at once.
            Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
            // The class name is the assertion message, so a failure names the screen.
            assertEquals(screen.getName(), 1,
                    ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
        }
    }
}
