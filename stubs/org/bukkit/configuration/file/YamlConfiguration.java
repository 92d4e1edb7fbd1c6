// Stand-in for Bukkit's YamlConfiguration: SnakeYAML reads and writes the file, and ItemStacks are
// kept as maps tagged "==".
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends ConfigurationSection {
    public YamlConfiguration() {
        super(new LinkedHashMap<>());
    }

    @SuppressWarnings("unchecked")
    public void load(Reader reader) throws IOException, InvalidConfigurationException {
        Object root;
        try (Reader r = reader) {
            root = convert(new Yaml().load(r), true);
        } catch (YAMLException e) {
            throw new InvalidConfigurationException(e.getMessage());
        }
        if (root != null && !(root instanceof Map)) {
            throw new InvalidConfigurationException("Top level is not a map");
        }
        map.clear();
        if (root != null) {
            map.putAll((Map<String, Object>) root);
        }
    }

    /**
     * Parent folders are not created, unlike Bukkit's save, which makes them before writing.
     */
    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            new Yaml(options).dump(convert(map, false), writer);
        }
    }

    /**
     * Walks loaded YAML into section maps with string keys and ItemStacks, or back for saving.
     */
    private static Object convert(Object value, boolean load) {
        if (!load && value instanceof ItemStack) {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("==", "org.bukkit.inventory.ItemStack");
            map.putAll(((ItemStack) value).serialize());
            return map;
        }
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                map.put(String.valueOf(e.getKey()), convert(e.getValue(), load));
            }
            // Any map holding "==" becomes an ItemStack whatever class it names, where Bukkit
            // resolves the named serializable class.
            return load && map.containsKey("==") ? ItemStack.deserialize(map) : map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object o : (List<?>) value) {
                list.add(convert(o, load));
            }
            return list;
        }
        return value;
    }
}
