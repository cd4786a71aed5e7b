/*
 * Holds the client's settings as one static table of option rows, each with its section, tag,
 * flags, data type, choice list, current value and default, and gives typed getters and setters
 * keyed by tag. reset builds the tag-to-row index and the per-row expansion cache that nearly
 * every tag lookup needs. setIniFile resets, then loads each row from an INI profile, and save
 * writes flagged rows back. String reads can expand $(name) tokens from other options and system
 * properties, cache the result and create directories, and each value setter clears its row's
 * cache slot. Small helpers cover quoted-token parsing, case-insensitive replace, timestamps, the
 * debug mask, toolbar sizes, screen choice and relaunching with login arguments.
 */
package doc;

import debug.AppxDebug;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.io.File;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.TimeZone;

import view.CharView;

/**
 * Nearly all state is static; an instance carries only the INI file path, the loaded INIFile,
 * whether loading succeeded and the server constants, and currentGlobals holds the one in use.
 */
public class Globals {

	/**
	 * Connect-mode names: the connectMode option defaults to CONNECT_MODE_BOTH, and newInstance
	 * compares lastTab with CONNECT_MODE_REMOTE, ignoring case, to pick between passing remote or
	 * local as the -connectMode argument.
	 */
	public static final String CONNECT_MODE_BOTH = "both";

	public static final String CONNECT_MODE_LOCAL = "local";

	public static final String CONNECT_MODE_REMOTE = "remote";

	/**
	 * Pattern for $(now) and for now(null): year through seconds, then SS, which prints
	 * milliseconds with at least two digits (457 ms prints 457, 7 ms prints 07); now() cuts the
	 * text to 16 characters, so 457 ms ends in 45 and 7 ms in 07.
	 */
	public static final String DATE_FORMAT_APPX_RAW = "yyyyMMddHHmmssSS";
	
	/**
	 * Values for the scalingQuality option; its row's default is SCALING_QUALITY_HIGH.
	 */
	public static final String SCALING_QUALITY_HIGH = "high";
	
	public static final String SCALING_QUALITY_LOW = "low";

	/**
	 * One shared instance; Insets fields are public, so a change made through any reference is
	 * seen by every user of zeroInsets.
	 */
	public final static Insets zeroInsets = new Insets(0, 0, 0, 0);

	/**
	 * Instance that save and getIniFile work through; created lazily by getCurrentGlobals,
	 * replaced by reset and setCurrentGlobals.
	 */
	private static Globals currentGlobals;

	private final static String DEFAULT_INI_FILENAME = "preferences.ini";

	// Column indexes of an option row
	private final static int OPTION_SECTION = 0;

	/**
	 * The tag is the key in optionPointers, the key written to and read from the INI file, and the
	 * name matched by $(tag) tokens in expandAppxString.
	 */
	private final static int OPTION_TAG = 1;

	/**
	 * Rows with TRUE are left out by getOptionCount and getOptionMapping unless the
	 * showExperimental option is true.
	 */
	private final static int OPTION_HIDDEN = 2;

	/**
	 * Read by getOptionEditable, and only consulted while CharView.view exists and is connected.
	 */
	private final static int OPTION_EDIT_AT_RUNTIME = 3;

	/**
	 * Copied into the FORCESAVE column by every value setter called without force.
	 */
	private final static int OPTION_AUTOSAVE = 4;

	/**
	 * Once an INI file has loaded, saveToIniFile writes only rows whose FORCESAVE is true; value
	 * setters overwrite it with TRUE when forced or with AUTOSAVE otherwise.
	 */
	private final static int OPTION_FORCESAVE = 5;

	/**
	 * When TRUE, string reads pass the stored text through expandAppxString before returning or
	 * caching it.
	 */
	private final static int OPTION_EXPANDSTRING = 6;

	/**
	 * When TRUE, string reads that compute a fresh value pass the resulting path to
	 * Secure.createDirs.
	 */
	private final static int OPTION_CREATEDIRS = 7;

	/**
	 * Holds String.class, Integer.class, Float.class or Boolean.class; every converter tests it
	 * with ==, so only these four types are handled and any other leaves the result at its initial
	 * value.
	 */
	private final static int OPTION_DATATYPE = 8;

	private final static int OPTION_DATALIST = 9;

	/**
	 * Current value, null meaning unset; typed readers and most string readers then fall back to
	 * the DEFAULT column.
	 */
	private final static int OPTION_VALUE = 10;

	private final static int OPTION_DEFAULT = 11;

	/**
	 * OLD_TAG and OLD_VAL are read only by getOptionOldTag and setOptionOldValue.
	 */
	private final static int OPTION_OLD_TAG = 12;

	private final static int OPTION_OLD_VAL = 13;

	private final static int OPTION_DESC = 14;

	/**
	 * Arguments stored by setArgs; newInstance joins them, each preceded by a space, when no
	 * replacement argument text is given.
	 */
	private static String[] args;

	/**
	 * Program path placed in double quotes at the front of the command built by newInstance.
	 */
	private static String launchName;

	/**
	 * Choice lists installed into their rows by populateScanLists; tileModeList being non-null is
	 * also what makes populateScanLists return early.
	 */
	private static String[] tileModeList = null;

	private static String[] iconSizeList = null;

	private static String[] iconStyleList = null;

	private static String[] fontList = null;

	private static String[] encodingList = null;

	private static String[] displayList = null;

	private static String[] SSLModeList = null;

	/**
	 * Fixed guiLook choices, returned as this same array by getGuiLooks and installed as the
	 * guiLook row's list by populateScanLists.
	 */
	private static String[] GUILookList = { "appx", "java", "native", "web" };
	
	/**
	 * Maps each tag to its row index in options; null until reset builds it, which is why
	 * getClientUserHome and getOptionValueInteger test for null.
	 */
	private static Hashtable<Object, Integer> optionPointers;

	/**
	 * One Object[] row per option, indexed by the OPTION_* columns; row order sets the order of
	 * editor listings, INI load and save, and the order in which $(tag) tokens are tried.
	 */
	private static Object[][] options;

	/**
	 * Parallel to options: slot i holds the string last computed for row i by a cached read, null
	 * meaning not yet computed; value setters clear their own slot and resetExpandedCache clears
	 * all.
	 */
	private static String[] expandedCache;

	/**
	 * Built on first use by getDefaultEditInsets and set back to null by reset.
	 */
	private static Insets defaultEditInsets;

	/**
	 * Single generator created at class load and shared by every rndByte call.
	 */
	private static final Random random;

	static {
		random = new Random();
	}

	/**
	 * Fills the choice lists of list-style options and installs them in their rows before an
	 * editor opens. Fonts, charsets and display numbers come from the machine it runs on, so their
	 * contents differ between systems; the other lists are fixed text that matches the row
	 * defaults Medium, Icons and optional.
	 */
	private static final void populateScanLists() {
		if (tileModeList != null) {
			return;
		}

		iconSizeList = new String[] { "Small", "Medium", "Large" };
		iconStyleList = new String[] { "Icons", "Text", "Both" };
		SSLModeList = new String[] { "required", "optional", "disabled" };

		fontList = getSystemFontNames();

		encodingList = getEncodingList();

		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice[] gDevs = ge.getScreenDevices();

		// Display choices are 1-based numbers as text: with two screens the list is "1","2",
		// matching the String-typed displayNumber row and the 1-based range check in
		// getGraphicsConfiguration.
		displayList = new String[gDevs.length];
		for (int i = 0; i < gDevs.length; i++) {
			displayList[i] = "" + (i + 1);
		}

		setOptionList("baseTilingMode", tileModeList);
		setOptionList("toolbarIconSize", iconSizeList);
		setOptionList("toolbarStyle", iconStyleList);
		setOptionList("baseFontName", fontList);
		setOptionList("characterEncoding", encodingList);
		setOptionList("displayNumber", displayList);
		setOptionList("SSLMode", SSLModeList);
		setOptionList("guiLook", GUILookList);

	}

	/**
	 * Charset.availableCharsets returns a map sorted by canonical charset name, so copying its key
	 * set into an array sized from the map yields the names in that sorted order.
	 */
	private static final String[] getEncodingList() {
		Map<String, Charset> map = Charset.availableCharsets();
		Iterator<String> it = map.keySet().iterator();
		String[] result = new String[map.size()];
		int counter = 0;
		while (it.hasNext()) {
			result[counter++] = it.next();
		}
		return result;
	}

	/**
	 * Returns the same array object that populateScanLists installs as the guiLook row's list.
	 */
	public static final String[] getGuiLooks() {
		return GUILookList;
	}

	/**
	 * Queries the local graphics environment on every call, so getFontList also reflects the font
	 * families installed at that moment.
	 */
	private static final String[] getSystemFontNames() {
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		return ge.getAvailableFontFamilyNames();
	}

	/**
	 * Rebuilds AppxDebug.debugMask from the log* boolean options: zeroing it first drops flags
	 * switched off since the last call, then each enabled option adds its TYPE_ constant once.
	 * Call it again after changing any of these options, since nothing else here updates the mask.
	 */
	public static final void updateDebugMask() {
		AppxDebug.debugMask = 0;
		if (Globals.getOptionValueBoolean("logClassCreation"))
			AppxDebug.debugMask += AppxDebug.TYPE_T_CLASS_CREATION;

		if (Globals.getOptionValueBoolean("logServerRequests"))
			AppxDebug.debugMask += AppxDebug.TYPE_SERVER_REQUEST;

		if (Globals.getOptionValueBoolean("logObjectEvents"))
			AppxDebug.debugMask += AppxDebug.TYPE_FIRE_OBJECT_EVENT;

		if (Globals.getOptionValueBoolean("logTokenScanList"))
			AppxDebug.debugMask += AppxDebug.TYPE_TOKEN_SCAN_LIST;

		if (Globals.getOptionValueBoolean("logGetFileList"))
			AppxDebug.debugMask += AppxDebug.TYPE_GET_FILE_LIST;

		if (Globals.getOptionValueBoolean("logGetFieldList"))
			AppxDebug.debugMask += AppxDebug.TYPE_GET_FIELD_LIST;

		if (Globals.getOptionValueBoolean("logBitsSent"))
			AppxDebug.debugMask += AppxDebug.TYPE_BITS_SEND;

		if (Globals.getOptionValueBoolean("logBitsRecv"))
			AppxDebug.debugMask += AppxDebug.TYPE_BITS_RECV;

		if (Globals.getOptionValueBoolean("logKeyboardEvents"))
			AppxDebug.debugMask += AppxDebug.TYPE_KEYBOARD_EVENTS;

		if (Globals.getOptionValueBoolean("logTopBoxTitle"))
			AppxDebug.debugMask += AppxDebug.TYPE_TOPBOX_TITLE;

		if (Globals.getOptionValueBoolean("logConsoleToFile"))
			AppxDebug.debugMask += AppxDebug.TYPE_CONSOLE_LOGGING;

		if (Globals.getOptionValueBoolean("logKeyboardEventStack"))
			AppxDebug.debugMask += AppxDebug.TYPE_KEYBOARD_EVENTS_STACK;

		if (Globals.getOptionValueBoolean("logRawWidgetData"))
			AppxDebug.debugMask += AppxDebug.TYPE_RAW_WIDGET_DATA;

		if (Globals.getOptionValueBoolean("logRawEventData"))
			AppxDebug.debugMask += AppxDebug.TYPE_RAW_EVENT_DATA;

		if (Globals.getOptionValueBoolean("logFileTransfers"))
			AppxDebug.debugMask += AppxDebug.TYPE_FILE_TRANSFER;

	}

	/**
	 * Toolbar button content height in pixels: the icon height, plus 16 for a text line whenever
	 * toolbarStyle is not exactly "Icons". Icons with Medium gives 24, Both with Large gives 32 +
	 * 16 = 48, and Text gives 0 + 16 = 16.
	 */
	public static final int getToolbarContentHeight() {

		if (!getOptionValueString("toolbarStyle").equals("Icons")) {
			return (getToolbarIconHeight() + 16);
		}
		return (getToolbarIconHeight());
	}

