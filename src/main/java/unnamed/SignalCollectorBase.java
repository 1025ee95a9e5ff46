/*
 * Base for Callable tasks that each fill one group of fields in a shared AFMASignals object. call
 * gets the reflective method from the session by class and method name and runs the subclass's
 * collectSignal only if a method was found. If the session has a LatencyTracer and the slot is not
 * Integer.MIN_VALUE, it then records the elapsed microseconds under the subclass's signalId and
 * slot.
 */
package unnamed;

import com.google.ads.afma.nano.Google3NanoAfmaSignals;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

public abstract class SignalCollectorBase implements Callable<Void> {
    protected Method method;
    protected final String simpleName = getClass().getSimpleName();
    protected final SignalSession loader;
    protected final String className;
    protected final String methodName;
    protected final Google3NanoAfmaSignals.AFMASignals signals;
    protected final int slot;
    /**
     * Fixed by each subclass constructor and passed to the tracer as the key for its latency
     * record.
     */
    protected final int signalId;

    protected abstract void collectSignal() throws IllegalAccessException, InvocationTargetException;

    public SignalCollectorBase(SignalSession loader, String className, String methodName,
                               Google3NanoAfmaSignals.AFMASignals signals, int slot, int signalId) {
        this.loader = loader;
        this.className = className;
        this.methodName = methodName;
        this.signals = signals;
        this.slot = slot;
        this.signalId = signalId;
    }

    @Override
    public Void call() throws Exception {
        try {
            long startNanos = System.nanoTime();
            method = this.loader.getMethod(this.className, this.methodName);
            if (method != null) {
                this.collectSignal();
                LatencyTracer tracer = this.loader.latencyTracer;
                if (tracer != null && this.slot != Integer.MIN_VALUE) {
                    // Converts nanoseconds to microseconds; for example, 2,500,000 ns elapsed
                    // records 2500.
                    long elapsedUs = (System.nanoTime() - startNanos) / 1000L;
                    tracer.record(this.signalId, this.slot, elapsedUs);
                }
            }
        } catch (IllegalAccessException | InvocationTargetException e) {
            // silently swallowed
        }
        return null;
    }
}
