package unnamed;

import unnamed.WrappedObject;

/**
 * Makes shields in the process that serves them.
 */
interface AdShieldFactory {
    IBinder newAdShield(String version, WrappedObject context);
}
