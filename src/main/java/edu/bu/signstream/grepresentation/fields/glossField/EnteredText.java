package edu.bu.signstream.grepresentation.fields.glossField;

import edu.bu.signstream.common.util.SegmentGraphReprUtil;
import edu.bu.signstream.common.util.Sorter;
import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.common.util.vo.TimeInfo;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Item;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsCollection;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.JPanel;

/**
 * Models text entered into the gloss field.
 * 
 *
 */
public class EnteredText extends JPanel {

	/**
	 * {@link Serializable} identifier. 
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Segment panel.
	 */
	private SignStreamSegmentPanel segmentPanel;
	
	/**
	 * The associated gloss field.
	 */
	private GlossField glsField;

	/**
	 * Pieces of text.
	 */
	private ArrayList<Text> enteredText=new ArrayList<Text>();
	
	/**
	 * Starting coordinate of the text selection.
	 */
	private int startSelectionCoord=-1;
	
	/**
	 * Ending coordinate of the text selection.
	 */
	private int endSelectionCoord=-1;
	
	/**
	 * Indicates whether this field is currently selected.
	 */
	private boolean selectedSegment=false;
	
	/**
	 * Font metrics used to calculate text widths.
	 */
	private FontMetrics fontMetrics;
	
	/**
	 * Actual text words.
	 */
	private String text="";
	
	/**
	 * Constructor.
	 * 
	 * @param segmentPanel
	 * @param glsField
	 */
	public EnteredText(SignStreamSegmentPanel segmentPanel, GlossField glsField){
		this.segmentPanel=segmentPanel;
		this.glsField=glsField;
		// Metrics come from the graph font so widths can be measured before the first paint.
		this.fontMetrics=getFontMetrics(SegmentGraphReprUtil.getGraphReprFont());
	}
	
	/**
	 * Retrieves all the text objects currently stored.
	 * 
	 * @return
	 */
	public ArrayList<Text> getEnteredText(){
		
		// Returns the live list, so callers that change it change this field's contents.
		return this.enteredText;
		
	}
	
	
	/**
	 * Retrieves the text that exists between the points specified.
	 * 
	 * @param startTime
	 * @param endTime
	 * 
	 * @return
	 */
	public ArrayList<Text> getEnteredTextBetween(int startTime, int endTime) {
		ArrayList<Text> enteredText=getEnteredText();
		ArrayList<Text> enteredTextBetween=new ArrayList<Text>();
		
		for(Text text:enteredText){
			// Text with no start or end time can never fall inside the range, so it is skipped.
			if(text.getStartTime()==null || text.getEndTime()==null) continue;
			int entStartTime=text.getStartTime().getMovieTime();
			int entEndTime=text.getEndTime().getMovieTime();
			// Both ends are inclusive, and the text must lie wholly inside the range.
			if(startTime<=entStartTime && entEndTime<=endTime)
				enteredTextBetween.add(text);
		}
		
		
		return enteredTextBetween;
	}

	/**
	 * Deletes the selected text object from the collection.
	 * @param textToDelete
	 */
	public void deleteText(Text textToDelete) {
		this.enteredText.remove(textToDelete);
	}

	/**
	 * Adds a new text object to the collection.
	 * 
	 * @param text
	 */
	public void addText(Text text) {
		this.enteredText.add(text);
		
	}
	
	
	/**
	 * Sets the text.
	 * 
	 * @param text
	 */
	public void setText(String text){
		this.text=text;
	}

	/**
	 * Removes the text specified from the collection.
	 * 
	 * @param textToRemove
	 */
	public void removeText(ArrayList<Text> textToRemove) {
		for(Text txt:textToRemove){
			this.enteredText.remove(txt);
		}
		
	}

	/**
	 * Retrieves the text that preceeds the current coordinate,
	 * 
	 * @param coord
	 * @return
	 */
	public Text getPrecedingText(int coord) {
		Text precedingText=null;
		for(Text entText:enteredText){
			if(entText.getEndCoord()<=coord && 
				(precedingText==null || entText.getEndCoord()>precedingText.getEndCoord())	
				)
				precedingText=entText;
		}
		return precedingText;
	}

