// Bukkit stand-in.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private final Map<String, Object> values;

	// The jar's defaults under the file's values.
	public FileConfiguration(InputStream defaults, File file) throws IOException {
		values = new Yaml().load(defaults);
		if (file.exists()) {
			values.putAll(new Yaml().load(Files.readString(file.toPath())));
		}
	}

	/**
	 * A key missing here throws, where Bukkit gives false.
	 */
	public boolean getBoolean(String path) {
		return (Boolean) values.get(path);
	}

	/**
	 * Bukkit gives 0 where this throws.
	 */
	public int getInt(String path) {
		return (Integer) values.get(path);
	}

	/**
	 * Bukkit gives an empty list where this throws.
	 */
	public List<String> getStringList(String path) {
		return new ArrayList<>((List<String>) values.get(path));
	}

	public void set(String path, Object value) {
		if (value == null) {
			values.remove(path);
		} else {
			values.put(path, value);
		}
	}

	public FileConfiguration options() {
		return this;
	}

	// Defaults are always saved.
	public void copyDefaults(boolean copy) {
	}

	// Comments are not kept.
	public void copyHeader() {
	}

	public void save(File file) {
		try {
			file.getParentFile().mkdirs();
			Files.writeString(file.toPath(), new Yaml().dump(values));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
