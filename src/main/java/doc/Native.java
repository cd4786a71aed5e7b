package doc;

/**
* Defines interface for Native classes.
*/
public interface Native {
	public static final String VERB_OPEN    = "open";   // Start application using default or assigned verb
	public static final String VERB_PRINT   = "print";  // Print specified file using assigned application
	public static final String VERB_PRINTTO = "printto";// Print without dialog to specified printer, using assigned application

	public String getDefaultInputFontName();
	public String getDefaultPrinterFontName();

	public boolean displayFile(String displayString, String viewer, boolean wait, boolean remove);
	public boolean executeCommand(String execString, boolean wait);
	public boolean launchDocument(String verb, String launchString, boolean wait);
	public boolean showPrintSetupDialog();
	public boolean submitPrintRequest(String submitString);
}
