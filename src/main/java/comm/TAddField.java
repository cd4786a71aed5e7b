package comm;

import comm.msg.MFld;

import java.io.IOException;
import java.util.Vector;

/**
 * <p>Title: TAddField</p>
 * <p>Description: Add Field Transaction</p>
 */
public class TAddField extends Transaction {
    public static final String what_str = "@(#)"+"Appx $Header: /src/cvs/joe/comm/TAddField.java,v 1.1.2.2 2007/08/02 15:10:23 builder Exp $";
    public static final byte type = 0x48;

  /** The list of fields. */
    public Vector<MFld> fldBlocks;

  /** Flag to read field widgets. */
    private boolean readFldWidgets = false;

  /**
   * Access the list of field blocks for this transaction.
   * @return The list of field blocks.
   */
    public Vector<MFld> getList() {
        return fldBlocks;
    }

  /**
  * Start the add field transaction.
  */
    @Override
    public void start() throws IOException {
        fldBlocks = new Vector();
        MFld fld = new MFld(readFldWidgets);
        fld.read(in);

        while (fld.getCols() != 0) {
            fldBlocks.addElement(fld);
            fld = new MFld(readFldWidgets);
            fld.read(in);
        }
    }

    //===============================================//
    //                  Constructors                 //
    //===============================================//
  /**
   * Create a TAddField transaction.
   * @param fldWidgets Read field widgets?
   */
    public TAddField(boolean fldWidgets) {
        readFldWidgets = fldWidgets;
    }
}
