package edu.bu.signstream.grepresentation.reguestsHandler;

import edu.bu.signstream.common.codingSchema.CodingSchema;
import edu.bu.signstream.common.filesLocators.FilesLocation;
import edu.bu.signstream.common.filesLocators.MediaFilesLocator;
import edu.bu.signstream.common.util.ErrorMessages;
import edu.bu.signstream.common.util.signbank.SignBankParser;
import edu.bu.signstream.common.util.signbank.SignBankWriter;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingSchemeCollection;
import edu.bu.signstream.common.util.vo.ss3.db.SS3DatabaseCollection;
import edu.bu.signstream.grepresentation.fields.handShapeField.HandShapesImageManager;
import edu.bu.signstream.grepresentation.listener.SSKeyListener;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.grepresentation.view.mediaControl.MediaToolBar;
import edu.bu.signstream.ui.SS3SignStreamApplication;
import edu.bu.signstream.ui.video.MultipleMovieController;
import edu.bu.signstream.ui.video.VideoControlManager;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * SS3Singleton is a central location for global access to various
 * application components. Most members are lazily instantiated on request.
 */
public class SS3Singleton {
	
	/**
	 * Fields filled by the load methods stay null until loaded. The others are created on first
	 * request by check-then-create getters. These use no locking, so each yields a single instance
	 * only when called from one thread.
	 */
	private static Manager manager;
	private static HandShapesImageManager hsImageManager;
	private static FilesLocation filesLocator;
	private static MediaFilesLocator mediaFileLocator;
	
	/**
     * SS3DBCollection is a central location for the SignStream Database
     * collection
     */
	private static SS3DatabaseCollection dbCollection;
	/**
     * SS3CSCollection is a central location for the Signstream Coding Scheme
     * collection
     */
	private static SS3CodingSchemeCollection csCollection;
	
	/**
	 * LoadedCodingSchema is the CodingSchema currently loaded
	 */
	private static CodingSchema loadedCodingSchema = null;
	
	/**
	 * The VideoControllerManager has all the information necessary to control
	 * the loaded media through edit operations
	 */
	private static VideoControlManager videoControlManager;
	
	/**
	 * The MediaToolBar provides controls for the media viewers in the
	 * SignStream panel
	 */
	private static MediaToolBar mediaToolBar;

	private static ApplicationStateController applicationStateController;
	/**
	 * The key listener, fields factory and request handler are created when the class loads, not
	 * lazily.
	 */
	private static SSKeyListener listener = new SSKeyListener();
	private static KeyListener videoControlKeyListener = null;
	private static NonManuelFieldDialogs nonManuelFieldDialogs = null;
	private static SignBankParser signBankParser = null;
	private static SignBankWriter signBankWriter = null;
	private static ErrorMessages errorMessages = null;
	private static SS3SignStreamApplication application;
	private static FieldsFactory fieldsFactory = new FieldsFactory();
	private static RequestHandler requestHandler =new RequestHandler();

	private static String currentAnnotator = null;

    /**
     * Unlike the other accessors this one is not static, so it needs an instance. Every instance
     * returns the same shared handler.
     */
    public RequestHandler getRequestHandler() {
        return requestHandler;
    }

    public static FieldsFactory getFieldsFactory() {
		return fieldsFactory;
	}

	/**
	 * Loads a CodingSchema into memory
	 * @param codingSchema
	 */
	public static void loadCodingSchema(CodingSchema codingSchema) {
		// Replaces any earlier schema without checks. Passing null leaves no schema loaded.
		loadedCodingSchema = codingSchema;
	}
	
	/**
	 * Returns the loaded Coding Schema
	 */
	public static CodingSchema getLoadedCodingSchema(){
		return loadedCodingSchema;
	}

	/**
	 * Loads a SignStreamApplication
	 * @param application
	 */
	public static void loadSignStreamApplication(SS3SignStreamApplication application) {
		SS3Singleton.application = application;
	}

	/**
	 * Returns the SignStreamApplication
	 */
	public static SS3SignStreamApplication getSignStreamApplication() {
		// Returns null until loadSignStreamApplication has been called. Callers such as the field
		// popup use it without a null check.
		return application;
	}
	/**
	 * Handles the presses of the Arrow Keys to move forward and back in the
	 * video.
	 */
	public static KeyListener getVideoControlKeyListener() 
	{
		if(videoControlKeyListener == null)
		{
			// Built once and reused. It passes null to getMediaToolBar, which never creates a
			// toolbar. The toolbar must therefore already exist from a call with a panel, or the
			// arrow keys dereference null.
			videoControlKeyListener = new KeyListener(){
				public void keyPressed(KeyEvent event)
				{
					int code = event.getKeyCode();
					if(code == KeyEvent.VK_RIGHT)
					{
						getMediaToolBar(null).currentFrameForward();
					}
					else if (code == KeyEvent.VK_LEFT)
					{
						getMediaToolBar(null).currentFrameBack();			
					}
				}
				public void keyReleased(KeyEvent event){}
				public void keyTyped(KeyEvent event){}
			};
		}
		return videoControlKeyListener;
	}

