package doc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PreferencesTest {

	@TempDir
	Path dir;

	File ini;

	@BeforeEach
	void load() {
		ini = dir.resolve("sub/preferences.ini").toFile();
		Globals.setIniFile(ini.getPath(), "Work");
	}

	@Test
	void iniRoundTripThroughGlobals() throws Exception {
		Globals.setOptionValue("guiLook", "java");
		Globals.setOptionValue("initialFontSize", "16", true);
		Globals.setOptionValue("screenRows", "21", true);
		Globals.setOptionValue("lastPassword", "secret", true);
		Globals.save("Work");

		String text = read();
		assertTrue(text.contains("[Work:Startup]\n"), text);
		String startup = text.substring(text.indexOf("[Work:Startup]"));
		startup = startup.substring(0, (startup + "\n[").indexOf("\n[", 1));
		assertTrue(startup.contains("\nguiLook=java\n"), text);
		assertTrue(startup.contains("\ninitialFontSize=16\n"), text);
		assertFalse(text.contains("screenRows"), text);
		assertFalse(text.contains("lastPassword"), text);
		assertFalse(text.contains("secret"), text);

		Globals.setOptionValue("guiLook", (String) null);
		Globals.setOptionValue("initialFontSize", (String) null);
		Globals.setIniFile(ini.getPath(), "Work");
		assertEquals("java", Globals.getOptionValueString("guiLook"));
		assertEquals(16, Globals.getOptionValueInteger("initialFontSize"));

		Globals.setOptionValue("guiLook", (String) null);
		Globals.setIniFile(ini.getPath(), "Other");
		assertEquals("appx", Globals.getOptionValueString("guiLook"));
	}

	@Test
	void okAppliesBooleanAndListValues() {
		boolean autoSelect = Globals.getOptionValueBoolean("autoSelect");
		int level = Globals.getOptionValueInteger("debugNotifyLevel");
		PropertySheet sheet = new PropertySheet(false, null);

		find(sheet, "autoSelect", JCheckBox.class).setSelected(!autoSelect);
		JComboBox<?> combo = find(sheet, "debugNotifyLevel", JComboBox.class);
		assertEquals(level, combo.getSelectedIndex());
		combo.setSelectedIndex(level == 2 ? 3 : 2);
		find(sheet, "OK", AbstractButton.class).doClick();

		assertEquals(!autoSelect, Globals.getOptionValueBoolean("autoSelect"));
		assertEquals(level == 2 ? 3 : 2, Globals.getOptionValueInteger("debugNotifyLevel"));
		assertFalse(ini.exists());
	}

	@Test
	void cancelAppliesNothing() {
		boolean autoSelect = Globals.getOptionValueBoolean("autoSelect");
		int level = Globals.getOptionValueInteger("debugLogLevel");
		PropertySheet sheet = new PropertySheet(false, null);

		find(sheet, "autoSelect", JCheckBox.class).setSelected(!autoSelect);
		find(sheet, "debugLogLevel", JComboBox.class).setSelectedIndex(level == 4 ? 5 : 4);
		find(sheet, "Cancel", AbstractButton.class).doClick();

		assertEquals(autoSelect, Globals.getOptionValueBoolean("autoSelect"));
		assertEquals(level, Globals.getOptionValueInteger("debugLogLevel"));
	}

	@Test
	void okWithSaveWritesTheFile() throws Exception {
		Globals.setOptionValue("autoSelect", "true");
		Globals.setOptionValue("profileName", "Work");
		PropertySheet sheet = new PropertySheet(true, null);

		find(sheet, "autoSelect", JCheckBox.class).setSelected(false);
		find(sheet, "OK", AbstractButton.class).doClick();

		String text = read();
		assertTrue(text.contains("[Work:Options]\n"), text);
		assertTrue(text.contains("\nautoSelect=false\n"), text);
	}

	String read() throws Exception {
		return Files.readString(ini.toPath()).replace("\r\n", "\n");
	}

	static <T> T find(Container parent, String name, Class<T> type) {
		T found = search(parent, name, type);
		if (found == null) {
			throw new AssertionError("no " + type.getSimpleName() + " named " + name);
		}
		return found;
	}

	static <T> T search(Container parent, String name, Class<T> type) {
		for (Component c : parent.getComponents()) {
			if (name.equals(c.getName()) && type.isInstance(c)) {
				return type.cast(c);
			}
			if (c instanceof Container) {
				T found = search((Container) c, name, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
