package doc;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A plain INI text file: [section] lines and key=value lines.
 * Sections and keys keep the order they were read or added in.
 * Comments and blank lines are not kept.
 */
public class INIFile {

	private String fileName;

	private final Map<String, Map<String, String>> sections = new LinkedHashMap<String, Map<String, String>>();

	/**
	 * Use this file and load it.
	 *
	 * @return <B>true</B> if the file was there and could be read.
	 * A missing file loads as empty.
	 */
	public boolean setIniFileName(String fileName) {
		this.fileName = fileName;
		sections.clear();

		if (fileName == null) {
			return (false);
		}
		File file = new File(fileName);
		if (!file.isFile()) {
			return (false);
		}

		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				new FileInputStream(file), StandardCharsets.UTF_8))) {
			Map<String, String> current = null;
			String line;
			while ((line = in.readLine()) != null) {
				line = line.trim();
				if (line.startsWith("[") && line.endsWith("]")) {
					current = section(line.substring(1, line.length() - 1).trim());
				} else if (current != null && line.indexOf('=') > 0
						&& !line.startsWith(";") && !line.startsWith("#")) {
					int eq = line.indexOf('=');
					current.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
				}
			}
		} catch (IOException e) {
			System.err.println("INIFile.setIniFileName(" + fileName + ") failed.  Exception=" + e);
			return (false);
		}
		return (true);
	}

	/**
	 * The value of a key, or defaultValue when it is not in the file.
	 */
	public String getIniString(String section, String key, String defaultValue) {
		Map<String, String> keys = sections.get(section);
		if (keys == null) {
			return (defaultValue);
		}
		String value = keys.get(key);
		return (value == null ? defaultValue : value);
	}

	/**
	 * Set the value of a key.  A null value removes the key.
	 */
	public void setIniString(String section, String key, String value) {
		if (value == null) {
			Map<String, String> keys = sections.get(section);
			if (keys != null) {
				keys.remove(key);
			}
		} else {
			section(section).put(key, value);
		}
	}

	/**
	 * Write the file, making its folder.  Empty sections are left out.
	 */
	public void save() {
		if (fileName == null) {
			return;
		}
		File file = new File(fileName).getAbsoluteFile();
		if (file.getParent() != null) {
			Secure.createDirs(file.getParent());
		}

		try (PrintWriter out = new PrintWriter(new OutputStreamWriter(
				new FileOutputStream(file), StandardCharsets.UTF_8))) {
			boolean first = true;
			for (Map.Entry<String, Map<String, String>> section : sections.entrySet()) {
				if (section.getValue().isEmpty()) {
					continue;
				}
				if (!first) {
					out.println();
				}
				first = false;
				out.println("[" + section.getKey() + "]");
				for (Map.Entry<String, String> key : section.getValue().entrySet()) {
					out.println(key.getKey() + "=" + key.getValue());
				}
			}
			if (out.checkError()) {
				System.err.println("INIFile.save(" + fileName + ") failed to write.");
			}
		} catch (IOException e) {
			System.err.println("INIFile.save(" + fileName + ") failed.  Exception=" + e);
		}
	}

	private Map<String, String> section(String name) {
		Map<String, String> keys = sections.get(name);
		if (keys == null) {
			keys = new LinkedHashMap<String, String>();
			sections.put(name, keys);
		}
		return (keys);
	}
}
