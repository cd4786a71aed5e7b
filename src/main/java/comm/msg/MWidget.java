/*
 * Decodes one widget's property list from the host stream and applies it to a Swing component.
 * read or setData fills widgetData, and parseData turns the '@'-introduced key=value tokens into
 * the nullable w fields, where null means not specified, then fills defaults such as the layer.
 * updateComponent later pushes each non-null field onto a component through reflective setter
 * calls, logging and skipping any setter the component lacks. merge overlays one parsed widget
 * onto another, and getBorder builds a Swing border from the numeric border style and the widget
 * colors. Parsing has to happen before updateComponent, and the newWidgetParser option picks the
 * old or new parser on every parse.
 */
package comm.msg;

import com.sun.java.swing.plaf.windows.WindowsButtonUI;

import doc.AppxToolkit;
import doc.Globals;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.StringTokenizer;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.text.JTextComponent;

import view.AppxBasicButtonUI;
import view.AppxBox;
import view.AppxCheckBox;
import view.AppxComboBox;
import view.AppxOval3DBorder;
import view.AppxScaledResource;
import view.AppxTextArea;
import view.CharView;
import view.Display;
import view.ImageEditorBorder;
import view.MenuButton;

/**
 * Holds both the raw widget text and every parsed property, and can be reparsed with setData,
 * which clears the fields first. updateComponent reads the fields but also rewrites some of them
 * (wFont, wBorder, wTilingMode, wVisible, wMarginT and the text positions), so applying one
 * instance to several components reuses those adjusted values.
 */
public class MWidget extends Message
{
  /**
   * Cached forceAntiAliasing option for the new parser: -1 not yet read, 0 off, 1 on. It is
   * static, so it is read once and shared by every instance; later changes to the option are not
   * seen by parseDataNew, while parseDataOld queries the option on each parse.
   */
  private static int forceAntiAlias = -1;

  /**
   * Same three-state static cache, for the convertMultiLine option.
   */
  private static int forceMultiLine = -1;

  /**
   * Same three-state static cache, for the forceWidgetMovable option.
   */
  private static int forceMovable   = -1;
public static final String what_str = "@(#)Appx $Header: /src/cvs/client/comm/msg/MWidget.java,v 1.3.2.50 2010/12/17 18:36:33 builder Exp $";
/**
 * Each property field starts null and stays null unless a key in the widget data or a merge sets
 * it; updateComponent skips null fields, so the component keeps its own value for those
 * properties.
 */
public Integer    wLayer             = null;
public String     wLabel             = null;
public String     wShortLabel        = null;
public String     wTooltip           = null;
public String     wGroupName         = null;
/**
 * Mnemonic character, taken as the single character right after the SMN= key.
 */
public Character  wShortcut          = null;
/**
 * Command strings handed to setActionCommand and to the got-focus, lost-focus and value-adjusted
 * command setters.
 */
public String     wCommand           = null;
public String     wCommandGotFocus   = null;
public String     wCommandLostFocus  = null;
public String     wCommandValueAdjusted = null;
/**
 * Text for AppxComboBox.setAppxLocalList; only parseDataNew recognizes its SLL key.
 */
public String     wLocalList         = null;

/**
 * Boolean properties parse from one character: F gives FALSE and any other character gives TRUE.
 */
public Boolean    wEnabled           = null;
/**
 * Usage flags are only ever set to TRUE, from the set bits of the SWU mask; a clear bit leaves
 * them as they were.
 */
public Boolean    wUsageMenu         = null;
public Boolean    wUsageToolbar      = null;
public Boolean    wUsagePopup        = null;
/**
 * Separator flags come from the SSU mask bits and, like the usage flags, are only set to TRUE.
 */
public Boolean    wSepBefore         = null;
public Boolean    wSepAfter          = null;
public Boolean    wRolloverEnabled   = null;
/**
 * The parsers do not assign wBorderPainted; SBP=F sets the empty border style in wBorder, so this
 * flag arrives only through merge.
 */
public Boolean    wBorderPainted     = null;
public Boolean    wContentAreaFilled = null;
public Boolean    wSelected          = null;
public Boolean    wFocusPainted      = null;
public Boolean    wVisible           = null;
public Boolean    wRequiresSelection = null;
public Boolean    wInvert            = null;
public Boolean    wPaintTicks        = null;
public Boolean    wPaintTickLabels   = null;
public Boolean    wSnapToTicks       = null;
public Boolean    wShowHelp          = null;
public Boolean    wShowClose         = null;
public Boolean    wShowOk            = null;
public Boolean    wShowMax           = null;
public Boolean    wShowMin           = null;
public Boolean    wMovable           = null;
public Boolean    wResizable         = null;
public Boolean    wDockable          = null;
public Boolean    wDefaultButton     = null;
public Boolean    wTabable           = null;

/**
 * Color strings become Color objects through CharView.xlateColor when applied; a string it cannot
 * translate leaves the component's color unchanged.
 */
public String     wColorFg           = null;
public String     wColorBg           = null;
public String     wColorFgDisabled   = null;
public String     wColorBgDisabled   = null;
public String     wColorFgRollover   = null;
public String     wColorBgRollover   = null;
public String     wColorBgWallpaper   = null;

public String     wColorBorder       = null;

/**
 * Range and tick spacing values, passed straight to setMaximum, setMinimum and the tick spacing
 * setters.
 */
public Integer    wMinValue          = null;
public Integer    wMaxValue          = null;
public Integer    wTickMajor         = null;
public Integer    wTickMinor         = null;

/**
 * Tiling mode for icons and wallpaper; updateComponent rewrites 1 as 12 for components other than
 * Display.
 */
public Integer    wTilingMode        = null;
/**
 * Numeric border style decoded by getBorder: 5, 10, 20, 30, 40, 50, 60, 70, 80 or 90; any other
 * value yields no border object.
 */
public Integer    wBorder            = null;
/**
 * One of the WIDGET_TYPE constants; it chooses the default layer and a few special cases such as
 * the file chooser dialog title and the picture widget's disabled icon.
 */
public Integer    wWidgetType        = null;

/**
 * Margins in percent of the character cell: top and bottom scale by CharView.charHeight, left and
 * right by CharView.charWidth.
 */
public Integer    wMarginT           = null;
public Integer    wMarginB           = null;
public Integer    wMarginL           = null;
public Integer    wMarginR           = null;

/**
 * One-based cell position; only Display components use it, after one is subtracted from each
 * coordinate.
 */
public Integer    wPositionX         = null;
public Integer    wPositionY         = null;
/**
 * Cell size in raw units, passed to setCellSize only when both width and height are present.
 */
public Integer    wSizeW             = null;
public Integer    wSizeH             = null;

/**
 * Offsets in percent of the character cell; the parsers read them as unsigned bytes and fold
 * values above 127 into negatives.
 */
public Integer    wOffsetX           = null;
public Integer    wOffsetY           = null;
public Integer    wOffsetW           = null;
public Integer    wOffsetH           = null;

/**
 * Tab group number, subgroup id and box number are parsed and merged here but not applied by
 * updateComponent.
 */
public Integer    wTabGroup          = null;
public Integer    wBoxNumber         = null;
public String     wTabSubGroupId     = null;

/**
 * Icon resource names, loaded through the private loadIcon, which may override the tiling mode by
 * component class; the wallpaper name is loaded as an Image instead.
 */
public String     wIconEnabled       = null;
public String     wIconDisabled      = null;
public String     wIconPressed       = null;
public String     wIconSelected      = null;
public String     wIconRollover      = null;
public String     wIconRolloverSelected = null;
public String     wIconWallpaper     = null;

/**
 * Names of SwingConstants fields, such as CENTER or TRAILING, which convInt turns into int values.
 */
public String     wSetHorizTextPos   = null;
public String     wSetVertTextPos    = null;

public String     wSetHorizAlign     = null;
public String     wSetVertAlign      = null;

/**
 * Also a SwingConstants field name, passed through convInt to setOrientation.
 */
public String     wOrientation       = null;

/**
 * Font spec of the form name-style-size built by the SF branch, for example Dialog-bold-16, passed
 * to CharView.decodeFont when applied.
 */
public String     wFont              = null;

/**
 * Form size string; IMG_EDITOR_FRAME widgets that lack one get 0.0x0.0 after parsing.
 */
public String     wSetFormSize       = null;
public Integer    wSetProcessType    = null;
public Integer    wSetFrameClass     = null;

/**
 * Image scale and border arc hold the percentage looked up in presetFontSizes, not the raw index
 * sent in the data.
 */
public Integer    wSetImageScale     = null;
public Integer    wSetLineWeight     = null;

/**
 * Drop shadow settings, filled together by parseAndSetShadow with a default for each field left
 * out.
 */
public Float      wSetStrokeWeight   = null;
public Integer    wSetBorderArc      = null;
public Boolean    wSetAntiAlias      = null;

public Boolean    wSetDropShadow     = null;
public Integer    wSetDropShadowSize      = null;
public Float      wSetDropShadowOpacity   = null;
public String     wSetDropShadowColor     = null;
public Integer    wSetDropShadowDistance  = null;
public Float      wSetDropShadowAngle     = null;

  public static final int TOKENIZE_WIDGET_TYPE_BUTTON      = 1;

  public static final int TOKENIZE_WIDGET_TYPE_MENU        = 2;

  public static final int TOKENIZE_WIDGET_TYPE_MENUHDR     = 3;

  public static final int TOKENIZE_WIDGET_TYPE_BOX         = 4;

  public static final int TOKENIZE_WIDGET_TYPE_ITM         = 5;

  /**
   * Widget type codes compared against wWidgetType; both parsers group them into default layers.
   */
  public static final int WIDGET_TYPE_NONE           = 0;
  public static final int WIDGET_TYPE_BUTTON         = 1;
  public static final int WIDGET_TYPE_LABEL          = 2;
  public static final int WIDGET_TYPE_PICTURE        = 3;
  public static final int WIDGET_TYPE_BOX            = 4;
  public static final int WIDGET_TYPE_LINE           = 5;

  public static final int WIDGET_TYPE_RAW_TEXT       = 20;

  public static final int WIDGET_TYPE_SPINNER        = 30;
  public static final int WIDGET_TYPE_SLIDER         = 31;
  public static final int WIDGET_TYPE_RADIO_DIAL     = 32;
  public static final int WIDGET_TYPE_PROGRESS_BAR   = 33;

  public static final int WIDGET_TYPE_CHECK_BOX      = 40;
  public static final int WIDGET_TYPE_RADIO_BUTTON   = 41;
  public static final int WIDGET_TYPE_LISTBOX        = 42;
  public static final int WIDGET_TYPE_TOGGLE_BUTTON  = 43;

  public static final int WIDGET_TYPE_PASSWORD       = 50;
  public static final int WIDGET_TYPE_FILE_CHOOSER   = 51;
  public static final int WIDGET_TYPE_COLOR_CHOOSER  = 52;

  public static final int WIDGET_TYPE_TEXT_AREA      = 59;

  public static final int WIDGET_TYPE_HTML_EDITOR    = 60;
  public static final int WIDGET_TYPE_RTF_EDITOR     = 61;

  public static final int WIDGET_TYPE_BUTTON_GROUP   = 70;

  public static final int WIDGET_TYPE_DATE_CHOOSER   = 80;

  public static final int WIDGET_TYPE_IMG_EDITOR_FRAME  = 200;
  public static final int WIDGET_TYPE_ILF_EDITOR_FRAME  = 201;
  public static final int WIDGET_TYPE_PRT_ON_SCR_FRAME  = 202;

  /**
   * Bit flags for the SWU mask; WIDGET_USAGE_TOOLBAR also serves as the usage argument to
   * updateComponent, where every other value means a normal component.
   */
  public static final int WIDGET_USAGE_MENU    = 0x0001;
  public static final int WIDGET_USAGE_TOOLBAR = 0x0002;
  public static final int WIDGET_USAGE_POPUP   = 0x0004;

  /**
   * Bit flags for the SSU separator mask.
   */
  public static final int WIDGET_SEP_BEFORE    = 0x0001;
  public static final int WIDGET_SEP_AFTER     = 0x0002;

  /**
   * Tab separates key=value pairs once the '@' markers are rewritten; the char form serves
   * StringBuilder edits and the String form serves StringTokenizer and indexOf.
   */
  private static final char delimiter = '\t';
  private static final String delimiterStr = "\t";

  /**
   * Length of the widget text: the byte count read from the stream, or the string length after
   * setData. Zero or less skips the key loop, but the defaults after it still apply.
   */
  public int        widgetLen = 0;
  /**
   * Raw widget text. parseDataNew edits it in place, turning pair-starting '@' characters into
   * tabs, so toString returns the rewritten form afterwards.
   */
  public StringBuilder       widgetData = null;
  /**
   * Width of the length prefix read by read: 2 reads a short, 4 reads an int, any other value
   * reads a single byte.
   */
  private int       bytesInCount = 0;

  /**
   * Percent table indexed by the size codes in SF, SBA and SIS values; for example code 17 gives
   * 140 and code 5 gives 75. For SF, code 0 and any code past the end both give 100, while SBA and
   * SIS reject those codes instead.
   */
  private int[]     presetFontSizes = { 100, 25, 33, 50, 66, 75, 80, 85, 90, 95, 100, 105, 110, 115, 120, 125, 130, 140, 150, 175, 200, 300, 400, 500, 600, 700, 800, 900, 1000 };

  /**
   * Scale factor shared by brighter and darker: darker multiplies each channel by 0.7 and brighter
   * divides by it.
   */
  private static final double FACTOR = 0.7;

  /**
   * Translates the color string and calls the named setter reflectively; an untranslatable string
   * makes no call at all, so the component keeps its current color.
   */
  private void applyColor(CharView v, Object o, String n, String colorString) {
    Color color = CharView.xlateColor(colorString);
    if (color != null) {
      setProp(o, n, new Class[] { Color.class }, new Object[] { color });
    }
  }

  /**
   * Reads the named public static int of SwingConstants, so CENTER gives 0 and TRAILING gives 11;
   * for a static field the object argument plays no part. An unknown name logs three lines to
   * stderr and returns null, and the reflective setter call that follows then fails and logs as
   * well.
   */
  private Integer convInt(Object o, String n) {
    Integer rc = null;
    try {
      rc = new Integer(SwingConstants.class.getField(n).getInt(o));
    } catch (Exception e) {
      System.err.println("MWidget.convInt() e=" + e);
      System.err.println("o=" + o.getClass());
      System.err.println("n=" + n);
    }
    return rc;
  }

  /**
   * Lightens a color while keeping its alpha, and unlike plain division it also lightens black and
   * near-black channels.
   */
  private Color brighter( Color color )
  {
    int r = color.getRed();
    int g = color.getGreen();
    int b = color.getBlue();
    int a = color.getAlpha();

    /*
     * Black brightens to a dark grey; very small non-zero components are
     * raised to a minimum first so that they can grow.
     */
    int i = (int)(1.0/(1.0-FACTOR));
    // i works out to 3, since 1 / (1 - 0.7) is about 3.33, so pure black becomes (3, 3, 3) with
    // the original alpha.
    if ( r == 0 && g == 0 && b == 0) {
       return new Color(i, i, i, a);
    }
    // A channel of 1 or 2 would barely grow when divided, so it is lifted to 3 first and ends at
    // 4; a zero channel stays zero unless all three are zero.
    if ( r > 0 && r < i ) r = i;
    if ( g > 0 && g < i ) g = i;
    if ( b > 0 && b < i ) b = i;

    // Each channel is divided by 0.7, truncated and capped at 255; for example (100, 0, 200)
    // becomes (142, 0, 255).
    return new Color(Math.min((int)(r/FACTOR), 255),
                     Math.min((int)(g/FACTOR), 255),
                     Math.min((int)(b/FACTOR), 255),
                     a);
   }

