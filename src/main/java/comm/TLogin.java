package comm;

import comm.msg.MLogin;
import comm.msg.MStatus;

import java.io.IOException;

import view.UserDialog;

/**
 * Login transaction. On success the connection is switched to the
 * secured streams and the server start status is read.
 */
public class TLogin extends Transaction {
    public static final String what_str = "@(#)"+"Appx $Header: /src/cvs/joe/comm/TLogin.java,v 1.1.2.5 2006/07/21 17:05:37 builder Exp $";

    public boolean loginOK = false;
    public boolean serverOK = false;
    public byte remote_version=0x00;

    private String msgString;
    private int msgSize;
    private byte[] msgData;
    private MLogin login;
    private UserDialog ud;

    /**
     * Create a login transaction.
     */
    public TLogin(String user, String password,
                  String startAP, String startDB, String startTY,
                  String startPR, boolean remap, int vers,
                  UserDialog userDialog) {
        ud = userDialog;

        login = new MLogin(user, password,
                           startAP, startDB, startTY, startPR,
                           remap, vers);
    }

    /**
     * Start up the transaction.
     */
    @Override
    public void start() throws IOException {

        MStatus status = new MStatus();

        if (ud != null) ud.updateStat("Sending Login transaction");
        login.write(out);
        if (ud != null) ud.updateStat("Login sent, waiting for reply");
        status.read(in);
        loginOK = status.success;

        if (loginOK) {
            if (ud != null) ud.updateStat("Login OK, starting server");
            IOHandler.currentHandler.secureConnection();
            in = IOHandler.currentHandler.inStr;
            out = IOHandler.currentHandler.outStr;
            status.read(in);
            serverOK = status.success;
            if (serverOK)
                remote_version = status.version;
        } else {
            try {
                msgSize = in.readInt();
                if (msgSize > 0) {
                    msgData = new byte[msgSize];
                    in.readFully(msgData);
                    msgString = new String(msgData);
                }
            } catch (Exception e) { // unexplained error
                msgString = "Login failed.  Probably incorrect or expired password";
            }
        }
    }

    /**
     * Return the failure message sent by the server.
     */
    public String getFailureMessage() {
        return msgString;
    }

    /**
     * Return the type of the message
     */
    public static byte type() {
        return 2;
    }
}
