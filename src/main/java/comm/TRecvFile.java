package comm;

import comm.msg.MStatus;

import debug.AppxDebug;

import doc.AppxToolkit;
import doc.Document;
import doc.Globals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.Timer;

/**
 * <p>Description: This class downloads a file from the client to the server.</p>
 */
public class TRecvFile extends Transaction {
  public static final byte type = 0x49;
  public static final String what_str = "@(#)"+"Appx $Header: /src/cvs/joe/comm/TRecvFile.java,v 1.1.2.11 2010/07/21 13:35:05 builder Exp $";
  String src;                    // Source path and file name
  String sizeString;
  int fileSize = 0;
  protected int bytesRead = 0;
  int pctComplete = 0;
  private javax.swing.Timer updateTimer;

  class TRecvFileTimer implements ActionListener {

    TRecvFileTimer() {
    }

    public void actionPerformed(ActionEvent evt) {

      try {
        pctComplete = (int) ( ((float) bytesRead / fileSize) * 100);
        view.setStatusText("send: " + src + ", " + pctComplete +
                           "% of " + sizeString + " bytes sent", pctComplete);
        view.repaint();
      } catch (Exception e) {
        System.err.println("e=" + e);
      }
    }
  }

  public TRecvFile() {
  }

  public void start() throws IOException {
    AppxDebug.log(AppxDebug.TYPE_FILE_TRANSFER, "TRecvFile.start() Server request to Receive a file from the Client", AppxDebug.SEVERITY_FYI);
    byte buf[] = new byte[2048];

    int count = 0;
    count = in.readInt();
    if (count == 0) { // 2-step interaction
      JFileChooser chooser = new JFileChooser();
      chooser.rescanCurrentDirectory();
      Document.setLocked(false);
      int retVal = chooser.showDialog(view, "Open");
      Document.setLocked(true);
      if (retVal == JFileChooser.APPROVE_OPTION) {
        File newfile = chooser.getSelectedFile();
        src = newfile.toString();
      }
    } else { // auto
      byte srcBuf[] = new byte[count];
      in.readFully(srcBuf);
      src = AppxToolkit.byteToString(srcBuf);
      AppxDebug.log(AppxDebug.TYPE_FILE_TRANSFER, "TRecvFile.start() src=" + src, AppxDebug.SEVERITY_FYI);
      src = Globals.expandAppxString(src, true);
    }
    AppxDebug.log(AppxDebug.TYPE_FILE_TRANSFER, "TRecvFile.start() expanded src=" + src, AppxDebug.SEVERITY_FYI);

    FileInputStream fi = null;
    try {
      File srcFile = new File(src);
      fileSize = (int) srcFile.length();
      if (fileSize > 1000000) {
        sizeString = Integer.toString(fileSize / 1000000) + "M";
      } else if (fileSize > 1000) {
        sizeString = Integer.toString(fileSize / 1000) + "K";
      } else {
        sizeString = Integer.toString(fileSize);
      }
      fi = new FileInputStream(src);
      MStatus stat = new MStatus((byte) 3, true);
      stat.write(out);
      out.writeInt(fileSize);
      AppxDebug.log(AppxDebug.TYPE_FILE_TRANSFER, "send: " + src + ", 0% of " + sizeString + " bytes sent", AppxDebug.SEVERITY_FYI);
      view.setStatusText("send: " + src + ", 0% of " +
                         sizeString + " bytes sent", 0);
      view.paintNow();
      count = fi.read(buf);
      updateTimer = new javax.swing.Timer(750, new TRecvFileTimer());
      updateTimer.start();
      int loops = 0;
      int steps = fileSize / 20;
      int blocks = 0;
      while (count > 0) {
        out.writeInt(count);
        out.write(buf, 0, count);
        bytesRead += count;
        count = fi.read(buf);
        loops += count;
        if (loops > steps || blocks > 500) {
          loops = 0;
          blocks = 0;
          try {
            pctComplete = (int) ( ((float) bytesRead / fileSize) * 100);
            AppxDebug.log(AppxDebug.TYPE_FILE_TRANSFER, "send: " + src + ", " + pctComplete +
                               "% of " + sizeString + " bytes sent", AppxDebug.SEVERITY_FYI);
            view.setStatusText("send: " + src + ", " + pctComplete +
                                  "% of " + sizeString + " bytes sent", pctComplete);
            view.paintNow();
          } catch (Exception e) {
            System.err.println("e=" + e);
          }
        }
      }
      out.writeInt(0);
      updateTimer.stop();
      AppxDebug.log(AppxDebug.TYPE_FILE_TRANSFER, "send: " + src + ", 100% of " + sizeString + " bytes sent", AppxDebug.SEVERITY_FYI);
      view.setStatusText("send: " + src + ", 100% of " + sizeString + " bytes sent", 100);
      view.paintNow();
      fi.close();

      stat = new MStatus((byte) 3, true);
      out.writeInt(src.length());
      out.writeBytes(src);
      stat.write(out);

    }
    catch (Exception e) {
      if (updateTimer != null) updateTimer.stop();
      if (fi != null) fi.close();
      MStatus stat = new MStatus((byte) 3, false);
      stat.write(out);
    }
  }
}
