/*
 * Collector that statically invokes the inherited method with the session's context and stores the
 * result as viewSignal. The result must be a Long, since any other type fails the cast.
 */
package unnamed;

import com.google.ads.afma.nano.Google3NanoAfmaSignals;

import java.lang.reflect.InvocationTargetException;

/**
 * Fills the view field from a reflected call with the session's context.
 */
public final class ViewSignalTask extends SignalCollectorBase {
    public ViewSignalTask(SignalSession loader, String className, String methodName, Google3NanoAfmaSignals.AFMASignals signals, int slot) {
        super(loader, className, methodName, signals, slot, 37);
    }

    @Override
    protected final void collectSignal() throws IllegalAccessException, InvocationTargetException {
        signals.viewSignal = (Long) method.invoke(null, loader.getContext());
    }
}
