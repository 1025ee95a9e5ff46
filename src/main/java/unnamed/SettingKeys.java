package unnamed;

/**
 * The settings that the signal provider reads.
 */
public final class SettingKeys {
    /**
     * All four default to true.
     */
    public static final SettingKey<Boolean> cpuBuildKey = new SettingKey<>("cpu_build", true);
    public static final SettingKey<Boolean> jbkBuildKey = new SettingKey<>("jbk_build", true);
    public static final SettingKey<Boolean> cpuTaskKey = new SettingKey<>("cpu_task", true);
    public static final SettingKey<Boolean> jbkTaskKey = new SettingKey<>("jbk_task", true);
    /**
     * Milliseconds that a build waits for its collectors; longer than a method lookup's 2 seconds.
     */
    public static final SettingKey<Long> taskTimeoutKey = new SettingKey<>("task_timeout_ms", 3000L);

    private SettingKeys() {
    }
}
