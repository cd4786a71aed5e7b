package doc;

public class LocalPrint {
	/**
	* The Nat variable is declared as a static field for the following reasons:
	*  1. It will be referenced from static methods, and
	*  2. There will be only one instance of it allocated;
	*/
	private static Native nat = null;

	/**
	* getNative() is included here so that it can be reference from static methods,
	* and can be called to set the 'nat' field without having an instance of it present.
	*/
	private static final Native getNative() {
	   String className = null;

		if (nat == null) {
			try {
				className = "doc.Native" + Globals.parseFirstQuotedString(System.getProperty("os.name"));
				nat = (Native)Class.forName(className).newInstance();
			} catch (Exception e) {
				System.err.println("CharView.allocWidget(" + className + ") Exception=" + e);
			}

			if (nat == null) {
				nat = new NativeStub();
			}
		}

		return(nat);
	}

	/**
	* displayFile() checks file extensions to determine which viewer to
	* call for file.
	*
	* @return <B>true</B> if program is started. Failure is not reported
	* until program exits.
	*/
	public static final boolean displayFile(String displayStringIn) {
		String viewer = null;
		String displayString = displayStringIn.trim();
		
		if (displayString.endsWith(".pdf") ||
		    displayString.endsWith(".pdf\"")
		) {
			viewer = Globals.getOptionValueString("pdfReportViewer");
		} else if (displayString.endsWith(".txt") ||
		           displayString.endsWith(".txt\"")
		) {
			viewer = Globals.getOptionValueString("txtReportViewer");
		}
		
		System.err.println("displayFile() Information");
		System.err.println("    StringIn=[" + displayStringIn + "]");
		System.err.println("    Trimmed =[" + displayString  + "]");
		System.err.println("    Viewer  =[" + viewer  + "]");

		return(getNative().displayFile(displayString, viewer, false, true));
	}

	/**
	* Implements Netmail ExecWindowsDocument Action Handler
	*
	* @return <B>true</B> if program is started.
	* Failure is not reported until program exits.
	*
	*/
	public static final boolean execWindowsDocument(String verb, String execString) {
		String launchString;
		boolean wait = false;

		// Extract "wait" qualifier, if present
		launchString = execString;
		if (execString.toLowerCase().startsWith("/w ")) {
			wait = true;
			launchString = execString.substring(3).trim();
		}

		return(getNative().launchDocument(verb, launchString, wait));
	}


	/**
	* Implements Netmail ShowPrintSetupDialog Action Handler
	*/
	public static final boolean showPrintSetupDialog() {
		return(getNative().showPrintSetupDialog());
	}

	/**
	* Implements Netmail StartDocument Action Handler
	*
	* @return <B>true</B> if program is started.
	* Failure is not reported until program exits.
	*
	*/
	public static final boolean startWindowsDocument(String startString) {
		String launchString;
		boolean wait = false;

		// Extract "wait" qualifier, if present
		launchString = startString;
		if (startString.toLowerCase().startsWith("/w ")) {
			wait = true;
			launchString = startString.substring(3).trim();
		}

		return(getNative().executeCommand(launchString, wait));
	}


	/**
	* Implements Netmail SubmitPrintRequest Action Handler
	*/
	public static final boolean submitPrintRequest(String submitString) {
		return(getNative().submitPrintRequest(submitString));
	}

	/**
	* Returns Name of Default Input Font
	*/
	public static String getDefaultInputFontName() {
		return(getNative().getDefaultInputFontName());
	}

	/**
	* Returns Name of Default Printer Font
	*/
	public static String getDefaultPrinterFontName() {
		return(getNative().getDefaultPrinterFontName());
	}
}
