package comm.msg;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A status: its type, whether the step succeeded and the version of its sender.
 */
public class MStatus extends Message {
  public static final String what_str = "@(#)Appx $Header: /src/cvs/client/comm/msg/MStatus.java,v 1.1 2026/12/10 builder Exp $";

  public byte type = 0;
  public boolean success = false;
  public byte version = 0;

  public MStatus() {
  }

  public MStatus(byte type, boolean success) {
    this.type = type;
    this.success = success;
  }

  public void read(DataInputStream in) throws IOException {
    type = in.readByte();
    success = in.readByte() != 0;
    version = in.readByte();
  }

  public void write(DataOutputStream out) throws IOException {
    out.writeByte(type);
    out.writeByte(success ? 1 : 0);
    out.writeByte(version);
  }

  public int length() { return 3; }
}