   /**
    * Scales each channel by 0.7 with truncation and keeps alpha; for example (200, 100, 0) becomes
    * (140, 70, 0). getBorder applies it once for the inner shadow and twice for the outer shadow.
    */
   public Color darker( Color c )
   {
      return new Color(Math.max((int)(c.getRed() * FACTOR), 0),
                       Math.max((int)(c.getGreen() * FACTOR), 0),
                       Math.max((int)(c.getBlue() * FACTOR), 0),
                       c.getAlpha());
    }

    /**
     * Builds the border for wBorder, first deriving wBorder from the component's existing border
     * when no style was given, then picking the bevel shades and line color from the disabled
     * foreground, the disabled background, the background or the component's own background, in
     * that order of preference. Returns null when no style can be found or the style code is
     * unknown.
     */
    public Border getBorder(CharView v, Component o) {
    Border rc = null;

    //
    // Without an explicit border style, derive wBorder from the
    // component's current border.
    //
    if (wBorder == null && o instanceof JComponent) {
      // The derived style is stored in wBorder, so it persists on this object and later calls
      // treat it as if it had been sent.
      Border b = ((JComponent)o).getBorder();
      if (b != null) {
        // Any EmptyBorder subclass, such as MatteBorder, also maps to the empty style 5.
        if (b instanceof EmptyBorder) {
          wBorder = new Integer(5);
        }
        else if (b instanceof LineBorder) {
          // Line borders map by thickness: exactly 1 gives 10, anything else gives 20.
          if (((LineBorder)b).getThickness() == 1) {
            wBorder = new Integer(10);
          }
          else {
            wBorder = new Integer(20);
          }
        }
        else if (b instanceof EtchedBorder) {
          if (((EtchedBorder)b).getEtchType() == EtchedBorder.LOWERED) {
            wBorder = new Integer(30);
          }
          else {
            wBorder = new Integer(40);
          }
        }
        else if (b instanceof SoftBevelBorder) {
          // SoftBevelBorder extends BevelBorder, so this test has to come before the BevelBorder
          // branch or soft bevels would be mapped to 50 and 60.
          if (((SoftBevelBorder)b).getBevelType() == BevelBorder.LOWERED) {
            wBorder = new Integer(70);
          }
          else {
            wBorder = new Integer(80);
          }
        }
        else if (b instanceof BevelBorder) {
          if (((BevelBorder)b).getBevelType() == BevelBorder.LOWERED) {
            wBorder = new Integer(50);
          }
          else {
            wBorder = new Integer(60);
          }
        }
        else {
          // Borders of any other class fall back by look: the windows look gives 60 for MenuButton
          // and Display and 50 otherwise, and every other look gives 30.
          String look = v.getLook();
          if (look.equalsIgnoreCase("windows")) {
            //
            // Set menu bar buttons to a raised bevel.
            //
            if ((o instanceof MenuButton) || (o instanceof Display)) {
              wBorder = new Integer(60);
            }
            else {
              wBorder = new Integer(50);
            }
          }
          else {
            wBorder = new Integer(30);
          }
        }
      }
    }

    if (wBorder != null) {
      // Default shades when no widget color applies: dark gray outer shadow and line color, gray
      // inner shadow, light gray inner highlight and white outer highlight.
      Color shadowOuter = Color.darkGray;
      Color highlightInner = Color.lightGray;
      Color highlightOuter = Color.white;
      Color shadowInner = Color.gray;
      Color txColor = Color.darkGray;
      // Display and other components take identical steps here: the disabled foreground becomes
      // the line color and inner highlight, with a brighter outer highlight and one and two darker
      // steps for the shadows. For (200, 100, 0) the outer highlight is (255, 142, 0) and the
      // inner shadow (140, 70, 0).
      if (o instanceof Display && wColorFgDisabled != null) {
        Color c = CharView.xlateColor(wColorFgDisabled);
        if (c != null) {
          txColor = c;
          highlightInner = txColor;
          highlightOuter = brighter(highlightInner);
          shadowInner = darker(txColor);
          shadowOuter = darker(shadowInner);
        }
      } else if (wColorFgDisabled != null) {
        Color c = CharView.xlateColor(wColorFgDisabled);
        if (c != null) {
          txColor = c;
          highlightInner = txColor;
          highlightOuter = brighter(highlightInner);
          shadowInner = darker(txColor);
          shadowOuter = darker(shadowInner);
        }
      }
      else if (wEnabled == Boolean.FALSE && wColorBgDisabled != null) {
        Color c = CharView.xlateColor(wColorBgDisabled);
        if (c != null) {
          txColor = c;
          highlightInner = txColor;
          highlightOuter = brighter(highlightInner);
          shadowInner = darker(txColor);
          shadowOuter = darker(shadowInner);
        }
      }
      else if (wColorBg != null) {
        Color c = CharView.xlateColor(wColorBg);
        if (c != null) {
          txColor = c;
          int alpha = c.getAlpha()/2;
          highlightInner = new Color(191,191,191, alpha);
          highlightOuter = new Color(255,255,255, alpha);
          shadowInner    = new Color( 63,63,63, alpha);
          shadowOuter    = new Color( 0,0,0, alpha);
        }
      }
      else if (o != null && o.getBackground() != null) {
        Color c = o.getBackground();
        int alpha = c.getAlpha()/2;
        highlightInner = new Color(191,191,191, alpha);
        highlightOuter = new Color(255,255,255, alpha);
        shadowInner    = new Color( 63,63,63, alpha);
        shadowOuter    = new Color( 0,0,0, alpha);
      }

      // The switch unboxes wBorder. Codes 30 and 40 swap highlight and shadow between the two
      // etched forms, while 50 and 70 are lowered and 60 and 80 raised, with the two highlight
      // shades in opposite order.
      switch (wBorder) {
        case 5:
          rc = BorderFactory.createEmptyBorder();
        break;

        case 10:
          rc = BorderFactory.createLineBorder(txColor);
        break;

        case 20:
          rc = BorderFactory.createLineBorder(txColor, 2);
        break;

        case 30:
          rc = BorderFactory.createEtchedBorder(highlightOuter, shadowInner);
        break;

        case 40:
          rc = BorderFactory.createEtchedBorder(shadowInner, highlightOuter);
        break;

        case 50:
          rc = BorderFactory.createBevelBorder(BevelBorder.LOWERED, highlightOuter, highlightInner, shadowOuter, shadowInner);
        break;

        case 60:
          rc = BorderFactory.createBevelBorder(BevelBorder.RAISED, highlightInner, highlightOuter, shadowOuter, shadowInner);
        break;

        case 70:
          rc = new SoftBevelBorder(BevelBorder.LOWERED, highlightOuter, highlightInner, shadowOuter, shadowInner);
        break;

        case 80:
          rc = new SoftBevelBorder(BevelBorder.RAISED, highlightInner, highlightOuter, shadowOuter, shadowInner);
        break;

        // Style 90 ignores all the shades computed above.
        case 90:
          rc = new ImageEditorBorder();
        break;

        // Unknown codes leave rc null, and updateComponent then passes that null to setBorder.
        default:
        break;
      }
    }

    return(rc);
  }


  /**
   * counterBytes selects the width of the length prefix that read consumes; see bytesInCount.
   */
  public MWidget(int counterBytes)
  {
    this.bytesInCount = counterBytes;
  }

  /**
   * Defaults to a two-byte length prefix.
   */
  public MWidget()
  {
    this(2);
  }

  public int length() { return 2; }

  /**
   * Chooses the tiling mode handed to CharView.loadIcon by component class: menus and menu items
   * always get 13, JButtons other than MenuButton and toggle buttons always get 14, and everything
   * else uses the given tiling mode, which may be null.
   */
  private Icon loadIcon(String name, Integer tilingMode, Object c, CharView v) {
    Icon rc = null;
    // Menus and buttons always use fixed tiling modes.
    if ( (c instanceof JMenu) ||
         (c instanceof JMenuItem) ) {
      rc = v.loadIcon(name, new Integer(13), c);
    } else if ( ( (c instanceof JButton) &&
                  !(c instanceof MenuButton) ) ||
                (c instanceof JToggleButton) ) {
      rc = v.loadIcon(name, new Integer(14), c);
    } else {
      rc = v.loadIcon(name, tilingMode, c);
    }
    return(rc);
  }

  /**
   * Wallpaper images go straight to CharView.loadImage with the given tiling mode, without the
   * per-class override that icons get.
   */
  private Image loadImage(String name, Integer tilingMode, Object c, CharView v) {
    return( v.loadImage(name, tilingMode, c) );
  }


  /**
   * Overlays another parsed widget onto this one: each non-null field of wdgt replaces ours and
   * nulls never clear anything, so the other widget wins wherever it has a value.
   */
  public void merge(MWidget wdgt) {

    if (wdgt.wLayer != null)              wLayer = wdgt.wLayer;
    if (wdgt.wLabel != null)              wLabel = wdgt.wLabel;
    if (wdgt.wShortLabel != null)         wShortLabel = wdgt.wShortLabel;
    if (wdgt.wTooltip != null)            wTooltip = wdgt.wTooltip;
    if (wdgt.wGroupName != null)          wGroupName = wdgt.wGroupName;
    if (wdgt.wShortcut != null)           wShortcut = wdgt.wShortcut;
    if (wdgt.wLocalList != null)          wLocalList = wdgt.wLocalList;
    if (wdgt.wCommand != null)            wCommand = wdgt.wCommand;
    if (wdgt.wCommandGotFocus != null)    wCommandGotFocus = wdgt.wCommandGotFocus;
    if (wdgt.wCommandLostFocus != null)   wCommandLostFocus = wdgt.wCommandLostFocus;
    if (wdgt.wCommandValueAdjusted != null) wCommandValueAdjusted = wdgt.wCommandValueAdjusted;
    if (wdgt.wEnabled != null)            wEnabled = wdgt.wEnabled;
    if (wdgt.wSetAntiAlias != null)       wSetAntiAlias = wdgt.wSetAntiAlias;
    // The drop shadow values travel as a group and are copied only when wdgt has wSetDropShadow
    // set, which parseAndSetShadow assigns before the other shadow fields.
    if (wdgt.wSetDropShadow != null)      {
      wSetDropShadow = wdgt.wSetDropShadow;
      if (wdgt.wSetDropShadowDistance != null)   wSetDropShadowDistance = wdgt.wSetDropShadowDistance;
      if (wdgt.wSetDropShadowSize != null)       wSetDropShadowSize = wdgt.wSetDropShadowSize;
      if (wdgt.wSetDropShadowAngle != null)      wSetDropShadowAngle = wdgt.wSetDropShadowAngle;
      if (wdgt.wSetDropShadowOpacity != null)    wSetDropShadowOpacity = wdgt.wSetDropShadowOpacity;
      if (wdgt.wSetDropShadowColor != null)      wSetDropShadowColor = wdgt.wSetDropShadowColor;
    }
    if (wdgt.wUsageMenu != null)          wUsageMenu = wdgt.wUsageMenu;
    if (wdgt.wUsageToolbar != null)       wUsageToolbar = wdgt.wUsageToolbar;
    if (wdgt.wUsagePopup != null)         wUsagePopup = wdgt.wUsagePopup;
    if (wdgt.wSepBefore != null)          wSepBefore = wdgt.wSepBefore;
    if (wdgt.wSepAfter != null)           wSepAfter = wdgt.wSepAfter;
    if (wdgt.wRolloverEnabled != null)    wRolloverEnabled = wdgt.wRolloverEnabled;
    if (wdgt.wBorderPainted != null)      wBorderPainted = wdgt.wBorderPainted;
    if (wdgt.wContentAreaFilled != null)  wContentAreaFilled = wdgt.wContentAreaFilled;
    if (wdgt.wSelected != null)           wSelected = wdgt.wSelected;
    if (wdgt.wFocusPainted != null)       wFocusPainted = wdgt.wFocusPainted;
    if (wdgt.wVisible != null)            wVisible = wdgt.wVisible;
    if (wdgt.wRequiresSelection != null)  wRequiresSelection = wdgt.wRequiresSelection;
    if (wdgt.wInvert != null)             wInvert = wdgt.wInvert;
    if (wdgt.wPaintTicks != null)         wPaintTicks = wdgt.wPaintTicks;
    if (wdgt.wPaintTickLabels != null)    wPaintTickLabels = wdgt.wPaintTickLabels;
    if (wdgt.wSnapToTicks != null)        wSnapToTicks = wdgt.wSnapToTicks;
    if (wdgt.wShowClose != null)          wShowClose = wdgt.wShowClose;
    if (wdgt.wShowHelp != null)           wShowHelp = wdgt.wShowHelp;
    if (wdgt.wShowOk != null)             wShowOk = wdgt.wShowOk;
    if (wdgt.wShowMax != null)            wShowMax = wdgt.wShowMax;
    if (wdgt.wShowMin != null)            wShowMin = wdgt.wShowMin;
    if (wdgt.wMovable != null)            wMovable = wdgt.wMovable;
    if (wdgt.wResizable != null)          wResizable = wdgt.wResizable;
    if (wdgt.wDockable != null)           wDockable = wdgt.wDockable;
    if (wdgt.wDefaultButton != null)      wDefaultButton = wdgt.wDefaultButton;
    if (wdgt.wTabable != null)            wTabable = wdgt.wTabable;
    if (wdgt.wColorFg != null)            wColorFg = wdgt.wColorFg;
    if (wdgt.wColorBg != null)            wColorBg = wdgt.wColorBg;
    if (wdgt.wColorFgDisabled != null)    wColorFgDisabled = wdgt.wColorFgDisabled;
    if (wdgt.wColorBgDisabled != null)    wColorBgDisabled = wdgt.wColorBgDisabled;
    if (wdgt.wColorFgRollover != null)    wColorFgRollover = wdgt.wColorFgRollover;
    if (wdgt.wColorBgRollover != null)    wColorBgRollover = wdgt.wColorBgRollover;
    if (wdgt.wColorBgWallpaper != null)   wColorBgWallpaper = wdgt.wColorBgWallpaper;
    if (wdgt.wMinValue != null)           wMinValue = wdgt.wMinValue;
    if (wdgt.wMaxValue != null)           wMaxValue = wdgt.wMaxValue;
    if (wdgt.wTickMajor != null)          wTickMajor = wdgt.wTickMajor;
    if (wdgt.wTickMinor != null)          wTickMinor = wdgt.wTickMinor;
    if (wdgt.wTilingMode != null)         wTilingMode = wdgt.wTilingMode;
    if (wdgt.wBorder != null)             wBorder = wdgt.wBorder;
    if (wdgt.wWidgetType != null)         wWidgetType = wdgt.wWidgetType;
    if (wdgt.wMarginT != null)            wMarginT = wdgt.wMarginT;
    if (wdgt.wMarginB != null)            wMarginB = wdgt.wMarginB;
    if (wdgt.wMarginL != null)            wMarginL = wdgt.wMarginL;
    if (wdgt.wMarginR != null)            wMarginR = wdgt.wMarginR;
    if (wdgt.wPositionX != null)          wPositionX = wdgt.wPositionX;
    if (wdgt.wPositionY != null)          wPositionY = wdgt.wPositionY;
    if (wdgt.wSizeW != null)              wSizeW = wdgt.wSizeW;
    if (wdgt.wSizeH != null)              wSizeH = wdgt.wSizeH;
    if (wdgt.wOffsetX != null)            wOffsetX = wdgt.wOffsetX;
    if (wdgt.wOffsetY != null)            wOffsetY = wdgt.wOffsetY;
    if (wdgt.wOffsetW != null)            wOffsetW = wdgt.wOffsetW;
    if (wdgt.wOffsetH != null)            wOffsetH = wdgt.wOffsetH;
    if (wdgt.wTabGroup != null)           wTabGroup = wdgt.wTabGroup;
    if (wdgt.wTabSubGroupId != null)      wTabSubGroupId = wdgt.wTabSubGroupId;
    if (wdgt.wIconEnabled != null)        wIconEnabled = wdgt.wIconEnabled;
    if (wdgt.wIconDisabled != null)       wIconDisabled = wdgt.wIconDisabled;
    if (wdgt.wIconPressed != null)        wIconPressed = wdgt.wIconPressed;
    if (wdgt.wIconSelected != null)       wIconSelected = wdgt.wIconSelected;
    if (wdgt.wIconRollover != null)       wIconRollover = wdgt.wIconRollover;
    if (wdgt.wIconRolloverSelected != null) wIconRolloverSelected = wdgt.wIconRolloverSelected;
    if (wdgt.wIconWallpaper != null)      wIconWallpaper = wdgt.wIconWallpaper;
    if (wdgt.wSetHorizTextPos != null)    wSetHorizTextPos = wdgt.wSetHorizTextPos;
    if (wdgt.wSetVertTextPos != null)     wSetVertTextPos = wdgt.wSetVertTextPos;
    if (wdgt.wSetHorizAlign != null)      wSetHorizAlign = wdgt.wSetHorizAlign;
    if (wdgt.wSetVertAlign != null)       wSetVertAlign = wdgt.wSetVertAlign;
    if (wdgt.wOrientation != null)        wOrientation = wdgt.wOrientation;
    if (wdgt.wFont != null)               wFont = wdgt.wFont;
    if (wdgt.wSetFormSize != null)        wSetFormSize = wdgt.wSetFormSize;
    if (wdgt.wSetFrameClass != null)      wSetFrameClass = wdgt.wSetFrameClass;
    if (wdgt.wSetImageScale != null)      wSetImageScale = wdgt.wSetImageScale;
    if (wdgt.wSetLineWeight != null)      wSetLineWeight = wdgt.wSetLineWeight;
    if (wdgt.wSetProcessType != null)     wSetProcessType = wdgt.wSetProcessType;
    if (wdgt.wSetBorderArc != null)       wSetBorderArc = wdgt.wSetBorderArc;
    if (wdgt.wBoxNumber != null)          wBoxNumber = wdgt.wBoxNumber;

  }

