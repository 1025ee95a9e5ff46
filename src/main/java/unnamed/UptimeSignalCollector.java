/*
 * Sets evtTime from a Long returned by a reflectively resolved no-argument static method, and
 * derives two more fields when a start time was given.
 */
package unnamed;

import com.google.ads.afma.nano.Google3NanoAfmaSignals;

import java.lang.reflect.InvocationTargetException;

public final class UptimeSignalCollector extends SignalCollectorBase {
    private long startTime;

    public UptimeSignalCollector(SignalSession loader, String className, String methodName, Google3NanoAfmaSignals.AFMASignals signals, long startTime, int slot) {
        super(loader, className, methodName, signals, slot, 25);
        this.startTime = startTime;
    }

    @Override
    protected final void collectSignal() throws IllegalAccessException, InvocationTargetException {
        long time = (Long) method.invoke(null);
        signals.evtTime = time;
        // A zero start time leaves uptSignal and usgSignal unset; otherwise, for example, time
        // 5000 and start 1200 give uptSignal 3800 and usgSignal 1200.
        if (startTime == 0) {
            return;
        }
        signals.uptSignal = time - startTime;
        signals.usgSignal = startTime;
    }
}