	/**
	 * Text style shows no icons, so the height is 0; otherwise toolbarIconSize Small, Medium or
	 * Large, ignoring case, maps to 16, 24 or 32, and any other or missing value falls back to 24.
	 */
	public static final int getToolbarIconHeight() {
		if (getOptionValueString("toolbarStyle").equals("Text")) {
			return (0);
		}

		// The first call only tests for null; the value is then read again, both times through the
		// expansion cache, so the two reads return the same cached text.
		if (getOptionValueString("toolbarIconSize") != null) {
			String iSize = getOptionValueString("toolbarIconSize");
			if (iSize.equalsIgnoreCase("Small")) {
				return (16);
			}
			if (iSize.equalsIgnoreCase("Medium")) {
				return (24);
			}
			if (iSize.equalsIgnoreCase("Large")) {
				return (32);
			}
		}

		return (24);
	}

	/**
	 * Left-pads rndByte's result with zeros to three digits for the $(rndByte) token: 7 becomes
	 * "007", 42 becomes "042", and 127 stays "127".
	 */
	public static final String rndByteString() {
		String result = "" + rndByte();
		while (result.length() < 3)
			result = "0" + result;
		return result;
	}

	/**
	 * nextInt's bound is exclusive, so results range over 0 to 127 inclusive.
	 */
	public static final int rndByte() {
		return random.nextInt(128);
	}

	/**
	 * Replaces $(name) tokens in this order: legacy names, remoteHost for local logins, $(now),
	 * $(rndByte), option tags in table order, then system property keys. Each replace call changes
	 * only the first case-insensitive match of a token. Option values come from
	 * getOptionValueString, so tokens inside expandable options are expanded recursively and
	 * cached there. A null input returns null; adjustSlashes converts both slash kinds to the
	 * platform separator.
	 */
	public static final String expandAppxString(String tokenizedString,
			boolean adjustSlashes) {

		if (tokenizedString == null) {
			return (null);
		}

		// Nothing to do if there is no token to replace
		if (tokenizedString.indexOf("$(") < 0)
			return (tokenizedString);

		/*
		 * Older token names are mapped to the newer ones:
		 * 
		 * $(host) => $(remoteHost), $(user) => $(remoteUser), $(pathname) =>
		 * $(enginePath), $(pid) => $(lastPid), $(port) => $(remotePort)
		 */

		tokenizedString = replace(tokenizedString, "$(host)", "$(remoteHost)");
		tokenizedString = replace(tokenizedString, "$(user)", "$(remoteUser)");
		tokenizedString = replace(tokenizedString, "$(pathname)",
				"$(enginePath)");
		tokenizedString = replace(tokenizedString, "$(pid)", "$(lastPid)");
		tokenizedString = replace(tokenizedString, "$(port)", "$(remotePort)");

		// A lastTab of exactly "Local" turns $(remoteHost) into the literal localhost; doing this
		// after the legacy mapping means an old $(host) token is covered as well.
		if ((getOptionValueString("lastTab")) != null) {
			if (getOptionValueString("lastTab").equals("Local")) {
				tokenizedString = replace(tokenizedString, "$(remoteHost)",
						"localhost");
			}
		}

		// $(now) becomes now(DATE_FORMAT_APPX_RAW): 16 digits of year, month, day, hour, minute,
		// second and the first two millisecond digits.
		if (tokenizedString.indexOf("$(now)") >= 0)
			tokenizedString = replace(tokenizedString, "$(now)",
					now(DATE_FORMAT_APPX_RAW));
		if (tokenizedString.indexOf("$(rndByte)") >= 0)
			tokenizedString = replace(tokenizedString, "$(rndByte)",
					rndByteString());

		// Example for cachePath with cacheRoot /c, remoteHost srv and remotePort 8060:
		// "$(cacheRoot)/$(host)/$(port)" became "$(cacheRoot)/$(remoteHost)/$(remotePort)" above,
		// then the cacheRoot, remoteHost and remotePort rows, met in that table order, make it
		// "/c/srv/8060". A null option value is replaced by an empty string.
		for (Object[] option : options) {
			if (tokenizedString.indexOf("$(" + option[OPTION_TAG] + ")") >= 0) {
				tokenizedString = replace(tokenizedString, "$("
						+ option[OPTION_TAG] + ")", getOptionValueString(
						(String) option[OPTION_TAG]));
			}
		}

		// Any token left is matched against every system property key, such as $(user.home) or
		// $(java.io.tmpdir); keys and values are cast to String.
		Properties prop = System.getProperties();
		Enumeration<Object> e = prop.keys();

		String key, val;
		while (e.hasMoreElements()) {

			key = (String) e.nextElement();
			val = (String) prop.get(key);

			if (tokenizedString.indexOf("$(" + key + ")") >= 0) {
				tokenizedString = replace(tokenizedString, "$(" + key + ")",
						val);
			}
		}

		// Chosen from File.separatorChar: where it is '/', every backslash becomes '/', elsewhere
		// every '/' becomes a backslash, so "a/b\c" turns into "a\b\c" on Windows.
		if (adjustSlashes) {
			if (File.separatorChar == '/') {
				tokenizedString = tokenizedString.replace('\\', '/');
			} else {
				tokenizedString = tokenizedString.replace('/', '\\');
			}
		}

		return (tokenizedString);
	}

	/**
	 * Before reset has built optionPointers, the user.home system property is used; afterwards the
	 * userHome option, which defaults to that property but can be changed and is read expanded
	 * through the cache.
	 */
	public static final String getClientUserHome() {
		if (optionPointers == null) {
			return (getSysProp("user.home") + File.separatorChar + ".appx");
		}
		return (getOptionValueString("userHome") + File.separatorChar + ".appx");
	}

	/**
	 * The first call runs reset, which also builds the tag index and cache; later calls return the
	 * same instance until reset or setCurrentGlobals replaces it.
	 */
	public static Globals getCurrentGlobals() {
		if (currentGlobals == null) {
			reset();
		}
		return currentGlobals;
	}

	/**
	 * Path given to setIniFile, or, when none, preferences.ini inside the client user home: with
	 * userHome /home/u that is /home/u/.appx/preferences.ini.
	 */
	public static final String getIniFile() {
		return (getCurrentGlobals().iniFile == null ? getIniFileDefault()
				: getCurrentGlobals().iniFile);
	}

	private static final String getIniFileDefault() {
		return (getClientUserHome() + File.separatorChar + DEFAULT_INI_FILENAME);
	}

	/**
	 * Index-based accessors take a row position in options, as returned by getOptionMapping; an
	 * index outside the table throws ArrayIndexOutOfBoundsException.
	 */
	public final static boolean getOptionAutoSave(int index) {
		return (Boolean) options[index][OPTION_AUTOSAVE];
	}

	public final static int[] getOptionMapping() {
		return getOptionMapping(null);
	}

	/**
	 * Row indexes an editor should list, in table order: rows of the given section, or of all
	 * sections when null, hidden rows only while showExperimental is true, and never lastPassword.
	 * getOptionCount applies the same three tests to size the array, so the two must stay in step
	 * or the fill loop overruns or leaves trailing zeros. Returns null, not an empty array, when
	 * nothing matches.
	 */
	public final static int[] getOptionMapping(String section) {
		int cnt = getOptionCount(section);
		if (cnt <= 0)
			return (null);

		int[] result = new int[cnt];
		int idx = 0;
		for (int i = 0; i < options.length; i++) {
			if (section == null || options[i][OPTION_SECTION].equals(section)) {
				// == compares references; it matches because the table stores the shared
				// Boolean.FALSE and Boolean.TRUE constants, so a row built with new Boolean(false)
				// would count as hidden.
				if (options[i][OPTION_HIDDEN] == Boolean.FALSE
						|| getOptionValueBoolean("showExperimental")) {
					if (!options[i][OPTION_TAG].equals("lastPassword")) {
						result[idx++] = i;
					}
				}
			}
		}

		return (result);
	}

	/**
	 * Counts every row, including section headers, hidden rows and lastPassword, unlike
	 * getOptionCount.
	 */
	public final static int getCompleteOptionCount() {
		return (options.length);
	}

	public final static int getOptionCount() {
		return (getOptionCount(null));
	}

	/**
	 * Section header rows are counted like any other visible row, so a section's count includes
	 * its own header unless that header is hidden.
	 */
	public final static int getOptionCount(String section) {
		int cnt = 0;

		for (Object[] option : options) {
			if (section == null || option[OPTION_SECTION].equals(section)) {
				if (option[OPTION_HIDDEN] == Boolean.FALSE
						|| getOptionValueBoolean("showExperimental")) {
					if (!option[OPTION_TAG].equals("lastPassword")) {
						cnt++;
					}
				}
			}
		}
		return (cnt);
	}

	public final static Object getOptionDataType(int index) {
		return (options[index][OPTION_DATATYPE]);
	}

	/**
	 * Null for free-form options, otherwise a String[] of choices; for Integer rows with a list,
	 * the stored value is an index into it.
	 */
	public final static Object getOptionDataList(int index) {
		return (options[index][OPTION_DATALIST]);
	}

	/**
	 * Unknown tags print a message, dump the current stack and return null.
	 */
	public final static String getOptionDefaultValueString(String tag) {
		Integer ptr = optionPointers.get(tag);
		if (ptr != null)
			return (getOptionDefaultValueString(ptr.intValue()));

		System.err
				.println("Globals.getOptionDefaultValueString() failed.  Unknown Option Tag="
						+ tag);
		Thread.dumpStack();
		return (null);
	}

	public final static String getOptionDescription(int index) {
		return (String) options[index][OPTION_DESC];
	}

	/**
	 * Editable whenever no CharView.view exists or it is not connected; only during a connection
	 * does the row's EDIT_AT_RUNTIME flag decide.
	 */
	public final static boolean getOptionEditable(int idx) {
		if (CharView.view == null)
			return (true);
		if (!CharView.view.isConnected())
			return (true);
		if (((Boolean) options[idx][OPTION_EDIT_AT_RUNTIME]))
			return (true);

		return (false);
	}

	/**
	 * An unknown tag prints a message, dumps the stack and reports the option as not editable.
	 */
	public final static boolean getOptionEditable(String tag) {
		Integer ptr = optionPointers.get(tag);
		if (ptr != null)
			return (getOptionEditable(ptr.intValue()));

		System.err.println("Globals.getOptionEditable() failed.  Unknown Option Tag=" + tag);
		Thread.dumpStack();
		return (false);
	}

	/**
	 * Default as the text shown in a choice list: String defaults as stored, Integer defaults
	 * looked up in DATALIST, so default 2 with list {"a","b","c"} gives "c". Float and Boolean
	 * rows give null, and a missing list or an index outside it is caught, logged and also gives
	 * null.
	 */
	public final static String getOptionDefaultValueListString(int idx) {
		Object obj = options[idx][OPTION_DEFAULT];
		String result = null;

		if (obj == null) {
			return (null);
		}
		try {
			if (options[idx][OPTION_DATATYPE] == String.class) {
				result = (String) obj;
			} else if (options[idx][OPTION_DATATYPE] == Integer.class) {
				String[] list = (String[]) options[idx][OPTION_DATALIST];
				result = list[((Integer) obj).intValue()];
			}
		} catch (Exception e) {
			System.err
					.println("Globals.getOptionDefaultValueString() failed.  Exception="
							+ e);
		}
		return (result);
	}

	/**
	 * Default converted with toString for its data type, so Float 6.0 gives "6.0" and Boolean.TRUE
	 * gives "true"; saveToIniFile compares stored text against this to skip values equal to the
	 * default.
	 */
	public final static String getOptionDefaultValueString(int idx) {
		Object obj = options[idx][OPTION_DEFAULT];
		String result = null;

		if (obj == null) {
			return (null);
		}
		try {
			if (options[idx][OPTION_DATATYPE] == String.class) {
				result = (String) obj;
			} else if (options[idx][OPTION_DATATYPE] == Integer.class) {
				result = ((Integer) obj).toString();
			} else if (options[idx][OPTION_DATATYPE] == Float.class) {
				result = ((Float) obj).toString();
			} else if (options[idx][OPTION_DATATYPE] == Boolean.class) {
				result = ((Boolean) obj).toString();
			}
		} catch (Exception e) {
			System.err
					.println("Globals.getOptionDefaultValueString() failed.  Exception="
							+ e);
		}
		return (result);
	}

	public final static boolean getOptionForceSave(int index) {
		return (Boolean) options[index][OPTION_FORCESAVE];
	}

	/**
	 * Second name kept in the OLD_TAG column; many Startup rows have one, such as host for
	 * remoteHost and port for remotePort.
	 */
	public final static String getOptionOldTag(int index) {
		return (String) options[index][OPTION_OLD_TAG];
	}

