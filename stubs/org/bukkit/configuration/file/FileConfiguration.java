// Stand-in for the Bukkit API (not the real one): a YAML file of top-level keys, over the defaults that the plugin's jar ships.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

    private final Map<String, Object> defaults = new LinkedHashMap<>();
    private final Map<String, Object> values = new LinkedHashMap<>();
    private final Options options = new Options();

    public FileConfiguration(File file, InputStream defaultsIn) {
        if (defaultsIn != null) {
            putAll(defaults, new Yaml().load(defaultsIn));
        }
        if (file.exists()) {
            try (Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                putAll(values, new Yaml().load(in));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /** An empty YAML file loads as null, and adds nothing. */
    private static void putAll(Map<String, Object> target, Map<String, Object> read) {
        if (read != null) {
            target.putAll(read);
        }
    }

    /**
     * Unlike Bukkit, where a dot in the path steps into a nested section, the whole path here is
     * one top-level key.
     */
    private Object get(String path) {
        return values.containsKey(path) ? values.get(path) : defaults.get(path);
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    /**
     * Setting null stores a null that hides the default, whereas Bukkit's set removes the key so
     * that the default shows through.
     */
    public void set(String path, Object value) {
        values.put(path, value);
    }

    public Options options() {
        return options;
    }

    /** Writes the keys set, and the defaults too once options().copyDefaults(true) is given. */
    public void save(File file) {
        Map<String, Object> out = new LinkedHashMap<>();
        if (options.copyDefaults) {
            out.putAll(defaults);
        }
        out.putAll(values);
        DumperOptions dumper = new DumperOptions();
        dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try {
            Files.createDirectories(file.getParentFile().toPath());
            try (Writer writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
                new Yaml(dumper).dump(out, writer);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static class Options {

        private boolean copyDefaults;

        public Options copyDefaults(boolean value) {
            copyDefaults = value;
            return this;
        }
    }
}
