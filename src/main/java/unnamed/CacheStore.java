/*
 * Declares a keyed store of Entry records, each holding response bytes, an etag, timestamps and
 * headers that default to an empty map rather than null.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

public interface CacheStore {
    Entry get(String key);

    void clear();

    void put(String key, Entry entry);

    public final class Entry {
        public String etag;
        public long responseDate;
        public long serverDate;
        public long expiry;
        public long softExpiry;
        public Map<String, String> headers = Collections.emptyMap();
        public byte[] data;
    }
}
