package doc;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import view.CharView;

/**
* LocalPrint's calls through doc.NativeLinux and the appx_display and appx_print
* scripts. The fakes in src/test/bin (first on PATH) write down each call in
* $FAKE_LOG instead of opening, printing or starting anything.
*/
class LocalPrintTest {
	private static final String BIN = new File("src/test/bin").getAbsolutePath();
	private static final File LOG = new File(System.getenv("FAKE_LOG"));
	private static final File DIR = new File("target/local-print").getAbsoluteFile();

	@BeforeAll
	static void view() {
		Globals.setIniFile(Globals.getIniFile(), null);
		new CharView();
		DIR.mkdirs();
	}

	@BeforeEach
	void clearLog() {
		LOG.delete();
	}

	private static File file(String name) throws Exception {
		File f = new File(DIR, name);
		Files.writeString(f.toPath(), "report\n");
		return f;
	}

	private static boolean logged(String line) throws Exception {
		return LOG.exists() && Files.readAllLines(LOG.toPath()).contains(line);
	}

	/** Waits for a command started without waiting to write down its line. */
	private static void awaitLogged(String line) throws Exception {
		for (int i = 0; i < 100; i++) {
			if (logged(line))
				return;
			Thread.sleep(100);
		}
		fail("not logged: " + line + " in " + (LOG.exists() ? Files.readAllLines(LOG.toPath()) : List.of()));
	}

	@Test
	void displayFileRunsTheViewerOrAppxDisplayThatDeletesTheFileOnceTheViewerHasIt() throws Exception {
		File txt = file("report.txt");
		Globals.setOptionValue("txtReportViewer", BIN + "/fake-app %1");
		assertTrue(LocalPrint.displayFile(txt.getPath()));
		awaitLogged("fake-app " + txt.getPath());

		File pdf = file("report.pdf");
		Globals.setOptionValue("pdfReportViewer", (String)null);
		assertTrue(LocalPrint.displayFile(pdf.getPath()));
		awaitLogged("xdg-open " + pdf.getPath());
		awaitLogged("viewer read " + pdf.getPath() + ": report");
		for (int i = 0; i < 100 && pdf.exists(); i++)
			Thread.sleep(100);
		assertFalse(pdf.exists(), "appx_display -delete removes the file after the viewer has read it");
	}

	@Test
	void displayFileKeepsAQuotedNameWithBlanksWhole() throws Exception {
		File txt = file("my report.txt");
		Globals.setOptionValue("txtReportViewer", BIN + "/xdg-open");
		assertTrue(LocalPrint.displayFile("\"" + txt.getPath() + "\""));
		awaitLogged("viewer read " + txt.getPath() + ": report");

		File pdf = file("my report.pdf");
		Globals.setOptionValue("pdfReportViewer", (String)null);
		assertTrue(LocalPrint.displayFile("\"" + pdf.getPath() + "\""));
		awaitLogged("viewer read " + pdf.getPath() + ": report");
	}

	@Test
	void execWindowsDocumentOpensWithAppxDisplayAndKeepsTheFile() throws Exception {
		assertTrue(LocalPrint.execWindowsDocument(Native.VERB_OPEN, "https://example.com/"));
		awaitLogged("xdg-open https://example.com/");

		File doc = file("letter.txt");
		assertTrue(LocalPrint.execWindowsDocument(Native.VERB_OPEN, "/w " + doc.getPath()));
		assertTrue(logged("xdg-open " + doc.getPath()), "/w waits for appx_display");
		assertTrue(doc.exists());
	}

	@Test
	void startWindowsDocumentWithWaitRunsTheCommandToItsEnd() throws Exception {
		assertTrue(LocalPrint.startWindowsDocument("/w " + BIN + "/fake-app started 'two words'"));
		assertTrue(logged("fake-app started two words"));
	}

	@Test
	void submitPrintRequestPrintsEachFileAndWaits() throws Exception {
		File a = file("a.txt");
		File b = file("b.txt");
		assertTrue(LocalPrint.submitPrintRequest("\"" + a.getPath() + "\" \"" + b.getPath() + "\""));
		assertTrue(logged("lpr " + a.getPath()));
		assertTrue(logged("lpr " + b.getPath()));
	}

	@Test
	void newInstanceStartsTheLauncherWithTheArgsAndTheLastLoginButNotItsPassword() throws Exception {
		Globals.setLaunchName(BIN + "/fake-app");
		Globals.setArgs(new String[] {"-cp", "appx-client.jar", "view.CharView", "-lastTab=Remote"});
		Globals.setOptionValue("lastTab", "Remote");
		Globals.setOptionValue("lastHost", "127.0.0.1");
		Globals.setOptionValue("lastPort", "8060");
		Globals.setOptionValue("lastUser", "demo");
		Globals.setOptionValue("lastPassword", "secret");
		Globals.newInstance();
		awaitLogged("fake-app -cp appx-client.jar view.CharView -lastTab=Remote -connectMode=remote"
			+ " -remoteUser=demo -remotePort=8060 -remoteHost=127.0.0.1");
		assertFalse(Files.readString(LOG.toPath()).contains("secret"));
	}
}