	/**
	 * Returns the text that follows the specified coordinate.
	 * 
	 * @param coord
	 * @return
	 */
	public Text getFollowingText(int coord) {
		Text followingText=null;
		for(Text entText:enteredText){
			if(entText.getStartCoord()>=coord && 
					(followingText==null|| entText.getStartCoord()<followingText.getStartCoord())
					)
				followingText=entText;
		}
		return followingText;
	}

	/**
	 * Retrieves the text between the specified interval.
	 * 
	 * @param startCoord
	 * @param endCoord
	 * @return
	 */
	public ArrayList<Text> getSortedEnteredTextInInteval2(int startCoord, int endCoord) {
	
		ArrayList<Text> text=
			new ArrayList<Text>();
		for(Text entText:enteredText){
			int txtStartCoord=entText.getStartCoord();
			// Widths are measured here rather than taken from the stored end coordinate. For
			// example, start 100 and width 40 give end 140.
			int txtWidth=fontMetrics.stringWidth(entText.getText());
			int txtEndCoord=txtStartCoord+txtWidth;
			// This is an overlap test, so text that only partly crosses the interval is included.
			if(startCoord<=txtEndCoord 
					&& txtStartCoord< endCoord)
				text.add(entText);
		}
		return text;
	}

	/**
	 * Retrieves the entered text in the interval specified.
	 * @param startCoord
	 * @param endCoord
	 * 
	 * @return
	 */
	public ArrayList<Text> getSortedEnteredTextInInteval(int startCoord, int endCoord){
		ArrayList<Text> text=
			new ArrayList<Text>();
		for(Text entText:enteredText){
			// An endCoord of -1 means there is no upper bound.
			if(startCoord<=entText.getStartCoord() && 
					(endCoord==-1 || entText.getStartCoord()<endCoord))
				text.add(entText);
		}
		return text;
	}
	
	/**
	 * Retrieves a collection of selected text objects.
	 * 
	 * @return
	 */
	public ArrayList<Text> getSelectedText(){
		ArrayList<Text> selectedText=new ArrayList<Text>();
		for(Text text:enteredText){
			if(text.isSelected()) selectedText.add(text);
		}
		return selectedText;
	}

	/**
	 * Retrieves a sentence represented by the collection of text objects.
	 * 
	 * @param text
	 * @return
	 */
	public String getSentence(ArrayList<Text> text) {
		StringBuffer sb=new StringBuffer();
		for(Iterator<Text> iterator=text.iterator();iterator.hasNext();){
			sb.append(" ");
			Text txt=iterator.next();
			sb.append(txt.getText());
		}
		// Each word is prefixed by a space, and trim drops the first one.
		return sb.toString().trim();
	}

	/**
	 * Set of text object currently in the list is being synchronized with the
	 * changes made in the text field.
	 * 
	 * @param enteredTextInInterval
	 * @param startCoord
	 * @param endCoord
	 */
	public void synchronize(ArrayList<Text> enteredTextInInterval,
			int startCoord, int endCoord) {
		// Text already in the interval is dropped first, so the typed string fully replaces it.
		for(Text t:enteredTextInInterval){
			this.enteredText.remove(t);
		}
		// Tokens split on whitespace. A token containing one double quote opens a group, the next
		// token with a quote closes it, and the group becomes one Text object. A token quoted on
		// both sides stands alone.
		StringTokenizer tk=new StringTokenizer(text);
		int tokenStartCoord=startCoord;
		boolean visible=true;
		boolean tokenStarted=false;
		String singleToken=null;
		for(;tk.hasMoreTokens();){
			String token=tk.nextToken();
			int quoteIndex=token.lastIndexOf('"');
			if(quoteIndex>=0 && (tokenStarted || token.indexOf('"')==quoteIndex)){
				if(!tokenStarted){
					singleToken=token;
					tokenStarted=true;
				}
				else{
					singleToken+=" "+token;
					tokenStarted=false;
					// For example, start 100 and width 30 give 100..130, and the next token starts
					// at 140 because of the 10-pixel gap.
					int width=fontMetrics.stringWidth(singleToken);
					int tokenEndCoord=tokenStartCoord+width;
					// Once one token passes endCoord, visible stays false for every later token
					// too.
					if(tokenEndCoord>endCoord)
						visible=false;
					Text newText=new Text(singleToken, tokenStartCoord, tokenEndCoord);
					newText.setVisible(visible);
					this.enteredText.add(newText);
					tokenStartCoord=tokenEndCoord+10;
					singleToken=null;
				}
			}else{
				if(tokenStarted){
					singleToken+=" "+token;
				}else{
					int width=fontMetrics.stringWidth(token);
					int tokenEndCoord=tokenStartCoord+width;
					if(tokenEndCoord>endCoord)
						visible=false;
					Text newText=new Text(token, tokenStartCoord, tokenEndCoord);
					newText.setVisible(visible);
					this.enteredText.add(newText);
					tokenStartCoord=tokenEndCoord+10;
					
				}
			}
			
		}
		// A quoted group with no closing quote is still kept as one Text object.
		if(tokenStarted){
			int width=fontMetrics.stringWidth(singleToken);
			int tokenEndCoord=tokenStartCoord+width;
			if(tokenEndCoord>endCoord)
				visible=false;
			Text newText=new Text(singleToken, tokenStartCoord, tokenEndCoord);
			newText.setVisible(visible);
			this.enteredText.add(newText);
			tokenStartCoord=tokenEndCoord+10;
		}
		// The pending string is cleared after it has been split into Text objects.
		this.text="";
	}

