package doc;

/**
 * The Native of a system that has no class of its own: nothing is supported.
 */
public class NativeStub implements Native {

	public String getDefaultInputFontName() {
		return("DialogInput");
	}

	public String getDefaultPrinterFontName() {
		return("DialogInput");
	}

	public boolean displayFile(String displayString, String viewer, boolean wait, boolean remove) {
		return(false);
	}

	public boolean executeCommand(String execString, boolean wait) {
		return(false);
	}

	public boolean launchDocument(String verb, String launchString, boolean wait) {
		return(false);
	}

	public boolean showPrintSetupDialog() {
		return(false);
	}

	public boolean submitPrintRequest(String submitString) {
		return(false);
	}
}
