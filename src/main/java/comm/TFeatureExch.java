package comm;

import java.io.IOException;

/**
 * <p>Title: TFeatureExch</p>
 * <p>Description: Feature Exchange</p>
 */
public class TFeatureExch extends Transaction {
    public static final String what_str = "@(#)"+"Appx $Header: /src/cvs/joe/comm/TFeatureExch.java,v 1.1.2.3 2005/09/23 13:07:28 builder Exp $";
    public static final byte type = 0x44;

    private Integer cliMask;

    private Integer srvMask;

  /**
   * Get the client mask.
   * @return The client mask.
   */
    public int getCliMask() { return cliMask == null ? 0 : cliMask.intValue(); }

  /**
   * Get the Server mask.
   * @return The Server mask.
   */
    public int getSrvMask() { return srvMask == null ? 0 : srvMask.intValue(); }

  /**
   * Set the client mask.
   * @param newValue
   */
    public void setCliMask(int newValue) { cliMask = new Integer(newValue); }

  /**
   * Set the server mask.
   * @param newValue
   */
    public void setSrvMask(int newValue) { srvMask = new Integer(newValue); }

  /**
   * Start the feature exchange.
   */
    public void start() throws IOException {
        if (cliMask == null) {
            srvMask = new Integer(in.readInt());
        } else
            if (cliMask != null) {
                out.writeInt(cliMask.intValue());
            }
    }
}
