/*
 * Turns an XML parameter description into a ParameterPanel of tabs, groups and items. createPanel
 * hands the stream to the XmlImport base, and buildPanel walks its tags in document order, keeping
 * open elements in local variables and pending content in three lists: items of the current group,
 * groups of the current tab, and finished tabs. An item's start value comes from the prototype
 * properties when they hold a non-empty entry for its key, and otherwise from the element's Value
 * attribute. Choice tags fill the selection element around them, Item tags attach dependencies to
 * the open item, and leftovers go into an untitled default tab.
 */
package beldetia.marvin.plugin.gui;

import beldetia.marvin.io.PositionedInputStream;
import beldetia.marvin.io.formats.XmlImport;
import beldetia.marvin.plugin.ParameterPanelHandler;
import beldetia.marvin.plugin.PluginException;
import beldetia.marvin.util.Environment;

import java.awt.Component;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

public class ParameterPanelCreator extends XmlImport {

	/**
	 * The stream is closed whether or not building succeeds, and any IOException, including the
	 * format errors raised in buildPanel, is rethrown as a PluginException; initImport runs first
	 * because buildPanel reads tags through the base class.
	 */
	public ParameterPanelHandler createPanel(String configfile, Component cp, PositionedInputStream pis, Properties proto) throws PluginException {
		try (PositionedInputStream in = pis) {
			initImport(in);
			return buildPanel(configfile, cp, proto);
		} catch (IOException ex) {
			throw new PluginException(ex);
		}
	}

