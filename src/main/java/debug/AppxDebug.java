/*
 * Collects developer diagnostics: log lines filtered by type mask and severity, optional message
 * dialogs, thread stack dumps, byte counters for traffic in each direction, and a session log
 * header written to standard error. The reading and writing flags are shared state. The logIn and
 * logOut methods switch between them, and each switch closes the open byte run through flushBytes,
 * which credits it to the read or write sub-total. log and stack also close any open run and then
 * clear both flags. flushSubByteFields prints the sub-totals and resets them. startSystemLog acts
 * only after setLoggingEnabled(true).
 */
package debug;

import doc.CompileDate;
import doc.Globals;

import java.awt.Toolkit;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import view.CharView;

/** Utility class for debugging purposes.
 *  Used only by developer.
 */
public abstract class AppxDebug {
  public static final String what_str = "@(#)Appx $Header: /src/cvs/joe/debug/AppxDebug.java,v 1.3.2.25 2010/07/21 13:35:06 devuser Exp $";

  /**
   * When hexdumpBytes is false, printByte returns at once, so the byte logging methods update
   * counters without printing any bytes.
   */
  public static final boolean hexdumpBytes = false;
  public static final boolean debugBytes = false;
  public static final boolean debugEnabled = false;
  /**
   * Read by startSystemLog and changed only through setLoggingEnabled.
   */
  private static boolean loggingEnabled = false;

  // debugging types
  public static final int TYPE_NONE                 =   0;
  /**
   * Each type is a distinct power of two so types can be OR-ed into debugMask. log and stack act
   * only when every bit of the given type is set in the mask, so TYPE_NONE (0) always passes.
   */
  public static final int TYPE_T_CLASS_CREATION     =   1;
  public static final int TYPE_SERVER_REQUEST       =   2;
  public static final int TYPE_FIRE_OBJECT_EVENT    =   4;
  public static final int TYPE_TOKEN_SCAN_LIST      =   8;
  public static final int TYPE_GET_FILE_LIST        =  16;
  public static final int TYPE_GET_FIELD_LIST       =  32;
  public static final int TYPE_BITS_SEND            =  64;
  public static final int TYPE_BITS_RECV            = 128;
  public static final int TYPE_KEYBOARD_EVENTS      = 256;
  public static final int TYPE_TOPBOX_TITLE         = 512;
  public static final int TYPE_CONSOLE_LOGGING      = 1024;
  public static final int TYPE_KEYBOARD_EVENTS_STACK= 2048;
  public static final int TYPE_RAW_WIDGET_DATA      = 4096;
  public static final int TYPE_RAW_EVENT_DATA       = 8192;
  public static final int TYPE_FILE_TRANSFER        = 16384;
  
  /**
   * The default mask enables only TYPE_CONSOLE_LOGGING. A call with type 1024 passes, while type 2
   * gives 2 & 1024 = 0 and is dropped.
   */
  public static int debugMask = TYPE_CONSOLE_LOGGING;
  
  /**
   * Severities index severityText and severityType, so they must stay in 0..6. A message passes a
   * level option when that option is less than or equal to its severity.
   */
  public static final int SEVERITY_ALL = 0;
  public static final int SEVERITY_FYI = 1;
  public static final int SEVERITY_LOW = 2;
  public static final int SEVERITY_MEDIUM = 3;
  public static final int SEVERITY_HIGH = 4;
  public static final int SEVERITY_CRITICAL = 5;
  public static final int SEVERITY_NONE = 6;

  /**
   * Used as a threshold, SEVERITY_NONE (6) lets only severity 6 through, while SEVERITY_ALL (0)
   * lets every severity through.
   */
  public static final int DEFAULT_NOTIFY_LEVEL = SEVERITY_NONE;
  public static final int DEFAULT_LOG_LEVEL = SEVERITY_ALL;

  /**
   * Indexed by severity; the text appears in logged lines and in dialog titles.
   */
  public static final String severityText[] = {
    "ALL",
    "FYI",
    "LOW",
    "MEDIUM",
    "HIGH",
    "CRITIAL",
    "NONE",
  };

  /**
   * Maps each severity to the JOptionPane message type that picks the dialog icon. It must keep
   * the same length and order as severityText.
   */
  static final int severityType[] = {
    JOptionPane.PLAIN_MESSAGE,
    JOptionPane.INFORMATION_MESSAGE,
    JOptionPane.WARNING_MESSAGE,
    JOptionPane.WARNING_MESSAGE,
    JOptionPane.ERROR_MESSAGE,
    JOptionPane.ERROR_MESSAGE,
    JOptionPane.ERROR_MESSAGE,
  };

  // byte logging fields
  public static int bytesRead = 0;
  /**
   * Together with bytesRead, this grows by one for each logged byte and by four for each logged
   * int. Nothing here resets it.
   */
  public static int bytesWritten = 0;

