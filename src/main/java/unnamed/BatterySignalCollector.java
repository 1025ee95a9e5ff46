/*
 * Fills btsSignal and btlSignal from elements 0 and 1 of an int array returned by a reflectively
 * resolved static method called with the session context.
 */
package unnamed;

import com.google.ads.afma.nano.Google3NanoAfmaSignals;

import java.lang.reflect.InvocationTargetException;

public final class BatterySignalCollector extends SignalCollectorBase {
    public BatterySignalCollector(SignalSession loader, String className, String methodName, Google3NanoAfmaSignals.AFMASignals signals, int slot) {
        super(loader, className, methodName, signals, slot, 5);
    }

    @Override
    protected final void collectSignal() throws IllegalAccessException, InvocationTargetException {
        // Both fields are preset to -1 so they keep that value if the invoke throws.
        signals.btsSignal = -1;
        signals.btlSignal = -1;
        int[] values = (int[]) method.invoke(null, loader.getContext());
        signals.btsSignal = values[0];
        signals.btlSignal = values[1];
    }
}
