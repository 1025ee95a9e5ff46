package unnamed;

/**
 * A named setting and its default value.
 */
public final class SettingKey<T> {
    /**
     * Also the name under which the value would be looked up.
     */
    final String name;
    final T defaultValue;

    SettingKey(String name, T defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }
}
