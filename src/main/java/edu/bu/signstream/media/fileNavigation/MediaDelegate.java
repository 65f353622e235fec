package edu.bu.signstream.media.fileNavigation;

import edu.bu.signstream.common.filesLocators.MediaFilesLocator;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Database;
import edu.bu.signstream.common.util.vo.ss3.media.SS3MediaFile;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.ui.SS3SignStreamApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;

import javax.swing.JDialog;

public class MediaDelegate {	
	public MediaDelegate()
	{
	}
	
	/**
	 * gets current media files for the given segment panel
	 * called in MediaPropertiesPanel
	 * Used to populate the table with existing Media Files
	 * @param segment
	 * @return list
	 */
	public ArrayList<LoadedMediaFile> getLoadedMediaFiles(SignStreamSegmentPanel segment)
	{
		ArrayList<LoadedMediaFile> list = new ArrayList<LoadedMediaFile>();
		MediaFilesLocator locator = null;
		SS3Database db = segment.getSS3Database();
		// Entries may be id strings or SS3MediaFile objects; both are handled below.
		ArrayList<Object> mfIDs = segment.getExcerpt().getMediaFiles();
		SS3MediaFile file = null;
		LoadedMediaFile lFile = null;
		String id = null;
		Object obj = null;
		File ioFile = null;
		
		// Ids the database cannot resolve are logged and skipped, so the result may be shorter
		// than the excerpt list.
		for(int i = 0; i < mfIDs.size(); i++)
		{
			//get a ss3 media file from media file id
			file = null;
			obj = mfIDs.get(i);
			//the excerpt file list may hold ids as strings
			//instead of actual media files
			if (obj instanceof String) {
			    id = (String)mfIDs.get(i);
			    file = db.getMediaFile(id);
			} else {
			  file = (SS3MediaFile)obj;
			}
			if(file != null)
			{
				lFile = new LoadedMediaFile();
				lFile.setMediaFile(file);	
				locator = SS3Singleton.getMediaFilesLocator();
				// relocate; reset
				ioFile = locator.locateMediaFile(file.getFile().getPath()); 
				lFile.getMediaFile().setFile(ioFile);
				
				// Loaded means a media dialog for this exact path is already open; located means
				// the resolved file exists on disk.
				lFile.setLoaded(isMovieLoaded(ioFile, segment));	
				lFile.setLocated(ioFile.exists());
				list.add(lFile);
			}else {
				SS3SignStreamApplication.logger.log(Level.INFO, "Coud not locate media file");
				System.out.println("edu.bu.signstream.media.fileNavigation.MediaDelegate: could not locate media file ");
			}
		}
		return list;
	}
	
	/**
	 * checks if a movie / audio file is already loaded to avoid duplication 
	 * @param file
	 * @param segment
	 * @return bool
	 */
	private boolean isMovieLoaded(File file, SignStreamSegmentPanel segment) 
	{
		//get current media files
		Hashtable<JDialog, File> dialogs = segment.getOpenedMediaDialogs();
		Set objects = dialogs.keySet();
		Iterator it = objects.iterator();
		JDialog dialog = null;		
		File lFile = null;
		
		//check if media file exist in dialogs hashtable.
		while(it.hasNext())
		{
			dialog = (JDialog)it.next();
			Object obj = dialogs.get(dialog);
			lFile = (File)obj;
			// Equal paths already imply equal names, so this amounts to a path comparison; it is
			// textual, with no canonicalisation.
			if(lFile.getPath().equals(file.getPath()) && lFile.getName().equals(file.getName()))
			{
				return true;
			}
		}
		return false;
	}
}
