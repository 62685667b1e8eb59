/*
 * Title (null for the default tab) and groups of one panel tab, filled in by
 * ParameterPanelCreator.
 */
package beldetia.marvin.plugin.gui;

public class ParameterTab {

    String title = null;
    ParameterGroup[] groups = null;

    ParameterTab(String title) {
        this.title = title;
    }
}
