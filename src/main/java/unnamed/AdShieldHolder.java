package unnamed;

import android.content.Context;

/**
 * Holds the shield returned by AdShieldCreator, which may be remote or local.
 */
public final class AdShieldHolder {
    public final AdShield adShield;

    public AdShieldHolder(String json, Context ctx) {
        this.adShield = AdShieldCreator.createAdShield(json, ctx);
    }
}
