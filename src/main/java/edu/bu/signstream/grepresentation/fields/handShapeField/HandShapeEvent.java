/*
 * Represents one handshape occurrence on the timeline: a chained event that also carries an image
 * ID, small and large images, a magnified flag, a hit rectangle and a list of dependent chained
 * events. setStartTimeCoordinate and setEndTimeCoordinate convert the coordinate to movie time
 * through the segment panel's zoomer. They write that time into both start and end, then move
 * every dependent event to the same coordinate.
 */
package edu.bu.signstream.grepresentation.fields.handShapeField;

import edu.bu.signstream.common.util.vo.TrackValue;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldTypeImg;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Item;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEvent;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.Image;
import java.awt.Rectangle;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

//************************************************************
//* HandShapeEvent
//* container class which contains all information related
//* to particular HandShape event
//************************************************************
public class HandShapeEvent extends ChainedEvent 
{
	/**
	 * Both images start null and are either set directly or read from a file path.
	 */
	private Image lImg = null;
	private Image sImg = null;
	
	private Rectangle rect;
	private boolean magnifiedImage = false;	
	private String imageID;
	private String imgPath;
	private SS3FieldTypeImg fieldTypeImg = null;
	/**
	 * Events moved along with this one whenever its coordinates change.
	 */
	private ArrayList dependentEvents = new ArrayList();
    
	public HandShapeEvent( SS3Item item, SignStreamSegmentPanel segmentPanel )
	{
		super( item, segmentPanel );
		imgPath = null;
		// Only this constructor copies the item's text; an event built from a TrackValue gets no
		// text here.
		setText( item.getText() );
	}	
	
	public HandShapeEvent( TrackValue trackValue, SignStreamSegmentPanel segmentPanel )
	{
		super( trackValue, segmentPanel );
		imgPath = null;
	}
	
	public void setImagePath( String path )
	{
		imgPath = path;
	}
	
	public String getImagePath()
	{
		return imgPath;
	}
	
	public void setMagnifiedImage( boolean value )
	{
		magnifiedImage = value;
	}
	
	public boolean isMagnifiedImage()
	{
		return magnifiedImage; 
	}
	
	public void setImageID( String id )
	{
		imageID = id; 
	}
	
	public String getImageID()
	{
		return imageID; 
	}
	
	public SS3Item getSS3Item()
	{
		// Stamps this event's image ID onto the item from the superclass before returning it.
		SS3Item item = super.getSS3Item();
		item.setImageID( imageID );
		return item;
	}
	
	public void setSS3FieldTypeImg( SS3FieldTypeImg img )
	{
		fieldTypeImg = img;
	}
	
	public SS3FieldTypeImg getSS3FieldTypeImg()
	{
		return fieldTypeImg;
	}
	
	public void addDependentEvent( ChainedEvent event )
	{
		dependentEvents.add( event );
	}
	
	public void removeDependentEvent( ChainedEvent event )
	{
		dependentEvents.remove( event );
	}
	
	public void setLargeImage( Image img )
	{
		lImg = img;
	}
	
	public void setSmallImage( Image img )
	{
		sImg = img;
	}	
	
	public void setStartTimeCoordinate( int x )
	{
		// Start and end coordinates and both movie times all take the same point, so the event
		// stays an instant.
		super.setStartTimeCoordinate( x );
		super.setEndTimeCoordinate( x );
		int time = segmentPanel.getZoomer().getCoordinateTimeConvertor().convertCoordinateToTime( x );
		startTimeInfo.setMovieTime( time );
		endTimeInfo.setMovieTime( time );
		
		for( int i = 0; i < dependentEvents.size(); i++ )
		{
			ChainedEvent event = (ChainedEvent) dependentEvents.get( i );
			event.setStartTimeCoordinate( x );
		}
	}
	
	public void setEndTimeCoordinate( int x )
	{
		// Only the end coordinate moves here, while both movie times take the converted value.
		super.setEndTimeCoordinate( x );
		int time = segmentPanel.getZoomer().getCoordinateTimeConvertor().convertCoordinateToTime( x );
		startTimeInfo.setMovieTime( time );
		endTimeInfo.setMovieTime( time );
		
	    for( int i = 0; i < dependentEvents.size(); i++ )
	    {
		    ChainedEvent event = (ChainedEvent) dependentEvents.get( i );
		    event.setEndTimeCoordinate( x );
	    }
	}	
	
	public boolean contains( int x ) 
	{
		// Tests the point (x, 10), so only the horizontal extent matters as long as the rectangle
		// covers y 10. Returns false before any rectangle is set.
		if( rect == null )
			return false;
		return rect.contains( x, 10 );
	}
	
	public void setRectangle( Rectangle rect )
	{
		this.rect = rect;
	}

	public void loadLargeImage( String path )
	{
		// A null path leaves the image unchanged, and a read failure prints the stack trace and
		// also leaves it unchanged.
		if( path != null )
		{
			try 
			{
				File file1 = new File( path );
				lImg = ImageIO.read( file1 );
			} 
			catch( Exception e ) 
			{
				e.printStackTrace();
			}
		}
	}

	public Image getLargeImage()
	{
		return lImg;
	}
	
	public void loadSmallImage( String path )
	{
		if( path != null )
		{
			try 
			{
				File file1 = new File( path );
				sImg = ImageIO.read( file1 );
			} 
			catch( Exception e ) 
			{
				e.printStackTrace();
			}
		}		
	}

	public Image getSmallImage()
	{
		return sImg;
	}	
	
	public String getToolTipText()
	{
		// Movie time is divided by 1000 as a double, so text "A" at 2500 gives "A, starts at 2.5
		// sec".
		double startTime = getStartTimeInfo().getMovieTime();
		return getText() + ", starts at " + startTime / 1000 + " sec";
	}
	
	public String toString()
	{
		return "HandShapeEvent: startTimeCoord = " + getStartTimeCoordinate() 
			   +  ", endTimeCoord = " + getEndTimeCoordinate();
	}
}
