/*
 * Resolves a reflective Method in the background. The constructor submits a task to the session's
 * executor that decrypts the class and method names with the session's key, loads the class and
 * looks up a public method with the given parameter types. getMethod returns at once when the
 * method is set; otherwise it waits up to two seconds on a latch, so a failed lookup returns null
 * instead of blocking forever.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class MethodLoader {
    protected static final String tag = MethodLoader.class.getSimpleName();
    private final int attempts = 2;
    private volatile Method method = null;
    /**
     * Counted down exactly once by the load task on every exit path, whether it succeeds, fails or
     * throws; getMethod waits on it.
     */
    private CountDownLatch loadedLatch = new CountDownLatch(1);
    private final SignalSession loader;
    private final String className;
    private final String methodName;
    private List<Class> paramTypes;

    public MethodLoader(SignalSession loader, String className, String methodName, List<Class> list) {
        this.loader = loader;
        this.className = className;
        this.methodName = methodName;
        // Copied so later changes to the caller's list do not affect the lookup.
        this.paramTypes = new ArrayList<>(list);
        loader.executor.submit(new Runnable() {
            @Override
            public final void run() {
                l1:
                {
                    Method loadedMethod;
                    try {
                        Class loadedClass = loader.classLoader.loadClass(decrypt(loader.decryptionKey, className));
                        if (loadedClass == null) {
                            break l1;
                        }
                        method = loadedClass.getMethod(decrypt(loader.decryptionKey, methodName), paramTypes.toArray(new Class[paramTypes.size()]));
                        loadedMethod = method;
                    } catch (Decrypter.DecryptionException | UnsupportedEncodingException | ClassNotFoundException | NoSuchMethodException | NullPointerException e) {
                        loadedLatch.countDown();
                        return;
                    } catch (Throwable th) {
                        loadedLatch.countDown();
                        throw th;
                    }
                    if (loadedMethod == null) {
                        loadedLatch.countDown();
                        return;
                    }
                    loadedLatch.countDown();
                    return;
                }
                loadedLatch.countDown();
            }
        });
    }

    private String decrypt(byte[] key, String data) throws Decrypter.DecryptionException, UnsupportedEncodingException {
        return new String(this.loader.decrypter.decrypt(key, data), "UTF-8");
    }

    public final Method getMethod() {
        if (this.method != null) {
            return this.method;
        }
        try {
            // A true result means the task has finished, but method is still null if the lookup
            // failed.
            if (this.loadedLatch.await(2, TimeUnit.SECONDS)) {
                return this.method;
            }
            return null;
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers can still see it.
            Thread.currentThread().interrupt();
            return null;
        }
    }
}
