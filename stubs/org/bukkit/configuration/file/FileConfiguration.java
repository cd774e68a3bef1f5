package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** Stand-in for Bukkit's FileConfiguration: a YAML file read and written with SnakeYAML. */
public class FileConfiguration extends ConfigurationSection {

	/** Reads the file; an absent file gives an empty configuration. */
	public FileConfiguration(File file) throws IOException {
		super(new LinkedHashMap<>());
		if (file.exists()) {
			try (Reader in = new FileReader(file, StandardCharsets.UTF_8)) {
				if (new Yaml().load(in) instanceof Map<?, ?> root) {
					map.putAll(textKeys(root));
				}
			}
		}
	}

	/** Keys become text, so that "259:" is found at ids.259. */
	private static Map<String, Object> textKeys(Map<?, ?> yaml) {
		Map<String, Object> out = new LinkedHashMap<>();
		yaml.forEach((k, v) -> out.put(String.valueOf(k), v instanceof Map<?, ?> sub ? textKeys(sub) : v));
		return out;
	}

	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer out = new FileWriter(file, StandardCharsets.UTF_8)) {
			new Yaml(options).dump(map, out);
		}
	}
}
