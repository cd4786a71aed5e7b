package comm;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Appx socket output stream: keeps what is written until flush().
 */
public class AppxOutputStream extends OutputStream {
  public static final String what_str = "@(#)"+"Appx $Header: /src/cvs/joe/comm/AppxOutputStream.java,v 1.1 2026/12/10 builder Exp $";

  private OutputStream stream;
  private ByteArrayOutputStream buffer = new ByteArrayOutputStream();

  public AppxOutputStream(OutputStream outputStream) {
    stream = outputStream;
  }
  public synchronized void write(int b) {
    buffer.write(b);
  }
  public synchronized void write(byte[] b, int off, int len) {
    buffer.write(b, off, len);
  }
  public synchronized void flush() throws IOException {
    if (buffer.size() > 0) {
      buffer.writeTo(stream);
      buffer.reset();
    }
    stream.flush();
  }
  public synchronized void close() throws IOException {
    flush();
    stream.close();
  }
}
