package doc;

import debug.AppxDebug;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Hashtable;

import view.CharView;

public class NativeWindows implements Native
{
	private static final String libraryName = "NativeWindows";
	private final static int minVersionRequired = 1;

	private final static int HKEY_CLASSES_ROOT = 0x80000000;
	private final static String[] hkeyList = { "HKEY_CLASSES_ROOT", "HKEY_CURRENT_USER", "HKEY_LOCAL_MACHINE", "HKEY_USERS", "HKEY_PERFORMANCE_DATA", "HKEY_CURRENT_CONFIG", "HKEY_DYN_DATA"};
	private static int winprintdllStatus = 0;

	/*
	 *  Interfaces to the native program (NativeWindows.dll) for Windows specific functions.
	 */

	protected native static int getver();
	protected native static String get_printer_name();
	protected native static boolean launch_document(String verb, String launchString);
	protected native static String read_registry_string(int hkey, String section, String key);
	protected native static boolean shellexec(String execString[]);
	protected native static boolean winprint(String execString[]);
	protected native static boolean winprint_setup();


	/*
	 * Routines and variables that are specific to the Windows port
	 */
	
	/**
	 *  Executes desired operating system command, either through Runtime.exec() or through the native DLL.
	 *  @param	execString		The Operating System command to execute, which does not have to be in a quoted string.
	 *  @param	wait			If true, waits for the command before returning.  Otherwise returns immediately.
	 *  @param	nativeApi		Use the native DLL API to execute the command.  This can only be done in a Windows system.
	 */
	private final static boolean executeCommand(String execString, boolean wait, boolean nativeApi)
	{
		if (nativeApi == false)
		{
			Runtime rt = Runtime.getRuntime();		
			try
			{
				Process pr = rt.exec(execString);
				if (wait == true && pr != null)
				{	
					try
					{
						pr.waitFor();
					}
					catch (Exception e1)
					{
						System.err.println(""); //  TODO another default, same behavior as when can wait
					}
				}
				// This path always sleeps 5 seconds after starting the command, whether or not
				// wait is set.
				Thread.sleep(5000);

			}
			catch (Exception e2) {
				System.err.println(""); //  TODO what default
				return false;
			}

			return true;
		}



		if (loadWinprintdll() == true)
		{
			String[] args = new String[1];
			if (wait) {
				// The "/W " prefix asks the native shellexec() to wait for the command.
				execString = "/W " + execString;
			}

			args[0] = execString;

			return shellexec(args);
		}

		return false;

	}

	/**
	 *  Scans the Windows Registry to find the launched named (verb="open") or action (verb="print") command for a 
	 *  specified file extension, such as ".pdf".
	 *  @param	extension	The file extension, which may or may not contain the leading '.'.
	 *  @param	command		The command verb, such as "open" or "print", etc.
	 *  @return		Returns the windows command associated with the file type and action (open, print, printto)
	 */

	private final static String getWindowsCommandForExtension(String extension, String command)
	{
		String filetype = null;
		String filetype2 = null;
		String windowsCmd = null;
		String result = null;

		// An empty extension throws here, because charAt(0) has no character to read.
		if (extension.charAt(0) == '.') {
			filetype = readRegistryString(HKEY_CLASSES_ROOT, extension, "");
		} else {
			filetype = readRegistryString(HKEY_CLASSES_ROOT, "." + extension, "");
		}

		if (filetype != null) {
			// If the type has a CurVer entry, its value names the type whose shell commands are
			// used; otherwise the type itself is used.
			filetype2 = readRegistryString(HKEY_CLASSES_ROOT, filetype + "\\CurVer\\", "");
			if (filetype2 == null) {
				// For example ".pdf" and "print" read the default value of the type's
				// "\shell\print\command" key.
				windowsCmd = readRegistryString(HKEY_CLASSES_ROOT, filetype + "\\shell\\" + command + "\\command", "");
			} else {
				windowsCmd = readRegistryString(HKEY_CLASSES_ROOT, filetype2 + "\\shell\\" + command + "\\command", "");
			}				
			if (windowsCmd != null) {
				result = windowsCmd;
			}
		}
		return result;
	}

	/**
	 *  Returns the default printer name for the current Windows user.
	 *  @return		If the DLL is not loaded, and cannot be loaded, returns 'null'.
	 */

