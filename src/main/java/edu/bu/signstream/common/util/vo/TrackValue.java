package edu.bu.signstream.common.util.vo;

/**
 * A trackvalue attribute.
 */

public class TrackValue{
	
	  private int valueId = -1;
	  private TimeInfo startTimeInfo,endTimeInfo;
	  private TimeInfo utteranceStartTimeInfo;
	 
	  
	
	  private String textValue;

	    
	  
	  /**
	   * Leaves the id at -1, which marks a value built without an id.
	   */
	  public TrackValue() {
	  }
	  
	  public TrackValue(String id,
	         String textValue,
	         TimeInfo startTimeInfo,
	         TimeInfo endTimeInfo) {
		// A null or empty id gives 0. Any other id must be a decimal integer, or parseInt throws
		// NumberFormatException.
		valueId=0;
		if(id!=null && !id.equalsIgnoreCase(""))
			valueId = Integer.parseInt(id);

	    this.textValue = textValue;


	    this.startTimeInfo = startTimeInfo;
	    this.endTimeInfo = endTimeInfo;


	  }




	  /**
	   * Gets the duration of this trackvalue.
	   *
	   * @return    the end movie time minus the start movie time.
	   */
	  public int getDuration() {
	    return (endTimeInfo.getMovieTime() - startTimeInfo.getMovieTime());
	  }
	  

 
	 
	  /**
	   * Gets the duration of this trackvalue as a double.
	   *
	   * @return    the end time minus the start time.
	   */
	  public double getAbsoluteDuration() {

	    return (getEndTimeAsDouble() - getStartTimeAsDouble());
	  }
	  

	  /**
	   * Gets end time of this trackvalue.
	   *
	   * @return    the end movie time as a double.
	   */
	  public double getEndTimeAsDouble() {
	    return new Double(""+endTimeInfo.getMovieTime());
	    
	    
	  }
	  


	  /**
	   * Gets start time of this trackvalue.
	   *
	   * @return    the start movie time as a double.
	   */
	  public double getStartTimeAsDouble() {
		  
		    
		return new Double(""+startTimeInfo.getMovieTime());
	  }
	  
	  
	  

	  /**
	   * Gets the text associated with this trackvalue.
	   *
	   * @return    the text.
	   */
	  public String getTextValue() {
	    return textValue;
	  }


	  
	  
	  
	   

	  /**
	   * Gets the identifier.
	   *
	   * @return    the id.
	   */
	  public int getValueId() {
	    return valueId;
	  }
	  
	  


	 
	  /**
	   * Sets the text field attribute
	   *
	   * @param text the text associated with this trackvalue
	   */
	  public void setTextValue(String text) {
	    textValue = text;
	  }
	  
	  

	  /**
	   * Sets the trackvalue id.
	   *
	   * @param id the id.
	   */
	  public void setValueId(int id) {
	    valueId = id;
	  }
	  /**
	   * Unlike the constructor, a null or empty string is not mapped to 0 here; parseInt throws
	   * instead.
	   */
	  public void setValueId(String valueID) {
			 valueId = Integer.parseInt(valueID);
		  }

	  

	 
	  
	  
	  
	  
	  /**
	   * Prints trackvalue contents to a string.
	   *
	   * @return    String containing the text value of this trackvalue.
	   */
	  public String toString(){
	      StringBuffer sb = new StringBuffer();
	      
	       sb.append(" textValue = ");sb.append(textValue);
	        
	        return sb.toString();
	      
	  }

	  
		
		
		public TimeInfo getEndTimeInfo() {
			return endTimeInfo;
		}

		public TimeInfo getStartTimeInfo() {
			return startTimeInfo;
		}

		public void setEndTimeInfo(TimeInfo info) {
			endTimeInfo = info;
		}

		public void setStartTimeInfo(TimeInfo info) {
			startTimeInfo = info;
		}
		

	    
		public void setUtteranceTimeInfo(TimeInfo utteranceStartTimeInfo) {
			this.utteranceStartTimeInfo = utteranceStartTimeInfo;
		}
	    
		public TimeInfo getUtteranceTimeInfo() {
			return utteranceStartTimeInfo;
		}

		
}
