package unnamed;

import android.content.Context;

import com.google.ads.afma.nano.Google3NanoAfmaSignals;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * The signal provider of one version, with the device id among its collectors.
 */
public final class SignalGatherer extends SignalProvider {
    private SignalGatherer(Context ctx, String version, boolean test) {
        super(ctx, version, test);
    }

    /**
     * Initializes the signal engine once per process and returns a provider for the version.
     */
    public static SignalGatherer create(String version, Context ctx, boolean test) {
        // Must run before the constructor, which relies on the engine being set up.
        initialize(ctx, test);
        return new SignalGatherer(ctx, version, test);
    }

    @Override
    protected List<Callable<Void>> createSignalTasks(SignalSession session, Google3NanoAfmaSignals.AFMASignals signals) {
        // The parent's collectors keep their order; the device id collector is added last.
        List<Callable<Void>> tasks = super.createSignalTasks(session, signals);
        // The trace slot is read here, on the building thread, because the collector runs on a
        // pool thread where the thread-local slot is unset.
        tasks.add(new DeviceIdSignalCollector(session, "gRxPFTff9FX4AexVSIUlX63NvJETv/OzG/Ebmnfd/o5qpnX+OfUlrQBcbCbBbaXY", "xr4VRiXE9Ty4y0biMYU+YC+FlXQPs6nuEJ4FDItXQAk=", signals, session.getTraceSlot()));
        return tasks;
    }
}