  //
  // Widget parsing routines
  //

  private void parseData() {
    // The option is checked on every parse, so the choice can differ between widgets. Both parsers
    // fill the same fields and apply the same layer and form size defaults; only the new one
    // handles the SLL key and the Aqua button border rule, and it caches its option lookups in the
    // static fields.
    if (Globals.getOptionValueBoolean("newWidgetParser")) {
      parseDataNew();
    } else {
      parseDataOld();
    }
  } // end parseData

  /**
   * Splits the pair string on tabs and tests each token against the known prefixes; since every
   * prefix ends in '=', no token can match two of them, so SB= and SBA= never collide. Unknown
   * keys are ignored.
   */
  private void parseDataOld() {
    String delimitedSource = null;
    StringTokenizer st = null;
    String token = null;
    int bArc = 0;

    // With no data the key loop is skipped, but the option-driven defaults and the layer default
    // below still run.
    if (widgetLen > 0) {
      delimitedSource = parseDataIntoPairsOld();

      st = new StringTokenizer(delimitedSource, delimiterStr);
      while (st.hasMoreTokens()) {
        token = st.nextToken();
        // A value is everything after its prefix up to the tab, so it may contain commas, spaces
        // or '@' characters.
        if (token.startsWith("ST=") == true) {
          wLabel = token.substring(3);
        }
        if (token.startsWith("SST=") == true) {
          wShortLabel = token.substring(4);
        }
        else if (token.startsWith("SLN=") == true) {
          // Integer keys use new Integer, which throws NumberFormatException on non-numeric text;
          // no try block surrounds these keys, so the exception leaves parseData and read.
          wLayer = new Integer(token.substring(4));
        }
        else if (token.startsWith("SGN=") == true) {
          wGroupName = token.substring(4);
        }
        else if (token.startsWith("SO=") == true) {
          wOrientation = token.substring(3);
        }
        else if (token.startsWith("SAC=") == true) {
          wCommand = token.substring(4);
        }
        else if (token.startsWith("SGFC=") == true) {
          wCommandGotFocus = token.substring(5);
        }
        else if (token.startsWith("SLFC=") == true) {
          wCommandLostFocus = token.substring(5);
        }
        else if (token.startsWith("SVAC=") == true) {
          wCommandValueAdjusted = token.substring(5);
        }
        else if (token.startsWith("SWT=") == true) {
          wWidgetType = new Integer(token.substring(4));
        }
        else if (token.startsWith("STG=") == true) {
          wTabGroup = new Integer(token.substring(4));
        }
        else if (token.startsWith("STSG=") == true) {
          wTabSubGroupId = token.substring(5);
        }
        else if (token.startsWith("STM=") == true) {
          wTilingMode = new Integer(token.substring(4));
        }
        else if (token.startsWith("SMAX=") == true) {
          wMaxValue = new Integer(token.substring(5));
        }
        else if (token.startsWith("SMIN=") == true) {
          wMinValue = new Integer(token.substring(5));
        }
        else if (token.startsWith("SMATS=") == true) {
          wTickMajor = new Integer(token.substring(6));
        }
        else if (token.startsWith("SMITS=") == true) {
          wTickMinor = new Integer(token.substring(6));
        }
        else if (token.startsWith("STTT=") == true) {
          wTooltip = token.substring(5);
        }
        else if (token.startsWith("SB=") == true) {
          wBorder = new Integer(token.substring(3));
        }
        else if (token.startsWith("SBA=") == true) {
          // The value is an index into presetFontSizes: SBA=5 stores 75, while 0 or an index past
          // the end logs an error and leaves wSetBorderArc as it was.
          bArc = Integer.parseInt(token.substring(4));
          if (bArc >= presetFontSizes.length) {
            bArc = 0;
          }
          if (bArc > 0) {
            wSetBorderArc = new Integer(presetFontSizes[bArc]);
          }
          else {
            System.err.println("MWidget.parseData() Invalid Widget Border Arc = " + token.substring(4) + "for widget = " + widgetData);
          }
        }
        else if (token.startsWith("SFC=") == true) {
          wColorFg = token.substring(4);
        }
        else if (token.startsWith("SBC=") == true) {
          wColorBg = token.substring(4);
        }
        else if (token.startsWith("SEFC=") == true) {
          // SEFC and SEBC write the same fields as SFC and SBC, so whichever key comes later in
          // the data wins.
          wColorFg = token.substring(5);
        }
        else if (token.startsWith("SEBC=") == true) {
          wColorBg = token.substring(5);
        }
        else if (token.startsWith("SDFC=") == true) {
          wColorFgDisabled = token.substring(5);
        }
        else if (token.startsWith("SDBC=") == true) {
          wColorBgDisabled = token.substring(5);
        }
        else if (token.startsWith("SRFC=") == true) {
          wColorFgRollover = token.substring(5);
        }
        else if (token.startsWith("SRBC=") == true) {
          wColorBgRollover = token.substring(5);
        }
        else if (token.startsWith("SWBC=") == true) {
          wColorBgWallpaper = token.substring(5);
        }
        else if (token.startsWith("SMN=") == true) {
          // Only the first character after the prefix is kept; an empty value makes charAt throw
          // StringIndexOutOfBoundsException.
          wShortcut = new Character(token.charAt(4));
        }
        else if (token.startsWith("SE=") == true) {
          // Boolean keys look at one character: SE=F disables, while SE=T or any other character
          // enables; an empty value makes charAt throw.
          if (token.charAt(3) == 'F') {
            wEnabled = Boolean.FALSE;
          }
          else {
            wEnabled = Boolean.TRUE;
          }
        }
        else if (token.startsWith("SAA=") == true) {
          if (token.charAt(4) == 'F') {
            wSetAntiAlias = Boolean.FALSE;
          }
          else {
            wSetAntiAlias = Boolean.TRUE;
          }
        }
        else if (token.startsWith("SDS=") == true) {
          // Drop shadow values go through parseAndSetShadow, which catches its own number errors.
          parseAndSetShadow(token.substring(4));
        }
        else if (token.startsWith("SRE=") == true) {
          if (token.charAt(4) == 'F') {
            wRolloverEnabled = Boolean.FALSE;
          }
          else {
            wRolloverEnabled = Boolean.TRUE;
          }
        }
        else if (token.startsWith("SBP=") == true) {
          // SBP=F selects the empty border style 5; any other value changes nothing.
          if (token.charAt(4) == 'F') {
            wBorder = new Integer(5);
          }
        }
        else if (token.startsWith("SCAF=") == true) {
          if (token.charAt(5) == 'F') {
            wContentAreaFilled = Boolean.FALSE;
          }
          else {
            wContentAreaFilled = Boolean.TRUE;
          }
        }
        else if (token.startsWith("SS=") == true) {
          if (token.charAt(3) == 'F') {
            wSelected = Boolean.FALSE;
          }
          else {
            wSelected = Boolean.TRUE;
          }
        }
        else if (token.startsWith("SFP=") == true) {
          if (token.charAt(4) == 'F') {
            wFocusPainted = Boolean.FALSE;
          }
          else {
            wFocusPainted = Boolean.TRUE;
          }
        }
        else if (token.startsWith("SV=") == true) {
          if (token.charAt(3) == 'F') {
            wVisible = Boolean.FALSE;
          }
          else {
            wVisible = Boolean.TRUE;
          }
        }
        else if (token.startsWith("SRQS=") == true) {
          if (token.charAt(5) == 'F') {
            wRequiresSelection = Boolean.FALSE;
          }
          else {
            wRequiresSelection = Boolean.TRUE;
          }
        }
        else if (token.startsWith("SINV=") == true) {
          if (token.charAt(5) == 'F') {
            wInvert = Boolean.FALSE;
          }
          else {
            wInvert = Boolean.TRUE;
          }
        }
        else if (token.startsWith("SPT=") == true) {
          if (token.charAt(4) == 'F') {
            wPaintTicks = Boolean.FALSE;
          }
          else {
            wPaintTicks = Boolean.TRUE;
          }
        }
        else if (token.startsWith("SPTL=") == true) {
          if (token.charAt(5) == 'F') {
            wPaintTickLabels = Boolean.FALSE;
          }
          else {
            wPaintTickLabels = Boolean.TRUE;
          }
        }
        else if (token.startsWith("SSTT=") == true) {
          if (token.charAt(5) == 'F') {
            wSnapToTicks = Boolean.FALSE;
          }
          else {
            wSnapToTicks = Boolean.TRUE;
          }
        }
        else if (token.startsWith("SHCL=") == true) {
          if (token.charAt(5) == 'F') {
            wShowClose = Boolean.FALSE;
          }
          else {
            wShowClose = Boolean.TRUE;
          }
        }
        else if (token.startsWith("SHHL=") == true) {
          if (token.charAt(5) == 'F') {
            wShowHelp = Boolean.FALSE;
          }
          else {
            wShowHelp = Boolean.TRUE;
          }
        }
        else if (token.startsWith("SHOK=") == true) {
          if (token.charAt(5) == 'F') {
            wShowOk = Boolean.FALSE;
          }
          else {
            wShowOk = Boolean.TRUE;
          }
        }
        else if (token.startsWith("SHMA=") == true) {
          if (token.charAt(5) == 'F') {
            wShowMax = Boolean.FALSE;
          }
          else {
            wShowMax = Boolean.TRUE;
          }
        }
        else if (token.startsWith("SHMI=") == true) {
          if (token.charAt(5) == 'F') {
            wShowMin = Boolean.FALSE;
          }
          else {
            wShowMin = Boolean.TRUE;
          }
        }
        else if (token.startsWith("SMV=") == true) {
          if (token.charAt(4) == 'F') {
            wMovable = Boolean.FALSE;
          }
          else {
            wMovable = Boolean.TRUE;
          }
        }
        else if (token.startsWith("SRS=") == true) {
          if (token.charAt(4) == 'F') {
            wResizable = Boolean.FALSE;
          }
          else {
            wResizable = Boolean.TRUE;
          }
        }
        else if (token.startsWith("SDK=") == true) {
          if (token.charAt(4) == 'F') {
            wDockable = Boolean.FALSE;
          }
          else {
            wDockable = Boolean.TRUE;
          }
        }
        else if (token.startsWith("SDB=") == true) {
          if (token.charAt(4) == 'F') {
            wDefaultButton = Boolean.FALSE;
          }
          else {
            wDefaultButton = Boolean.TRUE;
          }
        }
        else if (token.startsWith("SIT=") == true) {
          if (token.charAt(4) == 'F') {
            wTabable = Boolean.FALSE;
          }
          else {
            wTabable = Boolean.TRUE;
          }
        }
        else if (token.startsWith("SWU=") == true) {
          // Only set bits turn flags on and clear bits leave them untouched: SWU=5 sets the menu
          // and popup flags but not the toolbar flag.
          int mask = Integer.parseInt(token.substring(4));
          if ((mask & WIDGET_USAGE_MENU) == WIDGET_USAGE_MENU) {
            wUsageMenu = new Boolean(true);
          }
          if ((mask & WIDGET_USAGE_TOOLBAR) == WIDGET_USAGE_TOOLBAR) {
            wUsageToolbar = new Boolean(true);
          }
          if ((mask & WIDGET_USAGE_POPUP) == WIDGET_USAGE_POPUP) {
            wUsagePopup = new Boolean(true);
          }
        }
        else if (token.startsWith("SSU=") == true) {
          // SSU=3 asks for separators both before and after the item; SSU=0 changes nothing.
          int mask = Integer.parseInt(token.substring(4));
          if ((mask & WIDGET_SEP_BEFORE) == WIDGET_SEP_BEFORE) {
            wSepBefore = Boolean.TRUE;
          }
          if ((mask & WIDGET_SEP_AFTER) == WIDGET_SEP_AFTER) {
            wSepAfter = Boolean.TRUE;
          }
        }
        else if (token.startsWith("SF=") == true) {
          // The font value is name, style and size code separated by commas, such as
          // Dialog,Bold,17. The code picks a percent of CharView.normalFont's size, truncated,
          // plus the widgetFontAdjust option: with a 12-point normal font and adjustment 0, code
          // 17 gives (int)(140 x 0.01 x 12) = 16, so wFont becomes Dialog-bold-16.
          StringTokenizer st2 = new StringTokenizer(token.substring(3), ",");
          try {
            String fName = st2.nextToken();
            String fStyle = st2.nextToken().toLowerCase();
            int fSize = Integer.parseInt(st2.nextToken());
            // Both spellings of combined bold and italic become bolditalic; other style words pass
            // through lower-cased, while the font name keeps its case.
            if (fStyle.equals("bold+italic") || fStyle.equals("bold + italic")) {
              fStyle = "bolditalic";
            }
            fName = fName.concat("-"+fStyle);
            if (fSize >= presetFontSizes.length) {
              fSize = 0;
            }
            fSize = presetFontSizes[fSize];
            fSize = (int)(fSize * 0.01 * CharView.normalFont.getSize()) +
              Globals.getOptionValueInteger("widgetFontAdjust");
            fName = fName.concat("-"+fSize);
            wFont = fName;
          }
          catch (Exception e) {
            System.err.println("MWidget - bad setFont " + e + "," + token);
          }
        }
        else if (token.startsWith("SL=") == true) {
          // Each coordinate is optional; a missing one keeps whatever value it had before.
          StringTokenizer st2 = new StringTokenizer(token.substring(3), ",");
          if (st2.hasMoreTokens()) {
            wPositionX = new Integer(st2.nextToken());
          }
          if (st2.hasMoreTokens()) {
            wPositionY = new Integer(st2.nextToken());
          }
        }
        else if (token.startsWith("SSZ=") == true) {
          StringTokenizer st2 = new StringTokenizer(token.substring(4), ",");
          if (st2.hasMoreTokens()) {
            wSizeW = new Integer(st2.nextToken());
          }
          if (st2.hasMoreTokens()) {
            wSizeH = new Integer(st2.nextToken());
          }
        }
        else if (token.startsWith("SM=") == true) {
          // Margins arrive in the order top, left, bottom, right.
          StringTokenizer st2 = new StringTokenizer(token.substring(3), ",");
          if (st2.hasMoreTokens()) {
            wMarginT = new Integer(st2.nextToken());
          }
          if (st2.hasMoreTokens()) {
            wMarginL = new Integer(st2.nextToken());
          }
          if (st2.hasMoreTokens()) {
            wMarginB = new Integer(st2.nextToken());
          }
          if (st2.hasMoreTokens()) {
            wMarginR = new Integer(st2.nextToken());
          }
        }
        else if (token.startsWith("SOFF=") == true) {
          // Offsets arrive in the order Y, X, W, H, each as 0 to 255; values above 127 wrap to
          // negatives, so 250 becomes -6. The wrap checks below dereference all four fields, so
          // four values are expected.
          StringTokenizer st2 = new StringTokenizer(token.substring(5), ",");
          if (st2.hasMoreTokens()) {
            wOffsetY = new Integer(st2.nextToken());
          }
          if (st2.hasMoreTokens()) {
            wOffsetX = new Integer(st2.nextToken());
          }
          if (st2.hasMoreTokens()) {
            wOffsetW = new Integer(st2.nextToken());
          }
          if (st2.hasMoreTokens()) {
            wOffsetH = new Integer(st2.nextToken());
          }
          if (wOffsetY.intValue() > 127) {
            wOffsetY = new Integer(wOffsetY.intValue() - 256);
          }
          if (wOffsetX.intValue() > 127) {
            wOffsetX = new Integer(wOffsetX.intValue() - 256);
          }
          if (wOffsetW.intValue() > 127) {
            wOffsetW = new Integer(wOffsetW.intValue() - 256);
          }
          if (wOffsetH.intValue() > 127) {
            wOffsetH = new Integer(wOffsetH.intValue() - 256);
          }
        }
        else if (token.startsWith("SI=") == true) {
          wIconEnabled = token.substring(3);
        }
        else if (token.startsWith("SDI=") == true) {
          wIconDisabled = token.substring(4);
        }
        else if (token.startsWith("SRI=") == true) {
          wIconRollover = token.substring(4);
        }
        else if (token.startsWith("SSI=") == true) {
          wIconSelected = token.substring(4);
        }
        else if (token.startsWith("SPI=") == true) {
          wIconPressed = token.substring(4);
        }
        else if (token.startsWith("SRSI=") == true) {
          wIconRolloverSelected = token.substring(5);
        }
        else if (token.startsWith("SWI=") == true) {
          wIconWallpaper = token.substring(4);
        }
        else if (token.startsWith("SHTP=") == true) {
          wSetHorizTextPos = token.substring(5);
        }
        else if (token.startsWith("SVTP=") == true) {
          wSetVertTextPos = token.substring(5);
        }
        else if (token.startsWith("SHA=") == true) {
          wSetHorizAlign = token.substring(4);
        }
        else if (token.startsWith("SVA=") == true) {
          wSetVertAlign = token.substring(4);
        }
        else if (token.startsWith("SBN=") == true) {
          wBoxNumber = new Integer(token.substring(4));
        }
        else if (token.startsWith("SPRT=") == true) {
          wSetProcessType = new Integer(token.substring(5));
        }
        else if (token.startsWith("SFRC=") == true) {
          wSetFrameClass = new Integer(token.substring(5));
        }
        else if (token.startsWith("SLW=") == true) {
          wSetLineWeight = new Integer(token.substring(4));
        }
        else if (token.startsWith("SIS=") == true) {
          // SIS works like SBA: the code selects a percent from presetFontSizes, and 0 or an
          // out-of-range code is logged and ignored.
          int iSize = Integer.parseInt(token.substring(4));
          if (iSize >= presetFontSizes.length) {
            iSize = 0;
          }
          if (iSize > 0) {
            wSetImageScale = new Integer(presetFontSizes[iSize]);
          }
          else {
            System.err.println("MWidget.parseData() Invalid Widget Image Scale = " + token.substring(4) + "for widget = " + widgetData);
          }
        }
        else if (token.startsWith("SFS=") == true) {
          wSetFormSize = token.substring(4);
        }
      } // while
    } // if widgetLen > 0

    // These defaults run after the loop so they see every key wherever it sits in the data; this
    // parser reads the options on each call.
    if (wSetAntiAlias == null && Globals.getOptionValueBoolean("forceAntiAliasing")) {
      wSetAntiAlias = Boolean.TRUE;
    }

    // The label's alignment comes from wSetHorizAlign, which is why the conversion waits until all
    // keys are parsed; the tooltip is converted without alignment.
    if (Globals.getOptionValueBoolean("convertMultiLine")) {
      wLabel = convertToHtml(wLabel, true);
      wTooltip = convertToHtml(wTooltip, false);
    }

    if (wWidgetType != null && wWidgetType.intValue() == WIDGET_TYPE_IMG_EDITOR_FRAME &&
        wSetFormSize == null) {
      wSetFormSize = "0.0x0.0";
    }

    if (wMovable == null && Globals.getOptionValueBoolean("forceWidgetMovable")) {
      wMovable = Boolean.TRUE;
    }

    // Default layer by widget type: label, picture and line get 2, box gets 3, and every other
    // type, including unknown codes and a missing type, gets 1. An explicit SLN value is never
    // replaced.
    if (wLayer == null) {
      if (wWidgetType == null) {
        wLayer = new Integer(1);
      }
      else {
        switch (wWidgetType) {

          case WIDGET_TYPE_BUTTON:
          case WIDGET_TYPE_PASSWORD:
          case WIDGET_TYPE_SPINNER:
          case WIDGET_TYPE_SLIDER:
          case WIDGET_TYPE_RADIO_DIAL:
          case WIDGET_TYPE_PROGRESS_BAR:
          case WIDGET_TYPE_DATE_CHOOSER:
          case WIDGET_TYPE_RAW_TEXT:
          case WIDGET_TYPE_CHECK_BOX:
          case WIDGET_TYPE_RADIO_BUTTON:
          case WIDGET_TYPE_LISTBOX:
          case WIDGET_TYPE_TOGGLE_BUTTON:
          case WIDGET_TYPE_FILE_CHOOSER:
          case WIDGET_TYPE_COLOR_CHOOSER:
          case WIDGET_TYPE_HTML_EDITOR:
          case WIDGET_TYPE_RTF_EDITOR:
          case WIDGET_TYPE_BUTTON_GROUP:
          case WIDGET_TYPE_TEXT_AREA:
            wLayer = new Integer(1);
          break;

          case WIDGET_TYPE_LABEL:
          case WIDGET_TYPE_PICTURE:
          case WIDGET_TYPE_LINE:
            wLayer = new Integer(2);
          break;

          case WIDGET_TYPE_BOX:
            wLayer = new Integer(3);
          break;

          default:
            wLayer = new Integer(1);
          break;
        }
      }
    }

  } // end parseDataOld

