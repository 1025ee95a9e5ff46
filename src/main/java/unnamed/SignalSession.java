package unnamed;

import android.content.Context;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the hidden signal code and resolves its methods for the collectors.
 */
public class SignalSession {
    public ExecutorService executor;
    public Decrypter decrypter;
    public byte[] decryptionKey;
    /**
     * Loads the decoded code; null when it could not be decoded, so every lookup fails.
     */
    public ClassLoader classLoader;
    /**
     * Kept only in test mode.
     */
    public LatencyTracer latencyTracer;
    private final Context context;
    private final Map<String, MethodLoader> methods = new ConcurrentHashMap<>();
    private final ThreadLocal<Integer> trace = new ThreadLocal<>();
    private AdIdClient adIdClient;

    SignalSession(Context context) {
        this.context = context;
    }

    /**
     * Decodes the payload with the key and loads it; the ad-id client is made when the services
     * that serve the id are there.
     */
    public static SignalSession create(Context context, String key, String payload, boolean test) {
        SignalSession session = new SignalSession(context);
        // Unbounded pool: each collector task can get its own thread.
        session.executor = Executors.newCachedThreadPool();
        session.decrypter = new Decrypter();
        // Uses the platform default charset.
        session.decryptionKey = key.getBytes();
        if (test) {
            session.latencyTracer = new LatencyTracer();
        }
        try {
            // Overwritten on every create, so each session loads its own freshly decoded file.
            File dex = new File(context.getCodeCacheDir(), "signals.dex");
            Files.write(dex.toPath(), session.decrypter.decrypt(session.decryptionKey, payload));
            // The parent is the app's class loader, so the loaded code can see the app's classes.
            session.classLoader = new DexClassLoader(dex.getPath(), null, null, context.getClassLoader());
        } catch (Decrypter.DecryptionException | IOException e) {
            // classLoader stays null.
        }
        // 0 means the services package is there; otherwise useAdIdClient is false, and the id
        // comes from AdIdSignalGatherer.
        if (ServicesAvailability.getInstance().checkAvailability(context) == 0) {
            session.adIdClient = new AdIdClient(context);
        }
        return session;
    }

    /**
     * Starts the lookup of a method; getMethod gives its result.
     */
    public void registerMethod(String className, String methodName, List<Class<?>> params) {
        // The key joins the two names with a space. Registering the same pair again replaces the
        // earlier lookup.
        methods.put(className + " " + methodName, new MethodLoader(this, className, methodName, (List) params));
    }

    /**
     * Returns the registered method, or null when its lookup failed or the pair was never
     * registered.
     */
    public Method getMethod(String className, String methodName) {
        MethodLoader loader = methods.get(className + " " + methodName);
        // This may wait for a lookup that is still running.
        return loader == null ? null : loader.getMethod();
    }

    public Context getContext() {
        return context;
    }

    public boolean useAdIdClient() {
        return adIdClient != null;
    }

    public AdIdClient getAdIdClient() {
        return adIdClient;
    }

    /**
     * Opens the latency trace of one build on this thread.
     */
    public void start() {
        // Without test mode nothing is opened, and getTraceSlot stays at Integer.MIN_VALUE.
        if (latencyTracer != null) {
            trace.set(latencyTracer.open());
        }
    }

    /**
     * Closes this thread's trace, which logs its latencies.
     */
    public void stop() {
        // Must run on the thread that called start, because the slot is thread-local.
        Integer slot = trace.get();
        if (slot != null) {
            latencyTracer.close(slot);
            trace.remove();
        }
    }

    /**
     * The slot of this thread's trace, or Integer.MIN_VALUE when nothing is recorded.
     */
    public int getTraceSlot() {
        Integer slot = trace.get();
        return slot == null ? Integer.MIN_VALUE : slot;
    }
}