	/**
	 * Returns object that holds all the error messages used by the SignStream
	 */
	public static ErrorMessages getErrorMessages() {
		if(errorMessages == null){
			errorMessages = new ErrorMessages();
		}
		return errorMessages;
	}
	
	/**
	 * getSSKeyListener Gets KeyListener for allowing for the application keystroke capabilities
	 */
	public static SSKeyListener getSSKeyListener()
	{
		return listener;
	}

	/**
	 * Object that holds the application controllers used by the SignStream
	 */
	public static ApplicationStateController getApplicationStateController() {
		if(applicationStateController == null){
			applicationStateController = new ApplicationStateController();
		}
		return applicationStateController;
	}
	/**
	 * Gets the MediaToolBar for the loaded media
	 */
	public static MediaToolBar getMediaToolBar(SignStreamSegmentPanel ssPanel)
	{
		// A null panel returns the existing toolbar, or null if none was made yet. The first
		// non-null panel wins, and later panels are ignored.
		if(mediaToolBar == null && ssPanel!= null)
		{
			mediaToolBar = new MediaToolBar(ssPanel);
		}
		return mediaToolBar;
	}
	
	/**
	 * Gets the VideoControlManager for the loaded MultipleMovieController
	 */
	public static VideoControlManager getVideoControlManager() 
	{
		if(videoControlManager == null)
		{
			// The manager is created with its own new MultipleMovieController on the first call
			// only.
			videoControlManager = new VideoControlManager(new MultipleMovieController());
		}
		return videoControlManager;
	}
	
	/**
	 * Gets the MediaFilesLocator
	 */
	public static MediaFilesLocator getMediaFilesLocator() 
	{
		if(mediaFileLocator == null)
		{
			mediaFileLocator = new MediaFilesLocator();
		}
		return mediaFileLocator;
	}
	
	/**
	 * Gets the FilesLocation
	 */
	public static FilesLocation getFilesLocation() {
		if(filesLocator == null){
			filesLocator = new FilesLocation();
		}
		return filesLocator;
	}
	
	/**
	 * Gets the SS3CSCollection from the Singleton
	 */
	public static SS3CodingSchemeCollection getSS3CodingSchemeCollection()
	{
		if(csCollection == null)
		{
			csCollection = new SS3CodingSchemeCollection();
		}
		return csCollection;
	}
	
	/**
	 * Gets the SS3DBCollection from the Singleton
	 */
	public static SS3DatabaseCollection getSS3DatabaseCollection()
	{
		if(dbCollection == null)
		{
			dbCollection = new SS3DatabaseCollection();
		}
		return dbCollection;
	}

	/**
	 * Gets the Manager.
	 */
	public static Manager getManager() {
		if(manager == null){
			manager = new Manager();
		}
		return manager;
	}
	
	/**
	 * Gets the handshape image manager.
	 */
	public static HandShapesImageManager getHandShapesImageManager() {
		if(hsImageManager == null){
			hsImageManager = new HandShapesImageManager();
		}
		return hsImageManager;
	}
	
	/**
	 * Gets the NonManuelFieldDialogs
	 */
	public static NonManuelFieldDialogs getNonManuelFieldDialogs() {
		// A single shared instance, so its popup and menu items are reused on every request.
		if(nonManuelFieldDialogs == null){
			nonManuelFieldDialogs = new NonManuelFieldDialogs();
		}
		return nonManuelFieldDialogs;
	}
	
	/**
	 * Gets the SignBankParser
	 */
	public static SignBankParser getSignBankParser() {
		if(signBankParser == null){
			signBankParser = new SignBankParser();
		}
		return signBankParser;
	}
	
	/**
	 * Gets the SignBankWriter
	 */
	public static SignBankWriter getSignBankWriter() {
		if(signBankWriter == null){
			signBankWriter = new SignBankWriter();
		}
		return signBankWriter;
	}

	public static String getCurrentAnnotator() {
		return currentAnnotator;
	}

	public static void setCurrentAnnotator(String selectedAnnotator) {
		// No check is made, so null clears the current annotator.
		currentAnnotator = selectedAnnotator;
	}
}
