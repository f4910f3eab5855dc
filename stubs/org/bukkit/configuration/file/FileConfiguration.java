/*
 * Imitates the server's YAML configuration as nested maps loaded and dumped with SnakeYAML,
 * writing the header and each key's comments as # lines.
 */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the server's YAML configuration. Dotted paths are nested sections. It is saved with
 * its header and each key's comments as "# " lines above the key; comments in a loaded file are
 * not read back.
 */
public class FileConfiguration {

    public static class Options {
        private List<String> header = List.of();

        public Options setHeader(List<String> header) {
            this.header = header;
            return this;
        }
    }

    private final Map<String, Object> root = new LinkedHashMap<>();
    private final Map<String, List<String>> comments = new HashMap<>();
    private final Options options = new Options();
    private final Yaml yaml;

    public FileConfiguration() {
        DumperOptions dumperOptions = new DumperOptions();
        dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        yaml = new Yaml(dumperOptions);
    }

    public Options options() {
        return options;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        Map<String, Object> section = root;
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
        }
        // A null value is stored under its key here, whereas Bukkit's set removes the key.
        section.put(keys[keys.length - 1], value);
    }

    /**
     * Null when the path or one of its sections is missing.
     */
    public Object get(String path) {
        Object value = root;
        for (String key : path.split("\\.")) {
            if (!(value instanceof Map<?, ?> section)) {
                return null;
            }
            value = section.get(key);
        }
        return value;
    }

    public String getString(String path) {
        Object value = get(path);
        return value != null ? value.toString() : null;
    }

    /**
     * False when the value is missing or no boolean.
     */
    public boolean getBoolean(String path) {
        return get(path) instanceof Boolean value && value;
    }

    /**
     * Empty when the value is missing or no list.
     */
    public List<String> getStringList(String path) {
        if (get(path) instanceof List<?> list) {
            return list.stream().map(String::valueOf).toList();
        }
        return List.of();
    }

    public void setComments(String path, List<String> lines) {
        comments.put(path, lines);
    }

    /**
     * The top-level keys only, whatever deep says.
     */
    public Set<String> getKeys(boolean deep) {
        // Ignores deep, unlike Bukkit, where deep true also lists every nested path.
        return root.keySet();
    }

    public void load(File file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file.toPath())) {
            Map<String, Object> loaded = yaml.load(reader);
            // Comments in the file are dropped here, while Bukkit's YAML configuration reads them
            // back by default.
            root.clear();
            if (loaded != null) {
                root.putAll(loaded);
            }
        }
    }

    public void save(File file) throws IOException {
        StringBuilder text = new StringBuilder();
        for (String line : options.header) {
            text.append("# ").append(line).append('\n');
        }
        if (!options.header.isEmpty()) {
            text.append('\n');
        }
        writeSection(text, root, "", "");
        Files.writeString(file.toPath(), text);
    }

    @SuppressWarnings("unchecked")
    private void writeSection(StringBuilder text, Map<String, Object> section, String pathPrefix, String indent) {
        for (Map.Entry<String, Object> entry : section.entrySet()) {
            String path = pathPrefix + entry.getKey();
            for (String line : comments.getOrDefault(path, List.of())) {
                text.append(indent).append("# ").append(line).append('\n');
            }
            if (entry.getValue() instanceof Map) {
                text.append(indent).append(yaml.dump(entry.getKey()).trim()).append(":\n");
                writeSection(text, (Map<String, Object>) entry.getValue(), path + ".", indent + "  ");
            } else {
                yaml.dump(Map.of(entry.getKey(), entry.getValue())).lines()
                        .forEach(line -> text.append(indent).append(line).append('\n'));
            }
        }
    }
}