	/**
	 * Sets the selected status to false for all text objects.
	 */
	public void unselectAll() {
		for(Text text:this.enteredText)
			text.setSelected(false);
		
	}

	/**
	 * Returns the gloss field.
	 * 
	 * @return
	 */
	public GlossField getGlossField() {
		return this.glsField;
	}

	/**
	 * Retrieves the text at the specified coordinate (if any).
	 * 
	 * @param coord
	 * @return
	 */
	public Text getTextAt(int coord) {
		for(Text text:enteredText){
			int startCoord=text.getStartCoord();
			int endCoord=text.getEndCoord();
			// A zero-width entry is measured from its text so it can still be hit.
			if(endCoord==startCoord && fontMetrics!=null)
				endCoord=startCoord+fontMetrics.stringWidth(text.getText());
			// If it is still zero wide, a 10-pixel hit area is used.
			if(startCoord==endCoord) endCoord=startCoord+10;
			if(startCoord<=coord && endCoord>=coord)
				return text;
		}
		return null;
	}

	/**
	 * Selects all text objects between the first and the last selected one.
	 */
	public void selectTextBetweenSelectedEvents() {
		int firstSelected=-1;
		int lastSelected=-1;
		for(int i=0;i<enteredText.size();i++){
			Text txt=enteredText.get(i);
			if(txt.isSelected()){
				// At least two selected entries are needed, because only a second one sets
				// lastSelected.
				if(firstSelected==-1)
					firstSelected=i;
				else
					lastSelected=i;
			}
			
				
		}
		if(lastSelected>-1){
			// Entries are filled in list order, not by coordinate.
			for(int i=firstSelected;i<lastSelected+1;i++){
				Text text=enteredText.get(i);
				text.setSelected(true);
			}
		}
		
	}
	

	/**
	 * Paints gloss text.
	 * 
	 * @param g2d
	 * @param Y
	 * @param font
	 */
	public void paint(Graphics2D g2d, double Y, Font font) {
		g2d.setFont(font);
		// Metrics are refreshed from the painting font so later width calculations match what was
		// drawn.
		this.fontMetrics=getFontMetrics(font);
		segmentPanel.getPainter().drawEnteredGlossText(this.enteredText, g2d, Y, fontMetrics, glsField);	
		
	}

	/**
	 * @return Returns the endSelectionCoord.
	 */
	public int getEndSelectionCoord() {
		return endSelectionCoord;
	}

	/**
	 * @return Returns the segmentPanel.
	 */
	public SignStreamSegmentPanel getSegmentPanel() {
		return segmentPanel;
	}

	/**
	 * @return Returns the startSelectionCoord.
	 */
	public int getStartSelectionCoord() {
		return startSelectionCoord;
	}

	/**
	 * @param endSelectionCoord The endSelectionCoord to set.
	 */
	public void setEndSelectionCoord(int endSelectionCoord) {
		this.endSelectionCoord = endSelectionCoord;
	}

