package beldetia.marvin.plugin.gui;

import java.awt.Component;

import javax.swing.JLabel;

/**
 * Provides a string label to present information.
 * This item always returns the entire string as its value.
 */
public class LabelItem extends ParameterItem {

  /**
   * Held apart from the JLabel so the value stays the text given at construction.
   */
  private String text = null;

  /**
   * Creates a LabelItem.
   * @param text The text to display.
   */
  public LabelItem(String text){
    // A null key makes the panel leave this item out of collected parameters.
    super(null);
    this.text = text;
    components = new Component[] {new JLabel(text)};
  }
    
  public boolean isEnabled() {
    return components[0].isEnabled();
    }
    
  public String getValue() {
    return text;
  }

  /**
   * It does not have Value to save.
   */
  public void save() {}

  /**
   * It does not have Value to reload.
   */
  public void reload() {}

  /**
   * It does not have Value to restore.
   */
  public void restoreDefault() {}

}
