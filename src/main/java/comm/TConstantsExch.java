package comm;

import doc.AppxToolkit;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * <p>Title: TConstantsExch</p>
 * <p>Description: Get Appx Constants</p>
 */
public class TConstantsExch extends Transaction {
    public static final String what_str = "@(#)"+"Appx $Header: /src/cvs/appx/Joe/comm/TConstantsExch.java,v 1.4.2.1 2001/11/26 15:33:08 builder Exp $";
    public static final byte type = 0x59;

  /** Reference to local constants. */
    private Hashtable<String,String> clientList;

  /** Reference to remote constants. */
    private Hashtable<String,String> serverList;

  /**
   * Get property list.
   * @return Property list.
   */
    public Hashtable<String,String> getServerList() { return serverList; }

  /**
   * Set property list.
   * @param list New property list.
   */
    public void setClientList(Hashtable<String,String> list) { clientList = list; }

  /**
   * Start the Appx Constants transaction.
   */
    public void start() throws IOException {
        byte[] valueBytes = null;

    // ------------------------------------
    // Read in the list from the server
    // ------------------------------------
        int count = in.readInt();
        if (count > 0) {
            serverList = new Hashtable(count);
            for (int loop = 0; loop < count; loop++) {
                String keyword = null;
                String value   = null;

                int stringLength = in.readInt();
                if (stringLength > 0) {
                    if (valueBytes == null || valueBytes.length < stringLength) {
                        valueBytes = new byte[stringLength];
                    }
                    in.readFully(valueBytes, 0, stringLength);

                    keyword = AppxToolkit.byteToString(valueBytes, 0, stringLength);
                }
                stringLength = in.readInt();
                if (stringLength > 0) {
                    if (valueBytes == null || valueBytes.length < stringLength) {
                        valueBytes = new byte[stringLength];
                    }
                    in.readFully(valueBytes, 0, stringLength);

                    value = AppxToolkit.byteToString(valueBytes, 0, stringLength);
                }
                if (keyword != null && value != null) {
                    serverList.put(keyword, value);
                }
            }
        }

        if (clientList != null && clientList.size() > 0) {
      // ----------------------------------------
      // Send the client (local) list to server
      // ----------------------------------------
            out.writeInt(clientList.size());

            for (Enumeration<String> listEnum = clientList.keys(); listEnum.hasMoreElements();) {
                String keyword = listEnum.nextElement();
                String value   = clientList.get(keyword);
                out.writeInt(keyword.length());
                if (keyword.length() > 0) {
                    out.writeBytes(keyword);
                }
                out.writeInt(value.length());
                if (value.length() > 0) {
                    out.writeBytes(value);
                }
            }
        }
    }
}
