// NeoForge stand-in: see README.
// Hands on to night-config: ConfigSpec corrects the values, CommentedFileConfig reads and writes the file.
package net.neoforged.neoforge.common;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.ConfigSpec;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import net.neoforged.fml.config.IConfigSpec;

public class ModConfigSpec implements IConfigSpec {
    static {
        // Keeps the file in the order the values are defined.
        Config.setInsertionOrderPreserved(true);
    }

    private final ConfigSpec spec = new ConfigSpec();
    private final Map<String, String> comments = new LinkedHashMap<>();
    private Config config;

    /** A missing file is written with the defaults; a value that fails its check is reset and saved. */
    @Override
    public void load(Path file) {
        CommentedFileConfig fileConfig = CommentedFileConfig.builder(file).sync().build();
        fileConfig.load();
        // Only a value correction triggers the save; NeoForge also rewrites a file whose comments
        // differ from the spec.
        if (spec.correct(fileConfig) > 0) {
            comments.forEach(fileConfig::setComment);
            fileConfig.save();
        }
        config = fileConfig;
    }

    public static class Builder {
        private final ModConfigSpec built = new ModConfigSpec();
        private final List<String> path = new ArrayList<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder translation(String key) {
            // The key is dropped; NeoForge keeps it for its config screen.
            return this;
        }

        public Builder push(String section) {
            path.add(section);
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public ConfigValue<Boolean> define(String name, boolean defaultValue) {
            return define(name, defaultValue, value -> value instanceof Boolean);
        }

        public ConfigValue<Double> defineInRange(String name, double defaultValue, double min, double max) {
            return define(name, defaultValue, value -> value instanceof Number number && number.doubleValue() >= min && number.doubleValue() <= max);
        }

        public ConfigValue<Integer> defineInRange(String name, int defaultValue, int min, int max) {
            return define(name, defaultValue, value -> value instanceof Integer number && number >= min && number <= max);
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String name, List<? extends T> defaultValue,
                Supplier<T> newElementSupplier, Predicate<Object> elementValidator) {
            return define(name, defaultValue, value -> value instanceof List<?> list && list.stream().allMatch(elementValidator));
        }

        private <T> ConfigValue<T> define(String name, T defaultValue, Predicate<Object> validator) {
            List<String> key = new ArrayList<>(path);
            key.add(name);
            built.spec.define(key, defaultValue, validator);
            if (comment != null) {
                built.comments.put(String.join(".", key), comment);
            }
            comment = null;
            return new ConfigValue<>(built, key, defaultValue);
        }

        public ModConfigSpec build() {
            return built;
        }
    }

    public static class ConfigValue<T> {
        private final ModConfigSpec owner;
        private final List<String> path;
        private final T defaultValue;

        ConfigValue(ModConfigSpec owner, List<String> path, T defaultValue) {
            this.owner = owner;
            this.path = path;
            this.defaultValue = defaultValue;
        }

        public T get() {
            // Looked up on every call, and before load this throws NullPointerException; NeoForge
            // caches the value and throws IllegalStateException until the config is loaded.
            Object value = owner.config.get(path);
            return (T) (defaultValue instanceof Double && value instanceof Number number ? number.doubleValue() : value);
        }
    }
}
