/*
 * Checks the local shield's encoded output by decoding it into lists of values keyed by field
 * number. It covers the version field, the touch counts and click data that only click signals
 * carry, and the ad-id fields, which are used once, with and without the services package
 * installed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdShieldSignalsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final WrappedObject wrappedContext = Wrappers.wrap(context);

    private static void touch(AdShield shield, int action) throws Exception {
        // Every touch is at (10, 20) with time 0; only the action varies, and the action picks
        // which counter is bumped.
        shield.recordTouch(Wrappers.wrap(MotionEvent.obtain(0, 0, action, 10f, 20f, 0)));
    }

    @Test
    public void signalsCarryTheVersion() throws Exception {
        Map<Integer, List<Object>> fields = Wire.decode(new AdShieldSignals("v3", context).getSignals(wrappedContext));
        assertEquals("v3", Wire.string(fields, 1));
    }

    @Test
    public void clickSignalsCountTouchesWithoutTouchMethod() throws Exception {
        AdShieldSignals shield = new AdShieldSignals("v1", context);
        touch(shield, MotionEvent.ACTION_DOWN);
        touch(shield, MotionEvent.ACTION_MOVE);
        touch(shield, MotionEvent.ACTION_UP);
        Map<Integer, List<Object>> fields = Wire.decode(shield.getClickSignals(wrappedContext, "click-1"));
        // Fields 26, 27 and 28 are the press, move and release counts, each recorded once.
        assertEquals(Arrays.asList(1L), fields.get(26));
        assertEquals(Arrays.asList(1L), fields.get(27));
        assertEquals(Arrays.asList(1L), fields.get(28));
        // Field 30 is the stack depth taken on each click, so any real call stack makes it
        // positive.
        assertTrue((Long) fields.get(30).get(0) > 0);
        assertEquals("click-1", Wire.string(fields, 32));
        // No cancel was counted, and the hidden touch method is missing: no position or history.
        for (int field : new int[] {21, 22, 23, 24, 25, 29, 33}) {
            assertFalse("field " + field, fields.containsKey(field));
        }
        // Basic signals carry no touch data.
        assertFalse(Wire.decode(shield.getSignals(wrappedContext)).containsKey(26));
    }

    @Test
    public void adIdInfoGoesIntoNextSignalsOnly() throws Exception {
        AdShieldSignals shield = new AdShieldSignals("v1", context);
        assertTrue(shield.setAdIdInfo("id-1", true));
        Map<Integer, List<Object>> fields = Wire.decode(shield.getSignals(wrappedContext));
        assertEquals("v1", Wire.string(fields, 1));
        assertEquals("id-1", Wire.string(fields, 18));
        // Limit-ad-tracking true becomes 1 in field 19, and field 20 carries id type 5.
        assertEquals(Arrays.asList(1L), fields.get(19));
        assertEquals(Arrays.asList(5L), fields.get(20));
        // A second build has no id, so the handed-in id is used only once.
        assertFalse(Wire.decode(shield.getSignals(wrappedContext)).containsKey(18));
    }

    @Test
    public void servicesPackageServesAdId() {
        AdShieldTest.installServices(context);
        // With the services package present, the shield refuses the id and returns false.
        assertFalse(new AdShieldSignals("v1", context).setAdIdInfo("id-1", false));
    }
}
