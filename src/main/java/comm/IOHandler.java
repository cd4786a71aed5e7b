package comm;

import debug.AppxDebug;

import doc.AppxToolkit;
import doc.Document;
import doc.Globals;
import doc.LocalPrint;
import doc.Native;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Hashtable;
import java.util.Vector;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import javax.swing.SwingUtilities;

import view.CharView;
import view.UserDialog;

/**
 * The connection to the server, remote (a socket to host:port) or local (the
 * engine command, over its standard input and output). It logs in, reads the
 * server's transactions one type byte at a time and starts the matching
 * transaction, and sends what the client starts.
 */
public class IOHandler implements Runnable {
    public static final String what_str = "@(#)"+"Appx $Header: /src/cvs/joe/comm/IOHandler.java,v 1.1 2026/12/10 builder Exp $";

  /** The client's version, sent with the login. */
    public static final int CLIENT_VERSION = 504;

  /** The features the client's code checks: line breaks in text areas. */
    public static final int CLIENT_FEATURES = 2097152;

  /** The type of the user's event. */
    public static final byte EVENT_TYPE = 0x4b;

    public static IOHandler currentHandler;

  /** The streams the transactions use. */
    public DataInputStream inStr;
    public DataOutputStream outStr;

    private CharView view;
    private String host;
    private int port;
    private String enginePath;
    private Socket socket;
    private Process engine;
    private int serverFeatures = 0;
    private boolean plainOnly = false;
    private boolean fallBack = false;
    private volatile boolean connected = false;

  /**
   * A connection to a remote server.
   */
    public IOHandler(CharView view, String host, int port) {
        this.view = view;
        this.host = host;
        this.port = port;
    }

  /**
   * A connection to a local engine.
   */
    public IOHandler(CharView view, String enginePath) {
        this.view = view;
        this.enginePath = enginePath;
    }

    private void open() throws IOException {
        if (enginePath == null) {
            socket = new Socket(host, port);
            socket.setTcpNoDelay(Globals.getOptionValueBoolean("tcpNoDelay"));
            setStreams(socket.getInputStream(), socket.getOutputStream());
        } else {
            String[] command = Globals.parseQuotedStrings(enginePath);
            if (command == null) {
                throw new IOException("No engine command");
            }
            for (int i = 0; i < command.length; i++) {
                command[i] = Globals.stripQuotesFromString(command[i]);
            }
            engine = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
            setStreams(engine.getInputStream(), engine.getOutputStream());
        }
        connected = true;
    }

    private void setStreams(InputStream inputStream, OutputStream outputStream) {
        AppxOutputStream appxOut = new AppxOutputStream(outputStream);
        outStr = new DataOutputStream(appxOut);
        inStr = new DataInputStream(new AppxInputStream(new BufferedInputStream(inputStream), appxOut));
    }

  /**
   * Connect and log in. Under SSLMode "optional" a failed secure connection
   * is tried again without TLS.
   * @return The login transaction: loginOK, serverOK and its failure message.
   */
    public TLogin login(String user, String password, UserDialog ud) throws IOException {
        while (true) {
            open();
            currentHandler = this;
            TLogin login = new TLogin(user, password,
                                      Globals.getOptionValueString("runApplication"),
                                      Globals.getOptionValueString("runDatabase"),
                                      Globals.getOptionValueString("runProcessType"),
                                      Globals.getOptionValueString("runProcess"),
                                      false, CLIENT_VERSION, ud);
            outStr.writeByte(TLogin.type());
            try {
                start(login);
            } catch (IOException e) {
                close();
                if (!fallBack) {
                    throw e;
                }
                fallBack = false;
                plainOnly = true;
                if (ud != null) ud.updateStat("No secure connection, logging in again without TLS");
                continue;
            }
            if (!login.loginOK || !login.serverOK) {
                close();
            }
            return login;
        }
    }

  /**
   * After a good login, switch a remote connection to TLS as the [SSL]
   * options say; the server's certificate must name the host logged in to.
   * A local engine and SSLMode "disabled" keep the plain streams.
   * Under "optional" a server that does not answer TLS (an older server) is
   * logged in to again without it; a refused certificate ends the login.
   */
    public void secureConnection() throws IOException {
        String mode = Globals.getOptionValueString("SSLMode");
        boolean tls = socket != null && !plainOnly && !"disabled".equalsIgnoreCase(mode);
        outStr.writeByte(tls ? 1 : 0);
        outStr.flush();
        if (!tls) {
            return;
        }
        try {
            SSLSocket ssl = (SSLSocket) sslContext().getSocketFactory().createSocket(socket, host, port, true);
            SSLParameters parameters = ssl.getSSLParameters();
            parameters.setEndpointIdentificationAlgorithm("HTTPS");
            ssl.setSSLParameters(parameters);
            ssl.setSoTimeout(Globals.getOptionValueInteger("SSLHandshakeTimeout") * 1000);
            ssl.startHandshake();
            ssl.setSoTimeout(0);
            socket = ssl;
            setStreams(ssl.getInputStream(), ssl.getOutputStream());
        } catch (IOException e) {
            boolean refused = false;
            for (Throwable cause = e; cause != null; cause = cause.getCause()) {
                refused |= cause instanceof CertificateException;
            }
            fallBack = "optional".equalsIgnoreCase(mode) && !refused;
            throw new IOException("Secure connection failed: " + e.getMessage(), e);
        }
    }

