/*
 * Returns each key's built-in default through one shared instance, with no stored or changeable
 * values.
 */
package unnamed;

/**
 * Gives each setting's value.
 */
public final class Settings {
    private static final Settings INSTANCE = new Settings();

    public static Settings getInstance() {
        return INSTANCE;
    }

    public <T> T get(SettingKey<T> key) {
        return key.defaultValue;
    }
}
