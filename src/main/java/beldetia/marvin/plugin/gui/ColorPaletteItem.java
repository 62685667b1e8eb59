/*
 * Builds a single-selection item that lists the built-in color palettes, using each palette name
 * as both the shown text and the value. A palette is marked current or default when its name
 * matches the given string ignoring case, so names that differ only in letter case still match.
 */
package beldetia.marvin.plugin.gui;

import beldetia.marvin.util.ColorPaletteUtil;

public class ColorPaletteItem extends SingleSelectionItem{
	
	
	private static final Object[] palettes = ColorPaletteUtil.getBuiltInPalettes();
	
	
	
	ColorPaletteItem(String key, String text, String currentValue, String defaultValue){
		
		super(key, text);
		
		Choice[] choices = new Choice[palettes.length];
		
		for(int i=0; i < palettes.length; i++){
			
			String palette = (String)palettes[i];
			boolean isSelected = palette.equalsIgnoreCase(currentValue);
			boolean isDefault = palette.equalsIgnoreCase(defaultValue);
			choices[i] = new Choice(palette, palette, isSelected, isDefault);
		}
		
		setChoices(choices);
	}	
}
