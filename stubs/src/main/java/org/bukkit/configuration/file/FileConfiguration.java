// Stand-in for the Bukkit server API, not the real one: only what SimpleBans calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;

/**
 * Values in nested sections: the path "A.B.C" is the key C in section B of section A. The options
 * (only copyDefaults here) are kept on the configuration itself.
 */
public abstract class FileConfiguration implements ConfigurationSection {
    protected Map<String, Object> values = new LinkedHashMap<>();
    private FileConfiguration defaults;
    private boolean copyDefaults;

    public FileConfiguration options() {
        return this;
    }

    /** With true, save writes the defaults that the file lacks. */
    public FileConfiguration copyDefaults(boolean value) {
        copyDefaults = value;
        return this;
    }

    public void setDefaults(FileConfiguration defaults) {
        this.defaults = defaults;
    }

    public boolean contains(String path) {
        return get(values, path) != null;
    }

    /** The value at path as text, else the default's, else null. */
    public String getString(String path) {
        Object value = get(values, path);
        if (value == null && defaults != null) {
            return defaults.getString(path);
        }
        return value == null ? null : value.toString();
    }

    @Override
    public long getLong(String path) {
        Object value = get(values, path);
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    /** The section at path, or null when there is none. */
    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(values, path);
        if (!(value instanceof Map)) {
            return null;
        }
        YamlConfiguration section = new YamlConfiguration();
        section.values = (Map<String, Object>) value;
        return section;
    }

    @Override
    public Set<String> getKeys(boolean deep) {
        return values.keySet();
    }

    /** Sets the value at path, making its sections; null removes the entry. */
    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> section = values;
        for (int i = 0; i < keys.length - 1; i++) {
            Object child = section.get(keys[i]);
            if (!(child instanceof Map)) {
                if (value == null) {
                    return;
                }
                child = new LinkedHashMap<String, Object>();
                section.put(keys[i], child);
            }
            section = (Map<String, Object>) child;
        }
        if (value == null) {
            section.remove(keys[keys.length - 1]);
        } else {
            section.put(keys[keys.length - 1], value);
        }
    }

    public void save(File file) throws IOException {
        if (copyDefaults && defaults != null) {
            copy(defaults.values, values);
        }
        file.getAbsoluteFile().getParentFile().mkdirs();
        Files.writeString(file.toPath(), saveToString());
    }

    public abstract String saveToString();

    private static Object get(Map<String, Object> section, String path) {
        Object value = section;
        for (String key : path.split("\\.")) {
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map<?, ?>) value).get(key);
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    private static void copy(Map<String, Object> from, Map<String, Object> to) {
        for (Map.Entry<String, Object> entry : from.entrySet()) {
            if (entry.getValue() instanceof Map) {
                to.putIfAbsent(entry.getKey(), new LinkedHashMap<String, Object>());
                copy((Map<String, Object>) entry.getValue(), (Map<String, Object>) to.get(entry.getKey()));
            } else {
                to.putIfAbsent(entry.getKey(), entry.getValue());
            }
        }
    }
}