	public final static String getOptionSection(int index) {
		return (String) options[index][OPTION_SECTION];
	}

	public final static String getOptionTag(int index) {
		return (String) options[index][OPTION_TAG];
	}

	/**
	 * Returns the boxed flag as stored; TRUE rows are listed by the editor only while
	 * showExperimental is true.
	 */
	public final static Boolean getOptionHidden(int index) {
		return ((Boolean) options[index][OPTION_HIDDEN]);
	}

	/**
	 * Raw VALUE column with no default fallback, conversion or expansion; null when unset, and
	 * also null after logging for an unknown tag.
	 */
	public final static Object getOptionValue(String tag) {
		Integer ptr = optionPointers.get(tag);
		Object result = null;

		if (ptr != null) {
			int idx = (ptr.intValue());
			result = options[idx][OPTION_VALUE];
		} else {
			System.err
					.println("Globals.getOptionValue() failed.  Unknown Option Tag="
							+ tag);
			Thread.dumpStack();
		}

		return (result);
	}

	/**
	 * Reads VALUE, or DEFAULT when VALUE is null, and converts by type: String rows via new
	 * Boolean, true only for "true" ignoring case; Integer rows true when non-zero; Float rows
	 * when the truncated int is non-zero, so 0.5 is false; Boolean rows as stored. Unknown tags
	 * and conversion errors are logged and give false.
	 */
	public final static boolean getOptionValueBoolean(String tag) {
		Integer ptr = optionPointers.get(tag);
		boolean result = false;

		if (ptr != null) {
			int idx = (ptr.intValue());
			Object obj = options[idx][OPTION_VALUE];
			if (obj == null) {
				obj = options[idx][OPTION_DEFAULT];
			}
			try {
				if (options[idx][OPTION_DATATYPE] == String.class) {
					result = new Boolean((String) obj);
				} else if (options[idx][OPTION_DATATYPE] == Integer.class) {
					result = ((Integer) obj).intValue() != 0 ? true : false;
				} else if (options[idx][OPTION_DATATYPE] == Float.class) {
					result = ((Float) obj).intValue() != 0 ? true : false;
				} else if (options[idx][OPTION_DATATYPE] == Boolean.class) {
					result = ((Boolean) obj).booleanValue();
				}
			} catch (Exception e) {
				System.err
						.println("Globals.getOptionValueBoolean() failed.  Exception="
								+ e);
			}
		} else {
			System.err
					.println("Globals.getOptionValueBoolean() failed.  Unknown Option Tag="
							+ tag);
			Thread.dumpStack();
		}
		return (result);
	}

	/**
	 * String rows parse with Float.parseFloat, so "2.5" gives 2.5; Integer rows widen; Boolean
	 * rows give 1 or 0. A parse error, or a null with no default, is caught, logged and gives 0.0.
	 */
	public final static float getOptionValueFloat(String tag) {
		Integer ptr = optionPointers.get(tag);
		float result = 0.0f;

		if (ptr != null) {
			int idx = (ptr.intValue());
			Object obj = options[idx][OPTION_VALUE];
			if (obj == null) {
				obj = options[idx][OPTION_DEFAULT];
			}
			try {
				if (options[idx][OPTION_DATATYPE] == String.class) {
					result = Float.parseFloat((String) obj);
				} else if (options[idx][OPTION_DATATYPE] == Integer.class) {
					result = ((Integer) obj).intValue();
				} else if (options[idx][OPTION_DATATYPE] == Float.class) {
					result = ((Float) obj).floatValue();
				} else if (options[idx][OPTION_DATATYPE] == Boolean.class) {
					result = (((Boolean) obj).booleanValue() ? 1 : 0);
				}
			} catch (Exception e) {
				System.err
						.println("Globals.getOptionValueFloat() failed.  Exception="
								+ e);
			}
		} else {
			System.err
					.println("Globals.getOptionValueFloat() failed.  Unknown Option Tag="
							+ tag);
			Thread.dumpStack();
		}
		return (result);
	}

	/**
	 * Returns 0 without logging before reset has built the index; otherwise like
	 * getOptionValueFloat, but String rows use Integer.parseInt, so displayNumber "2" gives 2
	 * while "2.0" fails and gives 0, and Float values truncate toward zero, so 2.9 gives 2.
	 */
	public final static int getOptionValueInteger(String tag) {
		if (optionPointers == null) {
			return (0);
		}

		Integer ptr = optionPointers.get(tag);
		int result = 0;

		if (ptr != null) {
			int idx = (ptr.intValue());
			Object obj = options[idx][OPTION_VALUE];
			if (obj == null) {
				obj = options[idx][OPTION_DEFAULT];
			}
			try {
				if (options[idx][OPTION_DATATYPE] == String.class) {
					result = Integer.parseInt((String) obj);
				} else if (options[idx][OPTION_DATATYPE] == Integer.class) {
					result = ((Integer) obj).intValue();
				} else if (options[idx][OPTION_DATATYPE] == Float.class) {
					result = ((Float) obj).intValue();
				} else if (options[idx][OPTION_DATATYPE] == Boolean.class) {
					result = (((Boolean) obj).booleanValue() ? 1 : 0);
				}
			} catch (Exception e) {
				System.err
						.println("Globals.getOptionValueInteger() failed.  Exception="
								+ e);
			}
		} else {
			System.err
					.println("Globals.getOptionValueInteger() failed.  Unknown Option Tag="
							+ tag);
			Thread.dumpStack();
		}
		return (result);
	}

	/**
	 * Expanded, default-filled, cached string form, the one most callers use.
	 */
	public final static String getOptionValueString(String tag) {
		return (getOptionValueString(tag, true));
	}

	public final static String getOptionValueString(String tag,
			boolean useDefault) {
		return (getOptionValueString(tag, useDefault, true));
	}

	/**
	 * List text without expansion or caching: String rows as stored, Integer rows mapped through
	 * DATALIST, other types null. With useDefault false an unset row gives null instead of its
	 * default.
	 */
	public final static String getRawOptionValueListString(String tag,
			boolean useDefault) {
		Integer ptr = optionPointers.get(tag);
		String result = null;

		if (ptr != null) {
			int idx = (ptr.intValue());
			Object obj = options[idx][OPTION_VALUE];
			if (obj == null && useDefault) {
				obj = options[idx][OPTION_DEFAULT];
			}
			if (obj == null) {
				return (null);
			}
			try {
				if (options[idx][OPTION_DATATYPE] == String.class) {
					result = (String) obj;
				} else if (options[idx][OPTION_DATATYPE] == Integer.class) {
					String[] list = (String[]) options[idx][OPTION_DATALIST];
					result = list[((Integer) obj).intValue()];
				}
			} catch (Exception e) {
				System.err
						.println("Globals.getRawOptionValueListString() failed.  Exception="
								+ e);
			}
		} else {
			System.err
					.println("Globals.getRawOptionValueListString() failed.  Unknown Option Tag="
							+ tag);
			Thread.dumpStack();
		}
		return (result);
	}

	/**
	 * Cached variant of getRawOptionValueListString using the same expandedCache slot as
	 * getOptionValueString. With useExpandedCache true a filled slot is returned without reading
	 * the row; otherwise the list text is computed, expanded for EXPANDSTRING rows, stored, and
	 * CREATEDIRS rows get their directories created. With useExpandedCache false the text is
	 * returned unexpanded and the slot is left alone.
	 */
	public final static String getOptionValueListString(String tag,
			boolean useDefault, boolean useExpandedCache) {
		Integer ptr = optionPointers.get(tag);
		String result = null;

		if (ptr != null) {
			int idx = (ptr.intValue());

			if (expandedCache[idx] == null || useExpandedCache == false) {
				Object obj = options[idx][OPTION_VALUE];
				if (obj == null && useDefault) {
					obj = options[idx][OPTION_DEFAULT];
				}
				// An unset row returns here before anything is cached, so its slot stays null and
				// the next call reads the row again.
				if (obj == null) {
					return (null);
				}
				try {
					if (options[idx][OPTION_DATATYPE] == String.class) {
						result = (String) obj;
					} else if (options[idx][OPTION_DATATYPE] == Integer.class) {
						String[] list = (String[]) options[idx][OPTION_DATALIST];
						result = list[((Integer) obj).intValue()];
					}
				} catch (Exception e) {
					System.err
							.println("Globals.getOptionValueListString() failed.  Exception="
									+ e);
				}

				if (useExpandedCache == true) {
					if (options[idx][OPTION_EXPANDSTRING] == Boolean.TRUE) {
						expandedCache[idx] = expandAppxString(result, false);
					} else {
						expandedCache[idx] = result;
					}
					// Directory creation runs whenever the slot is computed, that is after each
					// setter or cache reset, not on every read.
					if (options[idx][OPTION_CREATEDIRS] == Boolean.TRUE) {
						Secure.createDirs(expandedCache[idx]);
					}
				}
			}

			if (useExpandedCache == true) {
				result = expandedCache[idx];
			}
		} else {
			System.err
					.println("Globals.getOptionValueListString() failed.  Unknown Option Tag="
							+ tag);
			Thread.dumpStack();
		}
		return (result);
	}

	/**
	 * Stored value as text with no expansion, cache or directory creation; saveToIniFile uses it
	 * so tokens such as $(userHome) are written as tokens, not expanded paths.
	 */
	public final static String getRawOptionValueString(String tag,
			boolean useDefault) {
		Integer ptr = optionPointers.get(tag);
		String result = null;

		if (ptr != null) {
			int idx = (ptr.intValue());
			Object obj = options[idx][OPTION_VALUE];
			if (obj == null && useDefault) {
				obj = options[idx][OPTION_DEFAULT];
			}
			if (obj == null) {
				return (null);
			}
			try {
				if (options[idx][OPTION_DATATYPE] == String.class) {
					result = (String) obj;
				} else if (options[idx][OPTION_DATATYPE] == Integer.class) {
					result = ((Integer) obj).toString();
				} else if (options[idx][OPTION_DATATYPE] == Float.class) {
					result = ((Float) obj).toString();
				} else if (options[idx][OPTION_DATATYPE] == Boolean.class) {
					result = ((Boolean) obj).toString();
				}
			} catch (Exception e) {
				System.err
						.println("Globals.getRawOptionValueString() failed.  Exception="
								+ e);
			}
		} else {
			System.err
					.println("Globals.getRawOptionValueString() failed.  Unknown Option Tag="
							+ tag);
			Thread.dumpStack();
		}
		return (result);
	}

	/**
	 * Core string reader. With useExpandedCache true a filled slot is returned as is; otherwise
	 * VALUE, or DEFAULT when useDefault is set and VALUE is null, is converted with toString,
	 * expanded for EXPANDSTRING rows, stored in the slot, and CREATEDIRS rows get their
	 * directories created. With useExpandedCache false the same conversion, expansion and
	 * directory creation happen on every call and the slot is neither read nor written.
	 */
	public final static String getOptionValueString(String tag,
			boolean useDefault, boolean useExpandedCache) {
		Integer ptr = optionPointers.get(tag);
		String result = null;

		if (ptr != null) {
			int idx = (ptr.intValue());

			if (expandedCache[idx] == null || useExpandedCache == false) {
				Object obj = options[idx][OPTION_VALUE];
				if (obj == null && useDefault) {
					obj = options[idx][OPTION_DEFAULT];
				}
				if (obj == null) {
					return (null);
				}
				try {
					if (options[idx][OPTION_DATATYPE] == String.class) {
						result = (String) obj;
					} else if (options[idx][OPTION_DATATYPE] == Integer.class) {
						result = ((Integer) obj).toString();
					} else if (options[idx][OPTION_DATATYPE] == Float.class) {
						result = ((Float) obj).toString();
					} else if (options[idx][OPTION_DATATYPE] == Boolean.class) {
						result = ((Boolean) obj).toString();
					}
				} catch (Exception e) {
					System.err
							.println("Globals.getOptionValueString() failed.  Exception="
									+ e);
				}

				if (useExpandedCache == true) {
					if (options[idx][OPTION_EXPANDSTRING] == Boolean.TRUE) {
						// Expansion may call back here for other tags and fill their slots too:
						// reading userClientRoot, whose default is "$(userHome)/.appx", also fills
						// userHome's slot.
						expandedCache[idx] = expandAppxString(result, false);
					} else {
						expandedCache[idx] = result;
					}
					if (options[idx][OPTION_CREATEDIRS] == Boolean.TRUE) {
						Secure.createDirs(expandedCache[idx]);
					}
				} else {
					// Uncached reads still expand and create directories, so loadFromIniFile,
					// which reads with the cache off, receives expanded text too.
					if ((options[idx][OPTION_EXPANDSTRING] == Boolean.TRUE)) {
						result = expandAppxString(result, false);
					}
					if (options[idx][OPTION_CREATEDIRS] == Boolean.TRUE) {
						Secure.createDirs(result);
					}
				}
			}

			if (useExpandedCache == true) {
				result = expandedCache[idx];
			}
		} else {
			System.err
					.println("Globals.getOptionValueString() failed.  Unknown Option Tag="
							+ tag);
			Thread.dumpStack();
		}
		return (result);
	}

