// Stand-in for the client of the services package's ad-id service, an ad service that is not
// rebuilt here: each client makes one random id and never limits ad tracking.
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

/**
 * Reads the advertising id.
 */
public final class AdIdClient {
    private final String id = UUID.randomUUID().toString();

    public AdIdClient(Context context) {
    }

    public Info getInfo() throws IOException {
        return new Info(id, false);
    }

    /**
     * An advertising id and whether the user limits ad tracking.
     */
    public static final class Info {
        public final String id;
        public final boolean limitAdTracking;

        public Info(String id, boolean limitAdTracking) {
            this.id = id;
            this.limitAdTracking = limitAdTracking;
        }
    }
}
