/*
 * Fills didSignal either from the session's AdIdClient or, when the session says not to use that
 * client, from a reflectively resolved static method that takes the context.
 */
package unnamed;

import com.google.ads.afma.nano.Google3NanoAfmaSignals;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

public final class DeviceIdSignalCollector extends SignalCollectorBase {
    @Override
    protected final void collectSignal() throws IllegalAccessException, InvocationTargetException {
        if (loader.useAdIdClient()) {
            AdIdClient client = loader.getAdIdClient();
            // With no client, an IOException, or a null formatted ID, all three did fields are
            // left as they were.
            if (client != null) {
                try {
                    AdIdClient.Info info = client.getInfo();
                    String formattedId = ExceptionFormatter.format(info.id);
                    if (formattedId != null) {
                        signals.didSignal = formattedId;
                        signals.didOptOut = info.limitAdTracking;
                        signals.didSignalType = 5;
                    }
                } catch (IOException e) {
                }
            }
        } else {
            // This path leaves didOptOut and didSignalType untouched.
            signals.didSignal = (String) method.invoke(null, loader.getContext());
        }
    }

    public DeviceIdSignalCollector(SignalSession loader, String className, String methodName, Google3NanoAfmaSignals.AFMASignals signals, int slot) {
        super(loader, className, methodName, signals, slot, 24);
    }
}
