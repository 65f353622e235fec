package edu.bu.signstream.common.util;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;

import java.awt.Color;
import java.awt.FontMetrics;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class Util {
	
	static private int counter;
	static private int INTEGER_MAX_VALUE = Integer.MAX_VALUE;
	
	public static String GLOSS1_FIELD_ID = "10000";
	public static String GLOSS2_FIELD_ID = "10001";
	public static String RIGHT_HAND_FIELD_ID = "10501";
	public static String LEFT_HAND_FIELD_ID = "10502";
	public static String RIGHT_HANDSHAPE_FIELD_ID = "1000";
	public static String LEFT_HANDSHAPE_FIELD_ID = "2000";
	public static String FREE_TEXT_FIELD_ID = "30000";
	
	public static int MILLISECONDS_WAIT_LISTENERS = 300; 
	public static String VIDEO_FILE_MOV = "mov";
	public static String VIDEO_FILE_MPG = "mpg";
	public static String VIDEO_FILE_AVI = "avi";
	
	public static final char SEGMENT_TIER_SEPARATOR = ':';
	
	public static String SIGN_BANK_DIR = "signbank";
	public static String SIGN_BANK_PRIORITIES_FILE = "priorityList.xml";
	public static String SIGN_BANK_DEFAULT_LOCAL_FILE = "localSignBank.xml";
	
	/** Number of units on either side of current view in movie trackbar */
	public static int MTB_TEXT_BUFFER = 5;
	
	private static SearchPaths searchPaths = new SearchPaths();
	
	public static SearchPaths getSearchPaths() {
		return searchPaths;
	}
	
	public Util()
	{
		
	}
	

	/**
	 * This method returns the current date and time in form of a formatted String.
	 * @return
	 */
	public static String getCurrentDayNTime()
	{
		Calendar calendar = Calendar.getInstance();
		StringBuffer sb = new StringBuffer();
		
		// get month (Calendar months are zero-based)
		sb.append(calendar.get(Calendar.MONTH) + 1);
		sb.append("/");
		
		// get day of month
		sb.append(calendar.get(Calendar.DAY_OF_MONTH));
		sb.append("/");
		
		// get year
		sb.append(calendar.get(Calendar.YEAR));
		sb.append(" ");
		
		// get hour of day
		sb.append(calendar.get(Calendar.HOUR_OF_DAY));
		sb.append(":");
		
		// get minute
		sb.append(calendar.get(Calendar.MINUTE));
		
		// AM or PM
		int amPm = calendar.get(Calendar.AM_PM);
		
		if( amPm == Calendar.AM )
		{
			sb.append(" AM");
		}
		else
		{
			sb.append(" PM");
		}
		
		return sb.toString();
	}

    /**
     * Returns true if the value is not null and not blank.
     */
    public static boolean isNotEmpty(String value) {
        return value != null && value.trim().length() > 0;
    }

    /**
     * This method returns a string of an integer
     */
    public static String getUniqueNumber()
    {
    	Calendar calendar = Calendar.getInstance();
    	// The counter is static and incremented without synchronization, so it only separates
    	// calls made in the same millisecond on one thread.
    	++counter;
        long longtime = calendar.getTimeInMillis() + counter;
        long originallongtime = longtime;
        String substr;
        do
        {
	        String timeStr = "" + longtime;
		    // Drops the first five digits of the epoch-millisecond value, repeating until the
		    // result fits in an int. For example, 1700000000123 becomes 00000123, which parses to
		    // 123. Long.parseLong also discards the leading zeros.
		    substr = timeStr.substring(5);
		    longtime = Long.parseLong(substr);
		    substr = "" + longtime;
        }while (longtime > INTEGER_MAX_VALUE);
        return substr;
    }
    
    /**
     * This method returns a string of an integer which is a string of longint
     */
    public static String getLongUniqueNumber()
    {
    	Calendar calendar = Calendar.getInstance();
    	++counter;
    	// This is string concatenation, not addition. Millis 1700000000123 with counter 7 gives
    	// "17000000001237".
    	return "" + calendar.getTimeInMillis() + counter;
    }
   
    /**
     * Splits the label into pieces that each fit within maxLabelLength pixels.
     */
    public static ArrayList<String> getAdjustedLabels(String label, FontMetrics fm, int maxLabelLength)
    {
    	ArrayList<String> labelsList = new ArrayList<String>();
    	
    	String aLabel = "";
    	String itemLabel = label;
    	// Continues until the whole label has been consumed.
    	while( itemLabel.length() > 0 )
    	{
    		aLabel = getAdjustedLabel(itemLabel, fm, maxLabelLength);
    		// An empty piece means nothing more could be taken. Breaking here keeps the loop from
    		// running forever on a null or all-blank remainder.
    		if( aLabel.isEmpty() )
    			break;
    		labelsList.add(aLabel);
    		// The piece is a prefix of the trimmed remainder, so the next pass starts right after
    		// it in that trimmed text.
    		itemLabel = itemLabel.trim().substring(aLabel.length());
    	}

    	return labelsList;
    }
    
    /**
     * Trims the label and shortens it from the end until it fits within maxLabelLength pixels.
     */
    public static String getAdjustedLabel(String label, FontMetrics fm, int maxLabelLength)
    {
    	if( label == null ) return "";
    	
    	label = label.trim();
    	if( fm.stringWidth(label) <= maxLabelLength ) return label;
    	
		String strToDraw = label;

    	// Never shortens below one character, so the result can still be wider than
    	// maxLabelLength.
    	while( fm.stringWidth(strToDraw) > maxLabelLength && strToDraw.length() > 1 )
		{
			strToDraw = strToDraw.substring(0, strToDraw.length() - 1);
		}
		
    	return strToDraw;
    }
    /**
     * This method converts string to boolean
     * @param strVal
     * @return
     */
    public static boolean str2Bool(String strVal)
    {
        return (strVal.equalsIgnoreCase("true"));
    }

    /**
     * Encode a color as a hex string
     */
    public static String color2HexString(Color color)
    {
    	StringBuffer sbColor = new StringBuffer();

        sbColor.append(toHexString(color.getRed()));
        sbColor.append(toHexString(color.getGreen()));
        sbColor.append(toHexString(color.getBlue()));

        return sbColor.toString();
    }
    
    private static String toHexString(int component) 
    {
        if( component > 255 || component < 0 ) 
        {
            throw new RuntimeException("Color component is outside expected range: " + component);
        }
        
        // Pads to two digits so every component takes exactly two hex characters. For example, 10
        // becomes "0a" and 255 becomes "ff", so black is "000000".
        if( component <= 15 )
        {
            return "0" + Integer.toHexString(component);
        } 
        else 
        {
            return Integer.toHexString(component);
        }
    }
    
    /**
     * Converts color string to Color
     * 
     * @param hexColor
     * @return
     */
    public static Color hexString2Color(String hexColor)    
    {
        // Only the first six characters are read. Anything longer is ignored, and a leading '#' is
        // not stripped.
        if( hexColor.length() < 6 )
            return Color.BLACK;

       String red = hexColor.substring(0, 2);
       String green = hexColor.substring(2, 4);
       String blue = hexColor.substring(4, 6);

       Color color = Color.BLACK;
       try
       {
           color = new Color(Integer.parseInt(red, 16),
               Integer.parseInt(green, 16),
               Integer.parseInt(blue, 16));
       }
       catch(Exception e)
       {
       }
       return color;
    }

    /**
     * Check if the file name contains the ".3.xml" extension
     * @param xmlFile
     * @return
     */
    public static boolean isXML3File(String xmlFile)
    {
    	return (xmlFile.lastIndexOf(".3.xml") > -1);
    }

    /**
     * Check if the file has an xml extension
     * @param xmlFile
     * @return
     */
    public static boolean isXMLFile(String xmlFile)
    {
    	String ext = getExtension(xmlFile);
    	if( "xml".equalsIgnoreCase(ext))
    	{
    		return true;
    	}
    	return false;
    }

    /**
     * @param f the file
     * @return true if it's a movie file
     */
    public static boolean isMovieFile( File f )
    {
        String ext = getExtension(f);
        if (VIDEO_FILE_MOV.equals(ext) || VIDEO_FILE_MPG.equals(ext) || VIDEO_FILE_AVI.equals(ext))
        {
            return true;
        }
        return false;
    }

    /**
     * @param f the file path
     * @return true if it's a movie file
     */
    public static boolean isMovieFile( String f )
    {
        String ext = getExtension(f);
        if (VIDEO_FILE_MOV.equals(ext) || VIDEO_FILE_MPG.equals(ext) || VIDEO_FILE_AVI.equals(ext))
        {
            return true;
        }
        return false;
    }

    /**
     * @param f the file path
     * @return the file extension
     */
    public static String getExtension( String f )
    {
        String ext = null;
        String s = getName( f );
        int i = s.lastIndexOf( '.' );

        // Requires a dot that is neither the first nor the last character. ".xml" and "name."
        // therefore return null, which callers must handle.
        if( i > 0 && i < s.length() - 1 )
        {
            ext = s.substring( i + 1 ).toLowerCase();
        }
        return ext;
    }

    public static String getExtension( File f )
    {
        String ext = null;
        String s = f.getName();
        int i = s.lastIndexOf( '.' );

        if( i > 0 && i < s.length() - 1 )
        {
            ext = s.substring( i + 1 ).toLowerCase();
        }
        return ext;
    }

    /**
     * @param f the file path
     * @return true if it's a text file
     */
    public static boolean isTextFile( String f )
    {
        String ext = getExtension(f);
        return "txt".equals(ext);
    }

    /**
     * @param fPath the file path
     * @return the file name
     */
    public static String getName( String fPath )
    {
        File f = new File( fPath );
        return f.getName();
    }

    /**
     * @param fPath the file path
     * @return the file name without its extension
     */
    public static String getNameNoExtension( String fPath )
    {
        String name = getName( fPath );

        String ext = getExtension( fPath );
        if( ext == null )
            return name;

        // Removes the extension plus its dot from the end. For example, "a.b.mov" gives 7 - 3 - 1
        // = 3, so the result is "a.b".
        int s = name.length() - ext.length() - 1;

        String fileNameNoExt = name.substring(0, s);

        return fileNameNoExt;
    }
    
    public static boolean isBinaryFile(String fPath)
    {
    	// A movie file is binary; a "txt" file is not.
    	if( Util.isMovieFile(fPath) && !Util.isTextFile(fPath))
    		return true;

    	return false;
    }

    public static boolean isTrue(String str)
    {
        return str.equalsIgnoreCase("y") ||
               str.equalsIgnoreCase("yes") ||
               str.equalsIgnoreCase("true") ||
               str.equalsIgnoreCase("1") ||
               str.equalsIgnoreCase("t");
    }

    public static String getBooleanAsString(boolean b)
    {
        if (b)
        {
            return "T";
        }
        return "F";
    }

    /**
     * Compares the label of occurrence with label of sign bank HandShape tags.

     * First tries to find a match on the entire schemaLabel or occurrenceLabel.
     * If not match then try to split by '/' and see if one of the array elements of schemaLabel match one of the array elements of occurrenceLabel.
     * If occurrenceLabel contains the tag marker "big-", then that prefix is stripped off;  this is because in Real edit time display
     * we add a big- prefix to occurrenceLabels that have more than one tag name (e.g. CL:1//CL:BB).
     * @param fieldValues
     * @param occurrenceLabel
     * @return
     */
    public static SS3FieldValue matchSignBank(ArrayList<SS3FieldValue> fieldValues, String occurrenceLabel)
    {
        // check to see if we're in the weird Real edit time case
        String alternativeHSImageTag = "big-";
        int tagSize = alternativeHSImageTag.length();
        // Requires at least one character after "big-", so a bare "big-" is left as it is.
        if (occurrenceLabel.length() > tagSize && occurrenceLabel.substring(0, tagSize).equals(alternativeHSImageTag)) {
            occurrenceLabel = occurrenceLabel.substring(tagSize);
        }

        // first pass, checks for exact matches
    	for( SS3FieldValue value : fieldValues )
    	{
    		String valueLabel = value.getLabel();
    		if( valueLabel != null && !valueLabel.isEmpty() )
    		{
    			if( valueLabel.equals(occurrenceLabel) )
    			{
    				return value;
    			}
    		}
    	}
        
        // second pass - check all permutations
    	for( SS3FieldValue value : fieldValues )
    	{
    		String valueLabel = value.getLabel();
    		if( valueLabel != null && !valueLabel.isEmpty() )
    		{      
	            // parse out any pieces by /
	    			if( valueLabel.contains("/") )
	    			{
	    				// Only the first '/' splits the label. With "CL:1//CL:BB" the second half
	    				// is "/CL:BB", which still contains a slash.
	    				int index = valueLabel.indexOf("/");
	    				String valueLabel1 = null;
	    				String valueLabel2 = null;
	    				valueLabel1 = valueLabel.substring(0, index);
	    				valueLabel2 = valueLabel.substring(index+1);
	    				if( valueLabel1.equals(occurrenceLabel) ||
	    						valueLabel2.equals(occurrenceLabel) )
	    				{
	    					return value;
	    				}
	    			}
	    
	    			// also try to parse occurrence label by /
	    			if( occurrenceLabel.contains("/") )
	    			{
	    				int index = occurrenceLabel.indexOf("/");
	    				String occurrenceLabel1 = null;
	    				String occurrenceLabel2 = null;
	    				occurrenceLabel1 = occurrenceLabel.substring(0, index);
	    				occurrenceLabel2 = occurrenceLabel.substring(index+1);
	    				if( valueLabel.equals(occurrenceLabel1) ||
	    						valueLabel.equals(occurrenceLabel2) )
	    				{
	    					return value;
	    				}
	    			}
    		}
    	}
        // Returns null when nothing matches, including when fieldValues is empty.
        return null;
    }
    
    public static boolean matchSignBank(String schemaLabel, String occurrenceLabel)
    {
    	if( schemaLabel != null && !schemaLabel.isEmpty() )
    	{		    			
    		// check either part of a label split by /, otherwise the whole label
    		if( schemaLabel.contains("/") )
    		{
    			int index = schemaLabel.indexOf("/");
    			String valueLabel1 = null;
    			String valueLabel2 = null;
    			valueLabel1 = schemaLabel.substring(0, index);
    			valueLabel2 = schemaLabel.substring(index+1);
    			if( valueLabel1.equals(occurrenceLabel) ||
    				valueLabel2.equals(occurrenceLabel) )
    			{
    				return true;
    			}
    			else
    				return false;
    			
    		}
    		else
    		{
    			if( schemaLabel.equals(occurrenceLabel) )
    			{
    				return true;
    			}
    			else
    				return false;
    		}
	
    	}
    	
        // A null or empty schema label matches any occurrence label.
        return true;
    }
    
    /**
     * Removes any + or * symbols from the beginning and end of the input
     * returns null if input is null
     * @param input
     * @return
     */
	public static String trimAsterisksAndPlusSigns(String input)
	{
		if( input == null )
			return null;

		String output = input;
		// Strips symbols from the front first, then from the end. Input made only of '+' and '*'
		// ends up as "".
		while( output.length() > 0 && (output.charAt(0) == '+' || output.charAt(0) == '*') ) 
		{
			output = output.substring(1);
		}
		while( output.length() > 0 && (output.charAt(output.length()-1) == '+' || output.charAt(output.length()-1) == '*') )
		{
			output = output.substring(0,output.length()-1);
		}

		return output;
	}

	/**
	 * Files the entity under its start time; entities with equal times are kept in order.
	 */
	public static <T> void putEntity(HashMap<String, ArrayList<T>> map, int time, T entity){
		ArrayList<T> list = map.get("" + time);
		if(list == null){
			list = new ArrayList<T>();
			map.put("" + time, list);
		}
		list.add(entity);
	}

	public static <T> T takeEntity(HashMap<String, ArrayList<T>> map, int time){
		return map.get("" + time).remove(0);
	}
}
