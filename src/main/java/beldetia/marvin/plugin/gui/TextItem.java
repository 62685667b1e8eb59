/*
 * Free-text parameter item: a label and an eight-column field whose document listener notifies on
 * every insertion, removal or change. save copies the field into text, reload writes text back,
 * and restoreDefault writes defval.
 */
package beldetia.marvin.plugin.gui;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class TextItem extends ParameterItem {

	protected String label = null;
	protected JTextField textfield = null;
	protected String text = null;
	protected String defval = null;

	TextItem(String key, String label, String text, String defval) {
		super(key);
		this.label = label;
		this.text = text;
		this.defval = defval;
		// The field must exist before components is built, since the array stores its reference.
		setTextField(text);
		components = new Component[] {
			new JLabel(label), textfield
		};
	}

	protected void setTextField(String text) {
		textfield = (text != null) ? new JTextField(text, 8) : new JTextField(8);
		textfield.getDocument().addDocumentListener(
				new DocumentListener() {
					public void changedUpdate(DocumentEvent e) {
						notifyListeners();
					}

					public void insertUpdate(DocumentEvent e) {
						notifyListeners();
					}

					public void removeUpdate(DocumentEvent e) {
						notifyListeners();
					}
				});
	}

	@Override
	public String getValue() {
		return textfield.getText();
	}

	@Override
	public void save() {
		text = textfield.getText();
	}

	@Override
	public void reload() {
		// setText fires document events, so reload and restoreDefault notify listeners too.
		textfield.setText(text);
	}

	@Override
	public void restoreDefault() {
		textfield.setText(defval);
	}
}
