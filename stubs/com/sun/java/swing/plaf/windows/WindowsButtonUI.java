/*
 * Stand-in for the JDK's Windows button look (com.sun.java.swing.plaf.windows.WindowsButtonUI),
 * which the JDK has on Windows only. MWidget asks whether a button has the Windows look;
 * here none has, so the stand-in is the basic button look under the Windows name.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.basic.BasicButtonUI;

public class WindowsButtonUI extends BasicButtonUI {
}
