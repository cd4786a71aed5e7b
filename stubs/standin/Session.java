/*
 * Stand-in for the APPX application server, which cannot be had here:
 * one session of the stand-in after login. It plays a script of server
 * transactions line by line, reads and prints the client's answers, and
 * serves the client's resource requests from a folder. It is not the APPX
 * product: the script replaces the real server's applications.
 */
package standin;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.PushbackInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plays a session script over the connection (after the start status).
 */
class Session {
  static final int FEATURES = 0x44;
  static final int CONSTANTS = 0x59;
  static final int PROCID = 0x45;
  static final int LOADURL = 0x1a;
  static final int CLIPBOARD = 0x58;
  static final int RECVFILE = 0x49;
  static final int SCREEN = 0x48;
  static final int EVENT = 0x4B;
  static final int RESOURCE = 0x53;

  /** field COL ROW COLS ROWS UPPER WIDGET|TEXT */
  private static final Pattern FIELD =
      Pattern.compile("field\\s+(\\d+)\\s+(\\d+)\\s+(\\d+)\\s+(\\d+)\\s+([YyNn])(?:\\s+(.*))?");

  private final AppxServer server;
  private final PushbackInputStream peek;
  private final DataInputStream in;
  private final DataOutputStream out;
  /** Fields queued for the next screen: col, row, cols, rows, upper, then widget and text. */
  private final List<Object[]> fields = new ArrayList<>();

  Session(AppxServer server, InputStream in, DataOutputStream out) {
    this.server = server;
    this.peek = new PushbackInputStream(new BufferedInputStream(in));
    this.in = new DataInputStream(peek);
    this.out = out;
  }

  /**
   * Play the script until its end or a close line.
   */
  void play(List<String> script) throws IOException {
    for (String raw : script) {
      String line = raw.strip();
      if (line.isEmpty() || line.startsWith("#")) {
        continue;
      }
      String[] w = line.split("\\s+", 2);
      String arg = w.length > 1 ? w[1] : "";
      try {
        switch (w[0]) {
          case "features": features(Integer.parseInt(arg)); break;
          case "constants": constants(arg); break;
          case "procid": shortText(PROCID, arg); break;
          case "loadurl": shortText(LOADURL, arg); break;
          case "clipboard": clipboard(Integer.parseInt(arg)); break;
          case "recvfile": recvfile(arg); break;
          case "field": field(raw.stripLeading()); break;
          case "screen": screen(); break;
          case "event": event(); break;
          case "sleep": sleep(Long.parseLong(arg)); break;
          case "close": return;
          default: server.say("script: unknown line skipped: " + line);
        }
      } catch (NumberFormatException e) {
        server.say("script: bad number, line skipped: " + line);
      }
    }
  }

  /** Feature exchange: send the mask, print the client's. */
  private void features(int mask) throws IOException {
    out.writeByte(FEATURES);
    out.writeInt(mask);
    out.flush();
    expect(FEATURES, "features");
    server.say("features: client mask " + in.readInt());
  }

  /** Constants exchange: send the pairs, print the client's. */
  private void constants(String arg) throws IOException {
    List<String[]> pairs = new ArrayList<>();
    for (String kv : arg.split("\\s+")) {
      if (!kv.isEmpty()) {
        int eq = kv.indexOf('=');
        pairs.add(eq < 0 ? new String[] { kv, "" }
                         : new String[] { kv.substring(0, eq), kv.substring(eq + 1) });
      }
    }
    out.writeByte(CONSTANTS);
    out.writeInt(pairs.size());
    for (String[] p : pairs) {
      writeIntText(p[0]);
      writeIntText(p[1]);
    }
    out.flush();
    peek();
    int count = checked(in.readInt(), "constants count");
    server.say("constants: client sent " + count);
    for (int i = 0; i < count; i++) {
      String key = readText(in, checked(in.readInt(), "constant key"));
      String value = readText(in, checked(in.readInt(), "constant value"));
      server.say("constant: " + key + "=" + value);
    }
  }