  // sub-total logging fields
  public static int subbytesRead = 0;
  /**
   * flushBytes adds each finished byte run into these sub-totals, and flushSubByteFields prints
   * them and resets them.
   */
  public static int subbytesWritten = 0;
  /**
   * Reset to 1 rather than 0, and replaced by the cnt passed to flushSubByteFields when cnt is
   * non-negative.
   */
  public static int subbytesCount = 0;

  // debug log hooks
  public static boolean debugCaptureSystem = true;
  public static boolean debugCountBytes = false;

  // overall logging fields
  public static int totalBytesRead = 0;
  public static int totalBytesWritten = 0;

  /**
   * At most one of these two flags is set at a time. Each logIn or logOut method clears the
   * opposite flag after flushing.
   */
  private static boolean reading = false;
  private static boolean writing = false;

  /**
   * totalBytes is the size of the current run that flushBytes credits; bytePtr and offset track
   * position within 16-byte dump lines.
   */
  private static int totalBytes = 0;
  private static int bytePtr = 0;
  private static int offset = 0;
  private static byte[] bytes = new byte[16];

  /**
   * This starts new sub-totals without flushing, so an open run is credited to these fresh
   * sub-totals at the next flush.
   */
  public static final void resetSubByteFields() {
    subbytesRead = 0;
    subbytesWritten = 0;
    subbytesCount = 1;
  } // resetSubByteFields

  /**
   * A negative cnt keeps the current count; for example, -1 after resetSubByteFields prints Object
   * Count=1. The open run is flushed first so it is included in the printed totals.
   */
  public static final void flushSubByteFields(int cnt, String msg) {
    if ( cnt >= 0 ) subbytesCount = cnt;
    flushBytes();
    System.err.println("Byte Totals for '" + msg + "' Read=" + subbytesRead + ", Bytes Written=" + subbytesWritten + ", Object Count=" + subbytesCount);
    System.err.println("");
    subbytesRead = 0;
    subbytesWritten = 0;
    subbytesCount = 1;
  } // flushSubByteFields

  /**
   * Reading takes priority if both flags were set. The direction flags are left unchanged; callers
   * clear them.
   */
  private static void flushBytes() {
    if ( bytePtr > 0 )
      printLine();
    if ( reading )
      subbytesRead += totalBytes;
    else
    if ( writing )
      subbytesWritten += totalBytes;
    totalBytes = 0;
    offset = 0;
  }

  public static void log(String text, int severity) {
    log(TYPE_NONE, text, severity);
  }

  public static void log(String text) {
    log(TYPE_NONE, text, SEVERITY_ALL);
  }

