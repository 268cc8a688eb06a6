// Stand-in for Bukkit.
package org.bukkit.configuration.file;

import java.io.*;
import java.util.*;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

	private File file;
	private Map<String, Object> root = new LinkedHashMap<>();
	private Map<String, Object> defaults = new LinkedHashMap<>();
	private boolean copyDefaults;

	// Empty while the file is absent
	public FileConfiguration(File file) {
		this.file = file;
		try (Reader in = new FileReader(file)) {
			Map<String, Object> yml = new Yaml().load(in);
			if (yml != null) {
				root = yml;
			}
		}
		catch (IOException e) {
		}
	}

	// The defaults fill in what is not set
	public void save() {
		if (copyDefaults) {
			for (String path : defaults.keySet()) {
				Map<String, Object> map = root;
				String[] keys = path.split("\\.");
				for (int i = 0; i < keys.length - 1; i++) {
					map = (Map<String, Object>) map.computeIfAbsent(keys[i], k -> new LinkedHashMap<>());
				}
				map.putIfAbsent(keys[keys.length - 1], defaults.get(path));
			}
		}
		file.getParentFile().mkdirs();
		try (Writer out = new FileWriter(file)) {
			new Yaml().dump(root, out);
		}
		catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void addDefault(String path, Object value) {
		defaults.put(path, value);
	}

	// Its own options
	public FileConfiguration options() {
		return this;
	}

	public void copyDefaults(boolean copyDefaults) {
		this.copyDefaults = copyDefaults;
	}

	// The value at a dotted path, else its default
	private Object get(String path) {
		Object value = root;
		for (String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value != null ? value : defaults.get(path);
	}

	/**
	 * A value that is not a string throws here; Bukkit returns its toString.
	 */
	public String getString(String path) {
		return (String) get(path);
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}
}
