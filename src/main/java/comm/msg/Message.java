package comm.msg;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The base of the messages that travel between the client and the server.
 * A message that only travels one way refuses the other direction.
 */
public abstract class Message {
  public static final String what_str = "@(#)Appx $Header: /src/cvs/client/comm/msg/Message.java,v 1.1 2026/12/10 builder Exp $";

  /** Read the message from the server. */
  public void read(DataInputStream in) throws IOException {
    throw new IOException(getClass().getName() + " is not read from the server");
  }

  /** Write the message to the server. */
  public void write(DataOutputStream out) throws IOException {
    throw new IOException(getClass().getName() + " is not sent to the server");
  }

  /** The length of the message's fixed part in bytes. */
  public abstract int length();
}