	private ParameterPanel buildPanel(String configfile, Component cp, Properties proto) throws IOException {
		// paritems holds items not yet in a group, groupitems groups not yet in a tab, and
		// tabitems finished tabs, while choiceitems gathers the Choice entries of the selection
		// element being read.
		ArrayList tabitems = new ArrayList();
		ArrayList groupitems = new ArrayList();
		ArrayList paritems = new ArrayList();
		ArrayList choiceitems = new ArrayList();
		ParameterTab defaultTab = null;
		ParameterTab currentTab = null;
		ParameterGroup group = null;
		// pitem is the element still open, so nested Item dependencies can reach it; whichever
		// typed selection reference is non-null tells Choice tags which element they belong to.
		ParameterItem pitem = null;
		SingleSelectionItem selectionitem = null;
		MultipleSelectionItem multipleselectionitem = null;
		RadioButtonGroupItem rbgroupitem = null;
		String tagname;
		// Last Choice marked Selected inside the current radio group, used there as a fallback
		// selection.
		Choice chosenchoice = null;

		// Each pass handles one tag: a branch's first block runs for an opening or self-closing
		// tag and its second for a closing one, so a tag that counts as both is built and stored
		// in one pass; tag names not listed below are skipped.
		while ((tagname = readNextTag(null)) != null) {
			if (tagname.equals("Tab")) {
				if (!isTagClosing() || isTagSingle()) {
					String title = getTagProperty("Title");
					currentTab = new ParameterTab(title);
				}
				// Loose items are first wrapped in an untitled group, then every pending group,
				// including any collected before this Tab opened, becomes the tab's content.
				if (isTagClosing()) {
					if (!paritems.isEmpty()) {
						group = new ParameterGroup(null);
						group.items = new ParameterItem[paritems.size()];
						paritems.toArray(group.items);
						paritems.clear();
						groupitems.add(group);
					}
					currentTab.groups = new ParameterGroup[groupitems.size()];
					groupitems.toArray(currentTab.groups);
					groupitems.clear();
					tabitems.add(currentTab);
					currentTab = null;
				}
			} else if (tagname.equals("Group")) {
				if (!isTagClosing() || isTagSingle()) {
					String title = getTagProperty("Title");
					if (title == null) {
						title = "";
					}
					group = new ParameterGroup(title);
				}
				// All pending items are taken, so items read since the last flush but before this
				// Group opened end up in it as well.
				if (isTagClosing()) {
					group.items = new ParameterItem[paritems.size()];
					paritems.toArray(group.items);
					paritems.clear();
					groupitems.add(group);
					group = null;
				}
			} else if (tagname.equals("Text")) {
				if (!isTagClosing() || isTagSingle()) {
					String key = getTagProperty("Key");
					if (key == null) {
						throw new IOException("Key attribute is mandatory for element: " + tagname);
					}
					String label = getTagProperty("Label");
					String defval = getTagProperty("Value");
					String text = defval;
					// A prototype value wins only when present and non-empty: with Value abc and
					// an empty prototype entry the text is abc, and without prototype properties
					// the Value attribute is used as is.
					if (proto != null) {
						text = proto.getProperty(key);
						if (text == null || text.length() == 0) {
							text = defval;
						}
					}
					pitem = new TextItem(key, label, text, defval);
					applyIndent(pitem);
				}
				if (isTagClosing()) {
					paritems.add(pitem);
					pitem = null;
				}
			} else if (tagname.equals("Boolean")) {
				if (!isTagClosing() || isTagSingle()) {
					String key = getTagProperty("Key");
					if (key == null) {
						throw new IOException("Key attribute is mandatory for element: " + tagname);
					}
					String label = getTagProperty("Label");
					String defvalstr = getTagProperty("Value");
					String value = defvalstr;
					if (proto != null) {
						value = proto.getProperty(key);
						if (value == null || value.length() == 0) {
							value = defvalstr;
						}
					}
					// Only a case-insensitive true counts as set, so a missing or any other Value
					// gives false.
					boolean val = "true".equalsIgnoreCase(value);
					boolean defval = "true".equalsIgnoreCase(defvalstr);
					pitem = new BooleanItem(key, label, val, defval);
					applyIndent(pitem);
					if (key.equals("mspace")) {	// Make control disabled if MSpace codebase is disabled
						pitem.setEnabled(Environment.isMSpaceEnabled());
					}
				}
				if (isTagClosing()) {
					paritems.add(pitem);
					pitem = null;
				}
			} else if (tagname.equals("Label")) {
				if (!isTagClosing() || isTagSingle()) {
					String text = getTagProperty("Text");
					if (text == null) {
						throw new IOException("Text attribute is mandatory for element: " + tagname);
					}
					pitem = new LabelItem(text);
					applyIndent(pitem);
				}
				if (isTagClosing()) {
					paritems.add(pitem);
					pitem = null;
				}
			} else if (tagname.equals("Separator")) {
				if (!isTagClosing() || isTagSingle()) {
					pitem = new SeparatorItem();
					applyIndent(pitem);
				}
				if (isTagClosing()) {
					paritems.add(pitem);
					pitem = null;
				}
			} else if (tagname.equals("Number")) {
				if (!isTagClosing() || isTagSingle()) {
					String key = getTagProperty("Key");
					if (key == null) {
						throw new IOException("Key attribute is mandatory for element: " + tagname);
					}
					String label = getTagProperty("Label");
					String typestr = getTagProperty("Type");
					// A Number is REAL unless Type is int or integer in any case, and Range is
					// passed on unchecked.
					int type = NumberItem.REAL;
					if ("int".equalsIgnoreCase(typestr) || "integer".equalsIgnoreCase(typestr)) {
						type = NumberItem.INTEGER;
					}
					String range = getTagProperty("Range");
					String defval = getTagProperty("Value");
					String val = defval;
					if (proto != null) {
						val = proto.getProperty(key);
						if (val == null || val.length() == 0) {
							val = defval;
						}
					}
					pitem = new NumberItem(key, type, label, val, range, defval);
					applyIndent(pitem);
				}
				if (isTagClosing()) {
					paritems.add(pitem);
					pitem = null;
				}
			} else if (tagname.equals("Precision")) {
				if (!isTagClosing() || isTagSingle()) {
					String key = getTagProperty("Key");
					if (key == null) {
						throw new IOException("Key attribute is mandatory for element: " + tagname);
					}
					String label = getTagProperty("Label");
					String defval = getTagProperty("Value");
					String value = defval;
					if (proto != null) {
						value = proto.getProperty(key);
						if (value == null || value.length() == 0) {
							value = defval;
						}
					}
					pitem = new PrecisionItem(key, label, value, defval);
					applyIndent(pitem);
				}
				if (isTagClosing()) {
					paritems.add(pitem);
					pitem = null;
				}
			} else if (tagname.equals("ColorPalette")) {
				if (!isTagClosing() || isTagSingle()) {
					String key = getTagProperty("Key");
					if (key == null) {
						throw new IOException("Key attribute is mandatory for element: " + tagname);
					}
					String label = getTagProperty("Label");
					String defval = getTagProperty("Value");
					String val = defval;
					if (proto != null) {
						val = proto.getProperty(key);
						if (val == null || val.length() == 0) {
							val = defval;
						}
					}
					pitem = new ColorPaletteItem(key, label, val, defval);
					applyIndent(pitem);
					if (key.equals("mspacePalette")) {	// Make control disabled if MSpace codebase is disabled
						pitem.setEnabled(Environment.isMSpaceEnabled());
					}
				}
				if (isTagClosing()) {
					paritems.add(pitem);
					pitem = null;
				}
			} else if (tagname.equals("SingleSelection")) {
				// Selection elements must wrap Choice tags, so the self-closing form is rejected;
				// the opening tag makes the new item pitem so that Item dependencies inside can
				// attach to it.
				if (isTagSingle()) {
					throw new IOException("Selection element should have Item subnodes: " + tagname);
				} else if (!isTagClosing()) {
					// Create a single selection object
					String key = getTagProperty("Key");
					if (key == null) {
						throw new IOException("Key attribute is mandatory for element: " + tagname);
					}
					String label = getTagProperty("Label");
					pitem = selectionitem = new SingleSelectionItem(key, label);
					applyIndent(pitem);
				} else {
					// Final initialization of choices
					Choice[] choices = new Choice[choiceitems.size()];
					choiceitems.toArray(choices);
					selectionitem.setChoices(choices);
					choiceitems.clear();
					paritems.add(selectionitem);
					selectionitem = null;
				}
			} else if (tagname.equals("MultipleSelection")) {
				if (isTagSingle()) {
					throw new IOException("Selection element should have Item subnodes: " + tagname);
				} else if (!isTagClosing()) {
					// Create a multiple selection object
					String key = getTagProperty("Key");
					if (key == null) {
						throw new IOException("Key attribute is mandatory for element: " + tagname);
					}
					String label = getTagProperty("Label");
					pitem = multipleselectionitem = new MultipleSelectionItem(key, label);
					applyIndent(pitem);
					String verify = getTagProperty("Verify");
					// Only an explicit Verify of false turns the required flag off; any other or
					// missing value leaves the item as constructed.
					if ("false".equalsIgnoreCase(verify)) {
						multipleselectionitem.setRequired(false);
					}
				} else {
					// Final initialization of choices
					Choice[] choices = new Choice[choiceitems.size()];
					choiceitems.toArray(choices);
					multipleselectionitem.setChoices(choices);
					choiceitems.clear();
					paritems.add(multipleselectionitem);
					multipleselectionitem = null;
				}
			} else if (tagname.equals("RadioButtonGroup")) {
				if (isTagSingle()) {
					throw new IOException("Selection element should have Item subnodes: " + tagname);
				} else if (!isTagClosing()) {
					// Create a radio button group object
					String key = getTagProperty("Key");
					if (key == null) {
						throw new IOException("Key attribute is mandatory for element: " + tagname);
					}
					String label = getTagProperty("Title");
					pitem = rbgroupitem = new RadioButtonGroupItem(key, label);
					applyIndent(pitem);
					// Reset so that a Selected choice from an earlier radio group cannot become
					// this group's fallback.
					chosenchoice = null;
				} else {
					// Final initialization of choices
					Choice[] choices = new Choice[choiceitems.size()];
					choiceitems.toArray(choices);
					// Ensure there is one selected button in group
					Choice sel = null;
					for (int i = 0; i < choices.length; i++) {
						if (choices[i].selected) {
							sel = choices[i];
							break;
						}
					}
					// The fallback applies only when no choice matched the prototype: with
					// prototype value x and choices a and b, b marked Selected, the lookup leaves
					// both unselected, so b is selected here; with no choice marked Selected the
					// group can stay empty.
					if (sel == null && chosenchoice != null) {
						chosenchoice.selected = true;
					}
					rbgroupitem.setChoices(choices);
					choiceitems.clear();
					paritems.add(rbgroupitem);
					rbgroupitem = null;
				}
			} else if (tagname.equals("Choice")) {
				if (!isTagSingle()) {
					throw new IOException("Item element should not have subnodes: " + tagname);
				} else {
					String value = getTagProperty("Value");
					if (value == null) {
						throw new IOException("Value attribute is mandatory for element: " + tagname);
					}
					String text = getTagProperty("Text");
					if (text == null) {
						throw new IOException("Text attribute is mandatory for element: " + tagname);
					}
					String key;
					// The key of the enclosing selection element picks the prototype entry to
					// compare, checked in the order single, multiple, radio.
					if (selectionitem != null) {
						key = selectionitem.key;
					} else if (multipleselectionitem != null) {
						key = multipleselectionitem.key;
					} else {
						key = rbgroupitem.key;
					}
					String selstr = getTagProperty("Selected");
					boolean selected = "true".equalsIgnoreCase(selstr);
					// The choice's own value is passed as default only when Selected is true, so
					// without a prototype entry exactly the marked choices start selected; the
					// Choice keeps both the current and the marked state.
					boolean sel = isChoiceSelected(key, value, proto, (selected) ? value : null);
					Choice choice = new Choice(value, text, sel, selected);
					choiceitems.add(choice);
					if (selected) {
						chosenchoice = choice;
					}
				}
			} else if (tagname.equals("Dependencies")) {
				// The Dependencies wrapper carries nothing itself; its Item children are handled
				// on their own.
				continue;
			} else if (tagname.equals("Item")) {
				if (!isTagSingle()) {
					throw new IOException("Item element should not have subnodes: " + tagname);
				} else {
					String key = getTagProperty("Key");
					if (key == null) {
						throw new IOException("Key attribute is mandatory for element: " + tagname);
					}
					String range = getTagProperty("Range");
					if (range == null) {
						throw new IOException("Range attribute is mandatory for element: " + tagname);
					}
					// pitem must refer to an element already opened, so an Item before any
					// element, or after a simple element has closed, is rejected.
					if (pitem == null) {
						throw new IOException("Dependency items should be subnodes of item elements: " + tagname);
					}
					pitem.setDependency(key, range);
				}
			}
		}

		// Close last group
		if (!paritems.isEmpty()) {
			group = new ParameterGroup(null);
			group.items = new ParameterItem[paritems.size()];
			paritems.toArray(group.items);
			groupitems.add(group);
		}
		// Collect groups outside of tabs into the untitled default tab
		if (!groupitems.isEmpty()) {
			defaultTab = new ParameterTab(null);
			defaultTab.groups = new ParameterGroup[groupitems.size()];
			groupitems.toArray(defaultTab.groups);
		}
		// defaultTab stays null when every group sat inside a Tab, and the tab array is null when
		// there were no Tab elements.
		if (!tabitems.isEmpty()) {
			ParameterTab[] tabs = new ParameterTab[tabitems.size()];
			tabitems.toArray(tabs);
			return new ParameterPanel(defaultTab, tabs);
		}
		else {
			return new ParameterPanel(defaultTab, null);
		}
	}

