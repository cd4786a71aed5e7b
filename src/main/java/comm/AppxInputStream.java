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
  private static int returnInt;

  /**
   * Set the output stream that is flushed before every read.
   */
  public final void setOutStream(AppxOutputStream outStream) {
    this.outStream = outStream;
  }
  public int available() throws IOException {
    int r = stream.available();
    return r;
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
    boolean r = stream.markSupported();
    return r;
  }
  public int read(byte[] b) throws IOException {
    outStream.flush();
    int r = stream.read(b);
    return r;
  }
  public int read(byte[] b, int off, int len) throws IOException {
    outStream.flush();
    returnInt = stream.read(b, off, len);
    return returnInt;
  }
  public int read() throws IOException {
    outStream.flush();
    returnInt = stream.read();
    return returnInt;
  }
  public synchronized void reset() throws IOException {
    stream.reset();
  }
  public long skip(long n) throws IOException {
    long r = stream.skip(n);
    return r;
  }
}