	private final static String getSysProp(String key) {
		return (Secure.getSystemProperty(key));
	}

	/**
	 * Counts as control both Character.isISOControl characters (U+0000 to U+001F and U+007F to
	 * U+009F) and codes 33 to 40; space (32) and ')' (41) are not included.
	 */
	public static boolean isISOControl(char c) {
		// ISO control characters
		if (Character.isISOControl(c))
			return (true);

		// Punctuation characters '!' through '('
		if (c > (char) 32 && c <= (char) 40)
			return (true);

		return (false);
	}

	/**
	 * Case-sensitive substring test on the os.name property: any name containing Windows gives
	 * true, and a name such as Linux gives false.
	 */
	public static boolean isWindowsOS() {
		if (System.getProperty("os.name").indexOf("Windows") != -1)
			return (true);
		return (false);
	}

	/**
	 * Fills the choice lists before constructing PropertySheet with true and no section;
	 * launchEditorNoSave passes false and a section name, where null means no section.
	 */
	public final static void launchEditor() {
		populateScanLists();
		new PropertySheet(true, null);
	}

	public final static void launchEditorNoSave() {
		launchEditorNoSave(null);
	}

	public final static void launchEditorNoSave(String section) {
		populateScanLists();
		new PropertySheet(false, section);
	}

	/**
	 * Formats the current time in the default time zone with the given pattern, or
	 * DATE_FORMAT_APPX_RAW when null, and keeps the first 16 characters; the pattern must produce
	 * at least 16 characters, or substring throws StringIndexOutOfBoundsException.
	 */
	public final static String now(String format) {
		Calendar cal = Calendar.getInstance(TimeZone.getDefault());

		SimpleDateFormat sdf;
		if (format == null) {
			sdf = new SimpleDateFormat(DATE_FORMAT_APPX_RAW);
		} else {
			sdf = new SimpleDateFormat(format);
		}

		sdf.setTimeZone(TimeZone.getDefault());
		return (sdf.format(cal.getTime()).substring(0, 16));
	}

	/**
	 * Replaces only the first match, found case-insensitively by lower-casing both strings:
	 * replace("A$(HOST)b", "$(host)", "x") gives "Axb". A null target or search string returns the
	 * target unchanged, and a null newString deletes the match.
	 */
	public final static String replace(String searchTarget, String searchString,
			String newString) {

		if (searchTarget == null || searchString == null)
			return (searchTarget);

		// case-insensitive search
		int index = searchTarget.toLowerCase().indexOf(
				searchString.toLowerCase());

		String a, b, c;

		if (index < 0) {
			return (searchTarget);
		}

		// a is the text before the match, b the replacement and c the text after; the guards only
		// skip substring calls that would give empty text anyway.
		a = ((index > 0) ? searchTarget.substring(0, index) : "");
		b = ((newString != null) ? newString : "");
		c = ((index + searchString.length()) < searchTarget.length()) ? searchTarget
				.substring(index + searchString.length())
				: "";

		return (a + b + c);
	}

	/**
	 * Clears every cached expansion by allocating a fresh all-null array the size of the table.
	 * Setters clear only their own slot, so after changing an option that other rows reference
	 * through $(tag), such as userHome, this is what makes those rows expand again.
	 */
	public final static void resetExpandedCache() {
		expandedCache = new String[options.length];
	}

	/**
	 * Starts over with a fresh Globals instance that has no INI path, INI data or server
	 * constants, clears the cached edit insets, rebuilds the tag index and empties the expansion
	 * cache. Option values in the static table are not touched, so values set before a reset
	 * survive it.
	 */
	public final static void reset() {
		defaultEditInsets = null;

		currentGlobals = new Globals();
		optionPointers = new Hashtable<Object, Integer>();

		for (int i = 0; i < options.length; i++) {
			// When two rows share a tag, as presentationMode, presentationFg and presentationBg do
			// in the Experimental and Startup sections, put replaces the earlier entry, so the tag
			// resolves to the later Startup row.
			optionPointers.put(options[i][OPTION_TAG], new Integer(i));
		}

		resetExpandedCache();
	}

	/**
	 * Saves through the current instance; saveToIniFile uses the ini object created by
	 * loadFromIniFile, so setIniFile must have run on that instance first.
	 */
	public final static void save(String profileName) {
		getCurrentGlobals().saveToIniFile(profileName, false);
	}

	public final static void save(String profileName, boolean forceUpdate) {
		getCurrentGlobals().saveToIniFile(profileName, forceUpdate);
	}

	/**
	 * Swaps the instance only; the tag index, cache and static option values stay as they are.
	 */
	public static void setCurrentGlobals(Globals currentGlobals) {
		Globals.currentGlobals = currentGlobals;
	}

	/**
	 * Resets everything, records the path on the new instance and loads the named profile; a null
	 * profile name makes loadFromIniFile read profileName from the file's Default: section,
	 * passing Default as the fallback.
	 */
	public final static void setIniFile(String iniFile, String profileName) {
		reset();
		getCurrentGlobals();
		Globals.currentGlobals.iniFile = iniFile;
		Globals.currentGlobals.loadFromIniFile(profileName);
	}

	/**
	 * Sets a value from text like setOptionValue(String) but leaves FORCESAVE as it is. A null
	 * value copies the OLD_VAL column instead, which the table sets to TRUE only for embedApplet
	 * and showDateScans, so elsewhere null clears the value. Empty text goes to the converters, so
	 * an Integer row logs a NumberFormatException and keeps its value.
	 */
	public final static void setOptionOldValue(String tag, String value) {
		Integer ptr = optionPointers.get(tag);

		if (ptr != null) {
			int idx = (ptr.intValue());
			expandedCache[idx] = null;

			if (value == null) {
				options[idx][OPTION_VALUE] = options[idx][OPTION_OLD_VAL];
			} else {
				try {
					if (options[idx][OPTION_DATATYPE] == String.class) {
						options[idx][OPTION_VALUE] = value;
					} else if (options[idx][OPTION_DATATYPE] == Integer.class) {
						options[idx][OPTION_VALUE] = new Integer(value);
					} else if (options[idx][OPTION_DATATYPE] == Float.class) {
						options[idx][OPTION_VALUE] = new Float(value);
					} else if (options[idx][OPTION_DATATYPE] == Boolean.class) {
						options[idx][OPTION_VALUE] = new Boolean(value);
					}
				} catch (Exception e) {
					System.err
							.println("Globals.setOptionOldValue() failed.  Exception="
									+ e);
				}
			}
		} else {
			System.err
					.println("Globals.setOptionOldValue() failed.  Unknown Option Tag="
							+ tag);
			Thread.dumpStack();
		}
	}

	/**
	 * Each typed setter clears the row's cache slot and sets FORCESAVE: TRUE when forced,
	 * otherwise the row's AUTOSAVE, so after an INI file has loaded, a non-forced change to a
	 * non-autosave row is not written by save. The boolean is stored in the row's own type: "true"
	 * or "false", 1 or 0, 1.0 or 0.0, or a Boolean.
	 */
	public final static void setOptionValue(String tag, boolean value) {
		setOptionValue(tag, value, false);
	}

	public final static void setOptionValue(String tag, boolean value,
			boolean force) {
		Integer ptr = optionPointers.get(tag);

		if (ptr != null) {
			int idx = (ptr.intValue());
			expandedCache[idx] = null;

			if (force) {
				options[idx][OPTION_FORCESAVE] = Boolean.TRUE;
			} else {
				options[idx][OPTION_FORCESAVE] = options[idx][OPTION_AUTOSAVE];
			}

			try {
				if (options[idx][OPTION_DATATYPE] == String.class) {
					options[idx][OPTION_VALUE] = "" + value;
				} else if (options[idx][OPTION_DATATYPE] == Integer.class) {
					options[idx][OPTION_VALUE] = new Integer(value ? 1 : 0);
				} else if (options[idx][OPTION_DATATYPE] == Float.class) {
					options[idx][OPTION_VALUE] = new Float(value ? 1 : 0);
				} else if (options[idx][OPTION_DATATYPE] == Boolean.class) {
					options[idx][OPTION_VALUE] = new Boolean(value);
				}
			} catch (Exception e) {
				System.err
						.println("Globals.setOptionValue() failed.  Exception="
								+ e);
			}
		} else {
			System.err
					.println("Globals.setOptionValue() failed.  Unknown Option Tag="
							+ tag);
		}
	}

	public final static void setOptionValue(String tag, float value) {
		setOptionValue(tag, value, false);
	}

	/**
	 * The (int) cast truncates toward zero, so 2.9 stored in an Integer row becomes 2 and -0.5
	 * becomes 0; Boolean rows get value != 0, so 0.5 becomes true.
	 */
	public final static void setOptionValue(String tag, float value,
			boolean force) {
		Integer ptr = optionPointers.get(tag);

		if (ptr != null) {
			int idx = (ptr.intValue());
			expandedCache[idx] = null;

			if (force) {
				options[idx][OPTION_FORCESAVE] = Boolean.TRUE;
			} else {
				options[idx][OPTION_FORCESAVE] = options[idx][OPTION_AUTOSAVE];
			}

			try {
				if (options[idx][OPTION_DATATYPE] == String.class) {
					options[idx][OPTION_VALUE] = "" + value;
				} else if (options[idx][OPTION_DATATYPE] == Integer.class) {
					options[idx][OPTION_VALUE] = new Integer((int) value);
				} else if (options[idx][OPTION_DATATYPE] == Float.class) {
					options[idx][OPTION_VALUE] = new Float(value);
				} else if (options[idx][OPTION_DATATYPE] == Boolean.class) {
					options[idx][OPTION_VALUE] = new Boolean(value != 0);
				}
			} catch (Exception e) {
				System.err
						.println("Globals.setOptionValue() failed.  Exception="
								+ e);
			}
		} else {
			System.err
					.println("Globals.setOptionValue() failed.  Unknown Option Tag="
							+ tag);
		}
	}

	public final static void setOptionValue(String tag, int value) {
		setOptionValue(tag, value, false);
	}

	/**
	 * String rows store the decimal text, so setOptionValue("displayNumber", 2) stores "2"; Float
	 * rows get 2.0 and Boolean rows true for any non-zero value.
	 */
	public final static void setOptionValue(String tag, int value, boolean force) {
		Integer ptr = optionPointers.get(tag);

		if (ptr != null) {
			int idx = (ptr.intValue());
			expandedCache[idx] = null;

			if (force) {
				options[idx][OPTION_FORCESAVE] = Boolean.TRUE;
			} else {
				options[idx][OPTION_FORCESAVE] = options[idx][OPTION_AUTOSAVE];
			}

			try {
				if (options[idx][OPTION_DATATYPE] == String.class) {
					options[idx][OPTION_VALUE] = "" + value;
				} else if (options[idx][OPTION_DATATYPE] == Integer.class) {
					options[idx][OPTION_VALUE] = new Integer(value);
				} else if (options[idx][OPTION_DATATYPE] == Float.class) {
					options[idx][OPTION_VALUE] = new Float(value);
				} else if (options[idx][OPTION_DATATYPE] == Boolean.class) {
					options[idx][OPTION_VALUE] = new Boolean(value != 0);
				}
			} catch (Exception e) {
				System.err
						.println("Globals.setOptionValue() failed.  Exception="
								+ e);
			}
		} else {
			System.err
					.println("Globals.setOptionValue() failed.  Unknown Option Tag="
							+ tag);
		}
	}

	public final static void setOptionValue(String tag, String value) {
		setOptionValue(tag, value, false);
	}

