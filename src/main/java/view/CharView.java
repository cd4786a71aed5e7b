package view;

import comm.IOHandler;
import comm.msg.MFld;
import comm.msg.MWidget;

import debug.AppxDebug;

import doc.AppxToolkit;
import doc.Document;
import doc.Globals;
import doc.LocalPrint;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * The client's main screen and the program's start: the top box of the
 * screen with its fields, and the status bar.
 */
public class CharView extends JPanel implements MouseMotionListener
{
	private static final long serialVersionUID = 7370963513606066512L;

	/** The running client. */
	public static CharView view;

	/** The screen's font, and one cell of the screen in pixels. */
	public static Font normalFont;

	public static int charWidth;

	public static int charHeight;

	/** The top box of the screen. */
	public static Display topBox;

	/** The applet that embeds the client: none, the client runs as an application. */
	public Object applet = null;

	/** Whether the client was started by Java Web Start: it was not. */
	public boolean webstartEnabled = false;

	public Font printerFont;

	/** The control that holds the focus, if any. */
	public Component currentComponent;

	/** The box that the cursor moves in. */
	public Display currentBox;

	private JLabel statusText = new JLabel(" ");

	private JProgressBar statusBar = new JProgressBar(0, 100);

	private JPanel statusPanel = new JPanel(new BorderLayout());

	private Point cursor = new Point(0, 0);

	private Point dragStart;

	private Rectangle dragOffset;

	public CharView()
	{
		super(new BorderLayout());
		view = this;
		normalFont = new Font(Globals.getOptionValueString("baseFontName"), Font.PLAIN, Globals.getOptionValueInteger("initialFontSize"));
		charWidth = getFontMetrics(normalFont).charWidth('W');
		charHeight = Math.round(charWidth * Globals.getOptionValueFloat("screenAspect"));
		printerFont = new Font(LocalPrint.getDefaultPrinterFontName(), Font.PLAIN, normalFont.getSize());
		topBox = new Display(this, 0, 0, Globals.getOptionValueInteger("screenColumns"), Globals.getOptionValueInteger("screenRows"));
		currentBox = topBox;
		add(topBox, BorderLayout.CENTER);
		if (Globals.getOptionValueBoolean("showStatusbar"))
		{
			statusBar.setStringPainted(true);
			statusPanel.add(statusText, BorderLayout.CENTER);
			statusPanel.add(statusBar, BorderLayout.EAST);
			add(statusPanel, BorderLayout.SOUTH);
		}
	}

	/**
	 * The color of a "#RRGGBB" string, null when it is not one.
	 */
	public static Color xlateColor(final String colorString)
	{
		if (colorString == null || !colorString.matches("#[0-9A-Fa-f]{6}"))
		{
			return null;
		}
		return new Color(Integer.parseInt(colorString.substring(1), 16));
	}

	/**
	 * The font of a "name-style-size" string.
	 */
	public Font decodeFont(final String fontString)
	{
		return Font.decode(fontString);
	}

	public String getLook()
	{
		return Globals.getOptionValueString("guiLook");
	}

	public Icon loadIcon(final String name, final Integer tilingMode, final Object c)
	{
		Image image = loadImage(name, tilingMode, c);
		return image == null ? null : new ImageIcon(image);
	}

	/**
	 * The image a widget names: a URL, a file, or a server resource
	 * "cacheSignature@group" that is fetched into the resource cache.
	 */
	public Image loadImage(final String name, final Integer tilingMode, final Object c)
	{
		String path = Globals.expandAppxString(name, false);
		try
		{
			int at = path.indexOf('@');
			if (path.indexOf("://") < 0 && !new File(path).exists() && at > 0 && isConnected())
			{
				path = IOHandler.currentHandler.fetchResource(path.substring(0, at), path.substring(at + 1));
			}
			if (path == null)
			{
				return null;
			}
			if (path.indexOf("://") > 0)
			{
				return ImageIO.read(new URL(path));
			}
			return ImageIO.read(new File(path));
		} catch (Exception e)
		{
			AppxDebug.log("CharView.loadImage(" + name + ") failed: " + e, AppxDebug.SEVERITY_LOW);
			return null;
		}
	}