	private final static String getWindowsPrinterName() 
	{
		if (loadWinprintdll() == true)
		{
			return get_printer_name();
		}

		return null;
	}

	/*
	 * Reads the key=value entries of a configuration file.
	 * @param	configFile	Name of file with configuration information.
	 */

	private final static Hashtable loadConfigFile(String configFile) 

	{
		Hashtable<String, String> masterList = new Hashtable<>();

		if (configFile == null)
			return null;

		String filename = Globals.stripQuotesFromString(configFile);

		BufferedReader br;
		int equaloffset = 0;
		String line = null;
		try {
			br = new BufferedReader(new FileReader(filename));
		} catch (Exception e) {
			System.err.println("doc.LocalPrint.loadConfigFile(failed 1) exception=" + e);
			return null;
		}

		do
		{
			try
			{
				// A read error sets line to null and ends the loop; entries read so far are kept
				// and returned.
				line=br.readLine();

				if (line != null && line.length() > 0) {
					line = line.trim();
					equaloffset = line.indexOf("=");
					// Lines with no '=' or starting with '=' are skipped; a repeated key keeps its
					// last value.
					if (equaloffset > 0) 
					{
						masterList.put(
								line.substring(0,equaloffset).trim(),
								line.substring(equaloffset+1).trim());
					}

				}
			}
			catch (Exception e)
			{
				line = null;
			}
		} while (line != null);  // exit when EOF reached

		try 
		{
			br.close();
		} 
		catch (Exception e) 
		{
			System.err.println("LocalPrint.loadConfigFile() config file close() failed, exception="+e);
		}

		return masterList;
	}

	/**
	 *  Loads the windows native DLL interface, required for executing windows native API (Win32) calls
	 *    such as registry access, etc.
	 *  winprintdllStatus of 0 means no load was attempted yet, 1 the DLL is loaded, 2 the DLL failed to load.
	 *  @return		true if the DLL is loaded
	 */

	private final static boolean loadWinprintdll() 
	{
		// The status is set to 2 before the attempt, so a failed load is never retried in this run
		// and later calls return false at once.
		if (winprintdllStatus == 0) {
			winprintdllStatus = 2;		// 1 for success
			if (CharView.view != null && CharView.view.applet != null)
			{
				File dllFile = new File(
						Globals.getOptionValueString("userClientRoot") 
						+ File.separator 
						+ libraryName
						+ ".dll"
					);
				
				// The DLL is copied out of the applet's resources only when it is not already in
				// userClientRoot; an existing copy is reused as it is.
				if (!dllFile.exists())
				{
					AppxToolkit.copyURL(
							CharView.view.applet.getClass().getResource(
									"/"
									+ libraryName+".dll"
								), 
							dllFile 
						);
				}			
		
				 try {
					 System.err.println("load");
					 System.load(dllFile.getAbsolutePath());
					 winprintdllStatus = 1;
				 } catch (Exception | UnsatisfiedLinkError e) {
					 System.err.println(libraryName+".loadWinprintdll(1) failed to load DLL. exception="+e);
				 }
			} else {
				try {
					System.err.println("loadLibrary");
					// Outside the applet the DLL is found on java.library.path by name, without
					// the ".dll" suffix.
					System.loadLibrary(libraryName);
					System.err.println(libraryName+" Loaded! Minimum version required="+minVersionRequired+", found and loaded="+getver());
					winprintdllStatus = 1;
				} catch (Exception | UnsatisfiedLinkError e) {
					System.err.println(libraryName+".loadWinprintdll(2) failed to load DLL. exception="+e);
				}
			}
		}

		if (winprintdllStatus == 1) return true;
		return false;
	}

	private final static String readRegistryString(int hkey, String section, String key) 
	{
		String result = null;

		if (loadWinprintdll() == true)
		{
			result = read_registry_string(hkey, section, key);
			// The native call reports failures as text starting with "**ERROR**"; callers see
			// those only as null after it is logged.
			if (result.startsWith("**ERROR**")) 
			{	// could have said section line but not key within section
				String keyWork = key;
				if (keyWork == "") keyWork = "(Default)";
				// HKEY_CLASSES_ROOT is 0x80000000, Integer.MIN_VALUE, so the subtraction wraps to
				// a list index: 0x80000000 gives 0, 0x80000001 gives 1, and so on through
				// hkeyList.
				System.err.println("doc.LocalPrint.readRegistryString("
						+hkeyList[hkey-HKEY_CLASSES_ROOT]+", "+section+", "+keyWork+") "
						+result);	
				result = null;
			}
		}

		return result;
	}

