/*
 * Sets intSignal from the bytes of a ByteBuffer returned by a reflectively resolved static method,
 * encoded with ByteEncoder once per process and cached in a static field.
 */
package unnamed;

import com.google.ads.afma.nano.Google3NanoAfmaSignals;

import java.lang.reflect.InvocationTargetException;
import java.nio.ByteBuffer;

public final class IntSignalCollector extends SignalCollectorBase {
    private static volatile String intValue = null;
    private static final Object lock = new Object();

    public IntSignalCollector(SignalSession loader, String className, String methodName, Google3NanoAfmaSignals.AFMASignals signals, int slot) {
        super(loader, className, methodName, signals, slot, 27);
    }

    @Override
    protected final void collectSignal() throws IllegalAccessException, InvocationTargetException {
        // Preset to "E" so a failed first invoke leaves that value; the cache holds the encoded
        // string, not the buffer.
        signals.intSignal = "E";
        if (intValue == null) {
            synchronized (lock) {
                if (intValue == null) {
                    intValue = ByteEncoder.encode(((ByteBuffer) method.invoke(null, loader.getContext())).array(), true);
                }
            }
        }
        signals.intSignal = intValue;
    }
}