	/**
	 * Show a text and a percentage in the status bar.
	 */
	public void setStatusText(final String text, final int percent)
	{
		statusText.setText(text);
		statusBar.setValue(percent);
	}

	public void paintNow()
	{
		if (SwingUtilities.isEventDispatchThread())
		{
			statusPanel.paintImmediately(statusPanel.getVisibleRect());
		} else
		{
			statusPanel.repaint();
		}
	}

	public boolean isConnected()
	{
		return IOHandler.currentHandler != null && IOHandler.currentHandler.isConnected();
	}

	public boolean isWindowActive()
	{
		Window w = SwingUtilities.getWindowAncestor(this);
		return w != null && w.isActive();
	}

	public boolean checkForFeature(final int feature)
	{
		return IOHandler.currentHandler != null && IOHandler.currentHandler.hasFeature(feature);
	}

	public void putCursor(final int x, final int y)
	{
		cursor = new Point(x, y);
	}

	/**
	 * Put the cursor at the cell and, when asked, the focus on the control there.
	 */
	public void putCursor(final int x, final int y, final boolean focus)
	{
		putCursor(x, y);
		Component c = focus ? currentBox.getControlAt(x, y) : null;
		if (c != null)
		{
			c.requestFocus();
		}
	}

	public JButton getDefaultButton()
	{
		return currentBox.defaultButton;
	}

	/**
	 * Send the user's event with the texts of the screen's fields; the
	 * screen then waits for the server. While it waits, events are dropped.
	 */
	public void bufferAppxEvent(final ActionEvent evt)
	{
		if (!isConnected())
		{
			setStatusText("Not connected", 0);
			return;
		}
		if (Document.isLocked())
		{
			return;
		}
		Document.setLocked(true);
		try
		{
			IOHandler.currentHandler.sendEvent(evt.getActionCommand(), AppxControlUtils.isTouched(), cursor.x, cursor.y, topBox.getFieldTexts());
		} catch (IOException e)
		{
			Document.setLocked(false);
			setStatusText("The event was not sent: " + e.getMessage(), 0);
		}
	}

	/**
	 * Show the fields of an add field transaction on the top box: a password
	 * field, a text area or a box, each at its cells with its widget.
	 */
	public void showFields(final Vector<MFld> fields)
	{
		topBox.removeAll();
		topBox.defaultButton = null;
		currentBox = topBox;
		currentComponent = null;
		Component first = null;
		for (MFld fld : fields)
		{
			MWidget widget = fld.getWidget();
			int type = widget == null || widget.wWidgetType == null ? MWidget.WIDGET_TYPE_NONE : widget.wWidgetType.intValue();
			Component c;
			if (type == MWidget.WIDGET_TYPE_PASSWORD)
			{
				AppxPassword password = new AppxPassword();
				password.initControl(topBox, fld.getCol(), fld.getRow(), fld.getCols(), fld.getRows(), fld.isUpperCase());
				c = password;
			} else if (type == MWidget.WIDGET_TYPE_TEXT_AREA)
			{
				c = new AppxTextArea(topBox, fld.getCol(), fld.getRow(), fld.getCols(), fld.getRows(), fld.isUpperCase());
			} else if (type == MWidget.WIDGET_TYPE_BOX)
			{
				c = new Display(this, fld.getCol(), fld.getRow(), fld.getCols(), fld.getRows());
			} else
			{
				AppxDebug.log("CharView.showFields() no control for widget type " + type, AppxDebug.SEVERITY_LOW);
				continue;
			}
			topBox.add(c);
			widget.updateComponent(this, c);
			if (c instanceof AppxControl)
			{
				((AppxControl) c).setAppxText(fld.getText());
				((AppxControl) c).setTouched(false);
				if (first == null && c.isEnabled())
				{
					first = c;
				}
			}
		}
		AppxControlUtils.setTouched(false);
		topBox.revalidate();
		topBox.repaint();
		if (first != null)
		{
			first.requestFocus();
		}
	}

	/**
	 * A control forwards its mouse press: a drag of a movable control starts here.
	 */
	public void mousePressed(final MouseEvent e)
	{
		AppxControlItem item = itemOf(e.getComponent());
		dragStart = null;
		if (item != null && item.isMovable())
		{
			dragStart = e.getLocationOnScreen();
			dragOffset = new Rectangle(item.getOffset());
		}
	}

