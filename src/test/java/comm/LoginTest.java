package comm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import doc.Globals;
import view.CharView;

/**
 * Logging in through IOHandler and TLogin against the stand-in: remote, with and without TLS, and local.
 */
class LoginTest {

    @BeforeAll
    static void preferences() {
        StandIn.preferences("login");
    }

    @Test
    void acceptedOverTls() throws Exception {
        try (StandIn server = new StandIn(true, "close")) {
            IOHandler handler = server.login(null, "required");
            assertTrue(handler.isConnected());
            server.waitFor("tls: on");
            handler.close();
        }
    }

    @Test
    void refusedWithTheServersMessage() throws Exception {
        try (StandIn server = new StandIn(false, "close")) {
            Globals.setOptionValue("SSLMode", "disabled");
            IOHandler handler = new IOHandler(null, "127.0.0.1", server.port);
            TLogin login = handler.login("demo", "wrong", null);
            assertFalse(login.loginOK);
            assertEquals("Invalid user or password", login.getFailureMessage());
            assertFalse(handler.isConnected());
        }
    }

    @Test
    void withoutTlsOnlyWhenOptionalOrDisabled() throws Exception {
        try (StandIn server = new StandIn(false, "close")) {
            assertThrows(IOException.class, () -> server.login(null, "required"));
            server.login(null, "optional").close();
            server.waitFor("login: demo accepted\ntls: off\nsession: closed");
        }
        try (StandIn server = new StandIn(true, "close")) {
            server.login(null, "disabled").close();
            server.waitFor("tls: off");
        }
    }

    @Test
    void selfSignedCertificateRefusedUnlessAllowedEvenWhenTlsIsOptional() throws Exception {
        try (StandIn server = new StandIn(true, "close")) {
            Globals.setOptionValue("SSLSelfSignedAllowed", false);
            IOException refused = assertThrows(IOException.class, () -> server.login(null, "optional"));
            assertTrue(refused.getMessage().contains("certification path"), refused.getMessage());
        } finally {
            Globals.setOptionValue("SSLSelfSignedAllowed", true);
        }
    }

    @Test
    void certificateThatDoesNotNameTheHostIsRefused() throws Exception {
        try (StandIn server = new StandIn(true, "close")) {
            Globals.setOptionValue("SSLMode", "optional");
            IOHandler handler = new IOHandler(null, "localhost", server.port);
            IOException refused = assertThrows(IOException.class, () -> handler.login("demo", "secret", null));
            assertTrue(refused.getMessage().contains("localhost"), refused.getMessage());
            assertFalse(server.printed().contains("tls: on"));
        }
    }

    @Test
    void localEngineOverItsStandardInputAndOutput() throws Exception {
        File script = new File("target/test-home/local.script");
        Files.writeString(script.toPath(), "procid 4711\n");
        IOHandler handler = new IOHandler(new CharView(), System.getProperty("java.home") + "/bin/java -cp "
                + new File("target/classes").getAbsolutePath() + " standin.AppxServer --stdio"
                + " --user demo --password secret --script " + script.getAbsolutePath());
        TLogin login = handler.login("demo", "secret", null);
        assertTrue(login.loginOK && login.serverOK, login.getFailureMessage());
        handler.run();
        assertEquals("4711", Globals.getOptionValueString("lastPid"));
    }
}
