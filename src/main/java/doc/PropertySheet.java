package doc;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import view.CharView;

/**
 * The preferences editor: one tab per section of the option table.
 * OK applies the changed values and, when asked to, saves the INI file.
 * Cancel changes nothing.
 */
public class PropertySheet extends JPanel {

	private static final long serialVersionUID = 1L;

	private final boolean save;

	private final Map<String, JComponent> editors = new LinkedHashMap<String, JComponent>();

	private final Map<String, String> shown = new LinkedHashMap<String, String>();

	private final Set<String> byIndex = new HashSet<String>();

	private JDialog dialog;

	/**
	 * Build the editor for one section, or for all when section is null.
	 * Unless headless, show it in a modal dialog.
	 */
	public PropertySheet(boolean save, String section) {
		super(new BorderLayout());
		this.save = save;

		JTabbedPane tabs = new JTabbedPane();
		Map<String, JPanel> forms = new LinkedHashMap<String, JPanel>();
		int[] mapping = Globals.getOptionMapping(section);
		if (mapping != null) {
			for (int idx : mapping) {
				String tag = Globals.getOptionTag(idx);
				// Section headers have no value; a tag listed twice gets one editor.
				if (tag.startsWith("[") || editors.containsKey(tag)) {
					continue;
				}
				String name = Globals.getOptionSection(idx);
				JPanel form = forms.get(name);
				if (form == null) {
					form = new JPanel(new GridBagLayout());
					form.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
					forms.put(name, form);
				}
				addRow(form, idx, tag);
			}
		}
		for (Map.Entry<String, JPanel> form : forms.entrySet()) {
			JPanel top = new JPanel(new BorderLayout());
			top.add(form.getValue(), BorderLayout.NORTH);
			JScrollPane scroll = new JScrollPane(top);
			scroll.getVerticalScrollBar().setUnitIncrement(16);
			tabs.addTab(form.getKey(), scroll);
		}
		tabs.setPreferredSize(new Dimension(1010, 520));
		add(tabs, BorderLayout.CENTER);

		JButton ok = new JButton("OK");
		ok.setName("OK");
		ok.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				apply();
				close();
			}
		});
		JButton cancel = new JButton("Cancel");
		cancel.setName("Cancel");
		cancel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				close();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		add(buttons, BorderLayout.SOUTH);

		if (!GraphicsEnvironment.isHeadless()) {
			Window owner = (CharView.view == null ? null
					: SwingUtilities.getWindowAncestor(CharView.view));
			dialog = new JDialog(owner, "Preferences", JDialog.DEFAULT_MODALITY_TYPE);
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dialog.setContentPane(this);
			dialog.getRootPane().setDefaultButton(ok);
			dialog.pack();
			dialog.setLocationRelativeTo(owner);
			dialog.setVisible(true);
		}
	}

	/**
	 * One row: the tag, its editor and its description.
	 */
	private void addRow(JPanel form, int idx, String tag) {
		Object type = Globals.getOptionDataType(idx);
		Object list = Globals.getOptionDataList(idx);
		String value;
		JComponent editor;

		if (type == Boolean.class) {
			value = "" + Boolean.parseBoolean(Globals.getRawOptionValueString(tag, true));
			editor = new JCheckBox("", Boolean.parseBoolean(value));
		} else if (list instanceof String[]) {
			if (type == Integer.class) {
				value = Globals.getRawOptionValueListString(tag, true);
				byIndex.add(tag);
			} else {
				value = Globals.getRawOptionValueString(tag, true);
			}
			if (value == null) {
				value = "";
			}
			JComboBox<String> combo = new JComboBox<String>((String[]) list);
			if (!contains((String[]) list, value)) {
				combo.insertItemAt(value, 0);
			}
			combo.setSelectedItem(value);
			editor = combo;
		} else {
			value = Globals.getRawOptionValueString(tag, true);
			if (value == null) {
				value = "";
			}
			editor = new JTextField(value, 16);
		}

		String desc = Globals.getOptionDescription(idx);
		editor.setName(tag);
		editor.setToolTipText(desc);
		editor.setEnabled(Globals.getOptionEditable(idx));
		editors.put(tag, editor);
		shown.put(tag, value);

		int row = form.getComponentCount() / 3;
		GridBagConstraints c = new GridBagConstraints();
		c.gridy = row;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(2, 4, 2, 8);
		JLabel label = new JLabel(tag);
		label.setLabelFor(editor);
		label.setToolTipText(desc);
		form.add(label, c);
		c.fill = GridBagConstraints.HORIZONTAL;
		form.add(editor, c);
		c.fill = GridBagConstraints.NONE;
		c.weightx = 1.0;
		form.add(new JLabel(desc), c);
	}

	private static boolean contains(String[] list, String value) {
		for (String item : list) {
			if (item.equals(value)) {
				return (true);
			}
		}
		return (false);
	}

	/**
	 * The value an editor holds now.
	 */
	private static String valueOf(Component editor) {
		if (editor instanceof JCheckBox) {
			return ("" + ((JCheckBox) editor).isSelected());
		}
		if (editor instanceof JComboBox) {
			Object item = ((JComboBox<?>) editor).getSelectedItem();
			return (item == null ? "" : item.toString());
		}
		return (((JTextField) editor).getText());
	}

	/**
	 * Set the options the user changed, then save if asked to.
	 */
	private void apply() {
		for (Map.Entry<String, JComponent> entry : editors.entrySet()) {
			String tag = entry.getKey();
			String value = valueOf(entry.getValue());
			if (!entry.getValue().isEnabled() || value.equals(shown.get(tag))) {
				continue;
			}
			if (byIndex.contains(tag)) {
				Globals.setOptionListValue(tag, value, true);
			} else {
				Globals.setOptionValue(tag, value, true);
			}
		}
		if (save) {
			Globals.save(Globals.getOptionValueString("profileName"));
		}
	}

	private void close() {
		if (dialog != null) {
			dialog.dispose();
		}
	}
}
