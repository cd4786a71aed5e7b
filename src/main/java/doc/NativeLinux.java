package doc;

import debug.AppxDebug;

import java.io.File;
import java.util.regex.Matcher;

import view.CharView;

/**
* Local Action Interface for Linux
*
* This class implements the following Netmail Action Targets:
*
* ExecWindowsDocument - run application with specified file, report
*                       no errors to caller
*
* ShowPrintSetupDialog - stub
*
* StartDocument - run command, report no errors to caller
*
* SubmitPrintRequest - pass the file(s) to the appx_print script
*/
public class NativeLinux implements Native {

	/**
	* Displays file in 'viewer'.
	*
	* @param	displayString is the name of the file to be displayed.
	* Normally, this name should NOT be surrounded in quotes.
	*
	* @param	viewer is the program to display the file, and may
	* contain a '$1' or '%1' sequence of characters to be replaced by
	* the file name. If 'viewer' does not contain it, the file name
	* will be appended to 'viewer'.
	*
	* @param	wait determines whether or not to wait for the appx_display script to complete.
	*
	* @param	remove determines if file should be deleted by appx_display
	*
	* @return <B>true</B> if program is started.
	* 		Failure is not reported until program exits.
	*/
	@Override
	public boolean displayFile(
		String displayString,
		String viewer,
		boolean wait,
		boolean remove) {
		String path;
		String runString;
		String command;
		String filename;

		/**
		* For consistency, we must pick off all of the potentioal stuff which
		* is being passed to us.
		*/
		filename = Globals.stripQuotesFromString(Globals.parseFirstQuotedString(displayString));
		AppxDebug.log(AppxDebug.TYPE_NONE, "NativeLinux.displayFile() string=" + displayString + ", wait=" + wait + ", remove=" + remove, AppxDebug.SEVERITY_FYI);

		// A null viewer selects the appx_display script, and only this branch honours the wait
		// flag.
		if (viewer == null) {
			/**
			* If appx_display is requested and is not present in the directory where
			* it is needs to go, then let's copy it from its jar or as a resource,
			* depending on whether or not we're running Web Start.
			*/
			if ((CharView.view.applet != null) ||
				CharView.view.webstartEnabled) {
				path = Globals.getOptionValueString("userClientRoot") + File.separator;
				File scriptFile = new File(path + "appx_display");

				// An existing script is never overwritten, so whatever copy is already there stays
				// in use.
				if (!scriptFile.exists()) {
					if (CharView.view.webstartEnabled) {
						AppxToolkit.copyURL(CharView.view.getClass().getResource("/scripts/appx_display"), scriptFile);
					} else {
						AppxToolkit.copyURL(CharView.view.applet.getClass().getResource("/appx_display"), scriptFile);
					}

					// Run with wait so the script is executable before it is started below. The
					// path is quoted because executeCommand splits at blanks outside quotes.
					executeCommand("chmod 755 \"" + scriptFile.getAbsolutePath() + "\"", true);
				}
			} else {
				// Outside an applet or Web Start, the script is expected in the working directory.
				path = System.getProperty("user.dir") + File.separator;
			}

			/**
			* Build the proper command string for the appx_display script.
			*/
			if (remove)
				runString = "\"" + path + "appx_display\" -delete \"" + filename + "\"";
			else
				runString = "\"" + path + "appx_display\" \"" + filename + "\"";
		} else {
			/**
			* The viewer is split at its blanks outside quotes first, so that
			* the file name stays one argument.
			*/
			String[] args = Globals.parseQuotedStrings(viewer.matches("(?s).*[$%]1.*") ? viewer : viewer + " %1");
			for (int i = 0; i < args.length; i++) {
				// Matcher.quoteReplacement keeps a '$' or '\' in the file name literal. Only the
				// first "%1" or "$1" of each argument is replaced. Substitution happens after the
				// split, so a file name with blanks stays one argument.
				args[i] = Globals.stripQuotesFromString(args[i]).replaceFirst("[%$]1", Matcher.quoteReplacement(filename));
			}
			// Joined only for the log message; the process gets the separate arguments.
			command = String.join(" ", args);

			try {
				AppxDebug.log(AppxDebug.TYPE_NONE, "NativeLinux.displayFile() running=" + command, AppxDebug.SEVERITY_FYI);
				// The array form starts the viewer without a shell and never waits, so the wait
				// flag has no effect here; true only means the process started.
				Runtime.getRuntime().exec(args);
				return(true);
			} catch (Exception e) {
				System.err.println("LocalPrint.displayFile(" + displayString + ") failed. command=" + command + ", error=" + e);
				return(false);
			}
		}

		/**
		* Finally, execute the appx_display command.
		*/
		return(executeCommand(runString, wait));
	}