  /** A transaction whose body is one short-length text (procid, loadurl); no answer. */
  private void shortText(int type, String text) throws IOException {
    byte[] b = text.getBytes(AppxServer.CHARSET);
    out.writeByte(type);
    out.writeShort(b.length);
    out.write(b);
    out.flush();
  }

  /** Read the client's clipboard text. */
  private void clipboard(int maxLen) throws IOException {
    out.writeByte(CLIPBOARD);
    out.writeInt(1);           // string
    out.writeInt(maxLen);
    out.writeByte(1);          // send data
    out.flush();
    peek();
    int size = checked(in.readInt(), "clipboard size");
    boolean ok = readStatus();
    if (ok && size > 0) {
      String text = readText(in, size);
      server.say("clipboard: " + text.replace("\r", "\\r").replace("\n", "\\n"));
    } else if (ok) {
      server.say("clipboard: ");
    } else {
      server.say("clipboard: failed");
    }
  }

  /** Receive a file from the client and save it under the files folder. */
  private void recvfile(String path) throws IOException {
    byte[] p = path.getBytes(AppxServer.CHARSET);
    out.writeByte(RECVFILE);
    out.writeInt(p.length);
    out.write(p);
    out.flush();
    peek();
    if (!readStatus()) {
      server.say("recvfile: failed");
      return;
    }
    int announced = checked(in.readInt(), "file size");
    ByteArrayOutputStream data = new ByteArrayOutputStream();
    for (int n = in.readInt(); n != 0; n = in.readInt()) {
      checked(n, "file block");
      checked(data.size() + n, "file");
      byte[] block = new byte[n];
      in.readFully(block);
      data.write(block);
    }
    String name = readText(in, checked(in.readInt(), "file name"));
    if (!readStatus()) {
      server.say("recvfile: failed");
      return;
    }
    if (announced != data.size()) {
      server.say("recvfile: announced " + announced + " bytes, got " + data.size());
    }
    File dest = new File(server.filesDir, baseName(name));
    try {
      server.filesDir.mkdirs();
      Files.write(dest.toPath(), data.toByteArray());
      server.say("recvfile: " + name + " " + data.size() + " bytes -> " + dest.getAbsolutePath());
    } catch (IOException e) {
      server.say("recvfile: " + name + " " + data.size() + " bytes, cannot save: " + AppxServer.reason(e));
    }
  }