  /**
   * Reads up to six comma-separated fields in the order visible, distance, size, opacity, angle,
   * color, with defaults for missing ones: shown, distance 25, size equal to distance, opacity
   * 0.5, angle 45, color #000000. StringTokenizer skips empty fields, so T,10,,80 yields three
   * tokens and 80 lands in size, not opacity.
   */
  private void parseAndSetShadow(String token) {
    StringTokenizer st2 = new StringTokenizer(token, ",");
    try {
      String sVisible = null;
      String sDistance = null;
      String sSize = null;
      String sAngle = null;
      String sOpacity = null;
      String sColor = null;
      if (st2.hasMoreTokens()) {
        sVisible = st2.nextToken();
      }
      if (st2.hasMoreTokens()) {
        sDistance = st2.nextToken();
      }
      if (st2.hasMoreTokens()) {
        sSize = st2.nextToken();
      }
      if (st2.hasMoreTokens()) {
        sOpacity = st2.nextToken();
      }
      if (st2.hasMoreTokens()) {
        sAngle = st2.nextToken();
      }
      if (st2.hasMoreTokens()) {
        sColor = st2.nextToken();
      }
      if (sVisible != null && sVisible.length() > 0) {
        if (sVisible.charAt(0) == 'T') {
          wSetDropShadow = Boolean.TRUE;
        }
        else {
          wSetDropShadow = Boolean.FALSE;
        }
      }
      else {
        // Not specified? Default to On.
        wSetDropShadow = Boolean.TRUE;
      }
      if (sDistance != null && sDistance.length() > 0) {
        wSetDropShadowDistance = new Integer(sDistance);
      }
      else {
        // Not specified? Default to 25.
        wSetDropShadowDistance = new Integer(25);
      }
      if (sSize != null && sSize.length() > 0) {
        wSetDropShadowSize = new Integer(sSize);
      }
      else {
        // Size reuses the distance value, so T,10 gives size 10 as well.
        wSetDropShadowSize = wSetDropShadowDistance;
      }
      if (sAngle != null && sAngle.length() > 0) {
        // The angle must be a whole number; it is stored as a Float, and a value such as 22.5
        // fails Integer.parseInt.
        wSetDropShadowAngle = new Float(Integer.parseInt(sAngle));
      }
      else {
        wSetDropShadowAngle = new Float(45.0F);
      }
      if (sOpacity != null && sOpacity.length() > 0) {
        // Opacity is a whole percent, so 80 becomes 0.8.
        wSetDropShadowOpacity = new Float(Integer.parseInt(sOpacity) * 0.01);
      }
      else {
        wSetDropShadowOpacity = new Float(0.5F);
      }
      if (sColor != null && sColor.length() > 0) {
        wSetDropShadowColor = sColor;
      }
      else {
        wSetDropShadowColor = "#000000";
      }
    } catch (Exception e) {
      // A bad number stops parsing where it occurs: fields set before it keep their new values and
      // the later ones keep their earlier values.
      System.err.println("MWidget - bad setDropShadow " + e + "," + token);
    }
  } // end parseAndSetShadow

