// Stand-in for the services package's shield host, which these machines lack: it answers each
// request with a local shield for the unwrapped context. Test classpath only.
package com.google.android.gms.ads.adshield;

import android.content.Context;
import android.os.IBinder;

import unnamed.AdShieldFactory;
import unnamed.AdShieldSignals;
import unnamed.WrappedObject;
import unnamed.Wrappers;

public final class AdShieldCreatorImpl extends AdShieldFactory.Stub {
    /**
     * How many shields this host has made, so that a test sees the remote path taken.
     */
    public static int shieldsMade;

    @Override
    public IBinder newAdShield(String version, WrappedObject context) {
        shieldsMade++;
        return new AdShieldSignals(version, (Context) Wrappers.unwrap(context));
    }
}
