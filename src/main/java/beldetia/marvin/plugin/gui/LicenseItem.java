/*
 * Holds a plugin's license key in a masked text field. Pressing Enter commits the text and
 * notifies value listeners. validateLicense later tries the entered key on the plugin from the
 * record given to setPluginRecord, returning null when there is nothing to report or an error
 * message otherwise.
 */
package beldetia.marvin.plugin.gui;

import beldetia.marvin.plugin.CalculatorPlugin;
import beldetia.marvin.plugin.LicenseFieldHandler;
import beldetia.marvin.plugin.PluginException;
import beldetia.marvin.plugin.PluginFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPasswordField;

public class LicenseItem extends TextItem implements LicenseFieldHandler {
    public static final String LICENSE_NAME = "LICENSE";

    private PluginFactory.PluginRecord pluginRecord = null;

    LicenseItem(String v) {
        super(LICENSE_NAME, v, (String)null);
    }

    protected void createEditor(String v) {
        // A password field hides the typed key; 8 is its column width.
        textField = new JPasswordField(v, 8);
        textField.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    commitText();
                    fireValueChanged();
                }
            }
        );
    }


    // ======= LicenseFieldHandler implementation =======

    public void setPluginRecord(PluginFactory.PluginRecord rec) {
        pluginRecord = rec;
    }

    public String getValue() {
        return getTextValue();
    }

    public void setValue(String value) {
        textField.setText(value);
        commitText();
    }

    public void setModified(boolean b) {
        setChanged(b);
    }

    public String validateLicense() {
        String v = textField.getText();
        // Returns no error when the field is unchanged or empty, or when no plugin record has been
        // set.
        if (!isChanged() || v == null || v.length() <= 0 || pluginRecord == null) {
            return null;
        }

        CalculatorPlugin plugin;
        try {
            plugin = pluginRecord.getPlugin();
            // An already licensed plugin keeps its license: the typed key is cleared and the field
            // is marked unmodified.
            if (plugin.isLicensed()) {
                clearText();
                setModified(false);
                return null;
            }
        }
        catch (PluginException ex) {
            return "Could not load plugin for license key setting: " + ex.getMessage();
        }

        // An accepted key is committed and the field marked unmodified; a rejected key keeps the
        // modified flag, so a later call tries it again.
        if (plugin.setLicense(v)) {
            setModified(false);
            commitText();
            return null;
        }
        else {
            return "Invalid license key.";
        }
    }


}
