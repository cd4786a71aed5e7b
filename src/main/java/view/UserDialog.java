package view;

import comm.IOHandler;
import comm.TLogin;

import doc.Globals;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The login dialog: connect to a remote server (host and port) or start a
 * local engine, as the connectMode option allows, with a user and a
 * password. A good login starts the session; Cancel ends the program.
 */
public class UserDialog extends JDialog
{
	private static final long serialVersionUID = -6409419017768549447L;

	private static final String REMOTE = "Remote";

	private static final String LOCAL = "Local";

	private JTabbedPane tabs = new JTabbedPane();

	private JTextField host = new JTextField(20);

	private JTextField port = new JTextField(6);

	private JTextField enginePath = new JTextField(30);

	private JTextField user = new JTextField(12);

	private JPasswordField password = new JPasswordField(12);

	private JLabel status = new JLabel(" ");

	private JButton login = new JButton("Login");

	private JButton cancel = new JButton("Cancel");

	public UserDialog(final Frame owner)
	{
		super(owner, "APPX Login", false);
		String mode = Globals.getOptionValueString("connectMode");
		if (!Globals.CONNECT_MODE_LOCAL.equalsIgnoreCase(mode))
		{
			tabs.addTab(REMOTE, form(new String[] { "Host", "Port" }, new JTextField[] { host, port }));
		}
		if (!Globals.CONNECT_MODE_REMOTE.equalsIgnoreCase(mode))
		{
			tabs.addTab(LOCAL, form(new String[] { "Engine" }, new JTextField[] { enginePath }));
		}
		if (LOCAL.equals(Globals.getOptionValueString("lastTab")) && tabs.getTabCount() > 1)
		{
			tabs.setSelectedIndex(1);
		}
		Globals.setOptionValue("lastTab", tabs.getTitleAt(tabs.getSelectedIndex()));
		tabs.addChangeListener(new ChangeListener()
		{
			@Override
			public void stateChanged(final ChangeEvent e)
			{
				Globals.setOptionValue("lastTab", tabs.getTitleAt(tabs.getSelectedIndex()));
			}
		});
		host.setText(either("remoteHost", "lastHost"));
		port.setText(Globals.getOptionValueInteger("remotePort") != 0 ? Globals.getOptionValueString("remotePort") : Globals.getOptionValueString("lastPort"));
		user.setText(either("remoteUser", "lastUser"));
		password.setText(Globals.getOptionValueString("remotePassword"));
		enginePath.setText(either("enginePath", "lastPath"));

		JPanel buttons = new JPanel();
		buttons.add(login);
		buttons.add(cancel);
		JPanel south = new JPanel(new BorderLayout());
		south.add(form(new String[] { "User", "Password" }, new JTextField[] { user, password }), BorderLayout.NORTH);
		south.add(status, BorderLayout.CENTER);
		south.add(buttons, BorderLayout.SOUTH);
		status.setBorder(BorderFactory.createEmptyBorder(4, 8, 4, 8));
		getContentPane().add(tabs, BorderLayout.CENTER);
		getContentPane().add(south, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(login);

		login.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(final ActionEvent e)
			{
				login();
			}
		});
		cancel.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(final ActionEvent e)
			{
				CharView.exit();
			}
		});
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(final WindowEvent e)
			{
				CharView.exit();
			}
		});
		pack();
		setLocationRelativeTo(owner);
	}

	private static String either(final String tag, final String lastTag)
	{
		String value = Globals.getOptionValueString(tag);
		return value != null ? value : Globals.getOptionValueString(lastTag);
	}

	private static JPanel form(final String[] labels, final JTextField[] fields)
	{
		JPanel panel = new JPanel(new GridLayout(labels.length, 2, 4, 4));
		panel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		for (int i = 0; i < labels.length; i++)
		{
			panel.add(new JLabel(labels[i]));
			panel.add(fields[i]);
		}
		return panel;
	}

	/**
	 * Show how the login goes.
	 */
	public void updateStat(final String text)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				status.setText(text);
			}
		});
	}

	private void login()
	{
		final boolean remote = REMOTE.equals(tabs.getTitleAt(tabs.getSelectedIndex()));
		final String hostName = host.getText().trim();
		final String portText = port.getText().trim();
		final String engine = enginePath.getText().trim();
		final String userName = user.getText().trim();
		final String pass = new String(password.getPassword());
		login.setEnabled(false);
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					IOHandler handler = remote ? new IOHandler(CharView.view, hostName, Integer.parseInt(portText)) : new IOHandler(CharView.view, engine);
					TLogin t = handler.login(userName, pass, UserDialog.this);
					if (t.loginOK && t.serverOK)
					{
						record(remote, hostName, portText, engine, userName, pass);
						SwingUtilities.invokeLater(new Runnable()
						{
							@Override
							public void run()
							{
								dispose();
								CharView.view.updateTitle();
							}
						});
						handler.startSession();
						return;
					}
					failed(t.getFailureMessage() != null ? t.getFailureMessage() : "The server did not start the session");
				} catch (NumberFormatException e)
				{
					failed("Invalid port: " + portText);
				} catch (Exception e)
				{
					failed(e.getMessage() != null ? e.getMessage() : e.toString());
				}
			}
		}, "AppxLogin").start();
	}

	private void failed(final String message)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				status.setText(message);
				status.setToolTipText(message);
				login.setEnabled(true);
			}
		});
	}

	/**
	 * Keep the good login, so that $(host) and $(port) expand to it.
	 */
	private static void record(final boolean remote, final String hostName, final String portText, final String engine, final String userName, final String pass)
	{
		Globals.setOptionValue("lastTab", remote ? REMOTE : LOCAL);
		Globals.setOptionValue("lastUser", userName);
		Globals.setOptionValue("lastPassword", pass);
		Globals.setOptionValue("remoteUser", userName);
		if (remote)
		{
			Globals.setOptionValue("lastHost", hostName);
			Globals.setOptionValue("lastPort", portText);
			Globals.setOptionValue("remoteHost", hostName);
			Globals.setOptionValue("remotePort", portText);
		} else
		{
			Globals.setOptionValue("lastPath", engine);
		}
		Globals.resetExpandedCache();
	}
}
