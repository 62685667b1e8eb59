/*
 * Text field item that accepts only a real or an integer number within optional bounds. The
 * constructor parses range into bounds once, and verify checks the field's current text against
 * type and bounds, returning an error message or null.
 */
package beldetia.marvin.plugin.gui;

import java.util.StringTokenizer;

public class NumberItem extends TextItem{
	
	
	static int REAL = 0;
	static int INTEGER = 1;
	
	int type = REAL;
	String range = null;
	double[] bounds = null;
	

	NumberItem(String key, int type, String label, String text, String range, String defval){
		
		super(key, label, text, defval);
		
		this.type = type;
		this.range = range;
		
		parseBounds();
	}


	private void parseBounds(){
		
		this.bounds = new double[]{Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY};
		
		if(range == null){
			
			return;
		}

		// Brackets, commas, spaces and tabs all separate tokens, so "[0, 10]" yields bounds 0 and
		// 10, and a range with a single token sets only the lower bound.
		StringTokenizer st = new StringTokenizer(range, "[, \t]");
		
		if(st.hasMoreTokens()){
			
			String s = st.nextToken();			
			
			try{
				
				bounds[0] = Double.parseDouble(s);				
			}
			catch(NumberFormatException e){
				
				// An unparsable token leaves that side unbounded.
				bounds[0] = Double.NEGATIVE_INFINITY;
			}				
		}
		
		if(st.hasMoreTokens()){
			
			String s = st.nextToken();
			
			try{
				
				bounds[1] = Double.parseDouble(s);
			}
			catch(NumberFormatException e){
				
				bounds[1] = Double.POSITIVE_INFINITY;
			}				
		}		
	}
	
	
	
	public String verify(){
		
		String valueString = textfield.getText();		
		double value = 0d;
		
		if(type == REAL){
		
			try{
		
				value = Double.parseDouble(valueString);
			}
			catch(NumberFormatException e){
				
				return label + ": not a real number : " + valueString;
			}
		}
		else{
		
			try{
		
				value = Integer.parseInt(valueString);
			}
			catch(NumberFormatException e){
			
				return label + ": not an integer" + (range != null ? (" in range " + range) : "") + " : " + valueString;				
			}
		}
		
		// Both bounds are inclusive, and an integer is compared as a double.
		if((value < bounds[0]) || (value > bounds[1])){
			
			return label + ": value out of range " + range + " : " + valueString;
		}
		
		// no error
		
		return null;
	}
	
}
