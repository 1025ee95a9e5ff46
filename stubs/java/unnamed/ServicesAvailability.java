// Stand-in for the services library's availability check: it asks the package manager whether the
// services package is installed and enabled.
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells whether the services package can serve this app; 0 means it can.
 */
public final class ServicesAvailability {
    /**
     * The services package.
     */
    static final String PACKAGE = "com.google.android.gms";
    private static final int MISSING = 1;
    private static final int DISABLED = 3;
    private static final ServicesAvailability INSTANCE = new ServicesAvailability();

    public static ServicesAvailability getInstance() {
        return INSTANCE;
    }

    /**
     * Returns 0 when the services package is installed and enabled, else a non-zero code.
     */
    public int checkAvailability(Context context) {
        try {
            // Unlike the library, no version check: code 2 never returns.
            return context.getPackageManager().getApplicationInfo(PACKAGE, 0).enabled ? 0 : DISABLED;
        } catch (PackageManager.NameNotFoundException e) {
            return MISSING;
        }
    }
}