	/**
	 * @param segmentPanel The segmentPanel to set.
	 */
	public void setSegmentPanel(SignStreamSegmentPanel segmentPanel) {
		this.segmentPanel = segmentPanel;
	}

	/**
	 * Creates a GLOSS chained event.
	 * 
	 * @param startTime
	 * @param endTime
	 * 
	 * @return
	 */
	public ArrayList<Event> createGlossChainedEvent(int startTime, int endTime) {
		ArrayList<Event> list=new ArrayList<Event>();
		ArrayList<Text> selectedText=getSelectedText();
		// With no selected text, an empty list is returned and nothing changes.
		if(!selectedText.isEmpty()){
			String text="";
			// The selected words are joined with single spaces into the event text.
			for(Text t:selectedText)
				text+=t.getText()+" ";
			text=text.trim();
			SS3Item item=new SS3Item();
			item.setId(Util.getLongUniqueNumber());
			TimeInfo startTimeInfo=new TimeInfo();
			startTimeInfo.setMovieTime(startTime);
			TimeInfo endTimeInfo=new TimeInfo();
			endTimeInfo.setMovieTime(endTime);
			item.setStartTimeInfo(startTimeInfo);
			item.setEndTimeInfo(endTimeInfo);
			item.setText(text);
			GlossChainedEvent glsEvent=new GlossChainedEvent(item,segmentPanel);
			glsEvent.select();
			ChainedEventsCollection collection=new ChainedEventsCollection();
			collection.setTextValueEvent(glsEvent);
			GlossChainedEventsEntity entity=new GlossChainedEventsEntity(collection,segmentPanel,glsField);
			entity.determineParentEntity();
			glsField.addGlossChainedEventsEntity(entity);
			// The words are removed only after the entity is added, because the event now holds
			// their text.
			for(Text t:selectedText)
				enteredText.remove(t);
			glsEvent.select();
			// The list holds the event first, then its entity.
			list.add(glsEvent);
			list.add(entity);
		}
		return list;
	}

	
	/**
	 * Moves text objects forward.
	 * 
	 * @param legacyStartCoord
	 * @param newStartCoord
	 * @param prevEventEndCoord
	 */
	public void moveTextObjectsForward(int legacyStartCoord, int newStartCoord, int prevEventEndCoord) {
		ArrayList<Text> textToMove=new ArrayList<Text>();
		for(Text text:enteredText){
			if((prevEventEndCoord<=text.getEndCoord() || text.getStartCoord()<=newStartCoord)){
				textToMove.add(text);
			}
		}
		int[] startCoordsToSort=new int[textToMove.size()];
		for(int counter=0;counter<textToMove.size();counter++){
			Text txt=textToMove.get(counter);
			startCoordsToSort[counter]=txt.getStartCoord();
		}
		Sorter.sort(startCoordsToSort);
		ArrayList<Text> sortedText=new ArrayList<Text>();
		for(int i=0;i<startCoordsToSort.length;i++){
			int startCoord=startCoordsToSort[i];
			for(Text txt:textToMove){
				if(txt.getStartCoord()==startCoord){
					sortedText.add(txt);
					textToMove.remove(txt);
					break;
				}
			}
		}
		int txtEndCoord=newStartCoord-10;
		boolean visible=true;
		for(int j=sortedText.size()-1;j>=0;j--){
			Text t=sortedText.get(j);
			int width=fontMetrics.stringWidth(t.getText());
			int txtStartCoord=txtEndCoord-width;
			if(prevEventEndCoord>=txtStartCoord)
				visible=false;
			t.setStartCoord(txtStartCoord);
			t.setEndCoord(txtEndCoord);
			t.setVisible(visible);
			txtEndCoord=txtStartCoord-10;
		}
	}

	/**
	 * @param coord The startSelectionCoord to set.
	 */
	public void setStartSelectionCoord(int coord) {
		this.startSelectionCoord = coord;
	}

	/**
	 * @return Returns the selectedSegment.
	 */
	public boolean isSelectedSegment() {
		return selectedSegment;
	}

	/**
	 * @param selectedSegment The selectedSegment to set.
	 */
	public void setSelectedSegment(boolean selectedSegment) {
		this.selectedSegment = selectedSegment;
	}

	
}
