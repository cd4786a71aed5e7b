package comm;

import doc.AppxToolkit;

import java.io.IOException;

/**
 * <p>Title: TProcId</p>
 * <p>Description: Get Procedure ID Transaction</p>
 */
public class TProcId extends Transaction {
    public static final String what_str = "@(#)"+"Appx $Header: /src/cvs/joe/comm/TProcId.java,v 1.1.2.3 2004/12/10 14:50:51 builder Exp $";
    public static final byte type = 0x45;

  /** Procedure ID/Name. */
    private String pid;

  /**
   * Get procedure name.
   * @return Procedure name.
   */
    public String pid() { return pid; }

  /**
   * Start the transaction.
   */
    @Override
    public void start() throws IOException {
        int length = in.readShort();
        byte[] data = new byte[length];
        in.readFully(data);
        pid = AppxToolkit.byteToString(data);
    }
}