  /**
   * Walks widgetData in place rather than building token strings: i marks the start of the current
   * pair and j the tab that ends it, or the text length for the last pair. Keys are matched one
   * character at a time in nested switches after the leading S, and each value is the substring
   * from just past the '=' up to j. Unknown keys fall through without effect.
   */
  private void parseDataNew() {
    int i = 0;
    int j = -1;
    StringBuilder s;
    StringTokenizer st2 = null;

    if (widgetLen > 0) {

      // Rewrites widgetData in place so that each key starts after a tab
      s = parseDataIntoPairsNew();

      // Format is Pairs separated by Tab
      i = 0;
      // If the rewritten text holds no tab, j is -1 and no pair is parsed, so at least one key
      // must have been introduced by an '@'.
      j = s.indexOf(delimiterStr);

      // For @ST=a@b@SE=T the rewrite gives tab, ST=a@b, tab, SE=T: the empty first segment is
      // skipped, ST= sets wLabel to a@b, and the last segment, ending at the text length, sets
      // wEnabled to TRUE.
      while (j >= 0) {

      // A segment whose first character is not S, including the tab of an empty leading segment,
      // is skipped.
      if (s.charAt(i) == 'S') {

      switch (s.charAt(i + 1)) {

        case 'A':
          switch (s.charAt(i + 2)) {
            case 'A':
              switch (s.charAt(i + 3)) {
                case '=':
                  if (s.charAt(i + 4) == 'F') {
                    wSetAntiAlias = Boolean.FALSE;
                  }
                  else {
                    wSetAntiAlias = Boolean.TRUE;
                  }
                break;
              }
            break;

            case 'C':
              switch (s.charAt(i + 3)) {
                case '=':
                  // Command text runs to the end of the pair, so it may contain any character
                  // except a tab.
                  wCommand = s.substring(i + 4, j);
                break;
              }
            break;
          }
        break;

        case 'B':
          switch (s.charAt(i + 2)) {
            case '=':
              // SB= is told apart from SBA, SBC, SBN and SBP by its third character being '='.
              wBorder = new Integer(s.substring(i + 3, j));
            break;

            case 'A':
              switch (s.charAt(i + 3)) {
                case '=':
                  // Same preset rule as the old parser: SBA=5 stores 75, and 0 or an out-of-range
                  // code is logged.
                  int bArc = Integer.parseInt(s.substring(i + 4, j));
                  if (bArc >= presetFontSizes.length) {
                    bArc = 0;
                  }
                  if (bArc > 0) {
                    wSetBorderArc = new Integer(presetFontSizes[bArc]);
                  }
                  else {
                    System.err.println("MWidget.parseData() Invalid Widget Border Arc = " + s.substring(i + 4, j) + "for widget = " + widgetData.toString());
                  }
                break;
              }
            break;

            case 'C':
              switch (s.charAt(i + 3)) {
                case '=':
                  wColorBg = s.substring(i + 4, j);
                break;
              }
            break;

            case 'N':
              switch (s.charAt(i + 3)) {
                case '=':
                  wBoxNumber = new Integer(s.substring(i + 4, j));
                break;
              }
            break;

            case 'P':
              switch (s.charAt(i + 3)) {
                case '=':
                  // SBP=F again maps to the empty border style 5; any other SBP value does
                  // nothing.
                  if (s.charAt(i + 4) == 'F') {
                    wBorder = new Integer(5);
                  }
                break;
              }
            break;
          }
        break;

        case 'C':
          switch (s.charAt(i + 2)) {
            case 'A':
              switch (s.charAt(i + 3)) {
                case 'F':
                  switch (s.charAt(i + 4)) {
                    case '=':
                      // SCAF has a four-letter key, so its flag sits at i + 5.
                      if (s.charAt(i + 5) == 'F') {
                        wContentAreaFilled = Boolean.FALSE;
                      }
                      else {
                        wContentAreaFilled = Boolean.TRUE;
                      }
                    break;
                  }
                break;
              }
            break;
          }
        break;

        case 'D':
          switch (s.charAt(i + 2)) {
            case 'B':
              switch (s.charAt(i + 3)) {
                case '=':
                  if (s.charAt(i + 4) == 'F') {
                    wDefaultButton = Boolean.FALSE;
                  }
                  else {
                    wDefaultButton = Boolean.TRUE;
                  }
                break;

                case 'C':
                  switch (s.charAt(i + 4)) {
                    case '=':
                      wColorBgDisabled = s.substring(i + 5, j);
                    break;
                  }
                break;
              }
            break;

            case 'F':
              switch (s.charAt(i + 3)) {
                case 'C':
                  switch (s.charAt(i + 4)) {
                    case '=':
                      wColorFgDisabled = s.substring(i + 5, j);
                    break;
                  }
                break;
              }
            break;

            case 'I':
              switch (s.charAt(i + 3)) {
                case '=':
                  wIconDisabled = s.substring(i + 4, j);
                break;
              }
            break;

            case 'K':
              switch (s.charAt(i + 3)) {
                case '=':
                  if (s.charAt(i + 4) == 'F') {
                    wDockable = Boolean.FALSE;
                  }
                  else {
                    wDockable = Boolean.TRUE;
                  }
                break;
              }
            break;

            case 'S':
              // Any key beginning SDS is taken as the drop shadow key, and its value starts four
              // characters in.
              parseAndSetShadow(s.substring(i + 4, j));
            break;
          }
        break;

        case 'E':
          switch (s.charAt(i + 2)) {
            case '=':
              if (s.charAt(i + 3) == 'F') {
                wEnabled = Boolean.FALSE;
              }
              else {
                wEnabled = Boolean.TRUE;
              }
            break;

            case 'B':
              switch (s.charAt(i + 3)) {
                case 'C':
                  switch (s.charAt(i + 4)) {
                    case '=':
                      wColorBg = s.substring(i + 5, j);
                    break;
                  }
                break;
              }
            break;

            case 'F':
              switch (s.charAt(i + 3)) {
                case 'C':
                  switch (s.charAt(i + 4)) {
                    case '=':
                      wColorFg = s.substring(i + 5, j);
                    break;
                  }
                break;
              }
            break;
          }
        break;

        case 'F':
          switch (s.charAt(i + 2)) {
            case '=':
              String fName = null;
              String fStyle = null;
              int fSize = 0;
              // As in the old SF branch, wFont is assigned only after all three parts parse, so a
              // bad value leaves the previous font.
              st2 = new StringTokenizer(s.substring(i + 3, j), ",");
              try {
                fName = st2.nextToken();
                fStyle = st2.nextToken().toLowerCase();
                fSize = Integer.parseInt(st2.nextToken());
                if (fStyle.equals("bold+italic") || fStyle.equals("bold + italic")) {
                  fStyle = "bolditalic";
                }
                fName = fName.concat("-"+fStyle);
                if (fSize >= presetFontSizes.length) {
                  fSize = 0;
                }
                fSize = presetFontSizes[fSize];
                fSize = (int)(fSize * 0.01 * CharView.normalFont.getSize()) +
                  Globals.getOptionValueInteger("widgetFontAdjust");
                fName = fName.concat("-"+fSize);
                wFont = fName;
              }
              catch (Exception e) {
                System.err.println("MWidget - bad setFont " + e + "," + s.substring(i, j));
              }
            break;

            case 'C':
              switch (s.charAt(i + 3)) {
                case '=':
                  wColorFg = s.substring(i + 4, j);
                break;
              }
            break;

            case 'P':
              switch (s.charAt(i + 3)) {
                case '=':
                  if (s.charAt(i + 4) == 'F') {
                    wFocusPainted = Boolean.FALSE;
                  }
                  else {
                    wFocusPainted = Boolean.TRUE;
                  }
                break;
              }
            break;

            case 'R':
              switch (s.charAt(i + 3)) {
                case 'C':
                  switch (s.charAt(i + 4)) {
                    case '=':
                      // SFRC= parses to an Integer; a non-numeric value throws out of parseData.
                      wSetFrameClass = new Integer(s.substring(i + 5, j));
                    break;
                  }
                break;
              }
            break;

            case 'S':
              switch (s.charAt(i + 3)) {
                case '=':
                  wSetFormSize = s.substring(i + 4, j);
                break;
              }
            break;
          }
        break;

        case 'G':
          switch (s.charAt(i + 2)) {
            case 'F':
              switch (s.charAt(i + 3)) {
                case 'C':
                  switch (s.charAt(i + 4)) {
                    case '=':
                      wCommandGotFocus = s.substring(i + 5, j);
                    break;
                  }
                break;
              }
            break;

            case 'N':
              switch (s.charAt(i + 3)) {
                case '=':
                  wGroupName = s.substring(i + 4, j);
                break;
              }
            break;
          }
        break;

        case 'H':
          switch (s.charAt(i + 2)) {
            case 'A':
              switch (s.charAt(i + 3)) {
                case '=':
                  wSetHorizAlign = s.substring(i + 4, j);
                break;
              }
            break;

            case 'C':
              switch (s.charAt(i + 3)) {
                case 'L':
                  switch (s.charAt(i + 4)) {
                    case '=':
                      if (s.charAt(i + 5) == 'F') {
                        wShowClose = Boolean.FALSE;
                      }
                      else {
                        wShowClose = Boolean.TRUE;
                      }
                    break;
                  }
                break;
              }
            break;

            case 'H':
              switch (s.charAt(i + 3)) {
                case 'L':
                  switch (s.charAt(i + 4)) {
                    case '=':
                      if (s.charAt(i + 5) == 'F') {
                        wShowHelp = Boolean.FALSE;
                      }
                      else {
                        wShowHelp = Boolean.TRUE;
                      }
                    break;
                  }
                break;
              }
            break;

            case 'M':
              switch (s.charAt(i + 3)) {
                case 'A':
                  switch (s.charAt(i + 4)) {
                    case '=':
                      if (s.charAt(i + 5) == 'F') {
                        wShowMax = Boolean.FALSE;
                      }
                      else {
                        wShowMax = Boolean.TRUE;
                      }
                    break;
                  }
                break;

                case 'I':
                  switch (s.charAt(i + 4)) {
                    case '=':
                      if (s.charAt(i + 5) == 'F') {
                        wShowMin = Boolean.FALSE;
                      }
                      else {
                        wShowMin = Boolean.TRUE;
                      }
                    break;
                  }
                break;
              }
            break;

            case 'O':
              switch (s.charAt(i + 3)) {
                case 'K':
                  switch (s.charAt(i + 4)) {
                    case '=':
                      if (s.charAt(i + 5) == 'F') {
                        wShowOk = Boolean.FALSE;
                      }
                      else {
                        wShowOk = Boolean.TRUE;
                      }
                    break;
                  }
                break;
              }
            break;

            case 'T':
              switch (s.charAt(i + 3)) {
                case 'P':
                  switch (s.charAt(i + 4)) {
                    case '=':
                      wSetHorizTextPos = s.substring(i + 5, j);
                    break;
                  }
                break;

              }
            break;
          }
        break;

        case 'I':
          switch (s.charAt(i + 2)) {
            case '=':
              wIconEnabled = s.substring(i + 3, j);
            break;

            case 'N':
              switch (s.charAt(i + 3)) {
                case 'V':
                  switch (s.charAt(i + 4)) {
                    case '=':
                      if (s.charAt(i + 5) == 'F') {
                        wInvert = Boolean.FALSE;
                      }
                      else {
                        wInvert = Boolean.TRUE;
                      }
                    break;
                  }
                break;
              }
            break;

            case 'S':
              switch (s.charAt(i + 3)) {
                case '=':
                  // SIS follows the preset table; code 0 or an out-of-range code is logged and
                  // leaves wSetImageScale alone.
                  int iSize = Integer.parseInt(s.substring(i + 4, j));
                  if (iSize >= presetFontSizes.length) {
                    iSize = 0;
                  }
                  if (iSize > 0) {
                    wSetImageScale = new Integer(presetFontSizes[iSize]);
                  }
                  else {
                    System.err.println("MWidget.parseData() Invalid Widget Image Scale = " + s.substring(i + 4, j) + "for widget = " + widgetData.toString());
                  }
                break;
              }
            break;

            case 'T':
              switch (s.charAt(i + 3)) {
                case '=':
                  if (s.charAt(i + 4) == 'F') {
                    wTabable = Boolean.FALSE;
                  }
                  else {
                    wTabable = Boolean.TRUE;
                  }
                break;
              }
            break;
          }
        break;

        case 'L':
          switch (s.charAt(i + 2)) {
            case '=':
              // Positions are one-based cells, turned into zero-based ones only when applied to a
              // Display.
              st2 = new StringTokenizer(s.substring(i + 3, j), ",");
              if (st2.hasMoreTokens()) {
                wPositionX = new Integer(st2.nextToken());
              }
              if (st2.hasMoreTokens()) {
                wPositionY = new Integer(st2.nextToken());
              }
            break;

            case 'F':
              switch (s.charAt(i + 3)) {
                case 'C':
                  switch (s.charAt(i + 4)) {
                    case '=':
                      wCommandLostFocus = s.substring(i + 5, j);
                    break;
                  }
                break;
              }
            break;

            case 'L':
              switch (s.charAt(i + 3)) {
                case '=':
                  // SLL is recognized only by this parser.
                  wLocalList = s.substring(i + 4, j);
                break;
              }
            break;

            case 'N':
              switch (s.charAt(i + 3)) {
                case '=':
                  // An explicit SLN layer prevents the type-based layer default after the loop.
                  wLayer = new Integer(s.substring(i + 4, j));
                break;
              }
            break;

            case 'W':
              switch (s.charAt(i + 3)) {
                case '=':
                  wSetLineWeight = new Integer(s.substring(i + 4, j));
                break;
              }
            break;
          }
        break;

        case 'M':
          switch (s.charAt(i + 2)) {
            case '=':
              // Margin order matches the old parser: top, left, bottom, right.
              st2 = new StringTokenizer(s.substring(i + 3, j), ",");
              if (st2.hasMoreTokens()) {
                wMarginT = new Integer(st2.nextToken());
              }
              if (st2.hasMoreTokens()) {
                wMarginL = new Integer(st2.nextToken());
              }
              if (st2.hasMoreTokens()) {
                wMarginB = new Integer(st2.nextToken());
              }
              if (st2.hasMoreTokens()) {
                wMarginR = new Integer(st2.nextToken());
              }
            break;

            case 'A':
              switch (s.charAt(i + 3)) {
                case 'T':
                  switch (s.charAt(i + 4)) {
                    case 'S':
                      switch (s.charAt(i + 5)) {
                        case '=':
                          wTickMajor = new Integer(s.substring(i + 6, j));
                        break;
                      }
                    break;
                  }
                break;

                case 'X':
                  switch (s.charAt(i + 4)) {
                    case '=':
                      wMaxValue = new Integer(s.substring(i + 5, j));
                    break;
                  }
                break;
              }
            break;

            case 'I':
              switch (s.charAt(i + 3)) {
                case 'N':
                  switch (s.charAt(i + 4)) {
                    case '=':
                      wMinValue = new Integer(s.substring(i + 5, j));
                    break;
                  }
                break;

                case 'T':
                  switch (s.charAt(i + 4)) {
                    case 'S':
                      switch (s.charAt(i + 5)) {
                        case '=':
                          wTickMinor = new Integer(s.substring(i + 6, j));
                        break;
                      }
                    break;
                  }
                break;
              }
            break;

            case 'N':
              switch (s.charAt(i + 3)) {
                case '=':
                  // Only the single character after SMN= is kept as the mnemonic.
                  wShortcut = new Character(s.charAt(i + 4));
                break;
              }
            break;

            case 'V':
              switch (s.charAt(i + 3)) {
                case '=':
                  if (s.charAt(i + 4) == 'F') {
                    wMovable = Boolean.FALSE;
                  }
                  else {
                    wMovable = Boolean.TRUE;
                  }
                break;
              }
            break;
          }
        break;

        case 'O':
          switch (s.charAt(i + 2)) {
            case '=':
              wOrientation = s.substring(i + 3, j);
            break;

            case 'F':
              switch (s.charAt(i + 3)) {
                case 'F':
                  switch (s.charAt(i + 4)) {
                    case '=':
                      // Same unsigned-byte wrap as the old parser, where 200 becomes -56; all four
                      // offsets are expected.
                      st2 = new StringTokenizer(s.substring(i + 5, j), ",");
                      if (st2.hasMoreTokens()) {
                        wOffsetY = new Integer(st2.nextToken());
                      }
                      if (st2.hasMoreTokens()) {
                        wOffsetX = new Integer(st2.nextToken());
                      }
                      if (st2.hasMoreTokens()) {
                        wOffsetW = new Integer(st2.nextToken());
                      }
                      if (st2.hasMoreTokens()) {
                        wOffsetH = new Integer(st2.nextToken());
                      }
                      if (wOffsetY.intValue() > 127) {
                        wOffsetY = new Integer(wOffsetY.intValue() - 256);
                      }
                      if (wOffsetX.intValue() > 127) {
                        wOffsetX = new Integer(wOffsetX.intValue() - 256);
                      }
                      if (wOffsetW.intValue() > 127) {
                        wOffsetW = new Integer(wOffsetW.intValue() - 256);
                      }
                      if (wOffsetH.intValue() > 127) {
                        wOffsetH = new Integer(wOffsetH.intValue() - 256);
                      }
                    break;
                  }
                break;
              }
            break;
          }
        break;

        case 'P':
          switch (s.charAt(i + 2)) {
            case 'I':
              switch (s.charAt(i + 3)) {
                case '=':
                  wIconPressed = s.substring(i + 4, j);
                break;
              }
            break;

            case 'R':
              switch (s.charAt(i + 3)) {
                case 'T':
                  switch (s.charAt(i + 4)) {
                    case '=':
                      wSetProcessType = new Integer(s.substring(i + 5, j));
                    break;
                  }
                break;
              }
            break;

            case 'T':
              switch (s.charAt(i + 3)) {
                case '=':
                  if (s.charAt(i + 4) == 'F') {
                    wPaintTicks = Boolean.FALSE;
                  }
                  else {
                    wPaintTicks = Boolean.TRUE;
                  }
                break;

                case 'L':
                  switch (s.charAt(i + 4)) {
                    case '=':
                      if (s.charAt(i + 5) == 'F') {
                        wPaintTickLabels = Boolean.FALSE;
                      }
                      else {
                        wPaintTickLabels = Boolean.TRUE;
                      }
                    break;
                  }
                break;
              }
            break;
          }
        break;

        case 'R':
          switch (s.charAt(i + 2)) {
            case 'B':
              switch (s.charAt(i + 3)) {
                case 'C':
                  switch (s.charAt(i + 4)) {
                    case '=':
                      wColorBgRollover = s.substring(i + 5, j);
                    break;
                  }
                break;
              }
            break;

            case 'E':
              switch (s.charAt(i + 3)) {
                case '=':
                  if (s.charAt(i + 4) == 'F') {
                    wRolloverEnabled = Boolean.FALSE;
                  }
                  else {
                    wRolloverEnabled = Boolean.TRUE;
                  }
                break;
              }
            break;

            case 'F':
              switch (s.charAt(i + 3)) {
                case 'C':
                  switch (s.charAt(i + 4)) {
                    case '=':
                      wColorFgRollover = s.substring(i + 5, j);
                    break;
                  }
                break;
              }
            break;

            case 'I':
              switch (s.charAt(i + 3)) {
                case '=':
                  wIconRollover = s.substring(i + 4, j);
                break;
              }
            break;

            case 'Q':
              switch (s.charAt(i + 3)) {
                case 'S':
                  switch (s.charAt(i + 4)) {
                    case '=':
                      if (s.charAt(i + 5) == 'F') {
                        wRequiresSelection = Boolean.FALSE;
                      }
                      else {
                        wRequiresSelection = Boolean.TRUE;
                      }
                    break;
                  }
                break;
              }
            break;

            case 'S':
              switch (s.charAt(i + 3)) {
                case '=':
                  if (s.charAt(i + 4) == 'F') {
                    wResizable = Boolean.FALSE;
                  }
                  else {
                    wResizable = Boolean.TRUE;
                  }
                break;

                case 'I':
                  switch (s.charAt(i + 4)) {
                    case '=':
                      wIconRolloverSelected = s.substring(i + 5, j);
                    break;
                  }
                break;
              }
            break;
          }
        break;

        case 'S':
          switch (s.charAt(i + 2)) {
            case '=':
              // SS= has a two-letter key, so its flag sits at i + 3.
              if (s.charAt(i + 3) == 'F') {
                wSelected = Boolean.FALSE;
              }
              else {
                wSelected = Boolean.TRUE;
              }
            break;

            case 'I':
              switch (s.charAt(i + 3)) {
                case '=':
                  wIconSelected = s.substring(i + 4, j);
                break;
              }
            break;

            case 'T':
              switch (s.charAt(i + 3)) {
                case '=':
                  wShortLabel = s.substring(i + 4, j);
                break;

                case 'T':
                  switch (s.charAt(i + 4)) {
                    case '=':
                      if (s.charAt(i + 5) == 'F') {
                        wSnapToTicks = Boolean.FALSE;
                      }
                      else {
                        wSnapToTicks = Boolean.TRUE;
                      }
                    break;
                  }
                break;
              }
            break;

            case 'U':
              switch (s.charAt(i + 3)) {
                case '=':
                  // Separator bits only ever add TRUE flags.
                  int mask = Integer.parseInt(s.substring(i + 4, j));
                  if ((mask & WIDGET_SEP_BEFORE) == WIDGET_SEP_BEFORE) {
                    wSepBefore = Boolean.TRUE;
                  }
                  if ((mask & WIDGET_SEP_AFTER) == WIDGET_SEP_AFTER) {
                    wSepAfter = Boolean.TRUE;
                  }
                break;
              }
            break;

            case 'Z':
              switch (s.charAt(i + 3)) {
                case '=':
                  st2 = new StringTokenizer(s.substring(i + 4, j), ",");
                  if (st2.hasMoreTokens()) {
                    wSizeW = new Integer(st2.nextToken());
                  }
                  if (st2.hasMoreTokens()) {
                    wSizeH = new Integer(st2.nextToken());
                  }
                break;
              }
            break;
          }
        break;

        case 'T':
          switch (s.charAt(i + 2)) {
            case '=':
              // ST= takes the label whole, so '@' characters inside it survive the rewrite as long
              // as no '=' follows them within the value.
              wLabel = s.substring(i + 3, j);
            break;

            case 'G':
              switch (s.charAt(i + 3)) {
                case '=':
                  wTabGroup = new Integer(s.substring(i + 4, j));
                break;
              }
            break;

            case 'M':
              switch (s.charAt(i + 3)) {
                case '=':
                  wTilingMode = new Integer(s.substring(i + 4, j));
                break;
              }
            break;

            case 'S':
              switch (s.charAt(i + 3)) {
                case 'G':
                  switch (s.charAt(i + 4)) {
                    case '=':
                      wTabSubGroupId = s.substring(i + 5, j);
                    break;
                  }
                break;
              }
            break;

            case 'T':
              switch (s.charAt(i + 3)) {
                case 'T':
                  switch (s.charAt(i + 4)) {
                    case '=':
                      wTooltip = s.substring(i + 5, j);
                    break;
                  }
                break;
              }
            break;
          }
        break;

        case 'V':
          switch (s.charAt(i + 2)) {
            case '=':
              if (s.charAt(i + 3) == 'F') {
                wVisible = Boolean.FALSE;
              }
              else {
                wVisible = Boolean.TRUE;
              }
            break;

            case 'A':
              switch (s.charAt(i + 3)) {
                case '=':
                  wSetVertAlign = s.substring(i + 4, j);
                break;

                case 'C':
                  switch (s.charAt(i + 4)) {
                    case '=':
                      wCommandValueAdjusted = s.substring(i + 5, j);
                    break;
                  }
                break;
              }
            break;

            case 'T':
              switch (s.charAt(i + 3)) {
                case 'P':
                  switch (s.charAt(i + 4)) {
                    case '=':
                      wSetVertTextPos = s.substring(i + 5, j);
                    break;
                  }
                break;

              }
            break;

          }
        break;

        case 'W':
          switch (s.charAt(i + 2)) {
            case 'B':
              switch (s.charAt(i + 3)) {
                case 'C':
                  switch (s.charAt(i + 4)) {
                    case '=':
                      wColorBgWallpaper = s.substring(i + 5, j);
                    break;
                  }
                break;
              }
            break;

            case 'I':
              switch (s.charAt(i + 3)) {
                case '=':
                  wIconWallpaper = s.substring(i + 4, j);
                break;
              }
            break;

            case 'T':
              switch (s.charAt(i + 3)) {
                case '=':
                  // SWT= sets the widget type that drives the layer default, the image editor form
                  // size and the Aqua border rule after the loop.
                  wWidgetType = new Integer(s.substring(i + 4, j));
                break;
              }
            break;

            case 'U':
              switch (s.charAt(i + 3)) {
                case '=':
                  // Usage bits: 1 menu, 2 toolbar, 4 popup; SWU=6 sets the toolbar and popup
                  // flags.
                  int mask = Integer.parseInt(s.substring(i + 4, j));
                  if ((mask & WIDGET_USAGE_MENU) == WIDGET_USAGE_MENU) {
                    wUsageMenu = new Boolean(true);
                  }
                  if ((mask & WIDGET_USAGE_TOOLBAR) == WIDGET_USAGE_TOOLBAR) {
                    wUsageToolbar = new Boolean(true);
                  }
                  if ((mask & WIDGET_USAGE_POPUP) == WIDGET_USAGE_POPUP) {
                    wUsagePopup = new Boolean(true);
                  }
                break;
              }
            break;
          }
        break;
      }

      } // if (s.charAt(i) == 'S')

      // Move past the tab. Once j has reached the text length the last pair is done and -1 ends
      // the loop; otherwise the next tab, or the text length when none remains, closes the next
      // pair.
      i = j + 1;
      if (j == s.length()) {
        j = -1;
      }
      else {
        j = s.indexOf(delimiterStr, i);
        if (j < 0) {
          j = s.length();
        }
      }
    }
    } // if widgetLen > 0

    // The option is read once into the static cache and then reused by every later parse in any
    // instance.
    if (wSetAntiAlias == null) {
      if (forceAntiAlias == -1) {
        if (Globals.getOptionValueBoolean("forceAntiAliasing")) {
          forceAntiAlias = 1;
        }
        else {
          forceAntiAlias = 0;
        }
      }
      if (forceAntiAlias == 1) {
        wSetAntiAlias = Boolean.TRUE;
      }
    }

    // Multi-line conversion runs after all keys so convertToHtml sees the final wSetHorizAlign.
    if (forceMultiLine == -1) {
      if (Globals.getOptionValueBoolean("convertMultiLine")) {
        forceMultiLine = 1;
      }
      else {
        forceMultiLine = 0;
      }
    }
    if (forceMultiLine == 1) {
      wLabel = convertToHtml(wLabel, true);
      wTooltip = convertToHtml(wTooltip, false);
    }

    // Image editor frames default to form size 0.0x0.0 when none was given.
    if (wWidgetType != null && wWidgetType.intValue() == WIDGET_TYPE_IMG_EDITOR_FRAME &&
        wSetFormSize == null) {
      wSetFormSize = "0.0x0.0";
    }

    if (wMovable == null) {
      if (forceMovable == -1) {
        if (Globals.getOptionValueBoolean("forceWidgetMovable")) {
          forceMovable = 1;
        }
        else {
          forceMovable = 0;
        }
      }
      if (forceMovable == 1) {
        wMovable = Boolean.TRUE;
      }
    }

    // A button with no explicit border gets the raised bevel style 60 when the look and feel
    // defines an InsetBorder.aquaVariant border and the allowAquaButtons option is off.
    if (wWidgetType != null && wWidgetType.intValue() == WIDGET_TYPE_BUTTON &&
        wBorder == null &&
        UIManager.getBorder("InsetBorder.aquaVariant") != null &&
        !Globals.getOptionValueBoolean("allowAquaButtons")) {
      wBorder = 60;
    }

    // Same type-based layer defaults as the old parser.
    if (wLayer == null) {
      if (wWidgetType == null) {
        wLayer = new Integer(1);
      }
      else {
        switch (wWidgetType) {

          case WIDGET_TYPE_BUTTON:
          case WIDGET_TYPE_PASSWORD:
          case WIDGET_TYPE_SPINNER:
          case WIDGET_TYPE_SLIDER:
          case WIDGET_TYPE_RADIO_DIAL:
          case WIDGET_TYPE_PROGRESS_BAR:
          case WIDGET_TYPE_DATE_CHOOSER:
          case WIDGET_TYPE_RAW_TEXT:
          case WIDGET_TYPE_CHECK_BOX:
          case WIDGET_TYPE_RADIO_BUTTON:
          case WIDGET_TYPE_LISTBOX:
          case WIDGET_TYPE_TOGGLE_BUTTON:
          case WIDGET_TYPE_FILE_CHOOSER:
          case WIDGET_TYPE_COLOR_CHOOSER:
          case WIDGET_TYPE_HTML_EDITOR:
          case WIDGET_TYPE_RTF_EDITOR:
          case WIDGET_TYPE_BUTTON_GROUP:
          case WIDGET_TYPE_TEXT_AREA:
            wLayer = new Integer(1);
          break;

          case WIDGET_TYPE_LABEL:
          case WIDGET_TYPE_PICTURE:
          case WIDGET_TYPE_LINE:
            wLayer = new Integer(2);
          break;

          case WIDGET_TYPE_BOX:
            wLayer = new Integer(3);
          break;

          default:
            wLayer = new Integer(1);
          break;
        }
      }
    }

  } // end parseDataNew