  /**
   * The open byte run is closed first. If debugLogLevel is 2, a severity 1 message is dropped and
   * a severity 3 message is printed. A severity above 6 that passes a level test throws
   * ArrayIndexOutOfBoundsException.
   */
  public static void log(int type, String text, int severity) {
    if ( reading || writing )
      flushBytes();

    reading = false;
    writing = false;

    if ( (type & debugMask) == type ) {
      if ( Globals.getOptionValueInteger("debugLogLevel") <= severity ) {
        println(Thread.currentThread() + ": " + severityText[severity] + " - " + text);
      }

      if ( Globals.getOptionValueInteger("debugNotifyLevel") <= severity ) {
        try {
          // invokeLater returns at once, so the dialog appears after log returns. The catch covers
          // only failure to queue the task, not errors inside run.
          SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
              // CharView.view is read when the dialog runs on the event thread, not when log was
              // called.
              JOptionPane.showMessageDialog(CharView.view, text, "Debug - " + severityText[severity], severityType[severity]);
            }
          });
        }
        catch ( Exception e ) {
          // failure to show the notification is ignored
        }
      }
    }
  }

  public static void log(int type, String text) {
    log(type, text, SEVERITY_ALL);
  }

  /**
   * Unlike logOutByte, this prints a banner line when a writing run begins and changes no
   * counters.
   */
  public static void logByte(byte b) {
    if ( reading ) {
      flushBytes();
      reading = false;
    }
    if ( !writing ) {
      println("***** Logging Bytes >>>>>");
      writing = true;
    }
    printByte(b);
  }

  public static void logBytes(byte[] b) {
    logBytes(b, b.length);
  }

  /**
   * A len greater than b.length throws ArrayIndexOutOfBoundsException after the earlier bytes were
   * already logged.
   */
  public static void logBytes(byte[] b, int len) {
    for (int i = 0; i < len; i++)
      logByte(b[i]);
  }

  /**
   * Switching from writing to reading flushes the write run before the read run begins.
   */
  public static void logInByte(byte b) {
    if ( writing ) {
      flushBytes();
      writing = false;
    }
    if ( !reading )
      reading = true;
    printByte(b);

    bytesRead++;
    totalBytesRead++;
  }

  public static void logInBytes(byte[] b) {
    logInBytes(b, b.length);
  }

  public static void logInBytes(byte[] b, int len) {
    for (int i = 0; i < len; i++)
      logInByte(b[i]);
  }

  /**
   * Counts 4 read bytes and passes the int to printByte one byte at a time, most significant byte
   * first.
   */
  public static void logInInt(int b) {
    if ( writing ) {
      flushBytes();
      writing = false;
    }
    if ( !reading )
      reading = true;
    printInt(b);

    bytesRead += 4;
    totalBytesRead += 4;
  }

  public static void logOutByte(byte b) {
    if ( reading ) {
      flushBytes();
      reading = false;
    }
    if ( !writing )
      writing = true;
    printByte(b);

    bytesWritten++;
    totalBytesWritten++;
  }

  public static void logOutBytes(byte[] b) {
    logOutBytes(b, b.length);
  }

  public static void logOutBytes(byte[] b, int len) {
    for (int i = 0; i < len; i++)
      logOutByte(b[i]);
  }

  /**
   * Mirrors logInInt for the write direction.
   */
  public static void logOutInt(int b) {
    if ( reading ) {
      flushBytes();
      reading = false;
    }
    if ( !writing )
      writing = true;

    printInt(b);
    bytesWritten += 4;
    totalBytesWritten += 4;
  }

  private static void print(String str) {
    System.err.print(str);
  }

  private static void printByte(byte b) {
    if ( ! hexdumpBytes )
      return;
  }

  /**
   * Each shift followed by a byte cast keeps 8 bits. For example, 0x01020304 yields 01, 02, 03 and
   * 04 in that order.
   */
  private static void printInt(int b) {
    printByte((byte)(b >> 24));
    printByte((byte)(b >> 16));
    printByte((byte)(b >> 8));
    printByte((byte)b);
  }

  /**
   * Marks a dump line as complete: the next byte starts at position 0 and the offset moves on by
   * 16.
   */
  private static void printLine() {
    bytePtr = 0;
    offset += 16;
  }

  private static void println(String str) {
 
  System.err.println(str);
  }

  /**
   * Uses the same flush and mask test as log, but prints the current thread's stack trace with no
   * severity check.
   */
  public static void stack(int type) {
    if ( reading || writing )
      flushBytes();

    reading = false;
    writing = false;

    if ( (type & debugMask) == type ) {
      Thread.dumpStack();
    }
  }

  /**
   * When debugCaptureSystem is set, SaveOutput is started with appxlog.txt under the client user
   * home before the header is written. A failure there is printed, and the header is still
   * written.
   */
  public static void startSystemLog() {
    if ( !isLoggingEnabled() )
      return;
    if ( debugCaptureSystem )  {
      try {
        SaveOutput.start(Globals.getClientUserHome() + "/appxlog.txt");
      } catch (Exception e) {
        System.err.println("exception=" + e);
      }
    }
    System.err.println("================================================================================");
    System.err.println("Java Client Session Log");
    System.err.println("--------------------------------------------------------------------------------");
    System.err.println(" Client Version  = 504b2");
    System.err.println(" Client Compiled = " + CompileDate.getCompileDate());
    System.err.println("Session Started  = " + new Date());
    System.err.println("================================================================================");
    System.err.println("================================================================================");
    System.err.println("Dump of Client Environment Properties");
    System.err.println("================================================================================");
    Properties prop = System.getProperties();
    String filler = "                                                                                ";
    // Names shorter than 35 characters are padded with spaces so the equals signs line up; for
    // example, os.name (7 characters) gets 28 spaces. The casts expect string keys and values.
    for (Enumeration e = prop.keys(); e.hasMoreElements();) {
      String key = (String)e.nextElement();
      String val = (String)prop.get(key);
      if ( key.length() < 35 )
        key += filler.substring(0, 35 - key.length());
      System.err.println(key + " = " + val);
    }
    System.err.println("================================================================================");
    System.err.println("Client Workstation Specifications");
    System.err.println("================================================================================");
    Toolkit tk = Toolkit.getDefaultToolkit();
    System.err.println("Screen Geometry   = " + Globals.getGraphicsConfiguration().getBounds());
    System.err.println("Screen Resolution = " + tk.getScreenResolution());
    // getBestCursorSize reports the supported cursor size closest to the requested 50 by 50.
    System.err.println("Cursor Size       = " + tk.getBestCursorSize(50, 50));
    System.err.println("Cursor Colors     = " + tk.getMaximumCursorColors());
  } // startSystemLog

  /**
   * Unlike startSystemLog, this does not check isLoggingEnabled.
   */
  public static void stopSystemLog() {
    if ( debugCaptureSystem )  {
      SaveOutput.stop();
    }
  } // stopSystemLog

  /**
   * Logs at TYPE_NONE and SEVERITY_ALL, so the mask always passes and only the debugLogLevel test
   * decides.
   */
  public static void trap(String s) { log(s); }

  public static final boolean isLoggingEnabled() {
    return loggingEnabled;
  }
  public static final void setLoggingEnabled(boolean le) {
    loggingEnabled = le;
  }

}
