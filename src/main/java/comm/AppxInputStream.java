package comm;

import java.io.IOException;
import java.io.InputStream;

/**
 * Appx socket input stream.
 */
public class AppxInputStream extends InputStream {
  public static final String what_str = "@(#)"+"Appx $Header: /src/cvs/joe/comm/AppxInputStream.java,v 1.1.2.5 2010/07/21 13:35:05 builder Exp $";

  private InputStream stream;
  private AppxOutputStream outStream;

  /**
   * Set the output stream that is flushed before every read.
   */
  public final void setOutStream(AppxOutputStream outStream) {
    this.outStream = outStream;
  }
  public int available() throws IOException {
    return stream.available();
  }
  public void close() throws IOException {
    stream.close();
  }
  public AppxInputStream(InputStream inputStream) {
    stream = inputStream;
  }
  public AppxInputStream(InputStream inputStream, AppxOutputStream outStream) {
    stream = inputStream;
    this.outStream = outStream;
  }
  public synchronized void mark(int readlimit) {
    stream.mark(readlimit);
  }
  public boolean markSupported() {
    return stream.markSupported();
  }
  public int read(byte[] b) throws IOException {
    outStream.flush();
    return stream.read(b);
  }
  public int read(byte[] b, int off, int len) throws IOException {
    outStream.flush();
    return stream.read(b, off, len);
  }
  public int read() throws IOException {
    outStream.flush();
    return stream.read();
  }
  public synchronized void reset() throws IOException {
    stream.reset();
  }
  public long skip(long n) throws IOException {
    return stream.skip(n);
  }
}