	/**
	 * Replaces only the DATALIST column; the value, FORCESAVE and cache slot are left unchanged,
	 * and an unknown tag is ignored without any message.
	 */
	private final static void setOptionList(String tag, String[] newList) {
		Integer ptr = optionPointers.get(tag);

		if (ptr != null) {
			int idx = (ptr.intValue());
			options[idx][OPTION_DATALIST] = newList;
		}
	}

	/**
	 * Stores a value picked from a list: String rows keep the text, Integer rows store the index
	 * of the first entry equal to it, case-sensitively, so "c" in {"a","b","c"} stores 2. A value
	 * not in the list leaves the previous value, Float and Boolean rows are ignored, and null or
	 * empty clears the value so reads use the default.
	 */
	public final static void setOptionListValue(String tag, String value,
			boolean force) {
		Integer ptr = optionPointers.get(tag);

		if (ptr != null) {
			int idx = (ptr.intValue());
			expandedCache[idx] = null;

			if (force) {
				options[idx][OPTION_FORCESAVE] = Boolean.TRUE;
			} else {
				options[idx][OPTION_FORCESAVE] = options[idx][OPTION_AUTOSAVE];
			}

			if (value == null || value.length() == 0) {
				options[idx][OPTION_VALUE] = null;
			} else {
				try {
					if (options[idx][OPTION_DATATYPE] == String.class) {
						options[idx][OPTION_VALUE] = value;
					} else if (options[idx][OPTION_DATATYPE] == Integer.class) {
						String[] list = (String[]) options[idx][OPTION_DATALIST];
						// A null DATALIST throws NullPointerException here, which the catch below
						// logs, leaving the value unchanged.
						for (int i = 0; i < list.length; i++) {
							if (list[i].equals(value)) {
								options[idx][OPTION_VALUE] = new Integer(i);
								break;
							}
						}
					}
				} catch (Exception e) {
					System.err
							.println("Globals.setOptionListValue() failed.  Exception="
									+ e);
				}
			}
		} else {
			System.err
					.println("Globals.setOptionListValue() failed.  Unknown Option Tag="
							+ tag);
		}
	}

	/**
	 * Null or empty text clears VALUE, so readers use DEFAULT; other text is parsed for the row
	 * type, so "8060" for lastPort becomes Integer 8060, while "abc" throws NumberFormatException,
	 * which is logged and leaves the old value. Boolean rows accept any text, anything but "true",
	 * ignoring case, meaning false. The slot and FORCESAVE change before parsing, even when it
	 * fails.
	 */
	public final static void setOptionValue(String tag, String value,
			boolean force) {
		Integer ptr = optionPointers.get(tag);

		if (ptr != null) {
			int idx = (ptr.intValue());
			expandedCache[idx] = null;

			if (force) {
				options[idx][OPTION_FORCESAVE] = Boolean.TRUE;
			} else {
				options[idx][OPTION_FORCESAVE] = options[idx][OPTION_AUTOSAVE];
			}

			if (value == null || value.length() == 0) {
				options[idx][OPTION_VALUE] = null;
			} else {
				try {
					if (options[idx][OPTION_DATATYPE] == String.class) {
						options[idx][OPTION_VALUE] = value;
					} else if (options[idx][OPTION_DATATYPE] == Integer.class) {
						options[idx][OPTION_VALUE] = new Integer(value);
					} else if (options[idx][OPTION_DATATYPE] == Float.class) {
						options[idx][OPTION_VALUE] = new Float(value);
					} else if (options[idx][OPTION_DATATYPE] == Boolean.class) {
						options[idx][OPTION_VALUE] = new Boolean(value);
					}
				} catch (Exception e) {
					System.err
							.println("Globals.setOptionValue() failed.  Exception="
									+ e);
				}
			}
		} else {
			System.err
					.println("Globals.setOptionValue() failed.  Unknown Option Tag="
							+ tag);
		}
	}
	
	/**
	 * Boolean returned by INIFile.setIniFileName in loadFromIniFile; while false, saveToIniFile
	 * visits every row instead of only force-save rows.
	 */
	private boolean iniFileLoaded;

	/**
	 * Created only in loadFromIniFile and reused by saveToIniFile.
	 */
	private INIFile ini;

	/**
	 * Path from setIniFile; null makes getIniFile use preferences.ini in the client user home.
	 */
	private String iniFile;

	/**
	 * Plain holder, stored and returned by reference through its accessors.
	 */
	private Hashtable<String, String> serverConstants;