  /**
   * Reads the length prefix in the width chosen at construction, then that many bytes, then
   * parses; for example a two-byte prefix holding 12 reads twelve bytes. All prefix reads are
   * signed, so a zero or negative length reads no body and leaves widgetData as it was, though the
   * defaults are still applied.
   */
  public void read(DataInputStream in)
      throws IOException
  {
    if (this.bytesInCount == 2) {
      this.widgetLen = in.readShort();
    }
    else if (this.bytesInCount == 4) {
      this.widgetLen = in.readInt();
    }
    else {
      this.widgetLen = in.readByte();
    }

    if (this.widgetLen > 0) {
      byte[] wData = new byte[this.widgetLen];

      in.readFully(wData);
      // AppxToolkit.byteToString turns the bytes into the text that both parsers scan.
      this.widgetData = new StringBuilder(AppxToolkit.byteToString(wData));
    }

    // Unlike setData, read does not clear the fields first, so a second read into the same
    // instance keeps any field the new data does not set.
    parseData();
  }

  /**
   * Nulls the parsed property fields, so that a following parse starts with every property
   * unspecified.
   */
  private void resetData() {
    wLayer = null;
    wLabel = null;
    wShortLabel = null;
    wTooltip = null;
    wGroupName = null;
    wShortcut = null;
    wCommand = null;
    wCommandGotFocus = null;
    wCommandLostFocus = null;
    wCommandValueAdjusted = null;
    wLocalList = null;
    wEnabled = null;
    wSetAntiAlias = null;
    wSetDropShadow = null;
    wSetDropShadowDistance = null;
    wSetDropShadowSize = null;
    wSetDropShadowAngle = null;
    wSetDropShadowOpacity = null;
    wSetDropShadowColor = null;
    wUsageMenu = null;
    wUsageToolbar = null;
    wUsagePopup = null;
    wSepBefore = null;
    wSepAfter = null;
    wRolloverEnabled = null;
    wBorderPainted = null;
    wContentAreaFilled = null;
    wSelected = null;
    wFocusPainted = null;
    wVisible = null;
    wRequiresSelection = null;
    wInvert = null;
    wPaintTicks = null;
    wPaintTickLabels = null;
    wSnapToTicks = null;
    wShowClose = null;
    wShowHelp = null;
    wShowOk = null;
    wShowMax = null;
    wShowMin = null;
    wMovable = null;
    wResizable = null;
    wDockable = null;
    wDefaultButton = null;
    wTabable = null;
    wColorFg = null;
    wColorBg = null;
    wColorFgDisabled = null;
    wColorBgDisabled = null;
    wColorFgRollover = null;
    wColorBgRollover = null;
    wColorBgWallpaper = null;
    wMinValue = null;
    wMaxValue = null;
    wTickMajor = null;
    wTickMinor = null;
    wTilingMode = null;
    wBorder = null;
    wWidgetType = null;
    wMarginT = null;
    wMarginB = null;
    wMarginL = null;
    wMarginR = null;
    wPositionX = null;
    wPositionY = null;
    wSizeW = null;
    wSizeH = null;
    wOffsetX = null;
    wOffsetY = null;
    wOffsetW = null;
    wOffsetH = null;
    wTabGroup = null;
    wTabSubGroupId = null;
    wIconEnabled = null;
    wIconDisabled = null;
    wIconPressed = null;
    wIconSelected = null;
    wIconRollover = null;
    wIconRolloverSelected = null;
    wIconWallpaper = null;
    wSetHorizTextPos = null;
    wSetVertTextPos = null;
    wSetHorizAlign = null;
    wSetVertAlign = null;
    wOrientation = null;
    wFont = null;
    wBoxNumber = null;
    wSetProcessType = null;
    wSetFrameClass = null;
    wSetFormSize = null;
    wSetImageScale = null;
    wSetLineWeight = null;
    wSetBorderArc = null;
  } // end resetData()

  /**
   * Replaces the widget data, clears all previously parsed values
   * and parses the new data.
   */
  public void setData(String newData) {
    // resetData must run before parseData because the parsers only assign fields whose keys
    // appear; without it, values from the previous data would survive.
    widgetData = new StringBuilder(newData);
    // widgetLen becomes the character count, so an empty string skips the key loop while the
    // defaults still apply.
    widgetLen = newData.length();
    resetData();
    parseData();
  } // end setData()