	/**
	* executeCommand executes the command passed to it, split at the blanks
	* outside quotes; the command writes to the client's console.
	* This is LocalAction "StartDocument".
	*/
	@Override
	public boolean executeCommand(String execString, boolean wait) {
		try {
			String[] command = Globals.parseQuotedStrings(execString);
			for (int i = 0; i < command.length; i++) {
				command[i] = Globals.stripQuotesFromString(command[i]);
			}
			// inheritIO gives the child this console, so no unread output pipe can fill up and
			// stall it.
			Process pr = new ProcessBuilder(command).inheritIO().start();

			if (wait && pr != null) {
				try {
					// An interruption or failure while waiting is logged, but the method still
					// reports success.
					pr.waitFor();
				} catch (Exception e) {
					System.err.println("doc.NativeLinux.executeCommand(1) failed, exception=" + e);
				}
			}

			// We ignore failure of executed program.
			return(true);
		} catch (Exception e) {
			System.err.println("doc.NativeLinux.executeCommand(2) failed, exception=" + e);
			// Only a failure to start the process, such as a missing program, returns false.
			return(false);
		}
	}


	/**
	* Implements Netmail ExecWindowsDocument Action Handler
	*
	* Only the "open" verb (the default) is supported.
	*
	* @return <B>true</B> if program is started. Failure is not reported until program exits.
	*/
	@Override
	public boolean launchDocument(String verb, String launchString, boolean wait) {
		// A null verb is treated as "open".
		if (verb == null) {
			verb = Native.VERB_OPEN;
		}

		if (Native.VERB_OPEN.equals(verb)) {
		    return(displayFile(launchString, null, wait, false));
		}

		// Any other verb starts nothing and reports failure.
		return(false);
	}


	/**
	* Implements Netmail ShowPrintSetupDialog Action Handler
	* For now, this is a no-op, merely returning "false"
	*/
	@Override
	public boolean showPrintSetupDialog() {
		return(false);
	}

	/**
	* Submits print request for the specified file(s) and blocks until processing is complete.
	* If the filename passed in contains a list of files, quotes are removed.
	*/
	@Override
	public boolean submitPrintRequest(String submitString) {
		String path;

		/**
		* If appx_print is requested and is not present in the directory where
		* it is needs to go, then let's copy it from its jar or as a resource,
		* depending on whether or not we're running Web Start.
		*/
		if ((CharView.view.applet != null) || CharView.view.webstartEnabled) {
			path = Globals.getOptionValueString("userClientRoot") + File.separator;
			File scriptFile = new File(path + "appx_print");

			AppxDebug.log("WebStart path=[" + path + "]");
			
			// Filters are copied only when appx_print itself is missing; if appx_print already
			// exists, missing filters are not restored.
			if (!scriptFile.exists()) {
				if (CharView.view.webstartEnabled) {
					AppxToolkit.copyURL(CharView.view.getClass().getResource("/scripts/appx_print"), scriptFile);
				} else {
					AppxToolkit.copyURL(CharView.view.applet.getClass().getResource("/appx_print"), scriptFile);
				}

				// Same as for appx_display: the script must be executable before the final call
				// runs it.
				executeCommand("chmod 755 \"" + scriptFile.getAbsolutePath() + "\"", true);

				// Create tree under webstart (or html) directory and copy filters into place

				Secure.createDirs(path + "filters");
				Secure.createDirs(path + "filters" + File.separator + "ASI");

				// Copy filter scripts into place
				scriptFile = new File(path + "filters" + File.separator + "ASI" + File.separator + "PCL");
				if (CharView.view.webstartEnabled) {
					AppxToolkit.copyURL(CharView.view.getClass().getResource("/scripts/filters/ASI/PCL"), scriptFile);
				} else {
					AppxToolkit.copyURL(CharView.view.applet.getClass().getResource("/filters/ASI/PCL"), scriptFile);
				}

				executeCommand("chmod 755 \"" + scriptFile.getAbsolutePath() + "\"", true);

				scriptFile = new File(path + "filters" + File.separator + "ASI" + File.separator + "MPAGE");
				if (CharView.view.webstartEnabled) {
					AppxToolkit.copyURL(CharView.view.getClass().getResource("/scripts/filters/ASI/MPAGE"), scriptFile);
				} else {
					AppxToolkit.copyURL(CharView.view.applet.getClass().getResource("/filters/ASI/MPAGE"), scriptFile);
				}

				executeCommand("chmod 755 \"" + scriptFile.getAbsolutePath() + "\"", true);

				scriptFile = new File(path + "filters" + File.separator + "ASI" + File.separator + "PDF");
				if (CharView.view.webstartEnabled) {
					AppxToolkit.copyURL(CharView.view.getClass().getResource("/scripts/filters/ASI/PDF"), scriptFile);
				} else {
					AppxToolkit.copyURL(CharView.view.applet.getClass().getResource("/filters/ASI/PDF"), scriptFile);
				}

				executeCommand("chmod 755 \"" + scriptFile.getAbsolutePath() + "\"", true);

			}
		} else {
			path = System.getProperty("user.dir") + File.separator;
			AppxDebug.log("Local path=[" + path + "]");
		}

		/**
		* Strip all quotes from the file list before passing it to appx_print.
		*/
		return(executeCommand("\"" + path + "appx_print\" " + Globals.stripAllQuotesFromString(submitString), true));
	}


	/**
	* Return Name of Default Input Font
	*/
	@Override
	public String getDefaultInputFontName() {
		return("DialogInput");
	}


	/**
	* return Name of Default Printer Font
	*/
	@Override
	public String getDefaultPrinterFontName() {
		return("DialogInput");
	}
}