	static {

		/*
		 * Each row: section, tag, hidden, editable at runtime, auto save,
		 * force save, expand $() tokens, create directories, data type, data
		 * list, value, default value, old tag, old value, description
		 */

		String EXPERIMENTAL_SECTION = "Experimental";
		
		// Rows are grouped by section, each opened by a header row whose tag is the section name
		// in brackets and which saveToIniFile skips. Hidden rows, including every Experimental
		// row, are listed only while showExperimental is true. The list fields referenced here are
		// still null when this initializer runs, so those rows get their lists from
		// populateScanLists. LocalPaths defaults chain through tokens, userHome to userClientRoot
		// to cacheRoot to cachePath to the Token, Resource, Print and Data paths, each expanded
		// and its directory created when read.
		options = new Object[][] {
				// Experimental
				{
					EXPERIMENTAL_SECTION,
					"[Experimental]",
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					String.class,
					null,
					null,
					null,
					null,
					null,
					"" },
				{
					EXPERIMENTAL_SECTION,
					"alwaysOnTop",
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.FALSE,
					null,
					null,
					"Window always on top?" },
				{
					EXPERIMENTAL_SECTION,
					"windowOpacity",
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Integer.class,
					null,
					null,
					new Integer(100),
					null,
					null,
					"Window opacity (0=transparent, 100=fully opaque)" },
				{
					EXPERIMENTAL_SECTION,
					"borderlessMode",
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.FALSE,
					null,
					null,
					"Remove main window border decorations" },
				{
					EXPERIMENTAL_SECTION,
					"inputByteLengthCheck",
					Boolean.TRUE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.TRUE,
					null,
					null,
					"Test raw byte lengths for data entry fields" },
				{
					EXPERIMENTAL_SECTION,
					"cacheHtmlImages",
					Boolean.TRUE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.TRUE,
					null,
					null,
					"Implement HTML image cache" },
				{
					EXPERIMENTAL_SECTION,
					"cacheImagesToMemory",
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.TRUE,
					null,
					null,
					"Cache resource images to memory?" },
				{
					EXPERIMENTAL_SECTION,
					"newTypeaheadCode",
					Boolean.TRUE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.TRUE,
					null,
					null,
					"Enable new typeahead test code" },
				{
					EXPERIMENTAL_SECTION,
					"forceAntiAliasing",
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.FALSE,
					null,
					null,
					"Force AntiAliasing" },
				{
					EXPERIMENTAL_SECTION,
					"forceWidgetMovable",
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.FALSE,
					null,
					null,
					"Force all widgets to be movable" },
				{
					EXPERIMENTAL_SECTION,
					"convertMultiLine",
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.FALSE,
					null,
					null,
					"convert Multi-line labels to HTML?" },
				{
					EXPERIMENTAL_SECTION,
					"showTypeaheadLog",
					Boolean.TRUE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.FALSE,
					null,
					null,
					"Log typeahead messages?" },
				{
					EXPERIMENTAL_SECTION,
					"showExperimental",
					Boolean.TRUE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.FALSE,
					null,
					null,
					"Show hidden experimental options?" },
				{
					EXPERIMENTAL_SECTION,
					"cacheImagesInMemory",
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.TRUE,
					null,
					null,
					"Cache all resource images in memory?" },
				{
					EXPERIMENTAL_SECTION,
					"mainWindowScrollPane",
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.FALSE,
					null,
					null,
					"Use a scrollpane for the main display and stop auto-zooming" },
				{
					EXPERIMENTAL_SECTION,
					"resizeMainWindowPane",
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.FALSE,
					null,
					null,
					"Dynamically resize the main display scrollpane?" },
				{
					EXPERIMENTAL_SECTION,
					"autoFillMainWindow",
					Boolean.TRUE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.FALSE,
					null,
					null,
					"If using a scrollpane, fill extra space with " +
					"main window BG color" },
				{
					EXPERIMENTAL_SECTION,
					"autoGuiWindowMargins",
					Boolean.TRUE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.TRUE,
					null,
					null,
					"turn on auto-gui window margins" },
				{
					EXPERIMENTAL_SECTION,
					"hideMenuBorder",
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.FALSE,
					null,
					null,
					"hide the border line between the menubar and the toolbar" },
				{
					EXPERIMENTAL_SECTION,
					"addToolbarBorder",
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.FALSE,
					null,
					null,
					"Add a border to the toolbar window" },
				{
					EXPERIMENTAL_SECTION,
					"toolbarBorderRaised",
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.FALSE,
					null,
					null,
					"draw the toolbar border as a raised border" },
				{
					EXPERIMENTAL_SECTION,
					"useMainTitlebar",
					Boolean.TRUE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.FALSE,
					null,
					null,
					"Use the main window titlebar instead of a MDI type titlebar" },
				{
					EXPERIMENTAL_SECTION,
					"useScrollNavBar",
					Boolean.TRUE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.FALSE,
					null,
					null,
					"Use a NavBar for scrollers instead of a ScrollBar" },
				{
					EXPERIMENTAL_SECTION,
					"presentationMode",
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.FALSE,
					null,
					null,
					"Hide frame, stretch to fill screen, and center" },
				{
					EXPERIMENTAL_SECTION,
					"presentationFg",
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					String.class,
					null,
					null,
					"#FFFFFF",
					null,
					null,
					"Background color to fill around client window" },
				{
					EXPERIMENTAL_SECTION,
					"presentationBg",
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					String.class,
					null,
					null,
					"#000000",
					null,
					null,
					"Background color to fill around client window" },
				{
					EXPERIMENTAL_SECTION,
					"presentationFooterSize",
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Integer.class,
					null,
					null,
					new Integer(14),
					null,
					null,
					"Font size of footer message in Presentation Mode" },
				{
					EXPERIMENTAL_SECTION,
					"timeoutMultiplier",
					Boolean.TRUE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Float.class,
					null,
					null,
					new Float(1.0),
					null,
					null,
					"Timout multiplier applied to server timeout value" },
				{
					EXPERIMENTAL_SECTION,
					"clearCache",
					Boolean.TRUE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.FALSE,
					null,
					null,
					"clear .appx cache directory" },
				{
					EXPERIMENTAL_SECTION,
					"newPulldownMenus",
					Boolean.TRUE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.TRUE,
					null,
					null,
					"New pulldown menu code allows same name in more than one place." },
				{
					EXPERIMENTAL_SECTION,
					"loadHyperlinksInPlace",
					Boolean.TRUE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.FALSE,
					null,
					null,
					"Launch hyperlinks into the html viewer widget." },
				{
					EXPERIMENTAL_SECTION,
					"newWidgetParser",
					Boolean.TRUE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.TRUE, // default ON
					null,
					null,
					"Activate new code for parsing widgets" },
				{
					EXPERIMENTAL_SECTION,
					"newScanButton",
					Boolean.TRUE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.FALSE,
					null,
					null,
					"Activate new code for smaller scan button" },
				{
					EXPERIMENTAL_SECTION,
					"autoGuiParser",
					Boolean.TRUE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.TRUE, // default ON
					null,
					null,
					"Activate client autoGui parser" },
				{
					EXPERIMENTAL_SECTION,
					"displayNumber",
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					String.class,
					displayList,
					null,
					"1",
					null,
					null,
					"Which workstation display to use for a multi-head PC" },
				{
					EXPERIMENTAL_SECTION,
					"newImageEditorTools",
					Boolean.TRUE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.FALSE,
					null,
					null,
					"New Image Editor Tools" },
				{
					EXPERIMENTAL_SECTION,
					"arrowScrollRegion",
					Boolean.TRUE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.FALSE,
					null,
					null,
					"arrow keys will scroll and scrolling area if at top or bottom of region" },
				{
					EXPERIMENTAL_SECTION,
					"drawBlockCursor",
					Boolean.TRUE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.TRUE, // default ON
					null,
					null,
					"Draw the block cursor" },
				// Options
				{
					"Options",
					"[Options]",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					String.class,
					null,
					null,
					null,
					null,
					null,
					"" },
				{
					"Options",
					"guiInterface",
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.TRUE,
					null,
					null,
					"Turn the GUI Interface On or Off" },
				{
					"Options",
					"showOptionNumbers",
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.FALSE,
					null,
					null,
					"Show numeric option numbers of buttons" },
				{
					"Options",
					"autoTabOut",
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.TRUE,
					null,
					null,
					"Tab to next field after current field is filled" },
				{
					"Options",
					"autoSelect",
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.TRUE,
					null,
					null,
					"Select text as a field gains focus" },
				{
					"Options",
					"dockingScrollbar",
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.TRUE,
					null,
					null,
					"Hide scrollbar unless the mouse is near the scrollbar location" },
				{
					"Options",
					"showScrollbar",
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.TRUE,
					null,
					null,
					"Should the scrollbar be visible at all?" },
				{
					"Options",
					"showGridlines",
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.FALSE,
					null,
					null,
					"Show gridlines in the Image Editor" },
				{
					"Options",
					"toolbarIconSize",
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					String.class,
					iconSizeList,
					null,
					"Medium",
					null,
					null,
					"Toolbar Icon Size" },
				{
					"Options",
					"toolbarStyle",
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					String.class,
					iconStyleList,
					null,
					"Icons",
					null,
					null,
					"Toolbar Button Style" },
				{
					"Options",
					"editorForceSize",
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.FALSE,
					null,
					null,
					"Force design widgets to not truncate content" },
				{
					"Options",
					"hideStaticClientMenus",
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.FALSE,
					null,
					null,
					"Hide the client autoGui static pulldown menus" },
				{
					"Options",
					"characterEncoding",
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					String.class,
					encodingList,
					null,
					"windows-1252",
					null,
					null,
					"Character Set Encoding " },
				{
					"Options",
					"showButtonFocus",
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.TRUE,
					null,
					null,
					"Show focus border when button has focus" },
				{
					"Options",
					"textReverseEnterKey",
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.FALSE,
					null,
					null,
					"Pressing ENTER in a Text Field performs a Newline only, Ctrl-Enter triggers button" },
				{
					"Options",
					"arrowScrollEditor",
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.TRUE,
					null,
					null,
					"arrow keys will scroll ilf code if at top or bottom of region" },
				{
					"Options",
					"endMappedToCtrlE",
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.FALSE,
					null,
					null,
					"Should the Ctrl-E sequence map to an Appx END key action?" },
				{
					"Options",
					"hidePrefsMenuItem",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.FALSE,
					null,
					null,
					"Hide the menu option to edit the preferences.ini file" },
				{
					"Options",
					"appxDoubleClick",
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.FALSE,
					null,
					null,
					"Enable Appx DoubleClick = EnterKey logic" },
				{
					"Options",
					"allowAquaButtons",
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.FALSE,
					null,
					null,
					"Allow native Aqua buttons on OSX?" },
				// Report Viewers
				{
					"ReportViewers",
					"[ReportViewers]",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					String.class,
					null,
					null,
					null,
					null,
					null,
					"" },
				{
					"ReportViewers",
					"pdfReportViewer",
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.TRUE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					String.class,
					null,
					null,
					null,
					null,
					null,
					"Viewer for PDF files" },
				{
					"ReportViewers",
					"txtReportViewer",
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.TRUE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					String.class,
					null,
					null,
					null,
					null,
					null,
					"Viewer for TXT files" },
				// SSL
				{
					"SSL",
					"[SSL]",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					String.class,
					null,
					null,
					null,
					null,
					null,
					"" },
				{
					"SSL",
					"SSLMode",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					String.class,
					SSLModeList,
					null,
					"optional",
					null,
					null,
					"Use SSL for connections?" },
				{
					"SSL",
					"SSLAnonAllowed",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.TRUE,
					null,
					null,
					"Allow SSL connections to a server that does not have an SSL certificate" },
				{
					"SSL",
					"SSLMismatchAllowed",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.TRUE,
					null,
					null,
					"Allow SSL Mismatched options with user acknowledgement" },
				{
					"SSL",
					"SSLSelfSignedAllowed",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.TRUE,
					null,
					null,
					"Allow SSL certificates that are not signed by a trusted signing authority" },
				{
					"SSL",
					"SSLHandshakeTimeout",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Integer.class,
					null,
					null,
					new Integer(3),
					null,
					null,
					"Login older server fallback timeout in seconds" },
				// OutputEdit
				{
					"OutputEdit",
					"[OutputEdit]",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					String.class,
					null,
					null,
					null,
					null,
					null,
					"" },
				{
					"OutputEdit",
					"printRowsPerInch",
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Float.class,
					null,
					null,
					new Float(6.0),
					null,
					null,
					"printable rows per inch for PDf design" },
				{
					"OutputEdit",
					"printColsPerInch",
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Float.class,
					null,
					null,
					new Float(10.0),
					null,
					null,
					"printable columns per inch for PDF design" },
				{
					"OutputEdit",
					"editorCellGridColor",
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					String.class,
					null,
					null,
					"#CCCCFF",
					null,
					null,
					"Grid line color for the character cell grid" },
				{
					"OutputEdit",
					"editorInchGridColor",
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					String.class,
					null,
					null,
					"#FFCCCC",
					null,
					null,
					"Grid line color for the form inches grid" },
				// UIDefaults
				{
					"UIDefaults",
					"[UIDefaults]",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					String.class,
					null,
					null,
					null,
					null,
					null,
					"" },
				{
					"UIDefaults",
					"allowXpTheme",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.TRUE,
					null,
					null,
					"Allow XP theme to be used" },
				{
					"UIDefaults",
					"editInsetTop",
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Integer.class,
					null,
					null,
					new Integer(0),
					null,
					null,
					"Top insets for data entry widgets" },
				{
					"UIDefaults",
					"editInsetLeft",
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Integer.class,
					null,
					null,
					new Integer(1),
					null,
					null,
					"Left insets for data entry widgets" },
				{
					"UIDefaults",
					"editInsetBottom",
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Integer.class,
					null,
					null,
					new Integer(0),
					null,
					null,
					"Bottom insets for data entry widgets" },
				{
					"UIDefaults",
					"editInsetRight",
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Integer.class,
					null,
					null,
					new Integer(0),
					null,
					null,
					"Right insets for data entry widgets" },

				{
					"UIDefaults",
					"caretColor",
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					String.class,
					null,
					null,
					"#000000",
					null,
					null,
					"Caret color for data entry widgets" },
				{
					"UIDefaults",
					"showMessageDialogs",
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.FALSE,
					null,
					null,
					"Show MESSAGE text in a popup dialog" },
				{
					"UIDefaults",
					"showWarningDialogs",
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.FALSE,
					null,
					null,
					"Show WARNING text in a popup dialog" },
				{
					"UIDefaults",
					"showErrorDialogs",
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.FALSE,
					null,
					null,
					"Show ERROR text in a popup dialog" },
				{
					"UIDefaults",
					"scanTooltip",
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					String.class,
					null,
					null,
					"Click to scan for a value from a lookup file",
					null,
					null,
					"Scan button tooltip" },

				// Performance
				{
					"Performance",
					"[Performance]",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					String.class,
					null,
					null,
					null,
					null,
					null,
					"" },
				{
					"Performance",
					"repaintLevel",
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Integer.class,
					null,
					null,
					new Integer(1),
					null,
					null,
					"Screen repaint optimization level" },
				{
					"Performance",
					"scalingQuality",
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					String.class,
					null,
					null,
					SCALING_QUALITY_HIGH,
					"scaling",
					null,
					"Determine how images are scaled" },
				{
					"Performance",
					"tcpNoDelay",
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.TRUE,
					null,
					null,
					"TCP_NODELAY setting" },
				{
					"Performance",
					"busyRepaintTimer",
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Integer.class,
					null,
					null,
					new Integer(600),
					null,
					null,
					"Milliseconds between repaints when waiting on server (600=1 Second)" },
				// LocalPaths
				{
					"LocalPaths",
					"[LocalPaths]",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					String.class,
					null,
					null,
					null,
					null,
					null,
					"" },
				{
					"LocalPaths",
					"userHome",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.TRUE,
					String.class,
					null,
					null,
					getSysProp("user.home"),
					null,
					null,
					"Local user home directory" },
				{
					"LocalPaths",
					"clientHome",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.TRUE,
					String.class,
					null,
					null,
					getSysProp("user.dir"),
					null,
					null,
					"Appx Client home directory" },
				{
					"LocalPaths",
					"userClientRoot",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.TRUE,
					String.class,
					null,
					null,
					"$(userHome)" + File.separatorChar + ".appx",
					null,
					null,
					"Appx Client root directory for all local files or a user" },
				{
					"LocalPaths",
					"cacheRoot",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.TRUE,
					String.class,
					null,
					null,
					"$(userClientRoot)" + File.separatorChar + "cache",
					null,
					null,
					"Cache path root directory for all client cache files" },
				{
					"LocalPaths",
					"cachePath",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.TRUE,
					String.class,
					null,
					null,
					"$(cacheRoot)" + File.separatorChar + "$(host)" + File.separatorChar + "$(port)",
					null,
					null,
					"Cache path directory for the current session" },
				{
					"LocalPaths",
					"tokenCachePath",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.TRUE,
					String.class,
					null,
					null,
					"$(cachePath)" + File.separatorChar + "Token",
					null,
					null,
					"Token cache path directory for the current session" },
				{
					"LocalPaths",
					"resourceCachePath",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.TRUE,
					String.class,
					null,
					null,
					"$(cachePath)" + File.separatorChar + "Resource",
					null,
					null,
					"Resource cache path directory for the current session" },
				{
					"LocalPaths",
					"printCachePath",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.TRUE,
					String.class,
					null,
					null,
					"$(cachePath)" + File.separatorChar + "Print",
					null,
					null,
					"Print cache path directory for the current session" },
				{
					"LocalPaths",
					"dataCachePath",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.TRUE,
					String.class,
					null,
					null,
					"$(cachePath)" + File.separatorChar + "Data",
					null,
					null,
					"Data cache path directory for the current session" },
				{
					"LocalPaths",
					"themeHome",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.FALSE,
					String.class,
					null,
					null,
					"$(clientHome)" + File.separatorChar + "themes",
					null,
					null,
					"Root theme directory to use in locating all themes" },
				{
					"LocalPaths",
					"themeDir",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.FALSE,
					String.class,
					null,
					null,
					"$(clientHome)" + File.separatorChar + "themes" + File.separatorChar + "$(themeName)",
					null,
					null,
					"Theme directory currently in use" },
				// Startup
				{
					"Startup",
					"[Startup]",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					String.class,
					null,
					null,
					null,
					null,
					null,
					"" },
				{
					"Startup",
					"loginPositionX",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Integer.class,
					null,
					null,
					new Integer(300),
					null,
					null,
					"Login Dialog screen position X" },
				{
					"Startup",
					"loginPositionY",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Integer.class,
					null,
					null,
					new Integer(300),
					null,
					null,
					"Login Dialog screen position Y" },
				{
					"Startup",
					"presentationMode",
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.FALSE,
					null,
					null,
					"Hide frame, stretch to fill screen, and center" },
				{
					"Startup",
					"presentationFg",
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					String.class,
					null,
					null,
					"#FFFFFF",
					null,
					null,
					"Background color to fill around client window" },
				{
					"Startup",
					"presentationBg",
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					String.class,
					null,
					null,
					"#000000",
					null,
					null,
					"Background color to fill around client window" },
				{
					"Startup",
					"netcardLockupFix",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.FALSE,
					null,
					null,
					"Workaround for bad notebook netcard, limit constants exchanged" },
				{
					"Startup",
					"autoFontScaling",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.TRUE,
					null,
					null,
					"Can font size auto adjust as window resizes" },
				{
					"Startup",
					"baseFontName",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					String.class,
					fontList,
					null,
					LocalPrint.getDefaultInputFontName(),
					"font",
					null,
					"Base font to use on screens" },
				{
					"Startup",
					"initialFontSize",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Integer.class,
					null,
					null,
					new Integer(14),
					null,
					null,
					"Base font size to use on startup" },
				{
					"Startup",
					"widgetFontAdjust",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Integer.class,
					null,
					null,
					new Integer(0),
					null,
					null,
					"Font scaling adjustment for widgets" },
				{
					"Startup",
					"baseTilingMode",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					String.class,
					tileModeList,
					null,
					null,
					"bmode",
					null,
					"Base wallpaper tiling mode" },
				{
					"Startup",
					"baseWallpaper1",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.FALSE,
					String.class,
					null,
					null,
					null,
					"tile1",
					null,
					"Base wallpaper for level 1 windows" },
				{
					"Startup",
					"baseWallpaper2",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.FALSE,
					String.class,
					null,
					null,
					null,
					"tile2",
					null,
					"Base wallpaper for level 2 windows" },
				{
					"Startup",
					"baseWallpaper3",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.FALSE,
					String.class,
					null,
					null,
					null,
					"tile3",
					null,
					"Base wallpaper for level 3 windows" },
				{
					"Startup",
					"baseWallpaper4",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.FALSE,
					String.class,
					null,
					null,
					null,
					"tile4",
					null,
					"Base wallpaper for level 4 windows" },
				{
					"Startup",
					"baseWallpaper5",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.FALSE,
					String.class,
					null,
					null,
					null,
					"tile5",
					null,
					"Base wallpaper for level 5 windows" },
				{
					"Startup",
					"colorAppletBg",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					String.class,
					null,
					null,
					null,
					"appletBg",
					null,
					"Applet Background Color" },
				{
					"Startup",
					"colorBoldFg",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					String.class,
					null,
					null,
					null,
					"boldFg",
					null,
					"Bold Foreground Color" },
				{
					"Startup",
					"colorButtonBg",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					String.class,
					null,
					null,
					null,
					"buttonBg",
					null,
					"Button Background Color" },
				{
					"Startup",
					"colorButtonFg",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					String.class,
					null,
					null,
					null,
					"buttonFg",
					null,
					"Button Foreground Color" },
				{
					"Startup",
					"colorEditBg",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					String.class,
					null,
					null,
					null,
					"editBg",
					null,
					"Edit Background Color" },
				{
					"Startup",
					"colorFrameBg",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					String.class,
					null,
					null,
					null,
					"frameBg",
					null,
					"Frame Background Color" },
				{
					"Startup",
					"colorFrameFg",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					String.class,
					null,
					null,
					null,
					"frameFg",
					null,
					"Frame Foreground Color" },
				{
					"Startup",
					"colorStdBg",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					String.class,
					null,
					null,
					null,
					"bg",
					null,
					"Standard Background Color" },
				{
					"Startup",
					"colorStdFg",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					String.class,
					null,
					null,
					null,
					"fg",
					null,
					"Standard Foreground Color" },
				{
					"Startup",
					"colorScrollSelectActive",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					String.class,
					null,
					null,
					"#0000FF",
					null,
					null,
					"Color of scrolling selector border on active record" },
				{
					"Startup",
					"colorScrollSelectOther",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					String.class,
					null,
					null,
					"#FF0000",
					null,
					null,
					"Color of scrolling selector border on other records" },
				{
					"Startup",
					"colorWindowBg",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					String.class,
					null,
					null,
					null,
					"windowBg",
					null,
					"Window Background Color" },
				{
					"Startup",
					"guiLook",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					String.class,
					null,
					null,
					"appx",
					"look",
					null,
					"LookAndFeel Java theme to use" },
				{
					"Startup",
					"showOptionsTab",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.TRUE,
					null,
					null,
					"Show the Login Options tab?" },
				{
					"Startup",
					"commandShell",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.FALSE,
					String.class,
					null,
					null,
					null,
					"shell",
					null,
					"OS Command Shell for launching files" },
				{
					"Startup",
					"connectMode",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					String.class,
					null,
					null,
					CONNECT_MODE_BOTH,
					"mode",
					null,
					"Preset the connection type" },
				{
					"Startup",
					"embedApplet",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.FALSE,
					"embed",
					Boolean.TRUE,
					"Should the applet run embedded" },
				{
					"Startup",
					"enginePath",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.FALSE,
					String.class,
					null,
					null,
					null,
					"pathname",
					null,
					"Engine pathname for Local execution" },
				{
					"Startup",
					"mapOptionKey",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					String.class,
					null,
					null,
					null,
					"optkey",
					null,
					"Key to use for the Option key" },
				{
					"Startup",
					"profileName",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.FALSE,
					String.class,
					null,
					null,
					null,
					null,
					null,
					"Name of profile to use from INI file" },
				{
					"Startup",
					"remoteHost",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					String.class,
					null,
					null,
					null,
					"host",
					null,
					"Remote login hostname" },
				{
					"Startup",
					"remotePassword",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					String.class,
					null,
					null,
					null,
					"password",
					null,
					"Remote login password" },
				{
					"Startup",
					"remotePort",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Integer.class,
					null,
					null,
					new Integer(0),
					"port",
					null,
					"Remote connection Appx server port" },
				{
					"Startup",
					"remoteUser",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					String.class,
					null,
					null,
					null,
					"user",
					null,
					"Remote login user id" },
				{
					"Startup",
					"runApplication",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					String.class,
					null,
					null,
					null,
					"application",
					null,
					"Application to run on startup" },
				{
					"Startup",
					"runDatabase",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					String.class,
					null,
					null,
					null,
					"database",
					null,
					"Database to run on startup" },
				{
					"Startup",
					"runProcess",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					String.class,
					null,
					null,
					null,
					"process",
					null,
					"Process to run on startup" },
				{
					"Startup",
					"runProcessType",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					String.class,
					null,
					null,
					null,
					"ptype",
					null,
					"Process Type to run on startup" },
				{
					"Startup",
					"screenRows",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Integer.class,
					null,
					null,
					new Integer(21),
					"rows",
					null,
					"Screen grid cell rows" },

				{
					"Startup",
					"screenColumns",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Integer.class,
					null,
					null,
					new Integer(80),
					"cols",
					null,
					"Screen grid cell columns" },

				{
					"Startup",
					"screenAspect",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Float.class,
					null,
					null,
					new Float(2.625),
					null,
					null,
					"Screen cell width multiplier to get height" },
				{
					"Startup",
					"showDateScans",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.FALSE,
					"datescan",
					Boolean.TRUE,
					"Show scan buttons on date fields" },
				{
					"Startup",
					"showMenubar",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.TRUE,
					null,
					null,
					"Show Menubar on client window" },
				{
					"Startup",
					"showStatusbar",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.TRUE,
					null,
					null,
					"Show Statusbar on client window" },
				{
					"Startup",
					"showToolbar",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.TRUE,
					null,
					null,
					"Show Toolbar on client window" },
				{
					"Startup",
					"showScanButtons",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.TRUE,
					null,
					null,
					"Show Scan Buttons on client window" },
				{
					"Startup",
					"startupWallMode",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					String.class,
					null,
					null,
					null,
					"smode",
					null,
					"Wallpaper tiling mode for startup wallpaper" },
				{
					"Startup",
					"startupWallpaper",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.FALSE,
					String.class,
					null,
					null,
					null,
					"splash",
					null,
					"Wallpaper to load into the window in start" },
				{
					"Startup",
					"themeName",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					String.class,
					null,
					null,
					"default",
					"theme",
					null,
					"Name of theme directory to use" },
				{
					"Startup",
					"windowTitle",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.FALSE,
					String.class,
					null,
					null,
					"APPX - $(host):$(port)",
					"title",
					null,
					"Text to show in the window title" },
				{
					"Startup",
					"mergeBoxes",
					Boolean.TRUE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.FALSE,
					null,
					null,
					"Merge boxes that touch top and two sides of screen" },
				// Debug
				{
					"Debug",
					"[Debug]",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					String.class,
					null,
					null,
					null,
					null,
					null,
					"" },
				{
					"Debug",
					"loggingEnabled",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.FALSE,
					null,
					null,
					"Turn on debug logging" },
				{
					"Debug",
					"debugNotifyLevel",
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Integer.class,
					AppxDebug.severityText,
					null,
					new Integer(AppxDebug.DEFAULT_NOTIFY_LEVEL),
					null,
					null,
					"Set debug level for popup dialogs" },
				{
					"Debug",
					"debugLogLevel",
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Integer.class,
					AppxDebug.severityText,
					null,
					new Integer(AppxDebug.DEFAULT_LOG_LEVEL),
					null,
					null,
					"Set debug level for logging to the logfile" },
				{
					"Debug",
					"memoryCheckTimer",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Integer.class,
					null,
					null,
					new Integer(15),
					null,
					null,
					"Seconds between About Dialog memory checks" },
				// LogOptions
				{
					"LogOptions",
					"[LogOptions]",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					String.class,
					null,
					null,
					null,
					null,
					null,
					"" },
				{
					"LogOptions",
					"logClassCreation",
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.FALSE,
					null,
					null,
					"Log the creation of Java classes" },
				{
					"LogOptions",
					"logServerRequests",
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.FALSE,
					null,
					null,
					"Log server request messages" },
				{
					"LogOptions",
					"logObjectEvents",
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.FALSE,
					null,
					null,
					"Log object events" },
				{
					"LogOptions",
					"logTokenScanList",
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.FALSE,
					null,
					null,
					"Log Token Scanlist information" },
				{
					"LogOptions",
					"logGetFileList",
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.FALSE,
					null,
					null,
					"Log get file list information" },
				{
					"LogOptions",
					"logGetFieldList",
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.FALSE,
					null,
					null,
					"Log get field list information" },
				{
					"LogOptions",
					"logBitsSent",
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.FALSE,
					null,
					null,
					"Log bits sent" },
				{
					"LogOptions",
					"logBitsRecv",
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.FALSE,
					null,
					null,
					"Log bits received" },
				{
					"LogOptions",
					"logKeyboardEvents",
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.FALSE,
					null,
					null,
					"Log keyboard events" },
				{
					"LogOptions",
					"logKeyboardEventStack",
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.FALSE,
					null,
					null,
					"Log keyboard event stack info" },
				{
					"LogOptions",
					"logTopBoxTitle",
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.FALSE,
					null,
					null,
					"Log topmost window titles" },
				{
					"LogOptions",
					"logConsoleToFile",
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.TRUE,
					null,
					null,
					"Log console debug info to logfile" },
				{
					"LogOptions",
					"logRawWidgetData",
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.FALSE,
					null,
					null,
					"Log raw widget data" },
				{
					"LogOptions",
					"logRawEventData",
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.FALSE,
					null,
					null,
					"Log raw event data" },
				{
					"LogOptions",
					"logFileTransfers",
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.class,
					null,
					null,
					Boolean.FALSE,
					null,
					null,
					"Log file transfer statistics" },
				// LastLogin
				{
					"LastLogin",
					"[LastLogin]",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					String.class,
					null,
					null,
					null,
					null,
					null,
					"" },
				{
					"LastLogin",
					"lastHost",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					String.class,
					null,
					null,
					null,
					null,
					null,
					"Remote login hostname" },
				{
					"LastLogin",
					"lastPort",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Integer.class,
					null,
					null,
					new Integer(8060),
					null,
					null,
					"Remote connection Appx server port" },
				{
					"LastLogin",
					"lastUser",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					String.class,
					null,
					null,
					null,
					null,
					null,
					"Remote login user id" },
				{
					"LastLogin",
					"lastPassword",
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.FALSE,
					String.class,
					null,
					null,
					null,
					null,
					null,
					"Remote login password" },
				{
					"LastLogin",
					"lastPath",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.FALSE,
					String.class,
					null,
					null,
					null,
					null,
					null,
					"Engine pathname for Local execution" },
				{
					"LastLogin",
					"lastTab",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					String.class,
					null,
					null,
					null,
					null,
					null,
					"Engine pathname for Local execution" },
				{
					"LastLogin",
					"lastIniFile",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					String.class,
					null,
					null,
					null,
					null,
					null,
					"Last profile" },
				{
					"LastLogin",
					"lastPid",
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.TRUE,
					Boolean.FALSE,
					Boolean.FALSE,
					Boolean.FALSE,
					String.class,
					null,
					null,
					null,
					null,
					null,
					"Last server side process id" },

		};

	}

