/*
 * Static helpers for the client: switching the Swing look and feel and patching UI defaults
 * afterwards, converting between text and bytes with the characterEncoding option, extracting an
 * archive into the working directory, copying a URL to a file, deleting directory contents, and
 * turning icons into images. setLook stores the chosen look in the guiLook option, and the is…Look
 * queries read it back. The text conversions fall back to the platform default charset, after
 * printing the error, when the configured charset name is unsupported.
 */
package doc;

import debug.AppxDebug;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.IconUIResource;

public final class AppxToolkit {


  /**
   * A null look becomes appx and the name is lowercased before it is stored in guiLook. Unknown
   * names load Metal. The method returns false only when loading the look throws an Exception; the
   * default patches, pack and repaint still run in that case.
   */
  public static final boolean setLook(String newLook, Component root) {
    String lookString;

    boolean result = true;

    if ( newLook == null )
      newLook = "appx";

    newLook = newLook.toLowerCase();
    Globals.setOptionValue("guiLook", newLook);

    if ( newLook == "native" ) {
      lookString = null;
    } else
    if ( newLook.equals("appx") ) {
      // The native and windows branches clear this property only when the allowXpTheme option is
      // true.
      System.setProperty("swing.noxp", "true");
      lookString = "view.AppxLookAndFeel";
    } else
    if ( newLook.equals("java") ) {
      lookString = "javax.swing.plaf.metal.MetalLookAndFeel";
    } else
    if ( newLook.equals("aqua") ) {
      lookString = "com.apple.mrj.swing.MacLookAndFeel";
    } else
    if ( newLook.equals("web") ) {
      lookString = "javax.swing.plaf.metal.MetalLookAndFeel";
    }
    else
    if ( newLook.equals("native") ) {
      if(Globals.getOptionValueBoolean("allowXpTheme")){
        System.clearProperty("swing.noxp");
      }
      // Takes whatever class name UIManager reports as the system look for the running platform.
      lookString = UIManager.getSystemLookAndFeelClassName();
    } else
    if ( newLook.equals("windows") ) {
      if(Globals.getOptionValueBoolean("allowXpTheme")){
        System.clearProperty("swing.noxp");
      }
      lookString = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
    }
    else  lookString = "javax.swing.plaf.metal.MetalLookAndFeel";

    if ( UIManager.getLookAndFeel() != null )
      UIManager.getLookAndFeel().initialize();

    if ( lookString != null ) {
      String osVer = null;

      // For the windows and appx looks on a system other than Windows, os.version is set to a
      // fixed value while the look loads. The original value is restored after the try block, even
      // when loading throws.
      if ( (newLook.equals("windows") || newLook.equals("appx")) && !Globals.isWindowsOS() ) {
        osVer = System.getProperty("os.version");
        System.setProperty("os.version", "4");
      }
      try {
        UIManager.setLookAndFeel(lookString);
        UIManager.getLookAndFeel().initialize();
        // Makes components already under root pick up UI delegates from the newly loaded look.
        SwingUtilities.updateComponentTreeUI(root);
      } catch (Exception e) {
        result = false;
        System.err.println("LookAndFeel load error: " + e);
        e.printStackTrace();
      }
      if ( osVer != null )
        System.setProperty("os.version", osVer);
    }

    // MAKE INACTIVE TEXT FIELDS VISIBLE
    if ( !newLook.equals("skin") ) {
      // Every look except skin gets black inactive and disabled text. ColorUIResource marks these
      // colours as look-supplied values.
      ColorUIResource uiColor = new ColorUIResource(0,0,0);
      setDefault("TextField.inactiveForeground", uiColor);
      setDefault("TextPane.inactiveForeground", uiColor);
      setDefault("TextArea.inactiveForeground", uiColor);
      setDefault("PasswordField.inactiveForeground", uiColor);
      setDefault("EditorPane.inactiveForeground", uiColor);
      setDefault("textInactiveText", uiColor);
      setDefault("ComboBox.disabledForeground", uiColor);
    }

    // SET LOOK ADJUSTMENTS
    if ( newLook.equals("windows") ) {
      // The windows look gets its own check box icon, skin and aqua keep the look's icon, and
      // every other name, unknown ones included, gets the metal-style icon.
      setDefault("CheckBox.icon", new AppxWindowsCheckBoxIcon());
    } else if ( newLook.equals("skin") || newLook.equals("aqua") ) {
      // nothing at the moment
    } else {
      setDefault("CheckBox.icon", new AppxMetalCheckBoxIcon());
    }

    // SET UP OPTIONS PANE ICONS ... JUST IN CASE
    if ( UIManager.getDefaults().get("OptionPane.errorIcon") == null )
      setDefault("OptionPane.errorIcon", new IconUIResource(AppxResource.Gfx.ERROR_ICON.icon()));
    // As with the error icon, fallback icons are set only where the loaded look left the key
    // unset, so a look's own icons are kept.
    if ( UIManager.getDefaults().get("OptionPane.warningIcon") == null )
      setDefault("OptionPane.warningIcon", new IconUIResource(AppxResource.Gfx.WARNING_ICON.icon()));
    if ( UIManager.getDefaults().get("OptionPane.informationIcon") == null )
      setDefault("OptionPane.informationIcon", new IconUIResource(AppxResource.Gfx.INFO_ICON.icon()));
    if ( UIManager.getDefaults().get("OptionPane.questionIcon") == null )
      setDefault("OptionPane.questionIcon", new IconUIResource(AppxResource.Gfx.QUESTION_ICON.icon()));

    // Packing a Window lets it resize to the new look's preferred sizes; other components are only
    // repainted.
    if ( root instanceof Window ) ((Window)root).pack();
    root.repaint();

    return(result);
  }