  /** Queue a field line for the next screen. */
  private void field(String line) {
    Matcher m = FIELD.matcher(line);
    if (!m.matches()) {
      server.say("script: bad field line skipped: " + line);
      return;
    }
    String rest = m.group(6) != null ? m.group(6) : "";
    int bar = rest.indexOf('|');
    String widget = bar < 0 ? rest : rest.substring(0, bar);
    String text = bar < 0 ? "" : rest.substring(bar + 1);
    fields.add(new Object[] {
      Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)),
      Integer.parseInt(m.group(3)), Integer.parseInt(m.group(4)),
      m.group(5).equalsIgnoreCase("Y"), widget, text });
  }

  /** Send the queued fields, then the terminator, and empty the queue. */
  private void screen() throws IOException {
    out.writeByte(SCREEN);
    for (Object[] f : fields) {
      for (int i = 0; i < 4; i++) {
        out.writeShort((Integer) f[i]);
      }
      out.writeByte((Boolean) f[4] ? 1 : 0);
      writeShortText((String) f[6]);
      writeShortText((String) f[5]);
    }
    for (int i = 0; i < 4; i++) {
      out.writeShort(0);
    }
    out.flush();
    fields.clear();
  }

  /** Wait for the user's event and print it. */
  private void event() throws IOException {
    expect(EVENT, "event");
    String command = readText(in, in.readUnsignedShort());
    boolean touched = in.readByte() != 0;
    int col = in.readShort();
    int row = in.readShort();
    int count = in.readUnsignedShort();
    StringBuilder texts = new StringBuilder();
    for (int i = 0; i < count; i++) {
      texts.append(i > 0 ? " [" : "[");
      texts.append(readText(in, checked(in.readInt(), "field text"))).append(']');
    }
    server.say("event " + command + " touched=" + touched + " cursor=" + col + "," + row
        + " fields=" + texts);
  }

  /** Pause the script. */
  private void sleep(long ms) throws IOException {
    try {
      Thread.sleep(ms);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      throw new InterruptedIOException("interrupted in sleep");
    }
  }

  /**
   * Look at the next byte from the client without taking it, serving any
   * resource requests that come first.
   */
  private int peek() throws IOException {
    while (true) {
      int b = peek.read();
      if (b < 0) {
        throw new EOFException("client closed the connection");
      }
      if (b != RESOURCE) {
        peek.unread(b);
        return b;
      }
      resource();
    }
  }

  /** Take the answer's type byte, which must be the one given. */
  private void expect(int type, String what) throws IOException {
    int b = peek();
    if (b != type) {
      throw new IOException(String.format("expected %s answer 0x%02x, got 0x%02x", what, type, b));
    }
    in.readByte();
  }

  /** Serve one resource request (its type byte already taken). */
  private void resource() throws IOException {
    byte[] head = new byte[14];   // ap(3) ver(2) cacheId(8) state(1)
    in.readFully(head);
    in.readShort();               // id
    in.readInt();                 // ctx
    in.readByte();                // resource type
    in.readFully(new byte[3]);    // filler
    String id = new String(head, 5, 8, AppxServer.CHARSET).trim();
    File file = findResource(id);
    byte[] data = null;
    if (file != null) {
      try {
        data = Files.readAllBytes(file.toPath());
      } catch (IOException e) {
        server.say("resource: " + id + " cannot be read: " + AppxServer.reason(e));
      }
    }
    out.write(head);
    if (data == null) {
      server.say("resource: " + id + " not found");
      out.writeByte(0);
      out.writeByte(0);
      out.writeInt(0);
    } else {
      server.say("resource: " + id + " served from " + file.getPath() + " (" + data.length + " bytes)");
      String n = file.getName().toLowerCase();
      out.writeByte(3);   // direct
      out.writeByte(n.endsWith(".jpg") || n.endsWith(".jpeg") ? 1 : n.endsWith(".gif") ? 2 : 0);
      out.writeInt(data.length);
      out.write(data);
    }
    out.flush();
  }

  /** The file in the resources folder whose name without extension is the id, or null. */
  private File findResource(String id) {
    File[] files = server.resourcesDir.listFiles(File::isFile);
    if (id.isEmpty() || files == null) {
      return null;
    }
    Arrays.sort(files);
    for (File f : files) {
      String n = f.getName();
      int dot = n.lastIndexOf('.');
      if ((dot < 0 ? n : n.substring(0, dot)).equalsIgnoreCase(id)) {
        return f;
      }
    }
    return null;
  }

  /** Read a status (type, success, version); returns success. */
  private boolean readStatus() throws IOException {
    in.readByte();
    boolean ok = in.readByte() != 0;
    in.readByte();
    return ok;
  }

  /** Write a server status: type 1, success, version 5. */
  static void writeStatus(DataOutputStream out, boolean ok) throws IOException {
    out.writeByte(1);
    out.writeByte(ok ? 1 : 0);
    out.writeByte(AppxServer.VERSION);
  }

  private void writeShortText(String s) throws IOException {
    byte[] b = s.getBytes(AppxServer.CHARSET);
    out.writeShort(b.length);
    out.write(b);
  }

  private void writeIntText(String s) throws IOException {
    byte[] b = s.getBytes(AppxServer.CHARSET);
    out.writeInt(b.length);
    out.write(b);
  }

  /** Read len bytes of text. */
  static String readText(DataInputStream in, int len) throws IOException {
    byte[] b = new byte[checked(len, "text")];
    in.readFully(b);
    return new String(b, AppxServer.CHARSET);
  }

  /** A length or count from the client, refused when negative or over 64 MB. */
  static int checked(int n, String what) throws IOException {
    if (n < 0 || n > AppxServer.MAX_LEN) {
      throw new IOException(what + " length " + n + " out of range");
    }
    return n;
  }

  /** The last part of a client path, never empty, "." or "..". */
  private static String baseName(String name) {
    String b = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1).strip();
    return b.isEmpty() || b.equals(".") || b.equals("..") ? "received.dat" : b;
  }
}
