package comm;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.datatransfer.StringSelection;
import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import doc.ClipboardHandler;
import doc.Globals;
import view.CharView;
import view.Display;

/**
 * The server's transactions through the session against the stand-in.
 */
class SessionTest {
    private static CharView view;

    @BeforeAll
    static void client() throws Exception {
        StandIn.preferences("session");
        SwingUtilities.invokeAndWait(() -> view = new CharView());
    }

  /** Log in and run the session until the stand-in has printed the text. */
    private static StandIn session(String until, String... script) throws Exception {
        StandIn server = new StandIn(false, script);
        server.login(view, "disabled").startSession();
        server.waitFor(until);
        return server;
    }

    @Test
    void featuresAreExchanged() throws Exception {
        try (StandIn server = session("session: closed", "features 2097152")) {
            server.waitFor("features: client mask 2097152");
            assertTrue(view.checkForFeature(2097152));
        }
        try (StandIn server = session("session: closed", "features 1")) {
            assertFalse(view.checkForFeature(2097152));
            for (int i = 0; i < 100 && view.isConnected(); i++) {
                Thread.sleep(50);
            }
            assertFalse(view.isConnected());
        }
    }

    @Test
    void constantsAreExchanged() throws Exception {
        try (StandIn server = session("session: closed", "constants serverName=standin serverVersion=5")) {
            assertTrue(server.printed().contains("constant: os.name=" + System.getProperty("os.name")));
            Hashtable<String,String> constants = Globals.getCurrentGlobals().getServerConstants();
            assertEquals("standin", constants.get("serverName"));
            assertEquals("5", constants.get("serverVersion"));
        }
    }

    @Test
    void processIdExpandsAsPid() throws Exception {
        try (StandIn server = session("session: closed", "procid 4711")) {
            for (int i = 0; i < 100 && !"4711".equals(Globals.getOptionValueString("lastPid")); i++) {
                Thread.sleep(50);
            }
            assertEquals("run-4711", Globals.expandAppxString("run-$(pid)", false));
        }
    }

    @Test
    void urlIsOpenedThroughAppxDisplay() throws Exception {
        File log = new File(System.getenv("FAKE_LOG"));
        try (StandIn server = session("session: closed", "loadurl https://example.com/")) {
            for (int i = 0; i < 100 && !(log.exists() && Files.readString(log.toPath()).contains("example.com")); i++) {
                Thread.sleep(50);
            }
            assertTrue(Files.readString(log.toPath()).contains("xdg-open https://example.com/"));
        }
    }

    @Test
    void clipboardTextOrFailedStatus() throws Exception {
        try (StandIn server = session("session: closed", "clipboard 100")) {
            assertTrue(server.printed().contains("clipboard: failed"));
        }
        ClipboardHandler.getClipboard().setContents(new StringSelection("hello"), null);
        try (StandIn server = session("session: closed", "clipboard 100", "clipboard 3")) {
            assertTrue(server.printed().contains("clipboard: hello\nclipboard: failed"));
        }
    }

    @Test
    void fileIsSentOrFailedStatus() throws Exception {
        File upload = new File(Globals.getOptionValueString("userHome"), "upload.bin");
        byte[] data = new byte[100000];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        Files.write(upload.toPath(), data);
        try (StandIn server = session("recvfile: failed", "recvfile $(userHome)/upload.bin", "recvfile /no/such/file", "event")) {
            assertTrue(server.printed().contains("upload.bin 100000 bytes"));
            assertTrue(server.printed().contains("recvfile: failed"));
            assertArrayEquals(data, Files.readAllBytes(new File(StandIn.FILES, "upload.bin").toPath()));
            SwingUtilities.invokeAndWait(() -> {
                JPanel status = (JPanel) view.getComponent(1);
                assertTrue(((JLabel) status.getComponent(0)).getText().endsWith("100% of 100K bytes sent"));
                assertEquals(100, ((JProgressBar) status.getComponent(1)).getValue());
            });
        }
    }

    @Test
    void serverResourceIconIsCachedAndShown() throws Exception {
        try (StandIn server = session("resource: LOGO served", "field 60 3 8 4 N @SWT=4@SI=DEM.01.LOGO.0@1.1.1|", "screen", "event")) {
            SwingUtilities.invokeAndWait(() -> assertNotNull(((Display) CharView.topBox.getComponent(0)).getIcon()));
            assertTrue(new File(Globals.getOptionValueString("resourceCachePath"), "dem01logo.dat").isFile());
        }
    }
}
