package debug;

import doc.Secure;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * The session log: while it runs, what is written to System.out and
 * System.err is copied into its file.
 */
public class SaveOutput extends PrintStream {
  public static final String what_str = "@(#)Appx $Header: /src/cvs/joe/debug/SaveOutput.java,v 1.1 2026/12/10 builder Exp $";

  private static OutputStream logfile;
  private static PrintStream oldStdout;
  private static PrintStream oldStderr;

  private SaveOutput(PrintStream console) {
    super(console);
  }

  /**
   * Start copying the console into the file, appending to it; its folder is made.
   */
  public static synchronized void start(String file) throws IOException {
    stop();
    Secure.createDirs(new File(file).getParent());
    oldStdout = System.out;
    oldStderr = System.err;
    logfile = new FileOutputStream(file, true);
    System.setOut(new SaveOutput(oldStdout));
    System.setErr(new SaveOutput(oldStderr));
  }

  /**
   * Stop copying and close the file.
   */
  public static synchronized void stop() {
    if (logfile == null) {
      return;
    }
    System.setOut(oldStdout);
    System.setErr(oldStderr);
    try {
      logfile.close();
    } catch (IOException e) {
      System.err.println("SaveOutput.stop() " + e);
    }
    logfile = null;
  }

  public void write(int b) {
    super.write(b);
    copy(new byte[] { (byte) b }, 0, 1);
  }

  public void write(byte[] buf, int off, int len) {
    super.write(buf, off, len);
    copy(buf, off, len);
  }

  private static synchronized void copy(byte[] buf, int off, int len) {
    try {
      if (logfile != null) {
        logfile.write(buf, off, len);
      }
    } catch (IOException e) {
      stop();
    }
  }
}