	/**
	 *  Displays the specified file, either with the given viewer or through "cmd.exe /c start".
	 *  Files ending in ".txt" are renamed to ".doc" first.
	 *  @param	displayStringIn	The file name to display, which is in quotes if needed.
	 *  @param	viewer			If 'null', the file is opened with the Windows "start" command.
	 *  @param	wait			If true, waits for the display thread before returning.
	 *  @param	remove			If true, the file is deleted a few seconds after it was opened.
	 */

	@Override
	public boolean displayFile(String displayStringIn, String viewer, boolean wait, boolean remove)
	{


		AppxDebug.log(AppxDebug.TYPE_NONE, "NativeWindows.displayFile() "
				+"string=" + displayStringIn
				+", wait=" + wait
				+", remove=" + remove, AppxDebug.SEVERITY_FYI);

		// TODO need to take out executable type stuff here
		String displayString = displayStringIn;
		if (displayStringIn.toLowerCase().endsWith(".txt") || displayStringIn.toLowerCase().endsWith(".txt\"")) {
			// Only the first ".txt" in the name is replaced; if the rename fails, the original
			// name is shown.
			displayString = displayStringIn.replaceFirst("[.]txt", ".doc");
			File oldFile = new File(Globals.stripQuotesFromString(displayStringIn));
			File newFile = new File(Globals.stripQuotesFromString(displayString));
			System.err.println("    Renamed =["+displayString+"]");
			if (!oldFile.renameTo(newFile)) {
				displayString = displayStringIn;
			}
		}

		if (viewer != null) {
			String command;
			if (viewer.matches("(?s).*[$%]1.*")) {	// the viewer has a placeholder for the file name
				// The first "$1" or "%1" takes the file name, e.g. "view %1" with "\"a b.doc\""
				// becomes "view \"a b.doc\""; without one the name is appended.
				command = viewer.replaceFirst("[%$]1", displayString);
			} else {
				command = viewer + " " + displayString;
			}

			try 
			{
				Runtime.getRuntime().exec(command);		// could possibly use launchDocument()
			} 
			catch (Exception e)
			{
				System.err.println("LocalPrint.displayFile("+displayString+") failed."
						+" command="+command+", error="+e);
				return false;
			}
			return true;
		}
		if (loadWinprintdll() == true)
		{
			lastDisplayString = displayString;
			lastRemove = remove;
			final String shownString = displayString;

			// The launch runs in its own thread so the caller returns at once unless wait is set.
			Thread initThread = new Thread()
			{
				@Override
				public void run()
				{
					String displayString = shownString;
					try 
					{
						// The empty "" is the window title for start, so a quoted file name is not
						// taken as the title.
						Runtime.getRuntime().exec("cmd.exe /c start \"\" "+displayString);		// could possibly use launchDocument()
					} 
					catch (Exception e)
					{
						System.err.println("NativeWindows.displayFile("+displayString+") failed."
								+" command="+displayString+", error="+e);
					}
					if (remove == true)
					{

						// The file name is the first quoted string, so an unquoted name with
						// blanks may not be found for deletion.
						String filename = Globals.parseFirstQuotedString(displayString);
						/*  This sleep gives the separate viewer time to open the
						 *  file before removing it.
						 */
						try 
						{
							// The separate viewer has to open the file before it is removed.
							Thread.sleep(5000);
						}
						catch (Exception e)
						{
							System.err.println("NativeWindows.displayFile() exception waiting for delete, e="+e);
						} 
						(new File(Globals.stripQuotesFromString(filename))).delete();

					}

				}
			};
			initThread.start();
			if (wait == true)
			{
				try 
				{
					initThread.join();
				} 
				catch (Exception e) 
				{
					System.err.println("NativeWindows.displayFile() initThread exception="+e);
				}
			}
			return true;

		}
		return false;
	}