  /**
   * Invokes the public method n with exactly the parameter types p; a primitive such as
   * boolean.class matches only a method declared with that primitive, and invoke unwraps the boxed
   * arguments. A missing method, a wrong argument or an exception from the setter is logged to
   * stderr and swallowed, which lets updateComponent try setters that only some component classes
   * have.
   */
  public static void setProp(Object o, String n, Class p[], Object a[]) {
    Method m = null;

    try {
      m = o.getClass().getMethod(n, p);
      m.invoke(o, a);
    }
    catch (Exception e) {
      System.err.println("MWidget.setProp() e=" + e);
      System.err.println("o=" + o.getClass());
      System.err.println("s=" + o.getClass().getSuperclass());
      System.err.println("n=" + n);
      System.err.println("a=" + a[0]);
    }
  } // end setProp()

  /**
   * Same reflective lookup for getters, where p and a may be null for a method without arguments.
   * Returns the getter's result, or null after logging when the call fails.
   */
  public static Object getProp(Object o, String n, Class p[], Object a[]) {
    Method m = null;
    Object r = null;

    try {
      m = o.getClass().getMethod(n, p);
      r = m.invoke(o, a);
    }
    catch (Exception e) {
      System.err.println("MWidget.getProp() e=" + e);
      System.err.println("o=" + o.getClass());
      System.err.println("n=" + n);
      System.err.println("a=" + (a != null && a.length > 0 ? a[0] : null));
    }

    return(r);
  } // end getProp()

  /**
   * Returns the widget text, which after parseDataNew has tabs where the pair-starting '@'
   * characters were; empty when nothing was read.
   */
  public String toString() {
    return (widgetData == null ? "" : widgetData.toString());
  }

  /**
   * Applies every non-null field to c through reflective setters, with component-class and usage
   * checks deciding which setter, if any, gets each value. WIDGET_USAGE_TOOLBAR suppresses the
   * full label, mnemonic and alignment and shows the short label and icons according to the
   * toolbarStyle option; any other usage is a normal component.
   */
  public void updateComponent(CharView v, Object c, int usage) {
    Object[] a = null;

    if (c instanceof AppxComboBox && wLocalList != null) {
      ((AppxComboBox)c).setAppxLocalList(wLocalList);
    }

    // A helvetica font name is rebased onto a real family, keeping the style and size tail from
    // character 9: with family Dialog, helvetica-bold-16 becomes Dialog-bold-16. The printer font
    // family is used while CharView.topBox is in printer aspect, except for AppxBox components.
    if (wFont != null && wFont.startsWith("helvetica")) {
      if (CharView.topBox.isPrinterAspect() && !(c instanceof AppxBox)) {
        wFont = v.printerFont.getFamily() + wFont.substring(9);
      }
      else {
        wFont = ((JComponent)c).getFont().getFamily() + wFont.substring(9);
      }
    }
    // SanSerif- names become Helvetica names, keeping the tail from the hyphen, so
    // SanSerif-plain-12 becomes Helvetica-plain-12. The result starts with an upper-case H, so the
    // case-sensitive helvetica test above does not match it on a later call.
    if (wFont != null && wFont.startsWith("SanSerif-")) {
      wFont = "Helvetica" + wFont.substring(8);
    }

    // A Display with no explicit visibility shows its title only when it has a label or any of the
    // OK, close and help flags; the value is stored, so later calls keep it.
    if ((c instanceof Display) && wVisible == null) {
      if (wLabel == null && wShowOk == null &&
          wShowClose == null && wShowHelp == null) {
        wVisible = new Boolean(false);
      }
      else {
        wVisible = new Boolean(true);
      }
    }
    if ((c instanceof AppxTextArea) && wMarginT == null) {
      // Start the text a little below the top of the cell.
      wMarginT = new Integer(10);
    }

    // Content filling maps to setOpaque, except that an AppxBox takes it only when a background
    // color is also given.
    if (wContentAreaFilled != null && (!(c instanceof AppxBox) || wColorBg != null)) {
      a = new Object[] { wContentAreaFilled };
      setProp(c, "setOpaque", new Class[] { boolean.class }, a);
    }

    // A disabled foreground color also sets the border colors.
    if (wBorder != null || wColorFgDisabled != null) {
      // When only a disabled foreground color is set, getBorder derives wBorder from the current
      // border, so the component is re-bordered in the same style with the new shades.
      a = new Object[]{ getBorder(v, (Component)c) };
      setProp(c, "setBorder", new Class[]{ Border.class }, a);
    }
    // The arc is set on the border object itself, and only when the component's border, possibly
    // just replaced above, is an AppxOval3DBorder.
    if (wSetBorderArc != null && c instanceof JComponent) {
      if (((JComponent)c).getBorder() instanceof AppxOval3DBorder) {
        a = new Object[] { wSetBorderArc };
        setProp(((JComponent)c).getBorder(), "setArc", new Class[] { int.class }, a);
      }
    }

    if (wLabel != null) {
      // File choosers take the label as their dialog title; toolbar components never get the full
      // label as text.
      if (wWidgetType != null && wWidgetType.intValue() == WIDGET_TYPE_FILE_CHOOSER) {
        a = new Object[] { wLabel };
        setProp(c, "setDialogTitle", new Class[] { String.class }, a);
      }
      else {
        if (usage != WIDGET_USAGE_TOOLBAR) {
          a = new Object[] { wLabel };
          setProp(c, "setText", new Class[] { String.class }, a);
        }
      }
    }

    if (wShortLabel != null) {
      // The short label becomes the text only on the toolbar and only when the toolbarStyle
      // option, compared ignoring case, is not Icons.
      if (usage == WIDGET_USAGE_TOOLBAR &&
          !(Globals.getOptionValueString("toolbarStyle").equalsIgnoreCase("Icons"))) {
        a = new Object[] { wShortLabel };
        setProp(c, "setText", new Class[] { String.class }, a);
      }
    }

    if (wBorderPainted != null) {
      a = new Object[] { wBorderPainted };
      setProp(c, "setBorderPainted", new Class[] { boolean.class }, a);
    }

    // Without an explicit font, most components get the normal font size through a setFontSize
    // setter if they have one; menus, menu items, JButtons and AppxCheckBox keep their fonts, but
    // a MenuButton still falls to setFontSize.
    if (wFont != null) {
      a = new Object[] { v.decodeFont(wFont) };
      setProp(c, "setFont", new Class[] { Font.class }, a);
    }
    // Menus, menu items, buttons and check boxes (other than MenuButton) manage
    // their own font size, so don't process them in the next else-if.
    else if (((c instanceof JMenu) || (c instanceof JMenuItem) || (c instanceof JButton) ||
             (c instanceof AppxCheckBox)) && !(c instanceof MenuButton)) {

    }
    else {
      a = new Object[] { new Integer(CharView.normalFont.getSize()) };
      setProp(c, "setFontSize", new Class[] { int.class }, a);
    }

    // Each color setter is tried by name, so a component without that setter only produces a log
    // entry.
    if (wColorFg != null) {
      applyColor(v, c, "setForeground", wColorFg);
    }

    if (wColorBg != null) {
      applyColor(v, c, "setBackground", wColorBg);
    }

    if (wColorBgDisabled != null) {
      applyColor(v, c, "setDisabledBackground", wColorBgDisabled);
    }

    if (wColorFgDisabled != null) {
      applyColor(v, c, "setDisabledForeground", wColorFgDisabled);
    }

    if (wColorFgRollover!= null) {
      applyColor(v, c, "setRolloverForeground", wColorFgRollover);
    }

    if (wColorBgRollover != null) {
      applyColor(v, c, "setRolloverBackground", wColorBgRollover);
    }

    if (wColorBgWallpaper != null) {
      applyColor(v, c, "setWallpaperBackground", wColorBgWallpaper);
    }

    if (wEnabled != null) {
      a = new Object[] { wEnabled };
      setProp(c, "setEnabled", new Class[] { boolean.class }, a);
    }

    if (wSetAntiAlias != null) {
      a = new Object[] { wSetAntiAlias };
      setProp(c, "setAntiAlias", new Class[] { boolean.class }, a);
    }

    if (wMaxValue != null) {
      a = new Object[] { wMaxValue };
      setProp(c, "setMaximum", new Class[] { int.class }, a);
    }

    if (wMinValue != null) {
      a = new Object[] { wMinValue };
      setProp(c, "setMinimum", new Class[] { int.class }, a);
    }

    if (wTickMajor != null) {
      a = new Object[] { wTickMajor };
      setProp(c, "setMajorTickSpacing", new Class[] { int.class }, a);
    }

    if (wTickMinor != null) {
      a = new Object[] { wTickMinor };
      setProp(c, "setMinorTickSpacing", new Class[] { int.class }, a);
    }

    // Tiling mode 1 becomes 12 for anything but a Display and is stored back, so icons loaded
    // below use 12 too. Modes 2 and 12 on such components force centered text positions,
    // overriding any HTP or VTP values before the alignment block applies them.
    if (wTilingMode != null) {
      if (wTilingMode.intValue() == 1 && !(c instanceof Display)) {
        wTilingMode = new Integer(12);
      }
      a = new Object[] { wTilingMode };
      setProp(c, "setTilingMode", new Class[] { int.class }, a);
      if (!(c instanceof Display) &&
          (wTilingMode.intValue() == 2 ||
           wTilingMode.intValue() == 12)) {
        wSetHorizTextPos = "CENTER";
        wSetVertTextPos = "CENTER";
      }
    }

    // An empty tooltip is not sent, so the component's existing tooltip stays.
    if (wTooltip != null && wTooltip.length() > 0) {
      a = new Object[] { wTooltip };
      setProp(c, "setToolTipText", new Class[] { String.class }, a);
    }

    // Not every component implements setGroupName(); skip JButton and JMenuItem.
    if (wGroupName != null &&
        !(c instanceof JButton) && !(c instanceof JMenuItem)) {
      a = new Object[] { wGroupName };
      setProp(c, "setGroupName", new Class[] { String.class }, a);
    }

    if (wCommand != null) {
      a = new Object[] { wCommand };
      setProp(c, "setActionCommand", new Class[] { String.class }, a);
    }

    if (wCommandGotFocus != null) {
      a = new Object[] { wCommandGotFocus };
      setProp(c, "setGotFocusCommand", new Class[] { String.class }, a);
    }

    if (wCommandLostFocus != null) {
      a = new Object[] { wCommandLostFocus };
      setProp(c, "setLostFocusCommand", new Class[] { String.class }, a);
    }

    if (wCommandValueAdjusted != null) {
      a = new Object[] { wCommandValueAdjusted };
      setProp(c, "setValueAdjustedCommand", new Class[] { String.class }, a);
    }

    // Cell size is passed unscaled, unlike margins and offsets.
    if (wSizeW != null && wSizeH != null) {
      a = new Object[] { wSizeW, wSizeH };
      setProp(c, "setCellSize", new Class[] { int.class, int.class }, a);
    }

    // Just set the cell location if this is a Display widget.
    if (wPositionX != null && wPositionY != null && c instanceof Display) {
      ((Display)c).setCellLocation(wPositionX.intValue() - 1, wPositionY.intValue() - 1);
    }

    // Margins are percent of the character cell, truncated by integer division: with charHeight 16
    // a top margin of 50 gives 8 pixels. A text component defaults to top 10 and left 1 for
    // missing sides, so with charWidth 8 the left inset is 0; AppxTextArea always reaches here
    // because of the default top margin set above.
    if (wMarginT != null || wMarginB != null || wMarginL != null || wMarginR != null) {
      int T = 0;
      int B = 0;
      int L = 0;
      int R = 0;
      if (c instanceof JTextComponent) {
        L = 1;
        T = 10;
      }
      if (wMarginT != null) {
        T = wMarginT.intValue();
      }
      if (wMarginL != null) {
        L = wMarginL.intValue();
      }
      if (wMarginB != null) {
        B = wMarginB.intValue();
      }
      if (wMarginR != null) {
        R = wMarginR.intValue();
      }
      T = (T*CharView.charHeight)/100;
      B = (B*CharView.charHeight)/100;
      L = (L*CharView.charWidth)/100;
      R = (R*CharView.charWidth)/100;
      a = new Object[] { new Insets(T, L, B, R) };
      setProp(c, "setMargin", new Class[] { Insets.class }, a);
    }

    // Offsets use the same percent scaling, truncating toward zero: with charWidth 8 an X offset
    // of -50 gives -4. Missing parts count as 0.
    if (wOffsetX != null || wOffsetY != null ||
        wOffsetW != null || wOffsetH != null) {
      int X = 0;
      int Y = 0;
      int W = 0;
      int H = 0;
      if (wOffsetX != null) {
        X = (wOffsetX.intValue() * CharView.charWidth) / 100;
      }
      if (wOffsetY != null) {
        Y = (wOffsetY.intValue() * CharView.charHeight) / 100;
      }
      if (wOffsetW != null) {
        W = (wOffsetW.intValue() * CharView.charWidth) / 100;
      }
      if (wOffsetH != null) {
        H = (wOffsetH.intValue() * CharView.charHeight) / 100;
      }
      a = new Object[] { new Rectangle(X, Y, W, H) };
      setProp(c, "setOffset", new Class[] { Rectangle.class }, a);
    }

    // Mnemonics are never set on toolbar components.
    if (wShortcut != null && usage != WIDGET_USAGE_TOOLBAR) {
      a = new Object[] { wShortcut };
      setProp(c, "setMnemonic", new Class[] { char.class }, a);
    }

    if (wOrientation != null) {
      a = new Object[] { convInt(c, wOrientation) };
      setProp(c, "setOrientation", new Class[] { int.class }, a);
    }

    if (wSetLineWeight != null) {
      a = new Object[] { wSetLineWeight };
      setProp(c, "setLineWeight", new Class[] { int.class }, a);
    }

    // Only AppxScaledResource components receive the image scale percent.
    if (wSetImageScale != null && (c instanceof AppxScaledResource)) {
      a = new Object[] { wSetImageScale };
      setProp(c, "setImageScale", new Class[] { int.class }, a);
    }

    // Display widgets load their icon without a tiling mode.
    if (wIconEnabled != null) {
      if (c instanceof Display) {
        a = new Object[] { loadIcon(wIconEnabled, null, c, v) };
        setProp(c, "setIcon", new Class[] { Icon.class }, a);
      }
      else if (usage == WIDGET_USAGE_TOOLBAR &&
               !(Globals.getOptionValueString("toolbarStyle").equalsIgnoreCase("Text"))) {
        // On the toolbar the icon is set unless toolbarStyle is Text, and normal components always
        // get it; the same rule guards the disabled, selected, rollover and pressed icons and the
        // rollover flag below.
        a = new Object[] { loadIcon(wIconEnabled, wTilingMode, c, v) };
        setProp(c, "setIcon", new Class[] { Icon.class }, a);
      }
      else if (usage != WIDGET_USAGE_TOOLBAR) {
        a = new Object[] { loadIcon(wIconEnabled, wTilingMode, c, v) };
        setProp(c, "setIcon", new Class[] { Icon.class }, a);
      }
    }

    if (wIconDisabled != null) {
      // A picture widget shows its disabled icon as the main icon, replacing any enabled icon set
      // just above.
      if (wWidgetType != null && wWidgetType.intValue() == WIDGET_TYPE_PICTURE) {
        a = new Object[] { loadIcon(wIconDisabled, wTilingMode, c, v) };
        setProp(c, "setIcon", new Class[] { Icon.class }, a);
      }
      else if (usage == WIDGET_USAGE_TOOLBAR &&
               !(Globals.getOptionValueString("toolbarStyle").equalsIgnoreCase("Text"))) {
        a = new Object[] { loadIcon(wIconDisabled, wTilingMode, c, v) };
        setProp(c, "setDisabledIcon", new Class[] { Icon.class }, a);
      }
      else if (usage != WIDGET_USAGE_TOOLBAR) {
        a = new Object[] { loadIcon(wIconDisabled, wTilingMode, c, v) };
        setProp(c, "setDisabledIcon", new Class[] { Icon.class }, a);
      }
    }

    if (wIconSelected != null) {
      if (usage == WIDGET_USAGE_TOOLBAR &&
          !(Globals.getOptionValueString("toolbarStyle").equalsIgnoreCase("Text"))) {
        a = new Object[] { loadIcon(wIconSelected, wTilingMode, c, v) };
        setProp(c, "setSelectedIcon", new Class[] { Icon.class }, a);
      }
      else if (usage != WIDGET_USAGE_TOOLBAR) {
        a = new Object[] { loadIcon(wIconSelected, wTilingMode, c, v) };
        setProp(c, "setSelectedIcon", new Class[] { Icon.class }, a);
      }
    }

    if (wIconRollover != null) {
      if (usage == WIDGET_USAGE_TOOLBAR &&
          !(Globals.getOptionValueString("toolbarStyle").equalsIgnoreCase("Text"))) {
        a = new Object[] { loadIcon(wIconRollover, wTilingMode, c, v) };
        setProp(c, "setRolloverIcon", new Class[] { Icon.class }, a);
      }
      else if (usage != WIDGET_USAGE_TOOLBAR) {
        a = new Object[] { loadIcon(wIconRollover, wTilingMode, c, v) };
        setProp(c, "setRolloverIcon", new Class[] { Icon.class }, a);
      }
    }

    if (wIconRolloverSelected != null) {
      if (usage == WIDGET_USAGE_TOOLBAR &&
          !(Globals.getOptionValueString("toolbarStyle").equalsIgnoreCase("Text"))) {
        a = new Object[] { loadIcon(wIconRolloverSelected, wTilingMode, c, v) };
        setProp(c, "setRolloverSelectedIcon", new Class[] { Icon.class }, a);
      }
      else if (usage != WIDGET_USAGE_TOOLBAR) {
        a = new Object[] { loadIcon(wIconRolloverSelected, wTilingMode, c, v) };
        setProp(c, "setRolloverSelectedIcon", new Class[] { Icon.class }, a);
      }
    }

    // The wallpaper is applied in every usage, loaded as an Image with the widget's tiling mode.
    if (wIconWallpaper != null) {
      a = new Object[] {  loadImage(wIconWallpaper, wTilingMode, c, v) };
      setProp(c, "setWallpaperImage", new Class[] { Image.class }, a);
    }

    if (wIconPressed != null) {
      if (usage == WIDGET_USAGE_TOOLBAR &&
          !(Globals.getOptionValueString("toolbarStyle").equalsIgnoreCase("Text"))) {
        a = new Object[] { loadIcon(wIconPressed, wTilingMode, c, v) };
        setProp(c, "setPressedIcon", new Class[] { Icon.class }, a);
      }
      else if (usage != WIDGET_USAGE_TOOLBAR) {
        a = new Object[] { loadIcon(wIconPressed, wTilingMode, c, v) };
        setProp(c, "setPressedIcon", new Class[] { Icon.class }, a);
      }
    }

    if (wRolloverEnabled != null) {
      if (usage == WIDGET_USAGE_TOOLBAR &&
          !(Globals.getOptionValueString("toolbarStyle").equalsIgnoreCase("Text"))) {
        a = new Object[] { wRolloverEnabled };
        setProp(c, "setRolloverEnabled", new Class[] { boolean.class }, a);
      }
      else if (usage != WIDGET_USAGE_TOOLBAR) {
        a = new Object[] { wRolloverEnabled };
        setProp(c, "setRolloverEnabled", new Class[] { boolean.class }, a);
      }
    }

    // Alignment and text positions are skipped for toolbar components, and each name goes through
    // convInt.
    if (usage != WIDGET_USAGE_TOOLBAR) {
      if (wSetHorizAlign != null) {
        a = new Object[] { convInt(c, wSetHorizAlign) };
        setProp(c, "setHorizontalAlignment", new Class[] { int.class }, a);
      }

      if (wSetVertAlign != null) {
        a = new Object[] { convInt(c, wSetVertAlign) };
        setProp(c, "setVerticalAlignment", new Class[] { int.class }, a);
      }

      if (wSetHorizTextPos != null) {
        a = new Object[] { convInt(c, wSetHorizTextPos) };
        setProp(c, "setHorizontalTextPosition", new Class[] { int.class }, a);
      }

      if (wSetVertTextPos != null) {
        // When a JLabel already has both a font and an icon, the gap between icon and text is set
        // to 0 before the vertical text position; getProp returns null and logs if c lacks
        // getIcon, which skips the gap.
        if (c instanceof Component) {
          Font fnt = (Font)getProp(c, "getFont", null, null);
          Icon icn = (Icon)getProp(c, "getIcon", null, null);
          if (fnt != null && icn != null) {
            if (c instanceof JLabel) {
              a = new Object[] { new Integer(0) };
              setProp(c, "setIconTextGap", new Class[] { int.class }, a);
            }
          }
        }
        a = new Object[] { convInt(c, wSetVertTextPos) };
        setProp(c, "setVerticalTextPosition", new Class[] { int.class }, a);
      }
    }

    if (wSelected != null) {
      a = new Object[] { wSelected };
      setProp(c, "setSelected", new Class[] { boolean.class }, a);
    }

    if (wFocusPainted != null) {
      a = new Object[] { wFocusPainted };
      setProp(c, "setFocusPainted", new Class[] { boolean.class }, a);
    }

    // For a Display the visibility flag controls only its title, not the component itself.
    if (wVisible != null) {
      if (c instanceof Display) {
        a = new Object[] { wVisible };
        setProp(c, "setTitleVisible", new Class[] { boolean.class }, a);
      }
      else {
        a = new Object[] { wVisible };
        setProp(c, "setVisible", new Class[] { boolean.class }, a);
      }
    }

    if (wRequiresSelection != null) {
      a = new Object[] { wRequiresSelection };
      setProp(c, "setSelectionRequired", new Class[] { boolean.class }, a);
    }

    if (wInvert != null) {
      a = new Object[] { wInvert };
      setProp(c, "setInverted", new Class[] { boolean.class }, a);
    }

    if (wPaintTicks != null) {
      a = new Object[] { wPaintTicks };
      setProp(c, "setPaintTicks", new Class[] { boolean.class }, a);
    }

    if (wPaintTickLabels != null) {
      a = new Object[] { wPaintTickLabels };
      setProp(c, "setPaintLabels", new Class[] { boolean.class }, a);
    }

    if (wSnapToTicks != null) {
      a = new Object[] { wSnapToTicks };
      setProp(c, "setSnapToTicks", new Class[] { boolean.class }, a);
    }

    // The show-min and show-max flags map to setIconifiable and setMaximizable; close, help and OK
    // follow with their own setters.
    if (wShowMin != null) {
      a = new Object[] { wShowMin };
      setProp(c, "setIconifiable", new Class[] { boolean.class }, a);
    }

    if (wShowMax != null) {
      a = new Object[] { wShowMax };
      setProp(c, "setMaximizable", new Class[] { boolean.class }, a);
    }

    if (wShowClose != null) {
      a = new Object[] { wShowClose };
      setProp(c, "setCloseable", new Class[] { boolean.class }, a);
    }

    if (wShowHelp != null) {
      a = new Object[] { wShowHelp };
      setProp(c, "setHelpable", new Class[] { boolean.class }, a);
    }

    if (wShowOk != null) {
      a = new Object[] { wShowOk };
      setProp(c, "setOKable", new Class[] { boolean.class }, a);
    }

    if (wResizable != null) {
      a = new Object[] { wResizable };
      setProp(c, "setResizable", new Class[] { boolean.class }, a);
    }

    if (wMovable != null) {
      a = new Object[] { wMovable };
      setProp(c, "setMovable", new Class[] { boolean.class }, a);
    }

    if (wDockable != null) {
      a = new Object[] { wDockable };
      setProp(c, "setDockable", new Class[] { boolean.class }, a);
    }

    // setDefaultButton is offered only to AbstractButton subclasses.
    if (wDefaultButton != null && c instanceof AbstractButton) {
      a = new Object[] { wDefaultButton };
      setProp(c, "setDefaultButton", new Class[] { boolean.class }, a);
    }

    if (wTabable != null) {
      a = new Object[] { wTabable };
      setProp(c, "setTabable", new Class[] { boolean.class }, a);
    }

    if (wSetProcessType != null) {
      a = new Object[] { wSetProcessType };
      setProp(c, "setProcessType", new Class[] { int.class }, a);
    }

    if (wSetFrameClass != null) {
      a = new Object[] { wSetFrameClass };
      setProp(c, "setFrameClass", new Class[] { int.class }, a);
    }

    if (wSetFormSize != null) {
      a = new Object[] { wSetFormSize };
      setProp(c, "setFormSize", new Class[] { String.class }, a);
    }

    // A JButton painted by the Windows look-and-feel button UI is switched to AppxBasicButtonUI
    // when the widget sets a background or border, unless the swing.noxp system property is set.
    if ((c instanceof JButton) && ((JButton)c).getUI() instanceof WindowsButtonUI &&
        System.getProperty("swing.noxp") == null &&
        (wColorBg != null || wBorder != null)) {
      ((JButton)c).setUI(AppxBasicButtonUI.getInstance());
    }
  } // end updateComponent(n)