	/**
	 * Screen configuration cached by getGraphicsConfiguration; reset does not clear it, so once it
	 * is set, a later change to displayNumber has no effect on what is returned.
	 */
	private static GraphicsConfiguration currentGC;

	public Hashtable<String, String> getServerConstants() {
		return serverConstants;
	}

	/**
	 * Reads every row, headers included: the section is the profile, a colon and the row's
	 * section, as in "Default:Startup", and the key is the tag. The fallback passed to
	 * getIniString is the row's current expanded text without default, so unset rows pass null.
	 * Each result goes through setOptionValue(String), which also sets FORCESAVE from AUTOSAVE on
	 * every row.
	 */
	private final void loadFromIniFile(String profileName) {
		ini = new INIFile();

		iniFileLoaded = ini.setIniFileName(getIniFile());

		if (profileName == null) {
			// With no profile given, the name is read from key profileName in section "Default:",
			// with "Default" passed as the fallback.
			profileName = ini.getIniString("Default:", "profileName", "Default");
		}

		String profile = profileName + ":";
		String section;
		String keyword;
		String datavalue;

		int optionCount = options.length;
		for (int i = 0; i < optionCount; i++) {

			section = profile + getOptionSection(i);
			keyword = getOptionTag(i);
			// useDefault false keeps defaults from being copied into VALUE, and useExpandedCache
			// false skips the cache that setOptionValue clears right after.
			datavalue = ini.getIniString(section, keyword, getOptionValueString(keyword, false,
					false));

			setOptionValue(keyword, datavalue);
		}
	}