	/**
	 * Reads Indent from the tag being handled, so it must be called while that tag's attributes
	 * are current; a non-numeric Indent throws NumberFormatException, which createPanel does not
	 * turn into a PluginException.
	 */
	private void applyIndent(ParameterItem pitem) {
		String indentstr = getTagProperty("Indent");
		if (indentstr != null) {
			pitem.setIndentation(Integer.parseInt(indentstr));
		}
	}

	/**
	 * Uses the prototype entry for key, else dftvalue, and reports whether value equals that
	 * string or is one element of it read as a delimited list.
	 */
	private static boolean isChoiceSelected(String key, String value, Properties proto, String dftvalue) {
		String selstr = dftvalue;
		if (proto != null) {
			selstr = proto.getProperty(key);
			if (selstr == null || selstr.length() == 0) {
				selstr = dftvalue;
			}
		}
		if (selstr == null) {
			return false;
		}
		if (selstr.equals(value)) {
			return true;
		}
		// Wrapping both sides in delimiters matches whole elements only: for a stored list of a
		// and bc, value b finds no match because bc never appears delimited as b.
		return (MultipleSelectionItem.DELIMITER + selstr + MultipleSelectionItem.DELIMITER)
				.indexOf(MultipleSelectionItem.DELIMITER + value + MultipleSelectionItem.DELIMITER) != -1;
	}
}
