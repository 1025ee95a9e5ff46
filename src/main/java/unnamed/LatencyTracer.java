package unnamed;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Collects each signal's latency per build and logs them when the build's trace closes.
 */
public final class LatencyTracer {
    private static final String tag = LatencyTracer.class.getSimpleName();
    /**
     * Slots start at 1, so Integer.MIN_VALUE never names an open trace.
     */
    private final AtomicInteger lastSlot = new AtomicInteger();
    /**
     * StringBuffer, because collectors on pool threads may append to one trace at the same time.
     */
    private final Map<Integer, StringBuffer> traces = new ConcurrentHashMap<>();

    /**
     * Opens a trace and returns its slot.
     */
    int open() {
        int slot = lastSlot.incrementAndGet();
        traces.put(slot, new StringBuffer());
        return slot;
    }

    public void record(int signalId, int slot, long elapsedUs) {
        StringBuffer trace = traces.get(slot);
        // Latencies for slots that are closed or never opened are dropped.
        if (trace != null) {
            // One entry reads like " 25=120us".
            trace.append(' ').append(signalId).append('=').append(elapsedUs).append("us");
        }
    }

    /**
     * Logs the trace's latencies and forgets it.
     */
    void close(int slot) {
        // An unknown slot logs "null".
        Log.d(tag, "trace " + slot + ":" + traces.remove(slot));
    }
}
