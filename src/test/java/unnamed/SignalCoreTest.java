/*
 * Tests the message writer, method lookup, several signal collectors and latency tracing without
 * loading any hidden code. A session subclass hands every collector one static method of this
 * class, and that method replays a scripted list of answers. Each test therefore chooses what the
 * reflected call returns or throws and counts how often it ran. Collectors run synchronously
 * through call, and the test reads their fields straight from the message afterwards.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.ads.afma.nano.Google3NanoAfmaSignals.AFMASignals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SignalCoreTest {
    /**
     * Shared by all tests through the static answer methods; answerWith resets all three before
     * each scripted run.
     */
    private static Object[] answers;
    private static int calls;
    private static Method method;
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A session whose every lookup gives the method chosen by answerWith.
     */
    private final SignalSession session = new SignalSession(context) {
        // Lookups ignore the class and method names. The session is built without create, so it
        // has no executor, decrypter or class loader.
        @Override
        public Method getMethod(String className, String methodName) {
            return method;
        }
    };

    /**
     * Gives the next answer, the last one again once they run out; an exception is thrown.
     */
    public static Object answer() {
        // Math.min pins the index at the last answer while calls keeps counting real invocations,
        // so answers {-1, 2} give -1, 2, 2, 2.
        Object answer = answers[Math.min(calls++, answers.length - 1)];
        // Reflection wraps this throw in an InvocationTargetException, which is how tests make a
        // collector's invoke fail.
        if (answer instanceof RuntimeException) {
            throw (RuntimeException) answer;
        }
        return answer;
    }

    public static Object answer(Context context) {
        return answer();
    }

    private static void answerWith(boolean withContext, Object... values) throws Exception {
        answers = values;
        calls = 0;
        // Collectors that pass the context need the one-argument overload; both overloads share
        // the same answers.
        method = withContext ? SignalCoreTest.class.getMethod("answer", Context.class) : SignalCoreTest.class.getMethod("answer");
    }

    private static void run(SignalCollectorBase... collectors) throws Exception {
        for (SignalCollectorBase collector : collectors) {
            collector.call();
        }
    }

    @Test
    public void messageWritesOnlyFieldsThatDifferFromDefault() {
        AFMASignals signals = new AFMASignals();
        assertEquals(0, signals.toByteArray().length);
        signals.afmaVersion = "v1";
        signals.ornSignal = -1;
        signals.didOptOut = true;
        AFMASignals.TouchInfo touch = new AFMASignals.TouchInfo();
        touch.tcySignal = 300;
        signals.previousTouches = new AFMASignals.TouchInfo[] {touch};
        Map<Integer, List<Object>> fields = Wire.fields(signals.toByteArray());
        // Only the four fields set away from their default appear, and -1 counts as set and
        // decodes back as -1.
        assertEquals(new HashSet<>(Arrays.asList(1, 10, 19, 33)), fields.keySet());
        assertEquals("v1", Wire.string(fields, 1));
        assertEquals(Arrays.asList(-1L), fields.get(10));
        assertEquals(Arrays.asList(1L), fields.get(19));
        // The nested touch holds only field 2, since tcx stayed 0.
        assertEquals(Collections.singletonMap(2, Arrays.asList(300L)), Wire.fields((byte[]) fields.get(33).get(0)));
    }

    @Test
    public void failedAndUnregisteredLookupsGiveNull() {
        SignalSession real = SignalSession.create(context, "key", "payload", false);
        real.registerMethod("class", "method", Collections.<Class<?>>emptyList());
        long start = System.nanoTime();
        // The lookup registered on this session yields null, and the timing check requires that
        // within one second.
        assertNull(real.getMethod("class", "method"));
        assertTrue(System.nanoTime() - start < 1_000_000_000L);
        // A pair that was never registered gives null without any lookup.
        assertNull(real.getMethod("class", "other"));
    }

    @Test
    public void cachedCollectorsKeepPlaceholdersUntilOneInvokeSucceeds() throws Exception {
        AFMASignals signals = new AFMASignals();
        answerWith(true, new IllegalStateException());
        SignalCollectorBase[] withContext = {
            new CerSignalCollector(session, "c", "m", signals, 0),
            new VnmSignalCollector(session, "c", "m", signals, 0),
            new IntSignalCollector(session, "c", "m", signals, 0),
            new VcdSignalCollector(session, "c", "m", signals, 0)};
        run(withContext);
        answerWith(false, new IllegalStateException());
        run(new OsVersionSignalCollector(session, "c", "m", signals, 0));
        // Failed invokes leave "E" in the four text fields and -1 in the numeric one.
        assertEquals(Arrays.asList("E", "E", "E", "E", -1L),
                Arrays.asList(signals.cerSignal, signals.vnmSignal, signals.intSignal, signals.osVersion, signals.vcdSignal));

        answerWith(true, "abc", "abc", ByteBuffer.wrap(new byte[] {1, 2}), 7L);
        run(withContext);
        run(withContext);
        // The second run adds no calls, so each collector stops invoking once it holds a real
        // value.
        assertEquals(4, calls);
        answerWith(false, "os", 8L);
        SignalCollectorBase[] withoutContext = {
            new OsVersionSignalCollector(session, "c", "m", signals, 0),
            new CpuSignalCollector(session, "c", "m", signals, 0),
            new JbkSignalCollector(session, "c", "m", signals, 0),
            new TimezoneSignalCollector(session, "c", "m", signals, 0)};
        run(withoutContext);
        run(withoutContext);
        // The answers ran out after "os", so the last three collectors each got 8, and none was
        // called on the second run.
        assertEquals(4, calls);
        // cer Base64-encodes its string ("abc" becomes "YWJj"), vnm keeps it raw, and int encodes
        // the buffer's bytes 1 and 2 as "AQI".
        assertEquals(Arrays.asList("YWJj", "abc", "AQI", "os", 7L, 8L, 8L, 8L),
                Arrays.asList(signals.cerSignal, signals.vnmSignal, signals.intSignal, signals.osVersion,
                        signals.vcdSignal, signals.cpuSignal, signals.jbkSignal, signals.utzSignal));
    }

    @Test
    public void screenSizeTakesOnlyListsOfTwo() throws Exception {
        AFMASignals signals = new AFMASignals();
        answerWith(true, Arrays.asList(1L, 2L, 3L));
        run(new ScreenSizeSignalCollector(session, "c", "m", signals, 0));
        // A list of three values is rejected, and both sizes stay -1.
        assertEquals(Arrays.asList(-1L, -1L), Arrays.asList(signals.uwSignal, signals.uhSignal));
        answerWith(true, Arrays.asList(1080L, 1920L));
        run(new ScreenSizeSignalCollector(session, "c", "m", signals, 0));
        assertEquals(Arrays.asList(1080L, 1920L), Arrays.asList(signals.uwSignal, signals.uhSignal));
    }

    @Test
    public void orientationIsReadAgainOnlyAfterMinusOne() throws Exception {
        AFMASignals signals = new AFMASignals();
        answerWith(true, -1, 2);
        OrientationSignalCollector collector = new OrientationSignalCollector(session, "c", "m", signals, 0);
        run(collector);
        assertEquals(-1L, signals.ornSignal);
        // The stored -1 makes the second run read again and get 2; the third run skips the call,
        // leaving two calls in all.
        run(collector, collector);
        assertEquals(2L, signals.ornSignal);
        assertEquals(2, calls);
    }

    @Test
    public void uptimeNeedsKnownStartTime() throws Exception {
        AFMASignals signals = new AFMASignals();
        answerWith(false, 5000L);
        run(new UptimeSignalCollector(session, "c", "m", signals, 0, 0));
        // With a start time of 0, only the event time is set, and uptime and usg stay at their
        // defaults.
        assertEquals(Arrays.asList(5000L, 0L, 0L), Arrays.asList(signals.evtTime, signals.uptSignal, signals.usgSignal));
        run(new UptimeSignalCollector(session, "c", "m", signals, 2000, 0));
        // Given start 2000 and the repeated answer 5000, uptime is 5000 - 2000 = 3000, and usg
        // holds the start time itself.
        assertEquals(Arrays.asList(3000L, 2000L), Arrays.asList(signals.uptSignal, signals.usgSignal));
    }

    @Test
    public void batteryKeepsMinusOneWhenInvokeFails() throws Exception {
        AFMASignals signals = new AFMASignals();
        answerWith(true, new IllegalStateException());
        run(new BatterySignalCollector(session, "c", "m", signals, 0));
        assertEquals(Arrays.asList(-1L, -1L), Arrays.asList(signals.btsSignal, signals.btlSignal));
        answerWith(true, new int[] {80, 2});
        run(new BatterySignalCollector(session, "c", "m", signals, 0));
        assertEquals(Arrays.asList(80L, 2L), Arrays.asList(signals.btsSignal, signals.btlSignal));
    }

    @Test
    public void latencyIsRecordedOnlyForTracedSlots() throws Exception {
        AFMASignals signals = new AFMASignals();
        session.latencyTracer = new LatencyTracer();
        session.start();
        answerWith(true, new int[] {80, 2});
        // Integer.MIN_VALUE is the slot that means no trace, so this collector records nothing.
        run(new BatterySignalCollector(session, "c", "m", signals, Integer.MIN_VALUE));
        answerWith(false, 5000L);
        run(new UptimeSignalCollector(session, "c", "m", signals, 0, session.getTraceSlot()));
        session.stop();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("LatencyTracer");
        // stop closes the trace, which logs one line under the class's simple name.
        assertEquals(1, logs.size());
        assertTrue(logs.get(0).msg, logs.get(0).msg.contains(" 25="));
        // The line holds the traced uptime collector's entry, id 25, and no entry with id 5.
        assertFalse(logs.get(0).msg, logs.get(0).msg.contains(" 5="));
    }
}
