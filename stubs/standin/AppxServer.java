/*
 * Stand-in for the APPX application server, which cannot be had here:
 * a small plain server for the client's tests and demos. It listens on the
 * loopback address (or talks over its standard input and output as a local
 * engine), checks the one user and password it was started with, can turn
 * the connection into TLS with a self-signed key it makes when it starts,
 * and then plays a session script to the client (see Session). It is not
 * the APPX product and knows only the few transactions the client's tests use.
 */
package standin;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * The stand-in server: command line, listening socket, login and TLS.
 * Each accepted connection is one session, served one after another.
 */
public class AppxServer {
  /** Encoding of all text on the wire. */
  static final Charset CHARSET = Charset.forName("windows-1252");
  /** Largest length or count taken from the client (64 MB). */
  static final int MAX_LEN = 64 * 1024 * 1024;
  /** Server version sent in each status. */
  static final byte VERSION = 5;
  /** Type byte of the login transaction. */
  static final int LOGIN = 0x02;

  private final String user;
  private final String password;
  private final List<String> script;
  final File filesDir;
  final File resourcesDir;
  private final boolean tls;
  private final PrintStream log;

  private SSLContext sslContext;
  private volatile ServerSocket serverSocket;
  private volatile Socket current;
  private Thread acceptThread;

  /**
   * Make a server. Nothing is opened until listen() or serve().
   * A null filesDir or resourcesDir means the default folder, a null log System.out.
   */
  public AppxServer(String user, String password, List<String> script,
                    File filesDir, File resourcesDir, boolean tls, PrintStream log) {
    this.user = user;
    this.password = password;
    this.script = new ArrayList<>(script);
    this.filesDir = filesDir != null ? filesDir : new File("received");
    this.resourcesDir = resourcesDir != null ? resourcesDir : new File("stubs/standin/resources");
    this.tls = tls;
    this.log = log != null ? log : System.out;
  }

  /** Print one line to the log and flush it at once. */
  void say(String line) {
    synchronized (log) {
      log.println(line);
      log.flush();
    }
  }

  /**
   * Listen on 127.0.0.1 (port 0: any free port) and accept sessions one
   * after another on a daemon thread. Returns the bound port.
   */
  public int listen(int port) {
    try {
      if (tls && sslContext == null) {
        sslContext = makeSslContext();
      }
      ServerSocket ss = new ServerSocket();
      ss.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
      serverSocket = ss;
      say("listening on 127.0.0.1:" + ss.getLocalPort());
      acceptThread = new Thread(() -> acceptLoop(ss), "standin-accept");
      acceptThread.setDaemon(true);
      acceptThread.start();
      return ss.getLocalPort();
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    } catch (GeneralSecurityException e) {
      throw new IllegalStateException("cannot set up TLS: " + e, e);
    }
  }

  /** Stop listening and end the session that is running, if any. */
  public void stop() {
    close(serverSocket);
    close(current);
  }

  /** Serve one connection over the given streams (no TLS), then close them. */
  public void serve(InputStream in, OutputStream out) {
    try {
      run(in, out, null);
    } finally {
      close(in);
      close(out);
    }
  }

  /** Accept connections until the server socket is closed. */
  private void acceptLoop(ServerSocket ss) {
    while (!ss.isClosed()) {
      Socket sock;
      try {
        sock = ss.accept();
      } catch (IOException e) {
        if (!ss.isClosed()) {
          say("accept: " + reason(e));
        }
        break;
      }
      current = sock;
      say("connection from " + sock.getInetAddress().getHostAddress() + ":" + sock.getPort());
      try {
        run(sock.getInputStream(), sock.getOutputStream(), sock);
      } catch (IOException e) {
        say("session: ended: " + reason(e));
      } finally {
        close(current);
        close(sock);
        current = null;
      }
    }
  }

  /**
   * One session: login, the TLS byte, the start status and the script.
   * The socket is null when serving plain streams.
   */
  private void run(InputStream rawIn, OutputStream rawOut, Socket sock) {
    try {
      // unbuffered input: nothing may be read ahead of a TLS handshake
      DataInputStream in = new DataInputStream(rawIn);
      DataOutputStream out = new DataOutputStream(new BufferedOutputStream(rawOut));
      if (!login(in, out)) {
        return;
      }
      int startTls = in.read();
      if (startTls < 0) {
        throw new EOFException("client closed the connection after login");
      }
      InputStream sessionIn = rawIn;
      if (startTls == 1 && sock != null && sslContext != null) {
        SSLSocket ssl = null;
        try {
          ssl = (SSLSocket) sslContext.getSocketFactory().createSocket(
              sock, sock.getInetAddress().getHostAddress(), sock.getPort(), true);
          ssl.setUseClientMode(false);
          ssl.startHandshake();
        } catch (IOException e) {
          say("tls: handshake failed: " + reason(e));
          close(ssl);
          return;
        }
        current = ssl;
        sessionIn = ssl.getInputStream();
        out = new DataOutputStream(new BufferedOutputStream(ssl.getOutputStream()));
        say("tls: on");
      } else {
        say("tls: off");
      }
      Session.writeStatus(out, true);   // start status
      out.flush();
      new Session(this, sessionIn, out).play(script);
      say("session: closed");
    } catch (IOException e) {
      say("session: ended: " + reason(e));
    } catch (RuntimeException e) {
      say("session: failed: " + e);
    }
  }

