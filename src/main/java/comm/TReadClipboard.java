package comm;

import comm.msg.MStatus;

import doc.AppxToolkit;
import doc.ClipboardHandler;

import java.io.IOException;

/**
 * <p>Title: TReadClipboard</p>
 * <p>Description: Read Clipboard Transaction</p>
 */
public class TReadClipboard extends Transaction {
  public static final byte type = 0x58;
  public static final String what_str =
      "@(#)Appx $Header: /src/cvs/appx/Joe/comm/TReadClipboard.java,v 1.4.2.6 2002/01/10 20:42:19 builder Exp $";

  private int clipSize = 0;
  private int cliptype = 0;
  private byte[] data;
  private int maxLength = 0;
  private byte sendData = 0;
  private MStatus stat;

  /**
   * Read the contents of the clipboard.
   */
  public void start() throws IOException {
    cliptype = in.readInt();
    maxLength = in.readInt();
    sendData = in.readByte();

    switch(cliptype) {
      case 1: // string
        String contents = ClipboardHandler.getClipboardContents();
        if (contents == null) {
          data = null;
          clipSize = 0;
        } else {
          data = AppxToolkit.stringToBytes(contents);
          clipSize = data.length;
        }

        if ((maxLength < clipSize && maxLength != 0)|| clipSize <= 0) {
          out.writeInt(0);
          stat = new MStatus((byte) 3, false);
          stat.write(out);
          break;
        }
        out.writeInt(clipSize);
        stat = new MStatus((byte) 3, true);
        stat.write(out);
        if (sendData > 0 && clipSize > 0) {
          out.write(data);
        }
        break;
      default: // not-implemented (or illegal) here
        out.writeInt(0);
        stat = new MStatus((byte) 3, false);
        stat.write(out);
    }
  }
}
