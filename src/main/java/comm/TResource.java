package comm;

import doc.AppxToolkit;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.StringTokenizer;

/**
 * <p>Title: TResource</p>
 */
public class TResource extends Transaction {
    public static final String what_str = "@(#)"+"Appx $Header: /src/cvs/joe/comm/TResource.java,v 1.1.2.5 2005/09/23 13:07:28 builder Exp $";
    public static final byte type = 0x53;
    public static final byte RES_LOC_CLI_URL = 0x01;
    public static final byte RES_LOC_CLI_FI  = 0x02;
    public static final byte RES_LOC_DIRECT  = 0x03;
    public static final byte RES_LOC_SRV_URL = 0x04;
    public static final byte RES_LOC_SRV_FI  = 0x05;
    public static final byte RES_LOC_DSGN    = 0x06;

    public static final byte RES_EXT_JPG = 0x01;
    public static final byte RES_EXT_GIF = 0x02;

    //- Request
    String sig;
    byte[] ap = new byte[3];
    byte[] ver = new byte[2];
    byte[] cacheId = new byte[8];

    byte state;
    byte loc_type;
    byte ext;
    int len;
    String path;
    String data;
    String cacheName;

    int ctx;
    short id;
    byte res_type;

    private void fillBytes(byte[] dst, String src) {
        int dstLen = dst.length;
        int srcLen = src.length();
        for (int i=0; i<dstLen; i++) {
            if (i<srcLen)
                dst[i] = (byte)src.charAt(i);
            else
                dst[i] = 0x20;
        }
    }

    public String getResource() { return data; }

  /**
   * create a TResource instance.
   */
    public TResource(String cacheSig, String group, String cachePath) {
        sig = cacheSig;
        StringTokenizer tokens = new StringTokenizer(cacheSig, ".");

        fillBytes(ap, (String)tokens.nextElement());
        fillBytes(ver, (String)tokens.nextElement());
        cacheName = (String)tokens.nextElement();
        fillBytes(cacheId, cacheName);
        state = Byte.decode("0x"+tokens.nextElement()).byteValue();

        tokens = new StringTokenizer(group, ".");
        ctx = Integer.decode("0x"+tokens.nextElement()).intValue();
        id = Short.decode("0x"+tokens.nextElement()).shortValue();
        res_type = Byte.decode("0x"+tokens.nextElement()).byteValue();
        path = cachePath;
    }

    private void read() {
        FileOutputStream fo = null;
        try {
            in.readFully(ap);
            in.readFully(ver);
            in.readFully(cacheId);

            state = in.readByte();
            loc_type = in.readByte();
            ext = in.readByte();
            len = in.readInt();
            switch (loc_type) {
                case (RES_LOC_CLI_URL) :
                case (RES_LOC_CLI_FI) : {
                    byte[] buf = new byte[len];
                    in.readFully(buf);
                    data = AppxToolkit.byteToString(buf);
                    break;
                }
                case (RES_LOC_DIRECT) :
                case (RES_LOC_SRV_URL) :
                case (RES_LOC_SRV_FI) :
                case (RES_LOC_DSGN) : {
                    data =
                        path +
                        (AppxToolkit.byteToString(ap) +
                            AppxToolkit.byteToString(ver) +
                            cacheName).toLowerCase();
                    switch (ext) {
                        case (RES_EXT_JPG) : {
                            data += (".dat");
                            break;
                        }
                        case (RES_EXT_GIF) : {
                            data += (".dat");
                            break;
                        }
                        default : {
                            data += (".dat");
                            break;
                        }
                    }

                    byte[] buf = new byte[2048];
                    fo = new FileOutputStream(data);
                    int worklen = len;
                    int block = buf.length;
                    while (worklen != 0) {
                        if (worklen >= buf.length) {
                            block = buf.length;
                        } else {
                            block = worklen;
                        }
                        in.readFully(buf, 0, block);
                        fo.write(buf, 0, block);
                        worklen -= block;
                    }
                    fo.close();
                    break;
                }
                default : {
                    int remaining = len;
                    while (remaining != 0) {
                        in.readByte();
                        remaining--;
                    }
                }
            }
        }
        catch (Exception e) {
            System.err.println("TResource.read Error, e="+e);
            data = null;
            try {
                if (fo != null) fo.close();
            } catch (IOException closeError) {
                System.err.println("TResource.read close Error, e="+closeError);
            }
        }
    }

    public void start() {
        write();
        read();
    }

    private void write() {
        try {
            byte filler = 0x20;
            out.write(ap);
            out.write(ver);
            out.write(cacheId);

            out.write(state);
            out.writeShort(id);
            out.writeInt(ctx);
            out.write(res_type);

            out.write(filler);
            out.write(filler);
            out.write(filler);
        }
        catch(Exception e) {
            System.err.println("TResource.write Error, e="+e);
        }
    }
}
