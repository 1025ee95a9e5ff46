/*
 * Holds the AdShield built at construction, which is remote or local as
 * AdShieldCreator.createAdShield decides.
 */
package unnamed;

import android.content.Context;

public final class AdShieldHolder {
    public final AdShield adShield;

    public AdShieldHolder(String version, Context ctx) {
        this.adShield = AdShieldCreator.createAdShield(version, ctx);
    }
}
