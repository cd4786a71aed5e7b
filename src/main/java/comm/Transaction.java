package comm;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import view.CharView;

/**
 * <p>Title: Transaction</p>
 * <p>Description: The base of the server's transactions. The connection
 * sets the streams and the view, then calls start().</p>
 */
public abstract class Transaction {
    public static final String what_str = "@(#)"+"Appx $Header: /src/cvs/joe/comm/Transaction.java,v 1.1 2026/12/10 builder Exp $";

  /** The stream the transaction reads the server from. */
    public DataInputStream in;

  /** The stream the transaction answers the server on. */
    public DataOutputStream out;

  /** The client's main screen. */
    public CharView view;

  /**
   * Run the transaction.
   */
    public abstract void start() throws IOException;
}
