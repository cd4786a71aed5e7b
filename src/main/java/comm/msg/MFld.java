package comm.msg;

import doc.AppxToolkit;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * One field of an add field transaction: its cell position and size, its
 * upper case flag, its initial text and, when asked for, its widget.
 * A field of 0 columns ends the list.
 */
public class MFld extends Message {
  public static final String what_str = "@(#)Appx $Header: /src/cvs/client/comm/msg/MFld.java,v 1.1 2026/12/10 builder Exp $";

  private boolean readWidget;
  private int col, row, cols, rows;
  private boolean upperCase;
  private String text;
  private MWidget widget;

  public MFld(boolean readWidgets) {
    readWidget = readWidgets;
  }

  public void read(DataInputStream in) throws IOException {
    col = in.readShort();
    row = in.readShort();
    cols = in.readShort();
    rows = in.readShort();
    if (cols == 0) {
      return;
    }
    upperCase = in.readByte() != 0;
    byte[] data = new byte[in.readShort()];
    in.readFully(data);
    text = AppxToolkit.byteToString(data);
    if (readWidget) {
      widget = new MWidget();
      widget.read(in);
    }
  }

  public int length() { return 8; }

  public int getCol() { return col; }
  public int getRow() { return row; }
  public int getCols() { return cols; }
  public int getRows() { return rows; }
  public boolean isUpperCase() { return upperCase; }
  public String getText() { return text; }
  public MWidget getWidget() { return widget; }
}