	@Override
	public void mouseDragged(final MouseEvent e)
	{
		AppxControlItem item = itemOf(e.getComponent());
		if (dragStart == null || item == null || !item.isMovable())
		{
			return;
		}
		Point p = e.getLocationOnScreen();
		item.setOffsetLocation(dragOffset.x + p.x - dragStart.x, dragOffset.y + p.y - dragStart.y);
		Component c = (Component) item;
		c.getParent().doLayout();
		c.getParent().repaint();
	}

	@Override
	public void mouseMoved(final MouseEvent e)
	{
	}

	private static AppxControlItem itemOf(Component c)
	{
		while (c != null && !(c instanceof AppxControlItem))
		{
			c = c.getParent();
		}
		return (AppxControlItem) c;
	}

	/**
	 * Show the window title with the current login.
	 */
	public void updateTitle()
	{
		JFrame frame = (JFrame) SwingUtilities.getWindowAncestor(this);
		if (frame != null)
		{
			frame.setTitle(Globals.getOptionValueString("windowTitle"));
		}
	}

	/**
	 * End the program: the preferences are saved and the session log ends.
	 */
	public static void exit()
	{
		if (IOHandler.currentHandler != null)
		{
			IOHandler.currentHandler.close();
		}
		Globals.save(Globals.getOptionValueString("profileName"));
		AppxDebug.stopSystemLog();
		System.exit(0);
	}

	private static JFrame openWindow()
	{
		final JFrame frame = new JFrame(Globals.getOptionValueString("windowTitle"));
		AppxToolkit.setLook(Globals.getOptionValueString("guiLook"), frame);
		if (Globals.getOptionValueBoolean("showMenubar"))
		{
			JMenu menu = new JMenu("File");
			JMenuItem newSession = new JMenuItem("New Session");
			newSession.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(final ActionEvent e)
				{
					Globals.newInstance();
				}
			});
			menu.add(newSession);
			if (!Globals.getOptionValueBoolean("hidePrefsMenuItem"))
			{
				JMenuItem prefs = new JMenuItem("Preferences...");
				prefs.addActionListener(new ActionListener()
				{
					@Override
					public void actionPerformed(final ActionEvent e)
					{
						Globals.launchEditor();
					}
				});
				menu.add(prefs);
			}
			menu.addSeparator();
			JMenuItem exit = new JMenuItem("Exit");
			exit.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(final ActionEvent e)
				{
					exit();
				}
			});
			menu.add(exit);
			JMenuBar bar = new JMenuBar();
			bar.add(menu);
			frame.setJMenuBar(bar);
		}
		frame.setContentPane(new CharView());
		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(final WindowEvent e)
			{
				exit();
			}
		});
		frame.pack();
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
		return frame;
	}

	/**
	 * Start the client: the preferences, then the window and the login dialog.
	 */
	public static void main(final String[] args)
	{
		start(args);
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				new UserDialog(openWindow()).setVisible(true);
			}
		});
	}

	/**
	 * The preferences, each -tag=value argument over them, the command that
	 * starts a new session, the session log and the cache.
	 */
	static void start(final String[] args)
	{
		String profile = null;
		for (String arg : args)
		{
			if (arg.startsWith("-profileName="))
			{
				profile = arg.substring("-profileName=".length());
			}
		}
		Globals.setIniFile(Globals.getIniFile(), profile);
		for (String arg : args)
		{
			if (arg.startsWith("-"))
			{
				Globals.setProp(arg.substring(1));
			}
		}
		String[] relaunch = new String[args.length + 3];
		relaunch[0] = "-cp";
		relaunch[1] = System.getProperty("java.class.path");
		relaunch[2] = CharView.class.getName();
		System.arraycopy(args, 0, relaunch, 3, args.length);
		Globals.setArgs(relaunch);
		Globals.setLaunchName(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");

		AppxDebug.setLoggingEnabled(Globals.getOptionValueBoolean("loggingEnabled"));
		Globals.updateDebugMask();
		AppxDebug.startSystemLog();
		if (Globals.getOptionValueBoolean("clearCache"))
		{
			AppxToolkit.removeFiles(Globals.getOptionValueString("cacheRoot"), true, false);
		}
	}
}