	/**
	 *  Executes desired operating system command using native calls (since this a windows specific implementation).
	 *  @param	execString		The Operating System command to execute, which does not have to be in a quoted string.
	 *  @param	wait			If true, the native call is asked to wait for the command.
	 */

	@Override
	public boolean executeCommand(String execString, boolean wait)
	{
		AppxDebug.log(AppxDebug.TYPE_NONE, "NativeWindows.executeCommand()"
				+" string="+execString
				+", wait="+wait, AppxDebug.SEVERITY_FYI);
		return executeCommand(execString, wait, true);
	}

	@Override
	public boolean launchDocument(String verb, String launchString, boolean wait) 

	{
		String workString = launchString;
		String pdfCommand = null;
		AppxDebug.log(AppxDebug.TYPE_NONE, "NativeWindows.launchDocument() "
				+"verb=" + verb
				+", string=" + launchString
				+", wait=" + wait, AppxDebug.SEVERITY_FYI);

		// The native launch_document() receives "**NULL**" instead of a null verb.
		if (verb == null) verb = "**NULL**";	// value to indicate null

		if (System.getProperty("os.name").indexOf("NT") != -1) 
		{
			/*
			 * Strip argument quotes from the entire argument if this is Windows NT.
			 */
			workString = Globals.stripQuotesFromString(workString); 
		}

		if (Globals.stripQuotesFromString(workString.toLowerCase()).indexOf(".pdf") >= 0)
		{	// use registry lookup
			pdfCommand = getWindowsCommandForExtension(".pdf", verb);
			pdfCommand = Globals.parseFirstQuotedString(pdfCommand);
			// The registry command is kept only if its first quoted string (the program path)
			// contains "acro"; any other PDF program goes through launch_document() instead.
			if (pdfCommand == null || pdfCommand.toLowerCase().indexOf("acro") < 0)
			{	// since not acroread, use windows [un]quoted command
				pdfCommand = null;
			}
			else	// acroread
			{	
				// Acrobat reader command line switches
				pdfCommand = Globals.parseFirstQuotedString(pdfCommand);
				if (verb == "open")
					pdfCommand += " /n "; 
				else if (verb == "print")
					pdfCommand += " /h /p "; 
				else if (verb == "printto")
					pdfCommand += " /t ";
				else
					pdfCommand = null;
			}
		}

		if (pdfCommand == null)
		{
			if (wait == true)
			{
				// The lower-case "/w " prefix asks launch_document() to wait.
				workString = "/w " + workString;
			}
			AppxDebug.log(AppxDebug.TYPE_NONE, "NativeWindows.launchDocument()"
					+ " launch_document: verb="+verb
					+ ", launchString="+launchString, AppxDebug.SEVERITY_FYI);
			/*  Could use Java 1.6 desktop, 
			 *    but would then need to use generic code that loads a Browse class depending
			 *    on the desired facilities
			 */

			if (loadWinprintdll() == true)
			{
				launch_document(verb, workString);

			}
		}
		else
		{
			AppxDebug.log(AppxDebug.TYPE_NONE, "NativeWindows.launchDocument()"
					+ " executeCommand: pdfCommand="+pdfCommand
					+ ", workString="+workString, AppxDebug.SEVERITY_FYI);
			executeCommand(pdfCommand + " " + workString, wait, false);
		}
		// The result is true even when the DLL is not loaded or the launch fails.
		return true;
	}

	@Override
	public boolean showPrintSetupDialog()
	{
		AppxDebug.log(AppxDebug.TYPE_NONE, "NativeWindows.showPrintSetupDialog()", AppxDebug.SEVERITY_FYI);
		if (loadWinprintdll() == true)
		{
			/* 
			 * TODO wait in separate thread, right now does not wait.
			 */
			new Thread()
			{
				@Override
				public void run()
				{
					// winprint_setup() runs in its own thread, and this method returns true
					// without waiting for the dialog.
					winprint_setup();					
				}
			}.start();
			return true;
		}
		return false;
	}

	/*  Submits a print request.  PDF files are printed in a separate thread through the
	 *    registered PDF application; other requests go to the native winprint() function.
	 *    Requests are prepared one at a time in the last* fields; the print thread keeps its own copy.
	 *  @param	submitString	All arguments to be supplied to the native printing
	 *							invocation, including filename.
	 */

