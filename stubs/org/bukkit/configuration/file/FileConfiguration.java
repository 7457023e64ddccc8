/* Stand-in for the Bukkit/Spigot server API (the host, not served here): only the members ChatControl calls. */
package org.bukkit.configuration.file;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** YAML settings read by dotted paths; a path missing from the file is read from the defaults. */
public class FileConfiguration {
	private final Map<String, Object> values;
	private final Map<String, Object> defaults;
	private boolean copyDefaults;

	public FileConfiguration(String text, InputStream defaults) {
		// A top level that is not a mapping is taken as empty here, whereas Bukkit's
		// YamlConfiguration rejects it with an InvalidConfigurationException.
		this.values = asMap(new Yaml().load(text));
		this.defaults = asMap(defaults == null ? null : new Yaml().load(defaults));
	}

	private static Map<String, Object> asMap(Object yaml) {
		return yaml instanceof Map ? (Map<String, Object>) yaml : new LinkedHashMap<>();
	}

	public FileConfiguration options() {
		return this;
	}

	/** With true, saving writes every default the file lacks. */
	public void copyDefaults(boolean copyDefaults) {
		this.copyDefaults = copyDefaults;
	}

	private static Object find(Map<String, Object> map, String path) {
		Object node = map;
		for (String key : path.split("\\.")) {
			if (!(node instanceof Map)) {
				return null;
			}
			node = ((Map<?, ?>) node).get(key);
		}
		return node;
	}

	public Object get(String path) {
		Object value = find(values, path);
		return value != null ? value : find(defaults, path);
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : String.valueOf(value);
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public boolean isList(String path) {
		return get(path) instanceof List;
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		Object value = get(path);
		if (value instanceof List) {
			// Every item becomes text here, maps and nulls included, whereas Bukkit keeps only
			// strings and primitive wrappers.
			for (Object item : (List<?>) value) {
				list.add(String.valueOf(item));
			}
		}
		return list;
	}

	public String saveToString() {
		if (copyDefaults) {
			copy(defaults, values);
		}
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		return new Yaml(options).dump(values);
	}

	private static void copy(Map<String, Object> from, Map<String, Object> into) {
		for (Map.Entry<String, Object> entry : from.entrySet()) {
			Object there = into.get(entry.getKey());
			if (there instanceof Map && entry.getValue() instanceof Map) {
				copy((Map<String, Object>) entry.getValue(), (Map<String, Object>) there);
			} else if (!into.containsKey(entry.getKey())) {
				into.put(entry.getKey(), entry.getValue());
			}
		}
	}
}
