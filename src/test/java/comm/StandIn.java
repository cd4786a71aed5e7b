package comm;

import static org.junit.jupiter.api.Assertions.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;

import doc.Globals;
import standin.AppxServer;

/**
 * The APPX server stand-in on a loopback port, playing a script, with what it prints kept.
 */
public class StandIn implements AutoCloseable {
    public static final File FILES = new File("target/test-home/received");

    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final AppxServer server;
    public final int port;

    public StandIn(boolean tls, String... script) {
        server = new AppxServer("demo", "secret", Arrays.asList(script), FILES,
                                new File("stubs/standin/resources"), tls, new PrintStream(printed, true));
        port = server.listen(0);
    }

  /** A fresh preferences file, for a test class's own JVM. */
    public static void preferences(String name) {
        Globals.setIniFile(new File("target/test-home/" + name + ".ini").getAbsolutePath(), null);
    }

  /** Log in as demo/secret with the SSLMode given. */
    public IOHandler login(view.CharView view, String sslMode) throws Exception {
        Globals.setOptionValue("SSLMode", sslMode);
        IOHandler handler = new IOHandler(view, "127.0.0.1", port);
        TLogin login = handler.login("demo", "secret", null);
        if (!login.loginOK || !login.serverOK) {
            fail("login failed: " + login.getFailureMessage());
        }
        return handler;
    }

    public String printed() {
        return printed.toString();
    }

  /** Wait until the stand-in has printed the text. */
    public String waitFor(String text) throws InterruptedException {
        for (int i = 0; i < 200 && !printed().contains(text); i++) {
            Thread.sleep(50);
        }
        if (!printed().contains(text)) {
            fail("the stand-in did not print [" + text + "]:\n" + printed());
        }
        return printed();
    }

    public void close() {
        server.stop();
    }
}