	@Override
	public synchronized boolean submitPrintRequest(String submitString)
	{

		AppxDebug.log(AppxDebug.TYPE_NONE, "NativeWindows.submitPrintRequest() string=" + submitString, AppxDebug.SEVERITY_FYI);

		if (loadWinprintdll() == true)
		{
			// "-disposition=scratch" is prepended to the caller's arguments before they reach
			// winprint() or the PDF path.
			String[] args = Globals.parseQuotedStrings("-disposition=scratch " + submitString);
			int pdfIndex = -1;
			int cfgIndex = -1;

			// The loop stops once both are found, so each index is the last match seen up to that
			// point.
			for (int idx = 0; idx < args.length && (pdfIndex == -1 || cfgIndex == -1); idx++) {
				if (args[idx].toLowerCase().indexOf(".pdf")>= 0) pdfIndex = idx;
				if (args[idx].toLowerCase().indexOf(".cfg")>= 0) cfgIndex = idx;
			}

			if (pdfIndex == -1) {
				winprint(args);
			} else {
				lastPrintString = args[pdfIndex];
				lastPrintCommand = "print";
				if (cfgIndex == -1) { 
					lastConfigString = null;
				} else {	
					// The first 8 characters of the ".cfg" argument are dropped to get the
					// configuration file name.
					lastConfigString = args[cfgIndex].substring(8);
				}
				lastPrintFilename = lastPrintString;

				String winPrintCommand = getWindowsCommandForExtension(".pdf", "printto");
				// "printto" is used only when the registry has a printto command and a
				// configuration file was given; the printer comes from -printer_id, else the
				// Windows default printer, else plain "print".
				if (winPrintCommand != null && lastConfigString != null) { 

					Hashtable config = loadConfigFile(lastConfigString);
					if (config != null && config.get("-printer_id") != null 
							&& ((String) config.get("-printer_id")).length() > 0) 
					{
						lastPrintString = lastPrintString + " \"" + (String) config.get("-printer_id") + "\"";
						lastPrintCommand = "printto";

					} else { 
						// Here check if a windows default printer is configured and if so use that instead 
						String userPrinter = getWindowsPrinterName();
						if (userPrinter != null && userPrinter.length() > 0) {
							lastPrintString = lastPrintString + " \""+userPrinter + "\"";
							lastPrintCommand = "printto";
						}
					}
				}

				// sleep 5 sec before removing the config file and starting the print thread
				try 
				{
					// This method is synchronized, so other print requests wait through this
					// sleep.
					Thread.sleep(5000);
				} 
				catch (Exception e)
				{
					System.err.println("NativeWindows.submitPrintRequest(1) exception waiting for delete, e="+e);
				}
				// The configuration file is deleted after it has been read, whether or not it held
				// a printer.
				if (lastConfigString != null)  
					(new File(Globals.stripQuotesFromString(lastConfigString))).delete();

				// The print thread takes its own copies, since the static last* fields are
				// overwritten by the next request.
				final String printString = lastPrintString;
				final String printCommand = lastPrintCommand;
				final String printFilename = lastPrintFilename;
				Thread printThread = new Thread()
				{
					@Override
					public void run()
					{
						// The thread waits for the print launch to end, then waits 5 more seconds
						// before deleting the PDF.
						launchDocument(printCommand, printString, true);
						// sleep a little before deleting the printed file
						try 
						{
							Thread.sleep(5000);
						} 
						catch (Exception e)
						{
							System.err.println("NativeWindows.submitPrintRequest(2) exception waiting for delete, e="+e);
						}
						try {
							(new File(Globals.stripQuotesFromString(printFilename))).delete();
						} catch (Exception e) {
							System.err.println("LocalPrint Delete or print file ["+printFilename+"] Failed! Exception="+e);
						}
					}
				};
				printThread.start();
			}
			return true;
		}

		return false;

	}

	/** Returns the default input font name. */
	@Override
	public String getDefaultInputFontName() {
		return "DialogInput";
	}

	/** Returns the default printer font name. */
	@Override
	public String getDefaultPrinterFontName() {
		return "DialogInput";
	}
	
	protected static String lastConfigString;
	protected static String lastDisplayString;
	protected static String lastPrintCommand;
	protected static String lastPrintFilename;
	protected static String lastPrintString;
	protected static boolean lastRemove;
}