  /**
   * Read the login and answer it. On a refusal the message is sent and
   * false returned (the caller closes the connection).
   */
  private boolean login(DataInputStream in, DataOutputStream out) throws IOException {
    int type = in.read();
    if (type < 0) {
      throw new EOFException("client closed the connection before login");
    }
    if (type != LOGIN) {
      throw new IOException(String.format("expected login (0x02), got 0x%02x", type));
    }
    in.readInt();         // client version
    in.readByte();        // remap
    String[] s = new String[6];
    for (int i = 0; i < s.length; i++) {
      s[i] = Session.readText(in, in.readUnsignedShort());
    }
    boolean ok = user.equals(s[0]) && password.equals(s[1]);
    say("login: " + s[0] + (ok ? " accepted" : " refused"));
    Session.writeStatus(out, ok);
    if (!ok) {
      byte[] msg = "Invalid user or password".getBytes(CHARSET);
      out.writeInt(msg.length);
      out.write(msg);
    }
    out.flush();
    return ok;
  }

  /**
   * Make a self-signed RSA key for 127.0.0.1, the address listened on, with
   * the JDK's keytool in a temporary folder, load it, and delete the folder again.
   */
  private static SSLContext makeSslContext() throws IOException, GeneralSecurityException {
    Path dir = Files.createTempDirectory("standin-tls");
    Path store = dir.resolve("standin.p12");
    dir.toFile().deleteOnExit();
    store.toFile().deleteOnExit();
    SecureRandom random = new SecureRandom();
    StringBuilder pw = new StringBuilder();
    for (int i = 0; i < 24; i++) {
      pw.append((char) ('a' + random.nextInt(26)));
    }
    char[] pass = pw.toString().toCharArray();
    try {
      String keytool = System.getProperty("java.home") + File.separator + "bin"
          + File.separator + "keytool";
      ProcessBuilder pb = new ProcessBuilder(keytool, "-genkeypair", "-alias", "appx",
          "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1",
          "-validity", "30",
          "-storetype", "PKCS12", "-keystore", store.toString(),
          "-storepass", pw.toString(), "-keypass", pw.toString());
      pb.redirectErrorStream(true);
      Process p = pb.start();
      p.getOutputStream().close();
      String output = new String(p.getInputStream().readAllBytes());
      int rc = p.waitFor();
      if (rc != 0) {
        throw new IOException("keytool failed (" + rc + "): " + output.trim());
      }
      KeyStore ks = KeyStore.getInstance("PKCS12");
      try (InputStream is = Files.newInputStream(store)) {
        ks.load(is, pass);
      }
      KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
      kmf.init(ks, pass);
      SSLContext ctx = SSLContext.getInstance("TLS");
      ctx.init(kmf.getKeyManagers(), null, null);
      return ctx;
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      throw new IOException("interrupted while making the TLS key");
    } finally {
      store.toFile().delete();
      dir.toFile().delete();
    }
  }

  /** A short reason for a failure, for the log. */
  static String reason(Exception e) {
    return e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
  }

  /** Close quietly; null is fine. */
  static void close(Closeable c) {
    if (c != null) {
      try {
        c.close();
      } catch (IOException e) {
        // nothing to do
      }
    }
  }

  /** Print the usage and leave. */
  private static void usage(String problem) {
    System.err.println("standin: " + problem);
    System.err.println("usage: java -cp target/appx-client.jar standin.AppxServer [--port N] [--stdio]"
        + " --user U --password P --script FILE [--files DIR] [--resources DIR] [--no-tls]");
    System.exit(2);
  }

  /** The value after an option. */
  private static String value(String[] args, int i) {
    if (i >= args.length) {
      usage(args[i - 1] + " needs a value");
    }
    return args[i];
  }

  /** A port number from the command line. */
  private static int number(String s) {
    try {
      return Integer.parseInt(s);
    } catch (NumberFormatException e) {
      usage("not a port number: " + s);
      return 0;
    }
  }

  /** Command line entry. */
  public static void main(String[] args) throws Exception {
    int port = 8060;
    boolean stdio = false;
    boolean noTls = false;
    String user = null;
    String password = null;
    String scriptFile = null;
    File files = null;
    File resources = null;
    for (int i = 0; i < args.length; i++) {
      switch (args[i]) {
        case "--port": port = number(value(args, ++i)); break;
        case "--stdio": stdio = true; break;
        case "--user": user = value(args, ++i); break;
        case "--password": password = value(args, ++i); break;
        case "--script": scriptFile = value(args, ++i); break;
        case "--files": files = new File(value(args, ++i)); break;
        case "--resources": resources = new File(value(args, ++i)); break;
        case "--no-tls": noTls = true; break;
        default: usage("unknown option " + args[i]);
      }
    }
    if (user == null || password == null || scriptFile == null) {
      usage("--user, --password and --script are needed");
    }
    List<String> lines = null;
    try {
      lines = Files.readAllLines(Path.of(scriptFile), StandardCharsets.UTF_8);
    } catch (IOException e) {
      usage("cannot read the script " + scriptFile + ": " + e);
    }
    if (stdio) {
      // standard output is the wire: anything else printed goes to System.err
      OutputStream wire = new FileOutputStream(FileDescriptor.out);
      System.setOut(System.err);
      AppxServer server = new AppxServer(user, password, lines, files, resources, false, System.err);
      server.say("stdio: waiting for the client");
      server.serve(new FileInputStream(FileDescriptor.in), wire);
    } else {
      AppxServer server = new AppxServer(user, password, lines, files, resources, !noTls, System.out);
      try {
        server.listen(port);
      } catch (RuntimeException e) {
        System.err.println("standin: cannot listen on 127.0.0.1:" + port + ": " + e.getMessage());
        System.exit(1);
      }
      server.acceptThread.join();
    }
  }
}
