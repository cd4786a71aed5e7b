package view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.junit.jupiter.api.Test;

import debug.SaveOutput;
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
    void theSessionLogCopiesTheConsole() throws Exception {
        File log = new File(System.getProperty("user.home"), "log/appxlog.txt");
        log.delete();
        PrintStream console = System.err;
        SaveOutput.start(log.getPath());
        System.err.println("logged line");
        SaveOutput.stop();
        System.err.println("not logged");
        assertEquals(console, System.err);
        assertEquals("logged line\n", Files.readString(log.toPath()));
    }
}