  /**
   * The TLS context: the system's trusted certificates and, under
   * SSLSelfSignedAllowed, a certificate that signs itself.
   */
    private SSLContext sslContext() throws IOException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            final X509TrustManager trusted = (X509TrustManager) factory.getTrustManagers()[0];
            X509TrustManager manager = trusted;
            if (Globals.getOptionValueBoolean("SSLSelfSignedAllowed")) {
                manager = new X509TrustManager() {
                    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                        trusted.checkClientTrusted(chain, authType);
                    }
                    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                        try {
                            trusted.checkServerTrusted(chain, authType);
                        } catch (CertificateException e) {
                            X509Certificate cert = chain[0];
                            if (chain.length != 1 || !cert.getSubjectX500Principal().equals(cert.getIssuerX500Principal())) {
                                throw e;
                            }
                            try {
                                cert.verify(cert.getPublicKey());
                                cert.checkValidity();
                            } catch (GeneralSecurityException notSelfSigned) {
                                throw e;
                            }
                        }
                    }
                    public X509Certificate[] getAcceptedIssuers() {
                        return trusted.getAcceptedIssuers();
                    }
                };
            }
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[] { manager }, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

  /**
   * Run the session on a thread of its own.
   */
    public void startSession() {
        new Thread(this, "AppxSession").start();
    }

  /**
   * Read the server's transactions until it closes the connection. The
   * screen is locked while a transaction runs.
   */
    public void run() {
        try {
            while (true) {
                byte type = inStr.readByte();
                Document.setLocked(true);
                runTransaction(type);
                outStr.flush();
                Document.setLocked(false);
            }
        } catch (IOException e) {
            AppxDebug.log("IOHandler.run() session ended: " + e, AppxDebug.SEVERITY_FYI);
        } finally {
            close();
            Document.setLocked(false);
            view.setStatusText("The server closed the connection", 0);
            view.paintNow();
        }
    }

    private void runTransaction(byte type) throws IOException {
        switch (type) {
            case TFeatureExch.type: {
                TFeatureExch server = new TFeatureExch();
                start(server);
                serverFeatures = server.getSrvMask();
                TFeatureExch client = new TFeatureExch();
                client.setCliMask(CLIENT_FEATURES);
                outStr.writeByte(TFeatureExch.type);
                start(client);
                break;
            }
            case TConstantsExch.type: {
                TConstantsExch constants = new TConstantsExch();
                Hashtable<String,String> list = new Hashtable<String,String>();
                list.put("version", Integer.toString(CLIENT_VERSION));
                list.put("os.name", System.getProperty("os.name"));
                list.put("java.version", System.getProperty("java.version"));
                constants.setClientList(list);
                start(constants);
                Globals.getCurrentGlobals().setServerConstants(constants.getServerList());
                break;
            }
            case TProcId.type: {
                TProcId procId = new TProcId();
                start(procId);
                Globals.setOptionValue("lastPid", procId.pid());
                break;
            }
            case TLoadUrl.type: {
                TLoadUrl loadUrl = new TLoadUrl();
                start(loadUrl);
                LocalPrint.execWindowsDocument(Native.VERB_OPEN, loadUrl.url());
                break;
            }
            case TReadClipboard.type:
                start(new TReadClipboard());
                break;
            case TRecvFile.type:
                start(new TRecvFile());
                break;
            case TAddField.type: {
                final TAddField addField = new TAddField(true);
                start(addField);
                try {
                    SwingUtilities.invokeAndWait(new Runnable() {
                        @Override
                        public void run() {
                            view.showFields(addField.getList());
                        }
                    });
                } catch (InterruptedException | InvocationTargetException e) {
                    throw new IOException("The screen was not built", e);
                }
                break;
            }
            default:
                throw new IOException("Unknown transaction type " + type);
        }
    }

    private void start(Transaction t) throws IOException {
        t.in = inStr;
        t.out = outStr;
        t.view = view;
        t.start();
    }

  /**
   * Whether the server's and the client's features both hold the feature.
   */
    public boolean hasFeature(int feature) {
        return (serverFeatures & CLIENT_FEATURES & feature) == feature;
    }

  /**
   * Fetch a server resource into the resource cache.
   * @return The cached file, or null when the server has no such resource.
   */
    public String fetchResource(String cacheSig, String group) throws IOException {
        TResource resource = new TResource(cacheSig, group, Globals.getOptionValueString("resourceCachePath") + File.separator);
        outStr.writeByte(TResource.type);
        start(resource);
        return resource.getResource();
    }

  /**
   * Send the user's event: its command, whether the fields were changed,
   * the cursor cell and the texts of the screen's fields.
   */
    public void sendEvent(String command, boolean touched, int cursorX, int cursorY, Vector<String> texts) throws IOException {
        byte[] data = AppxToolkit.stringToBytes(command);
        outStr.writeByte(EVENT_TYPE);
        outStr.writeShort(data.length);
        outStr.write(data);
        outStr.writeByte(touched ? 1 : 0);
        outStr.writeShort(cursorX);
        outStr.writeShort(cursorY);
        outStr.writeShort(texts.size());
        for (String text : texts) {
            data = AppxToolkit.stringToBytes(text);
            outStr.writeInt(data.length);
            outStr.write(data);
        }
        outStr.flush();
    }

    public boolean isConnected() {
        return connected;
    }

  /**
   * Close the connection.
   */
    public void close() {
        connected = false;
        try {
            if (socket != null) {
                socket.close();
            }
            if (engine != null) {
                engine.getOutputStream().close();
                engine.getInputStream().close();
            }
        } catch (IOException e) {
            AppxDebug.log("IOHandler.close() " + e, AppxDebug.SEVERITY_FYI);
        }
    }
}
