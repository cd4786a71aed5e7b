package comm.msg;

import doc.AppxToolkit;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The login: the client's version, then the user, the password and the
 * application, database, process type and process to start.
 */
public class MLogin extends Message {
  public static final String what_str = "@(#)Appx $Header: /src/cvs/client/comm/msg/MLogin.java,v 1.1 2026/12/10 builder Exp $";

  private String[] fields;
  private boolean remap;
  private int version;

  public MLogin(String user, String password, String startAP, String startDB,
                String startTY, String startPR, boolean remap, int vers) {
    fields = new String[] { user, password, startAP, startDB, startTY, startPR };
    this.remap = remap;
    version = vers;
  }

  public void write(DataOutputStream out) throws IOException {
    out.writeInt(version);
    out.writeByte(remap ? 1 : 0);
    for (String field : fields) {
      byte[] data = AppxToolkit.stringToBytes(field == null ? "" : field);
      out.writeShort(data.length);
      out.write(data);
    }
  }

  public int length() { return 5; }
}
