package comm;

import doc.AppxToolkit;
import doc.Globals;

import java.io.IOException;

/**
 * <p>Title: TLoadUrl</p>
 * <p>Description: Load URL transaction</p>
 */
public class TLoadUrl extends Transaction {
    public static final String what_str = "@(#)"+"Appx $Header: /src/cvs/joe/comm/TLoadUrl.java,v 1.1.2.4 2004/12/10 14:50:51 builder Exp $";
    public static final byte type = 0x1a;

    private String url;

 /**
  * Start the transaction.
  */
    @Override
    public void start() throws IOException {
        int length = in.readShort();
        byte[] data = new byte[length];
        in.readFully(data);
        url = Globals.expandAppxString(AppxToolkit.byteToString(data), true);
    }

  /**
   * Access the URL to load.
   * @return The URL to load.
   */
    public String url() { return url; }
}