  /**
   * Normal usage: 0 matches no usage flag, so labels, mnemonics and alignment all apply.
   */
  public void updateComponent(CharView v, Object c) {
    updateComponent(v, c, 0);
  }

  /**
   * Toolbar usage: short label, icons according to toolbarStyle, and no mnemonic or alignment.
   */
  public void updateToolbarComponent(CharView v, Object c) {
    updateComponent(v, c, WIDGET_USAGE_TOOLBAR);
  }

  /**
   * Turns pilcrow-marked line breaks into HTML; null, empty text and text without a pilcrow come
   * back unchanged. When align is true, a CENTER, RIGHT or TRAILING wSetHorizAlign adds an aligned
   * paragraph tag. For example, with CENTER, Save then a pilcrow then File becomes an html string
   * with a centered paragraph, Save, a br tag, File and a trailing non-breaking space entity.
   */
  private String convertToHtml(String text, boolean align) {
    if (text != null) {
      boolean htmlAdded = false;
      // The 0xB6 (pilcrow) character marks a line break.
      boolean leftAlign = true;
      if (text.length() > 0 && text.indexOf(0xb6) >= 0) {
        // The html test ignores case, and an existing prefix is taken to be exactly six characters
        // long, so the paragraph tag goes right after it.
        if (text.toLowerCase().startsWith("<html>") == false) {
          htmlAdded = true;
          // Left alignment is the default; other alignments get a
          // paragraph tag and a trailing &nbsp; below.
          if (align && wSetHorizAlign != null && wSetHorizAlign.equals("CENTER")) {
            text = "<html><p align=center>" + text;
            leftAlign = false;
          } else if (align && wSetHorizAlign != null && (wSetHorizAlign.equals("RIGHT") || wSetHorizAlign.equals("TRAILING"))) {
            text = "<html><p align=right>" + text;
            leftAlign = false;
          } else {
            text = "<html>" + text;
          }
        } else {
          if (align && wSetHorizAlign != null && wSetHorizAlign.equals("CENTER")) {
            text = text.substring(0, 6)+"<p align=center>" + text.substring(6);
            leftAlign = false;
          } else if (align && wSetHorizAlign != null && (wSetHorizAlign.equals("RIGHT") || wSetHorizAlign.equals("TRAILING"))) {
            text = text.substring(0, 6)+"<p align=right>" + text.substring(6);
            leftAlign = false;
          } 
        }
          // Each pilcrow in turn is replaced by a br tag until none remain.
          int breakIndex = text.indexOf(0xb6);
          while (breakIndex >= 0) {
            if (breakIndex < text.length()) {
              text = text.substring(0, breakIndex) + "<br>" + text.substring((breakIndex+1));
            } else {
              text = text.substring(0, breakIndex) + "<br>";
            }
            breakIndex = text.indexOf(0xb6);
          }
          // The trailing non-breaking space is added only when this method added the html prefix
          // and the text does not already end with a break or a non-breaking space.
          if (align && htmlAdded && !leftAlign && !text.endsWith("<br>") && !text.endsWith("&nbsp;")) {
            // End a non-left-aligned label with a non-breaking space.
              text+="&nbsp;";
          }
        }
      }

      return text;
  }


  /**
   * Joins the '@'-separated widget data into tab-separated key=value
   * pairs; a segment without '=' stays attached to the preceding value
   * together with its '@'.
   */
  private String parseDataIntoPairsOld() {
    // Builds a new string and leaves widgetData untouched, unlike the new splitter.
    String delimitedSource = "";
    boolean pairOpen = false;

    if (widgetLen > 0) {
      StringTokenizer st = new StringTokenizer(widgetData.toString(), "@");
      while (st.hasMoreTokens() == true) {
        String token = st.nextToken();
        // A token whose '=' is missing or in first position counts as a continuation of the
        // previous value. StringTokenizer drops empty tokens, so '@@' in a value comes back as a
        // single '@'. For example @ST=a@b@SE=T becomes ST=a@b, tab, SE=T, tab.
        int eqSign = token.indexOf('=');
        if (eqSign > 0) {
          if (pairOpen == true) {
            delimitedSource = delimitedSource + delimiter;
            pairOpen = false;
          }

          delimitedSource = delimitedSource + token;
          pairOpen = true;
        }
        else {
          delimitedSource = delimitedSource + '@' + token;
        }
      }
    }

    // The final pair gets a closing tab too, so every pair in the result ends with one.
    if (pairOpen == true) {
      delimitedSource = delimitedSource + delimiter;
      pairOpen = false;
    }

    return delimitedSource;
  }

  /**
   * Replaces, in place, the last '@' before each '=' with a tab so that
   * widgetData becomes tab-separated key=value pairs.
   */
  private StringBuilder parseDataIntoPairsNew() {
    // offsetSave remembers the latest '@' and is cleared once used, so an '=' inside a value with
    // no '@' since the previous key is left alone, while a value such as x@y=z is split at its
    // '@'. Doubled '@' characters stay in the text, unlike the old splitter.
    int offsetSave = -1;
    int len = widgetData.length();

    for (int i=0;i<len;i++) {
      if (widgetData.charAt(i)=='@') {
        offsetSave = i;
      }
      if (widgetData.charAt(i)=='=') {
        if (offsetSave>=0) {
          // A tab replaces the '@' without changing the length, so offsets stay valid and
          // parseDataNew can index the same buffer.
          widgetData.setCharAt(offsetSave, delimiter);
           offsetSave = -1;
        }
      }
    }
    // Returns widgetData itself, not a copy.
    return widgetData;
  }

}