  /**
   * Removes the key and then puts the new value, so any earlier value for that key is replaced.
   */
  private static final void setDefault(Object key, Object value) {
    UIManager.getDefaults().remove(key);
    UIManager.getDefaults().put(key, value);
  }

  /**
   * These checks compare against the lowercase names that setLook stores in guiLook.
   */
  public static final boolean isAppxLook() {
    return Globals.getOptionValueString("guiLook").equals("appx");
  }

  public static final boolean isJavaLook() {
    return Globals.getOptionValueString("guiLook").equals("java");
  }

  public static final boolean isNativeLook() {
    return Globals.getOptionValueString("guiLook").equals("native");
  }

  public static final boolean isAquaLook() {
    return Globals.getOptionValueString("guiLook").equals("aqua");
  }

  public static final boolean isWebLook() {
    return Globals.getOptionValueString("guiLook").equals("web");
  }

  public static final boolean isWindowsLook() {
    return Globals.getOptionValueString("guiLook").equals("windows");
  }




  /**
   * Clamps value into the range low to high. For example, adjBounds(15, 0, 10) gives 10 and
   * adjBounds(-3, 0, 10) gives 0. If low exceeds high, high is returned.
   */
  public static final int adjBounds(int value, int low, int high) {
    return Math.min(Math.max(low, value), high);
  }