	/**
	 * Writes rows under the profile and the row's section: after a successful load only FORCESAVE
	 * rows are visited, otherwise every row is. Header rows and lastPassword are never written. A
	 * force-save row writes its raw unexpanded text unless that is empty or equals the default
	 * text; those cases, like every non-force row, pass null to setIniString. Example: lastPort
	 * holding 8060 matches its default "8060", so null is passed.
	 */
	private final void saveToIniFile(String profileName, boolean forceUpdate) {
		String section;
		String keyword;
		String datavalue;
		String profile;

		if (profileName == null) {
			// A null profile writes under "Default:" directly, while loadFromIniFile with a null
			// profile first reads the profile name from the file.
			profile = "Default:";
		} else {
			profile = profileName + ":";
		}

		int optionCount = options.length;
		for (int i = 0; i < optionCount; i++) {
			if (getOptionForceSave(i) || iniFileLoaded == false) {
				section = profile + getOptionSection(i);
				keyword = getOptionTag(i);
				// Header tags begin with '['; charAt(0) relies on every tag being non-empty, as
				// each tag in the table is.
				if ((keyword.charAt(0) != '['
						&& !keyword.equals("lastPassword"))) {

					if (getOptionForceSave(i)) {

						datavalue = getRawOptionValueString(keyword, false);
						if ((datavalue != null)
								&& (datavalue.equals(getOptionDefaultValueString(keyword)))) {
							datavalue = null;
						}
						if (datavalue != null && datavalue.length() == 0) {
							datavalue = null;
						}
					} else {
						datavalue = null;
					}

					ini.setIniString(section, keyword, datavalue);
				}
			}
		}

		ini.save();
	}

	public void setServerConstants(Hashtable<String, String> serverConstants) {
		this.serverConstants = serverConstants;
	}

	/**
	 * Splits text into whitespace-separated tokens where quoted runs may contain spaces, keeping
	 * the quotes: 'a b' c "d e" gives 'a b', c and "d e". countQuotedStrings sizes the array with
	 * the same scan, and null or blank input returns null rather than an empty array.
	 */
	public static final String[] parseQuotedStrings(String sourceString) {

		int count = countQuotedStrings(sourceString);
		if (count == 0) {
			return null;
		}

		String entireString = sourceString.trim();
		String[] result = new String[count];

		count = 0;
		String currToken;
		while ((currToken = parseFirstQuotedString(entireString)) != null) {
			result[count++] = currToken;
			// parseFirstQuotedString returns a prefix of its already trimmed input, so cutting
			// that token's length off the front and trimming again leaves the rest.
			entireString = entireString.substring(currToken.length()).trim();
		}

		return result;
	}

	/**
	 * Counts tokens with the same scan and trimming as parseQuotedStrings, giving 0 for null or
	 * blank input.
	 */
	public static final int countQuotedStrings(String sourceString) {

		if (sourceString == null) {
			return 0;
		}
		String entireString = sourceString.trim();

		if (entireString.length() < 1) {
			return 0;
		}

		int count = 0;
		String currToken;
		while ((currToken = parseFirstQuotedString(entireString)) != null) {
			count++;
			entireString = entireString.substring(currToken.length()).trim();
		}

		return count;
	}

	/**
	 * Returns the first token of the trimmed input: characters up to the first whitespace outside
	 * quotes. A ' or " opens a quote, only the same character closes it, and the other kind inside
	 * is plain text. For x'y z'w q the scan opens at the first ', passes the space, closes at the
	 * second ' and stops at the next space, giving x'y z'w. An unclosed quote runs to the end.
	 */
	public static final String parseFirstQuotedString(String sourceString) {

		if (sourceString == null || sourceString.trim().length() < 1) {
			return null;
		}

		String entireString = sourceString.trim();
		int length = entireString.length();
		int idx = 0;

		// '\0' means no quote is open.
		char quote = '\0';

		while (idx < length
				&& (!Character.isWhitespace(entireString.charAt(idx)) || quote != '\0')) {
			char currChar = entireString.charAt(idx);
			if (currChar == '\'' || currChar == '"') {
				if (quote == '\0') {
					quote = currChar;
				} else {
					if (currChar == quote) {
						quote = '\0';
					}
				}
			}
			idx++;
		}

		return entireString.substring(0, idx);
	}

	/**
	 * Removes one matching pair of outer quotes: 'abc' and "abc" both give abc, while mixed ends
	 * such as 'abc" and any inner quotes are left as they are.
	 */
	public static final String stripQuotesFromString(String sourceString) {
		if (sourceString == null) {
			return (null);
		}

		if ((sourceString.startsWith("'") && sourceString.endsWith("'"))
				|| (sourceString.startsWith("\"") && sourceString.endsWith("\""))) {
			return (sourceString.substring(1, sourceString.length() - 1));
		}

		return (sourceString);
	}

	/**
	 * Removes enclosing quotes, then every remaining single or double quote
	 * character from the input string
	 */

	public static final String stripAllQuotesFromString(String sourceString) {
		String part1;
		String part2;

		String resultString = stripQuotesFromString(sourceString);
		if (resultString == null) {
			return (null);
		}

		// Each pass deletes the first remaining double quote until indexOf finds none, then the
		// second loop does the same for single quotes, so a"b'c becomes abc.
		int position;
		while ((position = resultString.indexOf("\"")) >= 0) {
			part1 = resultString.substring(0, position);
			part2 = resultString.substring(position + 1);
			resultString = part1 + part2;
		}

		while ((position = resultString.indexOf("'")) >= 0) {
			part1 = resultString.substring(0, position);
			part2 = resultString.substring(position + 1);
			resultString = part1 + part2;
		}

		return (resultString);
	}

	/**
	 * Built once from editInsetTop, editInsetLeft, editInsetBottom and editInsetRight, whose
	 * defaults are 0, 1, 0 and 0, then reused until reset clears it; every caller shares the same
	 * Insets object.
	 */
	public final static Insets getDefaultEditInsets() {
		if (defaultEditInsets == null) {
			defaultEditInsets = new Insets(getOptionValueInteger("editInsetTop"), getOptionValueInteger("editInsetLeft"), getOptionValueInteger("editInsetBottom"), getOptionValueInteger("editInsetRight"));
		}

		return (defaultEditInsets);
	}

	/**
	 * Queries the graphics environment on each call, without using the cached fontList.
	 */
	public static String[] getFontList() {
		return getSystemFontNames();
	}

	/**
	 * On the first call picks the screen named by the 1-based displayNumber and caches its default
	 * configuration. A value outside 1 to the screen count, including 0 from unparsable text, is
	 * reported and replaced by 1, which is stored back as "1" in the String-typed option. With
	 * three screens and displayNumber "2", device gDevs[1] is used.
	 */
	public static GraphicsConfiguration getGraphicsConfiguration() {
		if (currentGC == null) {
			GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
			GraphicsDevice[] gDevs = ge.getScreenDevices();
			int currentDisplayNumber = Globals.getOptionValueInteger("displayNumber");

			if (currentDisplayNumber < 1 || currentDisplayNumber > gDevs.length) {
				System.err.println("Display number " + currentDisplayNumber + " out of range, setting to display 1");
				currentDisplayNumber = 1;
				Globals.setOptionValue("displayNumber", 1);
			}

			currentGC = gDevs[currentDisplayNumber - 1].getDefaultConfiguration();
		}

		return (currentGC);
	}

	public static String[] getArgs() {
		return args;
	}

	/**
	 * Stores the array reference as given; newInstance reads it later when no replacement argument
	 * text is passed.
	 */
	public static void setArgs(String[] argslist) {
		args = argslist;
	}

	public static String getLaunchName() {
		return launchName;
	}

	public static void setLaunchName(String launchNameStr) {
		launchName = launchNameStr;
	}

	/**
	 * Relaunches with the saved argument array.
	 */
	public static void newInstance() {
		newInstance(null);
	}

	/**
	 * Starts another copy through LocalPrint.startWindowsDocument with the quoted launch name
	 * followed by the given argument text, or the saved arguments when null. Login arguments the
	 * text does not already name are appended from the LastLogin options: connectMode, remoteUser,
	 * remotePort and remoteHost when lastTab is remote, ignoring case, otherwise connectMode local
	 * and enginePath.
	 */
	public static void newInstance(String newArgs) {
		System.err.println("newInstance() launchName=[" + launchName + "], args=[" + dumpArgs(args)
				+ "], newArgs=[" + newArgs + "]");

		String argString = (newArgs == null ? dumpArgs(args) : newArgs);
		// Presence checks run on the upper-cased text, so -connectmode=x counts as present because
		// "-CONNECTMODE" is found in it.
		String argStringUC = argString.toUpperCase();
		if (getOptionValueString("lastTab").equalsIgnoreCase(
				Globals.CONNECT_MODE_REMOTE)) {

			// Example: launchName prog, args {"-a"}, lastUser u and lastPort 8060 give "prog" -a
			// -connectMode=remote -remoteUser=u -remotePort=8060 -remoteHost= followed by the
			// lastHost value.
			String runString = "\"" + launchName + "\"" + argString;
			if (argStringUC.indexOf("-" + "connectMode".toUpperCase()) < 0) {
				runString += " -" + "connectMode" + "=" + Globals.CONNECT_MODE_REMOTE;
			}
			if (argStringUC.indexOf("-" + "remoteUser".toUpperCase()) < 0) {
				runString += " -" + "remoteUser" + "="
						+ Globals.getOptionValueString("lastUser");
			}
			if (argStringUC.indexOf("-" + "remotePort".toUpperCase()) < 0) {
				runString += " -" + "remotePort" + "="
						+ Globals.getOptionValueString("lastPort");
			}
			if (argStringUC.indexOf("-" + "remoteHost".toUpperCase()) < 0) {
				runString += " -" + "remoteHost" + "="
						+ Globals.getOptionValueString("lastHost");
			}
			// The stored password is not passed: a command line is visible to other local users.
			LocalPrint.startWindowsDocument(runString);
		} else {

			String runString = "\"" + launchName + "\"" + argString;
			if (argStringUC.indexOf("-" + "connectMode".toUpperCase()) < 0) {
				runString += " -" + "connectMode" + "=" + Globals.CONNECT_MODE_LOCAL;
			}
			if (argStringUC.indexOf("-" + "enginePath".toUpperCase()) < 0) {
				runString += " -" + "enginePath" + "="
						+ Globals.getOptionValueString("lastPath");
			}
			LocalPrint.startWindowsDocument(runString);
		}

	}

	/**
	 * Puts a space before each entry, so {"-a","-b"} becomes " -a -b" and an empty array gives "";
	 * that leading space separates the quoted launch name from the arguments.
	 */
	private static String dumpArgs(String[] argArray) {
		String result = "";
		for (String arg : argArray) {
			result += " " + arg;
		}
		return result;
	}

	/**
	 * Applies one tag=value pair, split at the first '=', so "a=b=c" sets tag a to "b=c". Text
	 * with no '=' or starting with '=' is ignored, and an unknown tag is only logged. The value
	 * goes through setOptionValue(String), so an empty value clears the option.
	 */
	public static void setProp(String pair) {
		int delim = pair.indexOf('=');
		if (delim > 0) {
			String tag = pair.substring(0, delim);
			String value = pair.substring(delim + 1);
			setOptionValue(tag, value);
		}
	}
}
