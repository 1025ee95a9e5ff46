/*
 * Sets uwSignal and uhSignal from a two-element list of Longs returned by a reflectively resolved
 * static method that takes the context; the list is cached per instance.
 */
package unnamed;

import com.google.ads.afma.nano.Google3NanoAfmaSignals;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public final class ScreenSizeSignalCollector extends SignalCollectorBase {
    private List<Long> screenSize = null;

    public ScreenSizeSignalCollector(SignalSession loader, String className, String methodName, Google3NanoAfmaSignals.AFMASignals signals, int slot) {
        super(loader, className, methodName, signals, slot, 31);
    }

    @Override
    protected final void collectSignal() throws IllegalAccessException, InvocationTargetException {
        signals.uwSignal = -1;
        signals.uhSignal = -1;
        if (screenSize == null) {
            screenSize = (List) method.invoke(null, loader.getContext());
        }
        // A list of any other size, or a null result, leaves both fields at -1; a null result is
        // also retried on the next call.
        if (screenSize != null && screenSize.size() == 2) {
            signals.uwSignal = screenSize.get(0).longValue();
            signals.uhSignal = screenSize.get(1).longValue();
        }
    }
}