  /**
   * An ImageIcon already holds an Image, so it is returned directly. Any other icon is painted
   * onto a new ARGB image of its size, using a throwaway JLabel as the component. A width or
   * height of zero makes the BufferedImage constructor throw IllegalArgumentException.
   */
  public static final Image iconToImage(Icon i) {
    if ( i == null ) return null;
    if ( i instanceof ImageIcon ) return ((ImageIcon)i).getImage();
    BufferedImage image;
    image = new BufferedImage(i.getIconWidth(), i.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
    Graphics g = image.getGraphics();
    // most icons do not check the component on paint calls
    JLabel temp = new JLabel();
    i.paintIcon(temp, g, 0, 0);
    g.dispose();
    return image;
  }


  /**
   * Entries are extracted relative to the current working directory and each path is printed to
   * standard out. Entries whose canonical path falls outside that directory are skipped with a
   * message. Directories and missing parents are created with Secure.createDirs. The first
   * IOException ends the run and returns false, and files already written stay in place.
   */
  public static final boolean runUnzip(String jarFileName) {
    File zipFile = new File(jarFileName);
    try (ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile))) {
      ZipEntry zipEntry;
      File baseDir = new File("").getAbsoluteFile();
      while ((zipEntry = zin.getNextEntry()) != null) {
        File unzipFile = new File(zipEntry.getName());
        if ( !isInsideDirectory(baseDir, unzipFile) ) {
          System.err.println("Skipping zip entry outside target directory: " + zipEntry.getName());
          continue;
        }
        System.out.println(unzipFile.getPath());
        if ( zipEntry.isDirectory() ) {
          Secure.createDirs(unzipFile.getPath());
          continue;
        }
        Secure.createDirs(unzipFile.getAbsoluteFile().getParent());
        try (BufferedOutputStream zos = new BufferedOutputStream(
            new FileOutputStream(unzipFile))) {
          // Copies the entry in 2048-byte chunks. read returns -1 at the end of the current entry,
          // and the loop also stops on 0.
          byte[] buf = new byte[2048];
          int len;
          while ((len = zin.read(buf)) > 0) {
            zos.write(buf, 0, len);
          }
        }
        zin.closeEntry();
      }
      return true;
    }
    catch (IOException ioex) {
      System.err.println("doc.AppxToolkit.runUnzip() failed.  Exception=" + ioex);
      return false;
    }
  }

  /**
   * The appended separator keeps a sibling whose name only starts with the base name from
   * matching; for example, base /work would otherwise accept /work2/x. Canonical paths resolve ..
   * segments and symbolic links before the comparison.
   */
  private static boolean isInsideDirectory(File baseDir, File candidate) throws IOException {
    String basePath = baseDir.getCanonicalPath();
    if ( !basePath.endsWith(File.separator) )
      basePath += File.separator;
    return candidate.getCanonicalPath().startsWith(basePath);
  }

  /**
   * Copies the URL content byte by byte into localfile, replacing any existing contents. Errors
   * are printed rather than thrown, and a null url or file prints a usage line instead.
   */
  public static void copyURL(URL url, File localfile) {
	  //usage "copyURL <url>  <path>"
	  int oneChar, count=0;
	  if (url != null && localfile != null) {
		  try
		  {
			  url.openConnection();
			  InputStream input =url.openStream();
			  System.out .flush();
			  FileOutputStream fos =null;
			  //localPath, therefore a File object
			  fos =new FileOutputStream(localfile);

			  AppxDebug.log("copyURL outputStream=["+fos.toString()+"]");
			  while ((oneChar=input.read()) !=-1)
			  {
				  fos .write(oneChar);
				  count++;
			  }
			  input.close();
			  fos .close();

		  }

		  catch (MalformedURLException e)
		  {
			  System.err .println(e.toString());
		  }

		  catch (IOException e)
		  {
			  System.err .println(e.toString());
		  }
	  } else {
		  System.err.println("usage: copyURL( URL=["+ url + "] File=[" + localfile + "])");
	  }
  }

  public static void removeFiles( String directory ) {
    File rootDir = new File(directory);
    removeFiles( rootDir );
  }

  public static void removeFiles( String directory, boolean recursive ) {
    File rootDir = new File(directory);
    removeFiles( rootDir, recursive );
  }

  public static void removeFiles( String directory, boolean recursive, boolean removeDirs ) {
    File rootDir = new File(directory);
    removeFiles( rootDir, recursive, removeDirs );
  }

  /**
   * Deletes only the plain files directly inside the directory; subdirectories and the directory
   * itself stay.
   */
  public static void removeFiles(File rootDir) {
    removeFiles(rootDir, false, false);
  }

  /**
   * Ties removeDir to recursive, so removeFiles(dir, true) deletes the whole tree including dir.
   */
  public static void removeFiles(File rootDir, boolean recursive) {
    removeFiles(rootDir, recursive, recursive);
  }

  /**
   * listFiles returns null when rootDir is not a directory, so a plain file path is left
   * untouched. Subdirectories are entered only when recursive is true. rootDir and each visited
   * subdirectory are deleted only when removeDir is true. Deleting a directory fails without
   * notice when something remains in it, such as subdirectories skipped because recursive is
   * false.
   */
  public static void removeFiles(File rootDir, boolean recursive, boolean removeDir) {
    if (!rootDir.exists()) { return; }
    File[] nodes = rootDir.listFiles();
    if (nodes == null) { return; }
    // An empty directory needs no scan; the only remaining step is the optional removal of the
    // directory itself.
    if (nodes.length < 1) {              // directory already cleared
      if (removeDir) { rootDir.delete(); }
      return;
    }
    for (File fi : nodes) {
      if ( fi.isFile() ) fi.delete();
      else
      if ( fi.isDirectory() && recursive ) {
        removeFiles(fi, recursive, removeDir);
      }
    }
    if (removeDir) { rootDir.delete(); }
  }

  /**
   * Decodes len bytes starting at start. A start or len outside the array throws
   * IndexOutOfBoundsException.
   */
  public static final String byteToString(byte[] bytes, int start, int len) {
    try {
      return new String(bytes, start, len, Globals.getOptionValueString("characterEncoding"));
    } catch ( UnsupportedEncodingException e ) {
      System.err.println("doc.AppxToolkit.byteToString() failed.  Exception=" + e);
      e.printStackTrace();
      return new String(bytes, start, len);
    }
  } // byteToString

  public static final String byteToString(byte[] bytes) {
    try {
      return new String(bytes, Globals.getOptionValueString("characterEncoding"));
    } catch ( UnsupportedEncodingException e ) {
      System.err.println("doc.AppxToolkit.byteToString() failed.  Exception=" + e);
      e.printStackTrace();
      return new String(bytes);
    }
  } // byteToString

  /**
   * Decodes the single byte with the configured charset and returns the first char of the result.
   */
  public static final char byteToChar(byte bytes) {
    byte[] single = new byte[1];
    single[0] = bytes;
    try {
      return new String(single, Globals.getOptionValueString("characterEncoding")).charAt(0);
    } catch ( UnsupportedEncodingException e ) {
      System.err.println("doc.AppxToolkit.byteToString() failed.  Exception=" + e);
      e.printStackTrace();
      return new String(single).charAt(0);
    }
  } // byteToChar

  public static final void stringToByteCopy(String src, byte[] dst, byte pad) throws IndexOutOfBoundsException {
    stringToByteCopy(src, 0, dst, pad);
  }

  /**
   * The limit is the room after dstOffset; for example, a dst of 10 bytes with offset 4 allows 6
   * bytes. Longer text throws before dst is changed. dst is filled with pad before the copy, so
   * bytes after the text hold pad.
   */
  public static final void stringToByteCopy(String src, int dstOffset, byte[] dst, byte pad) throws IndexOutOfBoundsException {
    byte[] workBytes = stringToBytes(src, dst.length - dstOffset, false);
    Arrays.fill(dst, pad);
    System.arraycopy(workBytes, 0, dst, dstOffset, workBytes.length);
  }


  /**
   * Only the maxlen bytes starting at dstOffset are padded. If dstOffset plus maxlen passes the
   * end of dst, Arrays.fill throws.
   */
  public static final void stringToByteCopy(String src, int dstOffset, byte[] dst, int maxlen, byte pad) throws IndexOutOfBoundsException {
    byte[] workBytes = stringToBytes(src, maxlen, false);
    Arrays.fill(dst, dstOffset, (dstOffset + maxlen), pad);
    System.arraycopy(workBytes, 0, dst, dstOffset, workBytes.length);
  }


  public static final void stringToByteCopy(String src, byte[] dst) throws IndexOutOfBoundsException {
    stringToByteCopy(src, 0, dst);
  }

  /**
   * No padding is applied, so bytes after the copied text keep their old values.
   */
  public static final void stringToByteCopy(String src, int dstOffset, byte[] dst) throws IndexOutOfBoundsException {
    byte[] workBytes = stringToBytes(src, dst.length - dstOffset, false);
    System.arraycopy(workBytes, 0, dst, dstOffset, workBytes.length);
  }


  public static final void stringToByteCopy(String src, int dstOffset, byte[] dst, int maxlen) throws IndexOutOfBoundsException {
    byte[] workBytes = stringToBytes(src, maxlen, false);
    System.arraycopy(workBytes, 0, dst, dstOffset, workBytes.length);
  }

  /**
   * With maxlen 0 the length check is skipped, so this returns the full encoding.
   */
  public static final byte[] stringToBytes(String str) {
    try {
      return stringToBytes(str, 0, false);
    } catch (IndexOutOfBoundsException e) {
      System.err.println("exception=" + e);
      return null;
    }
  } // stringToBytes

  /**
   * A maxlen of 0 or less disables the length check. With pad true the result is exactly maxlen
   * bytes, the encoding followed by spaces; for example, AB with maxlen 5 gives A, B and three
   * spaces.
   */
  public static final byte[] stringToBytes(String str, int maxlen, boolean pad) throws IndexOutOfBoundsException {
    byte[] result = null;
    try {
      result = str.getBytes(Globals.getOptionValueString("characterEncoding"));
    } catch ( UnsupportedEncodingException e ) {
      System.err.println("doc.AppxToolkit.stringToBytes() failed.  Exception=" + e);
      e.printStackTrace();
      result = str.getBytes();
    }

    if ( maxlen > 0 && result != null && result.length > maxlen ) {
      throw new IndexOutOfBoundsException("Converting string [" + str + "] to bytes resulted in " 
      + result.length + " bytes which exceeds the callers stated max length of " + maxlen + " bytes.");
    }

    if ( pad ) {
      byte[] paddedResult = new byte[maxlen];
      Arrays.fill(paddedResult, (byte)' ');
      System.arraycopy(result, 0, paddedResult, 0, result.length);
      result = paddedResult;
    }
    return(result);
  } // stringToBytes

  /**
   * Encodes the char on its own and keeps only the first byte, so a char that needs several bytes
   * loses the rest.
   */
  public static final byte charToByte(char str) {
    try {
      return ("" + str).getBytes(Globals.getOptionValueString("characterEncoding"))[0];
    } catch ( UnsupportedEncodingException e ) {
      System.err.println("doc.AppxToolkit.stringToBytes() failed.  Exception=" + e);
      e.printStackTrace();
      return ("" + str).getBytes()[0];
    }
  } // charToByte
	
} // AppxToolkit
