package view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.HeadlessException;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.junit.jupiter.api.Test;

import debug.AppxDebug;
import doc.AppxMetalCheckBoxIcon;
import doc.AppxToolkit;
import doc.Globals;

/**
 * The program's start: its preferences, arguments, cache, look and session log.
 */
class StartTest {

    @Test
    void anArgumentWinsOverThePreferencesFileAndClearCacheEmptiesTheCache() throws Exception {
        File ini = new File(System.getProperty("user.home"), ".appx/preferences.ini");
        ini.getParentFile().mkdirs();
        Files.writeString(ini.toPath(), "[Default:Startup]\nguiLook=web\ninitialFontSize=20\n");
        File cached = new File(System.getProperty("user.home"), ".appx/cache/host/1/Resource/old.dat");
        cached.getParentFile().mkdirs();
        Files.writeString(cached.toPath(), "old");

        CharView.start(new String[] { "-guiLook=java", "-clearCache=true" });

        assertEquals("java", Globals.getOptionValueString("guiLook"));
        assertEquals(20, Globals.getOptionValueInteger("initialFontSize"));
        assertFalse(cached.exists());
        assertEquals("view.CharView", Globals.getArgs()[2]);
        assertEquals("-guiLook=java", Globals.getArgs()[3]);
    }

    @Test
    void eachLookLoads() {
        Globals.reset();
        AppxToolkit.setLook("appx", new JPanel());
        assertTrue(UIManager.getLookAndFeel() instanceof AppxLookAndFeel);
        assertTrue(UIManager.get("CheckBox.icon") instanceof AppxMetalCheckBoxIcon);
        assertTrue(AppxToolkit.setLook("java", new JPanel()));
        assertTrue(UIManager.getLookAndFeel() instanceof MetalLookAndFeel);
        assertEquals("java", Globals.getOptionValueString("guiLook"));
    }

    @Test
    void loggingEnabledCopiesTheConsoleIntoTheSessionLogUntilItStops() throws Exception {
        File log = new File(System.getProperty("user.home"), ".appx/appxlog.txt");
        log.delete();
        PrintStream console = System.err;
        try {
            CharView.start(new String[] { "-loggingEnabled=true" });
        } catch (HeadlessException e) {
            // headless, the log's header stops at the screen's specifications
        }
        System.err.println("logged line");
        AppxDebug.stopSystemLog();
        System.err.println("not logged");
        assertEquals(console, System.err);
        String logged = Files.readString(log.toPath());
        assertTrue(logged.contains("Java Client Session Log"), logged);
        assertTrue(logged.endsWith("logged line\n"), logged);
    }
}
