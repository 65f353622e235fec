/*
 * Main window of the SignStream annotation tool. It builds the menus, starts with a blank
 * collection named after the current time, shows the macro-unit dialog, and sends every menu item
 * through actionPerformed by a numeric action command. The collection is shown in a navigation
 * tree: the root's first child is the collection node, labelled with a String, and it holds one
 * Excerpt child per macro unit. The matching databases sit in the shared SS3Singleton database
 * collection. Saving writes each macro unit as an XML file into a folder named by the collection
 * label and zips that folder into a .ss3 archive; opening unzips an archive into a tmp_ folder,
 * loads it through the database delegate and deletes the folder. A shared updated flag in the
 * application state controller marks unsaved changes: edits set it, a finished save-and-zip or an
 * open clears it, and close, open, exit and quit ask before discarding while it is set.
 */
package edu.bu.signstream.ui;

import com.apple.eawt.AppEvent;
import com.apple.eawt.Application;
import com.apple.eawt.QuitHandler;
import com.apple.eawt.QuitResponse;

import edu.bu.signstream.codingScheme.ui.importLegacyCodingScheme.CodingSchemeUpdateDialog;
import edu.bu.signstream.common.db.SS2toSS3Adaptor;
import edu.bu.signstream.common.db.parser.SS2Parser;
import edu.bu.signstream.common.db.parser.SS3Parser;
import edu.bu.signstream.common.filesLocators.FilesLocation;
import edu.bu.signstream.common.util.ErrorMessages;
import edu.bu.signstream.common.util.SegmentGraphReprUtil;
import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.common.util.vo.Excerpt;
import edu.bu.signstream.common.util.vo.SignStreamDocument;
import edu.bu.signstream.common.util.vo.TimeInfo;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Database;
import edu.bu.signstream.common.util.vo.ss3.db.SS3DatabaseCollection;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindow;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowItem;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowSegment;
import edu.bu.signstream.common.util.vo.ss3.db.SS3TemporalPartition;
import edu.bu.signstream.common.util.vo.ss3.media.SS3MediaFile;
import edu.bu.signstream.common.util.vo.ss3.media.SS3MediaLibrary;
import edu.bu.signstream.common.util.vo.ss3.participants.ParticipantsLibrary;
import edu.bu.signstream.common.util.vo.ss3.participants.SS3Participant;
import edu.bu.signstream.grepresentation.fields.presentation.dialog.RenameSegmentDialog;
import edu.bu.signstream.grepresentation.fields.presentation.dialog.RenameTemporalPartitionDialog;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.LabelObject;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.grepresentation.view.mediaControl.MediaToolBar;
import edu.bu.signstream.grepresentation.view.signbank.SignBankCollection;
import edu.bu.signstream.media.fileNavigation.LoadedMediaFile;
import edu.bu.signstream.navigation.DatabaseDelegate;
import edu.bu.signstream.navigation.DbNavigationPanel;
import edu.bu.signstream.ui.panels.AnnotatorSelectionDialog;
import edu.bu.signstream.ui.panels.newDatabase.CreateUpdateMacroUnitDialog;
import edu.bu.signstream.ui.panels.search.SearchDialog;
import edu.bu.signstream.ui.video.XugglerMovie;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.HeadlessException;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * The <code>SS3SignStreamApplication</code> class.
 *
 */
public class SS3SignStreamApplication extends JFrame implements ActionListener, KeyListener {
    
	private static final long serialVersionUID = 1L;

	/**
	 * Shared static logger for this class. The constructor adds a file handler to it, so records
	 * are also written to a log file in the working directory.
	 */
	public static Logger logger = Logger.getLogger("edu.bu.signstream.ui");
    
    /**
     * Menu command codes. Each menu item's action command is the decimal string of one of these
     * values, and actionPerformed parses that string back to an int to pick its case; for example
     * the Save item carries "4", which selects SAVE_DB. A new menu item needs both a matching
     * setActionCommand string and a case in the switch.
     */
    private final int NEW_COLLECTION  				= 0;
    private final int CLOSE_DB 						= 3;
    private final int SAVE_DB 						= 4;
    private final int SAVE_AS_DB 					= 5;
    private final int OPEN_AS_SS3   				= 6;
    private final int OPEN_LEGACY   				= 1;
    private final int NEW_SEARCH 					= 50;
    private final int SAVED_SEARCH 					= 51;
    private final int NEW_MACRO_UNIT 				= 7;
    private final int DELETE_MACRO_UNIT 			= 8;
    private final int RENAME_MACRO_UNIT 			= 9;
    private final int CREATE_SEGMENT 				= 10;
    private final int RENAME_SEGMENT 				= 11;
    private final int RENAME_PARTICIPANT 			= 12;
    private final int DELETE_SEGMENT 				= 13;
    private final int SET_DEFAULT_SEGMENT 			= 14;
    private final int CREATE_TEMPORAL_PARTITION 	= 20;
    private final int RENAME_TEMPORAL_PARTITION 	= 21;
    private final int DELETE_TEMPORAL_PARTITION 	= 22;
    private final int HELP 							= 100;
    private final int UPDATE 						= 150;
    private final int UPDATE_SIGN_BANK 				= 151;
    private final int EXIT							= 30;
    
    /**
     * Parser for the XML files under path. It is replaced by a fresh instance on each New Blank
     * Collection and reads the coding scheme, the media library and, when a macro unit is renamed,
     * the participant and annotator libraries.
     */
    private SS3Parser parser   						= null;
	/**
	 * Delegate of the navigation tree, taken from the panel. actionPerformed and the quit handler
	 * fetch it again before use, so it follows the panel's current navigation panel.
	 */
	private DatabaseDelegate dbDelegate				= null;
	/**
	 * Main editing panel. It is built in the constructor after the menus and before the macro-unit
	 * dialog, which receives it as an argument.
	 */
	private SignStreamSegmentPanel panel        	= null;
	/**
	 * At most one search dialog is kept. NEW_SEARCH builds a new one only when none exists or the
	 * existing one has no search panel.
	 */
	private SearchDialog searchDialog				= null;
	/**
	 * Sign bank read by parseSignBank. It must be set before loadNewMacroUnitDialog or a
	 * macro-unit rename, because both pass its resource collection to the macro-unit dialog.
	 */
	private SignBankCollection signBankCollection	= null;

	private boolean isWindowsOS = false;

	/**
	 * Folder, relative to the working directory, holding the default coding scheme and the
	 * participant, annotator and media-library XML files. The constructor reassigns it with a
	 * trailing file separator so that file names can be appended directly.
	 */
	public static String path                        		= "newXMLFiles";
	public static String globalParticipantsFileName     	= "globalParticipants.xml";
	public static String localParticipantsFileName      	= "localParticipants.xml";
	public static String globalAnnotatorsFileName        	= "globalAnnotators.xml";
	public static String localAnnotatorsFileName        	= "localAnnotators.xml";
	public static String mediaLibraryFileName           	= "mediaLibrary.xml";
				
	/**
	 * Full name of the default coding scheme file. It is built from path in the constructor and
	 * read by getDefaultSS3CodingScheme.
	 */
	private String scPath 									= null;

	/**
	 * The Collection menu and its items are fields rather than locals, so that createFileMenu can
	 * register and wire them and actionPerformed can re-enable them after a command.
	 */
	JMenu  fileMenu           		= new JMenu("Collection");
    JMenuItem newItem         		= new JMenuItem( " New Blank Collection " );
    JMenuItem openAsItem        	= new JMenuItem( " Open..." );
    JMenuItem openLegacyItem       	= new JMenuItem( " Open Legacy..." );
    JMenuItem closeItem       		= new JMenuItem( " Close " );
    JMenuItem saveItem        		= new JMenuItem( " Save " );
    JMenuItem saveAsItem        	= new JMenuItem( " Save As... " );
    JMenuItem newSearch				= new JMenuItem( "New Search" );
    JMenuItem savedSearch			= new JMenuItem( "Open Saved Search" );
	
    /**
     * Single macro-unit dialog. loadNewMacroUnitDialog reuses its position and contents, and
     * NEW_COLLECTION clears it to force a new one. The segment and partition commands and
     * openDatabaseSS3 read its participants and annotators dialogs, so they expect it to exist
     * after the constructor has finished.
     */
    private CreateUpdateMacroUnitDialog macroUnitDialog = null;
    /**
     * Built lazily the first time Open is chosen while the collection has unsaved changes, then
     * reused for later opens.
     */
    private SaveAndOpenCollectionDialog saveCollectionANdOpenCollectionDialog = null;

	/**
	 * Always reports the frame as focusable, so the frame itself can hold keyboard focus.
	 */
	@Override
	public boolean isFocusable() {
		return true;
	}
	
	/**
	 * @param popup the popup to hide when this frame loses focus
	 */
	public void forcePopupInvisibleOnWindowLostFocus(final JPopupMenu popup)
	{
		// Adds a one-shot focus listener. The first time the frame loses focus, the popup is
		// hidden and the listener removes itself, so each call covers a single loss of focus.
		// Calling the method again adds another listener.
		final JFrame frame=this;
		frame.addWindowFocusListener(new WindowFocusListener() 
		{
			@Override
			public void windowGainedFocus(WindowEvent evt) {}
			
			@Override
			public void windowLostFocus(WindowEvent evt) 
			{
				popup.setVisible(false);
				frame.removeWindowFocusListener(this);
			}
		});
	}

	public SignStreamSegmentPanel getSignStreamSegmentPanel() {
		return panel;
	}

	public DatabaseDelegate getDatabaseDelegate() {
		return dbDelegate;
	}
	
	public CreateUpdateMacroUnitDialog getMacroUnitDialog()
	{
		return macroUnitDialog;
	}
	
    /**
     * Builds the whole window in a fixed order: the look and feel and system properties, key
     * bindings and logging, the parser and default coding scheme, a blank database with one
     * partition, the sign bank, the menus, the panel, and then the macro-unit dialog and window
     * listener. The panel must exist before loadNewMacroUnitDialog, which uses its navigation
     * tree. The sign bank must be parsed before that call, since the dialog reads it.
     */
    @SuppressWarnings("unused")
	public SS3SignStreamApplication() 
    {
		super();

		try 
		{
			// The look and feel is set before any component is created, so every menu and panel
			// built below uses the platform style. If it fails, the failure is logged and the
			// default style is kept.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch (Exception ex) 
		{
			logger.log(Level.INFO ,"Could not set system look and feel", ex);
		}
		
		// use the Mac OS screen menu bar
		System.setProperty( "apple.laf.useScreenMenuBar", "true" );
		// True only when the platform look and feel is the Windows one.
		isWindowsOS = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel".equalsIgnoreCase(UIManager.getSystemLookAndFeelClassName());

		// turn off the overlapping heavyweight/lightweight components from the interface
		System.setProperty( "com.apple.eawt.CocoaComponent.CompatibilityMode", "false" );
		
		// capture arrow keys
        KeyStroke nextFrameKeyStroke 		= KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0);
        // Unmodified arrow keys: left and right step the media by one frame, and up and down move
        // the utterance selection.
        KeyStroke prevFrameKeyStroke 		= KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0);
        KeyStroke prevUtteranceKeyStroke 	= KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0);
        KeyStroke nextUtteranceKeyStroke 	= KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0);
        
        // The bindings go into the WHEN_IN_FOCUSED_WINDOW map, so the arrow keys reach these
        // actions whichever component inside the frame has focus, unless a focused component
        // consumes them first.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(nextFrameKeyStroke, "nextFrame");
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(prevFrameKeyStroke, "prevFrame");
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(nextUtteranceKeyStroke, "nextUtterance");
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(prevUtteranceKeyStroke, "prevUtterance");

        getRootPane().getActionMap().put("nextFrame", new AbstractAction() 
        {
			private static final long serialVersionUID = 1L;
				@Override
			public void actionPerformed(ActionEvent e) 
			{
				// step the media one frame forward
				SS3Singleton.getMediaToolBar(null).currentFrameForward();   
            }
        });
        
        getRootPane().getActionMap().put("prevFrame", new AbstractAction() 
        {
			private static final long serialVersionUID = 1L;
				@Override
			public void actionPerformed(ActionEvent e) 
			{
				// step the media one frame back
				SS3Singleton.getMediaToolBar(null).currentFrameBack();   
            }
        });

        getRootPane().getActionMap().put("nextUtterance", new AbstractAction() 
        {
			private static final long serialVersionUID = 1L;
			@Override
			public void actionPerformed(ActionEvent e) 
			{
				// Up and down act only while an utterance is loaded. They ask the selected segment
				// template's control panel to move the selection by +1 or -1.
				if (getSignStreamSegmentPanel().isUtteranceLoaded()) 
				{
					panel.getUtteranceView().getSelectedSegmentTemplate().getSegmentControlPanel().incrementSelectedUtterance(1);
				}
            }
        });
        
        getRootPane().getActionMap().put("prevUtterance", new AbstractAction() 
        {
			private static final long serialVersionUID = 1L;
			@Override
			public void actionPerformed(ActionEvent e) 
			{
				if (getSignStreamSegmentPanel().isUtteranceLoaded()) 
				{
					panel.getUtteranceView().getSelectedSegmentTemplate().getSegmentControlPanel().incrementSelectedUtterance(-1);
				}
            }
        });
        
		// The log file is created in the working directory. If it cannot be opened, the stack
		// trace is printed and startup continues with the logger's other handlers.
		try 
		{				
			// Create a SignStream log file
			FileHandler fh = new FileHandler("SignStreamLog.txt");
			logger.addHandler(fh);
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
		}
		
		logger.log(Level.INFO, "Starting the Sign Stream application... ");

		// The separator defaults to "/" if the property is missing. path then becomes
		// "newXMLfiles" plus the separator, for example "newXMLfiles/", and every XML file name
		// below is appended to it.
		String dv = System.getProperty("file.separator", "/" );
		path = "newXMLfiles" + dv ;

		scPath = path + "defCodingScheme.xml";
		
		// The close button does nothing by itself; any close behaviour comes from the window
		// listener added further down.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		
		//=======================================================================

		// 1) create the parser
		parser = new SS3Parser();
		// Needs the parser just created and scPath set above. The parsed default scheme is
		// registered in the shared coding-scheme collection.
		SS3Singleton.getSS3CodingSchemeCollection().loadDefaultCodingScheme(getDefaultSS3CodingScheme());

		// 2) create GLOSSE WINDOWS object containing segments and timePeriod segment
		SS3Database ss3db = new SS3Database(new TimeInfo(), new TimeInfo());
		// The start-up database has empty start and end times and a gloss window with a display
		// time period and one temporal partition holding one segment tier.
		ss3db.setSS3GlossWindow(createNewGlossWindow());
		
		// Each macro unit is identified by an Excerpt made from a unique number and the database's
		// file name.
		Excerpt excerpt = new Excerpt(Util.getUniqueNumber(), ss3db.getFileName());
		ss3db.setExcerptObj(excerpt);
		
		// The sign bank is parsed here, before the macro-unit dialog is built, because the dialog
		// reads its resource collection.
		parseSignBank();
		
		// 3) CREATE MENUS
		MenuItemsCollection menuItemsCollection = new MenuItemsCollection();
		
		//MENUS BAR
		JMenuBar mb = new JMenuBar();

		// FILE Menu
		JMenu fileMenu = createFileMenu(menuItemsCollection);
		mb.add(fileMenu);

		// Macro Unit menu
		JMenu muMenu = new JMenu("Macro Unit");
		
		// The macro-unit items carry commands "7" (NEW_MACRO_UNIT) and "9" (RENAME_MACRO_UNIT) and
		// are handled by actionPerformed.
		JMenuItem newItem    = new JMenuItem( " New Macro Unit ");
		JMenuItem renameItem = new JMenuItem( " Edit Macro Unit ");
		
		JMenu helpMenu     = new JMenu("Help");
		JMenuItem helpItem = new JMenuItem( " Help... " );
		JMenuItem updateItem = new JMenuItem( "Update SignStream..." );
		JMenuItem updateSignBankItem = new JMenuItem( "Update Sign Bank..." );
		
		// Help items: "100" shows the summary of terms, and "150" and "151" launch the update
		// scripts. The sign-bank update item starts disabled.
		helpItem.setActionCommand("100");
		helpItem.addActionListener( this );
		
		helpMenu.add(helpItem);
		helpMenu.add(updateItem);
		
		updateItem.setActionCommand("150");
		updateItem.addActionListener( this );
		
		helpMenu.add(updateSignBankItem);
		
		updateSignBankItem.setActionCommand("151");
		updateSignBankItem.addActionListener( this );
		updateSignBankItem.setEnabled(false);
		
		menuItemsCollection.setMacroUnitMenu(fileMenu);
		menuItemsCollection.setNewMacroUnitItem(newItem);
		menuItemsCollection.setEditMacroUnitItem(renameItem);
		
		muMenu.add(renameItem);

		newItem.setActionCommand("7");
		renameItem.setActionCommand("9");

		newItem.addActionListener(this);
		renameItem.addActionListener(this);

		muMenu.addSeparator();
		
		// create segment menu item
		JMenu sMenu = createSegmentMenu(menuItemsCollection);
		muMenu.add(sMenu);
		
		muMenu.addSeparator();
		
		// create temporal partition menu item
		JMenu tpMenu = createTemporalPartitionMenu(menuItemsCollection);
		muMenu.add(tpMenu);

		// Macro Unit Menu
		mb.add(muMenu);
		
		mb.add(helpMenu);
		
		setJMenuBar(mb);

		// Mac OS X only: handle the application quit request
		if (System.getProperty("os.name").toLowerCase().contains("mac"))
		{
			// The Apple quit handler uses com.apple.eawt, so it is installed only when the OS name
			// contains "mac".
			addQuitHandler();
		}
			
		//=======================================================================

		panel=new SignStreamSegmentPanel(null, this);
		
		// The panel is built with this frame as its owner. dbDelegate is taken from its navigation
		// panel at once, so later commands and the start-up dialog have it.
		dbDelegate = panel.getDbNavigationPanel().getDatabaseDelegate();
		
		//=======================================================================
		// SHOW FIRST INSTANCE OF THE panel
	
		// show the dialog box for entering the macro unit info
        loadNewMacroUnitDialog(ss3db);

		logger.log(Level.INFO ,"Starting the Sign Stream application... 1");
			
		// The window listener receives window events such as closing, since the frame's own close
		// operation does nothing.
		SignStreamWindowListener windowListener=new SignStreamWindowListener(this);
		addWindowListener(windowListener);

		logger.log(Level.INFO ,"Starting the Sign Stream application... 2");

		logger.log(Level.INFO ,"Starting the Sign Stream application... 3");

		// Registers this frame with SS3Singleton. This is how other code reaches the panel, as
		// RENAME_PARTICIPANT and openDatabaseSS3 do through getSignStreamApplication.
		SS3Singleton.loadSignStreamApplication(this);

		logger.log(Level.INFO ,"Starting the Sign Stream application... 4");

		// The panel fills the center of the frame; nothing else is added to the content pane.
		Container contentPane=getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(panel, BorderLayout.CENTER);
		
		logger.log(Level.INFO ,"The Sign Stream application started successfully");
		
	}

	/**
	 * Parses the file at scPath on every call. It needs the constructor to have set parser and
	 * scPath first.
	 */
	public SS3CodingScheme getDefaultSS3CodingScheme()
	{
		return parser.parseSS3CodingScheme(scPath);
	}

	/**
	 * Starts a new collection named after the current time, adds it to the navigation tree, loads
	 * the participant, annotator and media libraries, and shows the macro-unit dialog for ss3db.
	 * An existing dialog is disposed, refilled through update and placed at its old position; with
	 * no dialog, a new one is built at (300, 100). signBankCollection and panel must already be
	 * set.
	 */
	private void loadNewMacroUnitDialog(SS3Database ss3db)
	{
		Point location = new Point (300, 100);
		
		if (macroUnitDialog != null)
		{
			location = macroUnitDialog.getLocation();
			macroUnitDialog.dispose();
		}
		
		// at this point, we're not really trying to save the database because we haven't created the macro unit or a database
		// still, the macro unit dialog needs to be loaded to create any macro unit
        Calendar rightNow = Calendar.getInstance();
		int dayOfMonth 	= rightNow.get(Calendar.DATE);
		int month 		= rightNow.get(Calendar.MONTH) + 1; // month (vals 0-11)
		int year 		= rightNow.get(Calendar.YEAR);
		int timeHrs 	= rightNow.get(Calendar.HOUR_OF_DAY);
		int timeMin 	= rightNow.get(Calendar.MINUTE);
		int timeSec 	= rightNow.get(Calendar.SECOND);
		// The fields are joined with underscores and are not zero-padded, so a time of 9:05:07
		// ends the name with "_9_5_7". The name becomes both the window title and the label of the
		// collection node.
		String defCollectionCreatedOnLoad = "Collection_"+month+"_"+dayOfMonth+"_"+year+"_"+timeHrs+"_"+timeMin+"_"+timeSec;

		setTitle(defCollectionCreatedOnLoad);
	
		DbNavigationPanel navigation = panel.getDbNavigationPanel();
		// Adds the collection under the tree root, then refreshes and repaints the tree so it
		// appears at once.
		navigation.getDatabaseDelegate().addNewDatabase(defCollectionCreatedOnLoad);
		navigation.refresh(navigation.getDatabaseDelegate().getMutableTreeNode());
		navigation.getJTree().repaint();

		// Each library file sits under path, for example "newXMLfiles/globalParticipants.xml".
		String globalParticipantsFileName  	= path + "globalParticipants.xml";
		String localParticipantsFileName   	= path + "localParticipants.xml";
		String globalAnnotatorsFileName  	= path + "globalAnnotators.xml";
		String localAnnotatorsFileName   	= path + "localAnnotators.xml";
		String mediaLibraryFileName        	= path + "mediaLibrary.xml";

		//========================================================================================
		
		SS3Singleton.getManager().loadParticipantsLibrary(globalParticipantsFileName, localParticipantsFileName);
		SS3Singleton.getManager().loadAnnotatorsLibrary(globalAnnotatorsFileName, localAnnotatorsFileName);

		// The manager loads both libraries and keeps them; they are read back from it here to pass
		// to the dialog. The media library below is read by this class's own parser instead.
		ParticipantsLibrary participantsLibrary = SS3Singleton.getManager().getLoadedParticipantsLibrary();
		ParticipantsLibrary annotatorsLibrary = SS3Singleton.getManager().getLoadedAnnotatorsLibrary();

		//========================================================================================
		
		SS3MediaLibrary mLibrary = parser.parseMediaLibrary(mediaLibraryFileName);

		// Mode 10 is passed on this path, while RENAME_MACRO_UNIT passes 11. A new macro unit
		// starts with an empty list of loaded media files.
		if (macroUnitDialog == null)
		{
			macroUnitDialog = new CreateUpdateMacroUnitDialog(10, ss3db, ss3db.getExcerptObj(), new ArrayList<LoadedMediaFile>(), mLibrary, participantsLibrary, annotatorsLibrary, signBankCollection.getSignBankResourceCollection(), panel, this);
		}
		else
		{
			macroUnitDialog.update(10, ss3db, ss3db.getExcerptObj(), new ArrayList<LoadedMediaFile>(), mLibrary, participantsLibrary, annotatorsLibrary, signBankCollection.getSignBankResourceCollection());
		}

		macroUnitDialog.setVisible(true);
		macroUnitDialog.setLocation(location);  
	}
	
	/**
	 * All three KeyListener callbacks pass the event to displayInfo, with a label naming the kind
	 * of event.
	 */
	@Override
	public void keyTyped(KeyEvent e)
	{
        displayInfo(e, "KEY TYPED: ");
	}
	
	@Override
	public void keyPressed(KeyEvent e)
	{
        displayInfo(e, "KEY PRESSED: ");
	}
	
	@Override
	public void keyReleased(KeyEvent e)
	{
        displayInfo(e, "KEY RELEASED: ");
	}
		
    /**
     * Builds descriptions of the extended modifiers, whether the key is an action key, and the
     * key's location on the keyboard.
     */
    private void displayInfo(KeyEvent e, String keyStatus)
    {
 
		// extended modifier keys
		int modifiersEx = e.getModifiersEx();
		String modString = "extended modifiers = " + modifiersEx;
		String tmpString = InputEvent.getModifiersExText(modifiersEx);
		// getModifiersExText returns an empty string when no extended modifier is held, which
		// selects the "(no extended modifiers)" text.
		if (tmpString.length() > 0)
		{
			modString += (" (" + tmpString + ")");
		} 
		else 
		{
			modString += " (no extended modifiers)";
		}
	
		// action key
		String actionString = "action key? ";
		if (e.isActionKey())
		{
			actionString += "YES";
		}
		else 
		{
			actionString += "NO";
		}
	
		// key location
		String locationString = "key location: ";
		// Each KEY_LOCATION constant maps to one word. Any other value, such as
		// KEY_LOCATION_UNKNOWN on key-typed events, gives "unknown".
		int location = e.getKeyLocation();
		if (location == KeyEvent.KEY_LOCATION_STANDARD) 
		{
			locationString += "standard";
		}
		else if (location == KeyEvent.KEY_LOCATION_LEFT) 
		{
			locationString += "left";
		}
		else if (location == KeyEvent.KEY_LOCATION_RIGHT) 
		{
			locationString += "right";
		}
		else if (location == KeyEvent.KEY_LOCATION_NUMPAD) 
		{
			locationString += "numpad";
		}
		else 
		{
			locationString += "unknown";
		}
	}
		
	/**
	 * Builds the Segment Tier submenu, registers its five items with menuItemsCollection, and
	 * wires commands "10" to "14" to actionPerformed; these match CREATE_SEGMENT through
	 * SET_DEFAULT_SEGMENT.
	 */
	private JMenu createSegmentMenu(MenuItemsCollection menuItemsCollection)
	{
		JMenu sMenu              = new JMenu("Segment Tier");
	
		JMenuItem newItem            = new JMenuItem( " New Segment Tier");
		JMenuItem renameItem         = new JMenuItem( " (Re)name Segment Tier");
		JMenuItem renameParticipantItem = new JMenuItem( " (Re)name Participant");
		JMenuItem deleteItem         = new JMenuItem( " Delete Segment Tier");
		JMenuItem setDefaultItem     = new JMenuItem( " Set Default Segment Tier");
		
		menuItemsCollection.setSegmentMenu(sMenu);
		menuItemsCollection.setNewSegmentItem(newItem);
		menuItemsCollection.setRenameSegmentItem(renameItem);
		menuItemsCollection.setRenameParticipantItem(renameParticipantItem);
		menuItemsCollection.setDeleteSegmentItem(deleteItem);
		menuItemsCollection.setSetDefaultSegmentItem(setDefaultItem);
		
		sMenu.add(newItem);
		sMenu.add(renameItem);
		sMenu.add(renameParticipantItem);
		sMenu.add(deleteItem);
		sMenu.add(setDefaultItem);
	
		newItem.setActionCommand("10");
		renameItem.setActionCommand("11");
		renameParticipantItem.setActionCommand("12");
		deleteItem.setActionCommand("13");
		setDefaultItem.setActionCommand("14");
	
		newItem.addActionListener(this);
		renameItem.addActionListener(this);
		renameParticipantItem.addActionListener(this);
		deleteItem.addActionListener(this);
		setDefaultItem.addActionListener(this);

		return sMenu;
	}
	
	/**
	 * Builds the Temporal Partition submenu with commands "20", "21" and "22", which select
	 * create, rename and delete in actionPerformed.
	 */
	private JMenu createTemporalPartitionMenu(MenuItemsCollection menuItemsCollection)
	{
		JMenu tpMenu 				 = new JMenu("Temporal Partition");
	
		JMenuItem newItem            = new JMenuItem( " New Temporal Partition");
		JMenuItem renameItem         = new JMenuItem( " Rename Temporal Partition");
		JMenuItem deleteItem         = new JMenuItem( " Delete Temporal Partition");
		
		menuItemsCollection.setSegmentMenu(tpMenu);
		menuItemsCollection.setNewSegmentItem(newItem);
		menuItemsCollection.setRenameSegmentItem(renameItem);
		menuItemsCollection.setDeleteSegmentItem(deleteItem);
		
		tpMenu.add(newItem);
		tpMenu.add(renameItem);
		tpMenu.add(deleteItem);
	
		newItem.setActionCommand("20");
		deleteItem.setActionCommand("22");
		renameItem.setActionCommand("21");

		newItem.addActionListener(this);
		renameItem.addActionListener(this);
		deleteItem.addActionListener(this);
		
		return tpMenu;
	}

	/**
	 * Fills the Collection menu from the item fields, registers the items with menuItemsCollection
	 * and gives each its command. Accelerators use the Meta (Command) key: N for new, O for open,
	 * W for close and S for save. Open Saved Search starts disabled.
	 */
	private JMenu createFileMenu(MenuItemsCollection menuItemsCollection)
	{
		menuItemsCollection.setCollectionMenu(fileMenu);
		menuItemsCollection.setNewCollectionItem(newItem);
		menuItemsCollection.setOpenCoolectionItem(openAsItem);
		menuItemsCollection.setOpenLegacyItem(openLegacyItem);
		menuItemsCollection.setCloseCollectionItem(closeItem);
		menuItemsCollection.setSaveCollectionItem(saveItem);
		menuItemsCollection.setSaveAsCollectionItem(saveAsItem);
		menuItemsCollection.setNewSearchCollectionItem(newSearch);
		menuItemsCollection.setSavedSearchCollectionItem(savedSearch);
		
		fileMenu.add(newItem);
	    fileMenu.add( openAsItem );
	    fileMenu.add( openLegacyItem );
	    fileMenu.addSeparator();
	    fileMenu.add( closeItem );
	    fileMenu.add( saveItem );
	    saveItem.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_S,
	        InputEvent.META_MASK ) );
	    fileMenu.add( saveAsItem );
	    fileMenu.addSeparator();
	    fileMenu.add(newSearch);
	    fileMenu.add(savedSearch);
	    savedSearch.setEnabled(false);
		    
	    newItem.setActionCommand("0");
	    newItem.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_N,
	    		InputEvent.META_MASK ) );
	    openAsItem.setActionCommand("6");
	    openLegacyItem.setActionCommand("1");
	    openAsItem.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_O,
	    		InputEvent.META_MASK ) );
	    closeItem.setActionCommand("3");
	    closeItem.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_W,
	    		InputEvent.META_MASK ) );
	    saveItem.setActionCommand("4");
	    saveAsItem.setActionCommand("5");
	    newSearch.setActionCommand("50");
	    savedSearch.setActionCommand("51");

	    newItem.addActionListener( this );
	    openAsItem.addActionListener( this );
	    openLegacyItem.addActionListener( this );
	    closeItem.addActionListener( this );
	    saveItem.addActionListener( this );
	    saveAsItem.addActionListener( this );
	    newSearch.addActionListener( this );
	    savedSearch.addActionListener( this );
			
		return fileMenu;
	}
	
	/**
	 * Builds the default layout: a "Display Time Period" segment and one temporal partition,
	 * "Temporal Partition 1". Its single tier, "Segment Tier 1", is also its default segment. Each
	 * call returns new objects.
	 */
	private SS3GlossWindow createNewGlossWindow()
	{
		SS3GlossWindow glsWindow = new SS3GlossWindow();
		
		SS3GlossWindowSegment displayTimePeriod = new SS3GlossWindowSegment();
		displayTimePeriod.setLabel("Display Time Period");
		
		glsWindow.setDisplayTimePeriod(displayTimePeriod);

		SS3TemporalPartition temporalPartition = new SS3TemporalPartition();
		temporalPartition.setLabel("Temporal Partition 1");
		
		SS3GlossWindowSegment tpSegment = new SS3GlossWindowSegment();
		tpSegment.setLabel("Segment Tier 1");
		
		temporalPartition.addTemporalPartitionSegment(tpSegment);
		temporalPartition.setDefaultSegment(tpSegment);
		
		ArrayList<SS3TemporalPartition> partitions = new ArrayList<SS3TemporalPartition>();
		partitions.add(temporalPartition);
		
		glsWindow.setTemporalPartitions(partitions);
		
		return glsWindow;
	}
		
	/**
	 * Asks the user for a collection file, starting at the last opened location, and returns it,
	 * or null if nothing was chosen. Under the Windows look and feel a JFileChooser with the
	 * SignStream filter is used; elsewhere a native FileDialog filtered to zip-format names is
	 * used. Nothing is read from the file here.
	 */
	public File openZipDatabase()
	{
	    File selectedFile = null;
		FilesLocation location = SS3Singleton.getFilesLocation();
		String dbLocation = null;

		if ( "com.sun.java.swing.plaf.windows.WindowsLookAndFeel".equalsIgnoreCase(UIManager.getSystemLookAndFeelClassName()) ) 
	    {
			// Create a file chooser
			final JFileChooser fc = new JFileChooser();
			// Folders can also be chosen here. For a folder, unzipDirectory cannot open an input
			// stream, so it returns null.
			fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);

			dbLocation = location.getLastOpenedDatabaseLocation();
			fc.addChoosableFileFilter(new SignStream3FilesFilter());
	        
			// The last location is turned into an absolute path and preselected, so the chooser
			// opens beside the previously opened collection.
			File file = new File(dbLocation);
			String absPath = file.getAbsolutePath();
			fc.setSelectedFile(new File(absPath));
			fc.setFileView(new ImageFileView());
			int returnVal = fc.showOpenDialog(this);
	    	
	    	if (returnVal == JFileChooser.APPROVE_OPTION) 
	    	{
	            selectedFile = fc.getSelectedFile();
	            logger.log(Level.INFO, "Opening [" + selectedFile.getName() +"]");
	    	} 
	    	else 
	    	{
				logger.log(Level.INFO, "Open command cancelled by user.");
	    	}
	    } 
	    else
	    {		
			FileDialog fd = new FileDialog(this, "Open a Collection", FileDialog.LOAD);
			
			dbLocation = location.getLastOpenedDatabaseLocation();
	        
			File file = new File(dbLocation);
			String absPath = file.getAbsolutePath();
			fd.setFilenameFilter(new ZipFormatFilenameFilter());
			fd.setDirectory(absPath);
			fd.setFile(absPath);
	        
		    // This is done to force the mac OS to not open directories
		    fd.setVisible(true);
			System.setProperty("apple.awt.fileDialogForDirectories","false");
			
			if (fd.getFile() != null) 
			{
				// FileDialog returns the folder and the file name separately, and getFile() is
				// null when the user cancels. A separator is inserted between the two parts.
				String selectedFileName = fd.getDirectory() + File.separator + fd.getFile();
				selectedFile = new File(selectedFileName);            
			}
	    }

	    return selectedFile;
	}

	/**
	 * Asks whether to save an updated collection before the application ends. With no unsaved
	 * changes nothing is shown and the method returns. Don't Save discards the loaded databases;
	 * Save writes them through saveLoadedDatabase; Cancel only closes the modal dialog.
	 * loadNewDatabase asks for an empty panel to be loaded before the process stops, and exit()
	 * passes false.
	 */
	private void saveChangesToTheCollection(boolean loadNewDatabase)
	{
        JTree tree = panel.getDbNavigationPanel().getJTree();
		DefaultMutableTreeNode rootNode = dbDelegate.getMutableTreeNode();
		
		if (SS3Singleton.getApplicationStateController().isLoadedCollectionUpdated())
		{
			final JDialog newCollectionDialog = new JDialog(this, "Save Resource", true);
			final JButton dontSaveBtn = new JButton("Don't Save");
			final JButton cancelBtn = new JButton("Cancel");
			final JButton saveBtn = new JButton("Save");
			
			dontSaveBtn.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
					// Clears the shared database collection, the updated flag, the loaded videos
					// and the navigation tree before the process ends.
					final SS3DatabaseCollection dbCol = SS3Singleton.getSS3DatabaseCollection();
					dbCol.removeAll();
					SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(false);
					panel.closeAllLoadedVideoFiles();
					rootNode.removeAllChildren();
					((DefaultTreeModel) tree.getModel()).reload(rootNode);
					SS3Singleton.getSS3DatabaseCollection().removeAll();                     
					if (loadNewDatabase)
					{
						panel.loadDatabase(null);
					}
					newCollectionDialog.dispose();
					// Both "Don't Save" and a successful "Save" end the process. Cancel only closes the dialog.
					System.exit(0);
				}
			});
			
			cancelBtn.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
					newCollectionDialog.dispose();
				}
			});
			
			saveBtn.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
					// Finds the collection node the same way actionPerformed does: the root's
					// first child, or that child's first child when its user object is a String.
					int childCount = rootNode.getChildCount();
					DefaultMutableTreeNode node = null;
					if (childCount > 0)
					{
						node = (DefaultMutableTreeNode) rootNode.getChildAt(0);
						if (node.getChildCount() > 0)
						{
							DefaultMutableTreeNode dNode = (DefaultMutableTreeNode) node.getChildAt(0);
							Object uo = dNode.getUserObject();
							if (uo instanceof String)
							{
								node = dNode;
							}
						}
					}
					// saveLoadedDatabase leaves the updated flag set when a database or the zip
					// fails. A flag that is still set therefore means the save did not finish, and
					// the dialog stays open for another choice.
					saveLoadedDatabase(node);
					if (SS3Singleton.getApplicationStateController().isLoadedCollectionUpdated())
					{
						return;
					}
					
					SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(false);
					panel.closeAllLoadedVideoFiles();
					
					int movieDuration = panel.getMultipleMovieController().getMovieDuration();
					
					rootNode.removeAllChildren();
					((DefaultTreeModel) tree.getModel()).reload(rootNode);
					SS3Singleton.getSS3DatabaseCollection().removeAll();                     

					if (loadNewDatabase)
					{
						panel.loadDatabase(null);
					}
					newCollectionDialog.dispose();
					System.exit(0);
				}
			});
	
			// Dialog layout: the buttons along the bottom, the question in the center, a blank
			// label as a left margin, and the preferred size grown by 10 by 40 pixels.
			ButtonPanel newCollectionButtonPanel = new ButtonPanel();
			newCollectionButtonPanel.add(dontSaveBtn);
			newCollectionButtonPanel.add(cancelBtn);
			newCollectionButtonPanel.add(saveBtn);

			JPanel newCollectionPanel = new JPanel();
			newCollectionPanel.setLayout(new BorderLayout());
			JLabel newCollectionLabel = new JLabel(" Do you want to save the changes you made to Collection?");
			newCollectionPanel.add(newCollectionLabel, BorderLayout.CENTER);
			newCollectionPanel.add(newCollectionButtonPanel, BorderLayout.SOUTH);
			newCollectionPanel.add(new JLabel("  "), BorderLayout.WEST);
			Dimension d = newCollectionPanel.getPreferredSize();
			Dimension nD = new Dimension(d.width + 10, d.height + 40);
			newCollectionPanel.setPreferredSize(nD);

			Container contentPane = newCollectionDialog.getContentPane();
			contentPane.setLayout(new BorderLayout(40, 40));
			contentPane.add(newCollectionPanel, BorderLayout.CENTER); 
			newCollectionDialog.setLocation(new Point(150, 150));
			
			newCollectionDialog.pack();
	
			// The dialog is modal, so this call blocks until one of the buttons disposes it.
			newCollectionDialog.setVisible(true);
		}				
	}
	
	/**
	 * Central handler for every menu item. Pending edits are pushed into the loaded database
	 * first, then the collection node is located, and the command string is parsed and switched
	 * on. Cases that return early skip the re-enabling of the Collection menu items at the end.
	 */
	@Override
	public void actionPerformed(ActionEvent ae)
	{
		// check to see if there has been any updates to the current database before doing anything else
		panel.updateLoadedDatabase();

		String command = ae.getActionCommand();
 
		JTree tree = panel.getDbNavigationPanel().getJTree();
		
		// The delegate is fetched again on every command, so it matches the panel's current
		// navigation panel.
		dbDelegate = panel.getDbNavigationPanel().getDatabaseDelegate();
		DefaultMutableTreeNode rootNode = dbDelegate.getMutableTreeNode(); 		
		
		int childCount = rootNode.getChildCount();
		   
		DefaultMutableTreeNode node = null;
		
		// node is the collection node: the root's first child, or that child's first child when
		// its user object is a String label. It stays null when the tree is empty, and the
		// collection and segment commands treat that as "no collection".
		if (childCount > 0) 
		{
			node = (DefaultMutableTreeNode) rootNode.getChildAt(0);
			if (node.getChildCount() > 0) {
				DefaultMutableTreeNode dNode = (DefaultMutableTreeNode) node.getChildAt(0);
				Object uo = dNode.getUserObject();
				if (uo instanceof String)
				{
					node = dNode;
				}
			}
		}
        
		// A command string that is not a number throws NumberFormatException here. Numbers with no
		// case fall to default and do nothing.
		switch( Integer.parseInt(command) ) 
		{
			// Discards the loaded collection and starts a blank one, as the constructor does:
			// videos are closed, the tree and shared collection are emptied, and the panel is
			// cleared. Then a fresh parser is made, a default database is loaded into the panel,
			// the sign bank is re-parsed, and a new macro-unit dialog is shown.
			case NEW_COLLECTION : 
			{
				panel.closeAllLoadedVideoFiles();
				rootNode.removeAllChildren();
				((DefaultTreeModel) tree.getModel()).reload(rootNode);
				SS3Singleton.getSS3DatabaseCollection().removeAll();                     
				panel.loadDatabase(null);
				
				// Clearing the field makes loadNewMacroUnitDialog build a new dialog at (300, 100)
				// instead of refilling the old one.
				macroUnitDialog = null;

				// 1) create the parser
				parser = new SS3Parser();

				// 2) create GLOSS WINDOWS object containing segments and timePeriod segment
				SS3Database ss3db = new SS3Database(new TimeInfo(), new TimeInfo());
				ss3db.setSS3GlossWindow(createNewGlossWindow());
				
				Excerpt excerpt = new Excerpt(Util.getUniqueNumber(), ss3db.getFileName());
				ss3db.setExcerptObj(excerpt);
				
				panel.loadDatabase(ss3db);
				
				// 2.5) Parse the sign bank
				parseSignBank();

				//FINALLY, LOAD NEW DIALOG WITH PARAMS ABOVE.
		        loadNewMacroUnitDialog(ss3db);

		        break;
			}
			// With unsaved changes, a modal Save / Don't Save / Cancel dialog decides; otherwise
			// the collection is closed at once. Closing means the videos are closed, the tree and
			// shared collection are emptied, and the panel is cleared.
			case CLOSE_DB :
				if (node == null)
				{
					confirmationDialog("Save Resource","Collection not available.");
					return;
				}
				
				final DefaultMutableTreeNode dNode = node;
				if (SS3Singleton.getApplicationStateController().isLoadedCollectionUpdated())
				{
					final JDialog newCollectionDialog = new JDialog(this, "Save Resource", true);
					final JButton dontSaveBtn = new JButton("Don't Save");
					final JButton cancelBtn = new JButton("Cancel");
					final JButton saveBtn = new JButton("Save");
					
					dontSaveBtn.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent event)
						{
							panel.closeAllLoadedVideoFiles();
							rootNode.removeAllChildren();
							((DefaultTreeModel) tree.getModel()).reload(rootNode);
							SS3Singleton.getSS3DatabaseCollection().removeAll();                     
							SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(false);

							setTitle("");
							
							panel.loadDatabase(null);
							
							newCollectionDialog.dispose();
							dontSaveBtn.removeActionListener(this);
						}
					});
					
					cancelBtn.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent event)
						{
							newCollectionDialog.dispose();
							cancelBtn.removeActionListener(this);
						}
					});
					
					saveBtn.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent event)
						{
							// The collection node's label names the folder that each database is
							// written into. A file or empty folder of that name in the working
							// directory is deleted first, since File.delete does not remove a
							// folder that still has contents.
							String name = (String)dNode.getUserObject();
							File dirToDel = new File(name);
							if (dirToDel.exists())
							{
								dirToDel.delete();
							}
												
				            Enumeration childNodes = dNode.children();
							boolean saved = true;
							String directory = null;
							
							// Every macro unit is written even if an earlier one failed; saved
							// records whether all of them succeeded.
							while (childNodes.hasMoreElements())
							{
								DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)childNodes.nextElement();
								Excerpt ex = (Excerpt)childNode.getUserObject();
				                SS3DatabaseCollection dbCol = SS3Singleton.getSS3DatabaseCollection();
				                SS3Database db = dbCol.getSS3Database(ex);
				                
				                // When an excerpt's tree label differs from the name stored in its
				                // database, the old file is deleted before the database takes the
				                // new name, so a renamed macro unit leaves no file under its old
				                // name.
				                if (!ex.getExcerpt().equals(db.getExcerpt()))
								{
									db.deleteFile();
									db.setExcerpt(ex.getExcerpt());
								}
								db.setNumber(ex.getID());
								db.setExcerpt(ex.getExcerpt());
								db.setDirectory(name);
								// Each macro unit is stored as its excerpt name plus ".xml"; for
								// example, excerpt "Utterance1" becomes "Utterance1.xml".
								db.setFileName(ex.getExcerpt() + ".xml");
					        	// directory is taken from the last macro unit written. Every
					        	// database was given the same folder name above, so this is the
					        	// folder that gets zipped.
					        	directory = db.getParentDirectoryPath()  + File.separator + db.getDirectory();
								if (!saveDatabase(db))
								{
									saved = false;
								}
							}
												
							// zipDirectory writes the archive next to the folder and deletes the
							// folder on success. On failure the folder is removed here, so no
							// partly written copy is left behind.
							boolean ziped = zipDirectory(directory);
							
							if (!ziped)
							{
								removeDirectory(directory);
							}
												
							// A failed save or zip returns with the dialog still open and the
							// collection still marked as updated.
							if (saved && ziped) 
							{
								confirmationDialog("Saved Resource","Collection " + name + " has been saved.");
							}
							else
							{
								return;
							}
							
							panel.closeAllLoadedVideoFiles();
							rootNode.removeAllChildren();
							((DefaultTreeModel) tree.getModel()).reload(rootNode);
							SS3Singleton.getSS3DatabaseCollection().removeAll();                     
							SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(false);
							panel.loadDatabase(null);
							newCollectionDialog.dispose();
							saveBtn.removeActionListener(this);
						}
					});
			
					ButtonPanel newCollectionButtonPanel = new ButtonPanel();
					newCollectionButtonPanel.add(dontSaveBtn);
					newCollectionButtonPanel.add(cancelBtn);
					newCollectionButtonPanel.add(saveBtn);

					JPanel newCollectionPanel = new JPanel();
					newCollectionPanel.setLayout(new BorderLayout());
					JLabel newCollectionLabel = new JLabel(" Do you want to save the changes you made to Collection?");
					newCollectionPanel.add(newCollectionLabel, BorderLayout.CENTER);
					newCollectionPanel.add(newCollectionButtonPanel, BorderLayout.SOUTH);
					newCollectionPanel.add(new JLabel("  "), BorderLayout.WEST);
					Dimension d = newCollectionPanel.getPreferredSize();
					Dimension nD = new Dimension(d.width + 10, d.height + 40);
					newCollectionPanel.setPreferredSize(nD);

					Container contentPane = newCollectionDialog.getContentPane();
					contentPane.setLayout(new BorderLayout(40, 40));
					contentPane.add(newCollectionPanel, BorderLayout.CENTER); 
					newCollectionDialog.setLocation(new Point(150, 150));
					
					newCollectionDialog.pack();
			
					newCollectionDialog.setVisible(true);
				}
				else
				{
					// No unsaved changes: the collection is closed straight away, without asking.
					panel.closeAllLoadedVideoFiles();
					rootNode.removeAllChildren();
					((DefaultTreeModel) tree.getModel()).reload(rootNode);
					SS3Singleton.getSS3DatabaseCollection().removeAll();                     
					
					panel.loadDatabase(null);
				}
				break;
				
			case SAVE_DB :
				// Saving needs a collection node with at least one macro unit. The work is done by
				// saveLoadedDatabase, which also clears the updated flag on success.
				if (node == null || !node.children().hasMoreElements())
				{
					confirmationDialog("Save Resource","Collection is not available.");
					return;
				}
				
				saveLoadedDatabase(node);
				
				break;
				
			// Writes every macro unit into a folder the user names in a native save dialog, then
			// zips it. On success, the collection node and window title take the new name and the
			// updated flag is cleared.
			case SAVE_AS_DB :
				if (node == null || !node.children().hasMoreElements())
				{
					confirmationDialog("Save Resource","Collection not available.");
					return;
				}
				
				FileDialog fd = new FileDialog(this, "Save Collection As...", FileDialog.SAVE);
		        fd.setVisible(true);
	        
		        String directoryName = fd.getFile();
		        String parentDirectoryName = fd.getDirectory();
				if (directoryName == null) 
				{
					return;
				}
					
	            // A typed ".ss3" suffix is removed; for example, "Study.ss3" becomes the folder
	            // "Study". zipDirectory adds ".ss3" back to the archive name.
	            if ( directoryName.endsWith(".ss3") ) 
		        {
	            	directoryName = directoryName.substring(0,directoryName.length() - 4);
		        }
	        
				// Pushes the panel's current edits into the database once more before anything is
				// written.
				panel.updateLoadedDatabase();
				
				String name = (String)node.getUserObject();
				File dirToDel = new File(name);
				if (dirToDel.exists())
				{
					dirToDel.delete();
				}

				Enumeration childNodes = node.children();
				boolean saved = true;
				
				while (childNodes.hasMoreElements())
				{
					DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)childNodes.nextElement();
					Excerpt ex = (Excerpt)childNode.getUserObject();
	                
					SS3DatabaseCollection dbCol = SS3Singleton.getSS3DatabaseCollection();
					SS3Database db = dbCol.getSS3Database(ex);

					if (!ex.getExcerpt().equals(db.getExcerpt()))
					{
						db.deleteFile();
						db.setExcerpt(ex.getExcerpt());
					}
                    db.setNumber(ex.getID());
                    db.setExcerpt(ex.getExcerpt());
                    // Unlike Save, the parent folder is set here from the dialog, so the databases
                    // are given the location the user chose.
                    db.setParentDirectoryPath(parentDirectoryName);
                    db.setDirectory(directoryName);
                    db.setFileName(ex.getExcerpt() + ".xml");
                    if (!saveDatabase(db))
                    {
                    	saved = false;
                    }
				}
				
				// The folder path is the dialog's directory joined directly with the name; no
				// separator is added here.
				String dirName = parentDirectoryName + directoryName;
				boolean ziped = zipDirectory(dirName);
				
				if (!ziped)
				{
					removeDirectory(dirName);
				}
				
				// The node and title are renamed only when every macro unit was both saved and
				// zipped. Otherwise the old name and the updated flag remain.
				if (saved && ziped)
				{
					node.setUserObject(directoryName);
					tree.repaint();
					String title = directoryName;
					setTitle(title);
					SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(false);
				}
				
				break;
				
			// The macro-unit dialog is hidden first. With no unsaved changes, the collection is
			// opened at once; otherwise the save-and-open dialog decides what happens.
			case OPEN_AS_SS3 :
				logger.log(Level.INFO, "Opening a collection...");
				
				if (macroUnitDialog != null)
				{
					macroUnitDialog.setVisible(false);
				}

				if (!SS3Singleton.getApplicationStateController().isLoadedCollectionUpdated())
				{
					// After the open, each loaded movie's image asks for focus, so the arrow keys
					// and clicks reach the video.
					openDatabaseSS3(tree, rootNode, node );
					
					// give the focus to the video images
			        for (XugglerMovie xugglerMovie: SS3Singleton.getVideoControlManager().getMultipleMovieController().getMovies()) 
			        {
			        	xugglerMovie.getVideoImage().requestFocus();
			        }
				}
				else
				{
					// The dialog is built on first use and reused for later opens.
					if (saveCollectionANdOpenCollectionDialog == null)
					{
						saveCollectionANdOpenCollectionDialog = new SaveAndOpenCollectionDialog(this);
					}
					saveCollectionANdOpenCollectionDialog.setVisible(true);
				}				
		        break;
			
			// Imports a SignStream 2 file. The legacy document is parsed and wrapped in an
			// adaptor; any RuntimeException in that step is logged and reported, and the open
			// collection is left unchanged.
			case OPEN_LEGACY :
			{
				JFileChooser fc = new JFileChooser(SS3Singleton.getFilesLocation().getLastOpenedDatabaseLocation());
				if (fc.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
				{
					break;
				}
				SignStreamDocument ss2Document;
				SS2toSS3Adaptor adaptor;
				try
				{
					ss2Document = new SS2Parser().loadSSDocument(fc.getSelectedFile().getPath());
					adaptor = new SS2toSS3Adaptor(ss2Document);
				}
				catch (RuntimeException ex)
				{
					logger.log(Level.INFO, "Could not import [" + fc.getSelectedFile().getName() + "].", ex);
					confirmationDialog("File format", "SignStream is unable to open this legacy file.");
					break;
				}
				// One macro unit per legacy utterance replaces the open collection, as Open does.
				panel.closeAllLoadedVideoFiles();
				// Only after a successful parse is the current collection torn down and the panel
				// cleared, as Open does.
				rootNode.removeAllChildren();
				panel.loadDatabase(null);
				SS3Singleton.getSS3DatabaseCollection().removeAll();
				// The new collection node is labelled with the legacy file name. Each excerpt the
				// adaptor converts becomes one macro unit, and excerpts for which it returns null
				// are skipped.
				DefaultMutableTreeNode collectionNode = new DefaultMutableTreeNode(ss2Document.getFileName());
				for (Excerpt excerpt : ss2Document.getExcerpts())
				{
					SS3Database db = adaptor.loadSS2Database(excerpt);
					if (db == null)
					{
						continue;
					}
					// The database takes the legacy excerpt's name and object, so the tree child
					// and the shared collection refer to the same Excerpt.
					db.setExcerpt(excerpt.getExcerpt());
					db.setExcerptObj(excerpt);
					SS3Singleton.getSS3DatabaseCollection().addSS3SDatabase(db);
					collectionNode.add(new DefaultMutableTreeNode(excerpt));
				}
				rootNode.add(collectionNode);
				panel.getDbNavigationPanel().refresh(rootNode);
				// Row 2 is the first macro unit when the root (row 0) and the collection node (row
				// 1) are shown expanded.
				panel.getDbNavigationPanel().getJTree().setSelectionRow(2);
				// Offers to bring in the legacy coding scheme for the imported collection.
				new CodingSchemeUpdateDialog(ss2Document.getFileName(), ss2Document.getCodingScheme(), panel, this).setVisible(true);
				setTitle(ss2Document.getFileName());
				// The updated flag is cleared, so a fresh import does not count as having unsaved
				// changes.
				SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(false);
				break;
			}

			// New and Delete Macro Unit only report that the feature is not yet implemented.
			case NEW_MACRO_UNIT :
			
		        SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.FUNCTIONALITY_NOT_YET_IMPLEMENTED);
				
				break;
				
			case DELETE_MACRO_UNIT :
				
		        SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.FUNCTIONALITY_NOT_YET_IMPLEMENTED);

				break;
				
			// Opens the macro-unit dialog in mode 11 for the macro unit selected in the navigation
			// tree. Only a leaf can be chosen, because leaves are the nodes whose user objects are
			// Excerpts.
			case RENAME_MACRO_UNIT :
				
				// get selected macro unit from tree
				Object selectedObject = tree.getLastSelectedPathComponent();
				if(selectedObject == null)
				{
					confirmationDialog("Rename Macro Unit Warning","Please select a Macro Unit to rename.");
					return;
				}

				DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)selectedObject;
				if( ! selectedNode.isLeaf() )	// check if it's a leaf node. If it's not than it' not a macro unit
				{
					confirmationDialog("Rename Macro Unit Warning","Please select a Macro Unit to rename.");
					return;
				}
				
				Object robj = selectedNode.getUserObject();
				Excerpt excerpt = (Excerpt)robj;
				
				SS3DatabaseCollection dbCol = SS3Singleton.getSS3DatabaseCollection();
				SS3Database db = dbCol.getSS3Database(excerpt);
				db.setExcerpt(excerpt.getExcerpt());

				// Every media file of the database is wrapped as a LoadedMediaFile marked for
				// display; this list is what the dialog receives.
				ArrayList<LoadedMediaFile> lmFiles = new ArrayList<LoadedMediaFile>();
				HashMap<String, SS3MediaFile> mFiles = db.getMediaFiles();
				
				Collection<SS3MediaFile> files = mFiles.values();
				for (SS3MediaFile mFile : files)
				{
					LoadedMediaFile mf = new LoadedMediaFile();
					mf.setMediaFile(mFile);
					mf.setDisplay(true);
					lmFiles.add(mf);
				}
				
				// Unlike loadNewMacroUnitDialog, this path parses the libraries directly with
				// parser instead of loading them through the manager.
				String globalParticipantsFileName  	= path + "globalParticipants.xml";
				String localParticipantsFileName   	= path + "localParticipants.xml";
				String globalAnnotatorsFileName  	= path + "globalAnnotators.xml";
				String localAnnotatorsFileName   	= path + "localAnnotators.xml";
				String mediaLibraryFileName        	= path + "mediaLibrary.xml";

				//========================================================================================
				
				ParticipantsLibrary participantsLibrary = parser.parseParticipantsLibrary(globalParticipantsFileName, localParticipantsFileName);

				ParticipantsLibrary annotatorsLibrary = parser.parseAnnotatorsLibrary(globalAnnotatorsFileName, localAnnotatorsFileName);

				//========================================================================================
				
				SS3MediaLibrary mLibrary = parser.parseMediaLibrary(mediaLibraryFileName);

				// Both branches build a new dialog, so any earlier contents are replaced by this
				// macro unit's data.
				if (macroUnitDialog == null)
				{
					macroUnitDialog = new CreateUpdateMacroUnitDialog(11, db, excerpt, lmFiles, mLibrary, participantsLibrary, annotatorsLibrary, signBankCollection.getSignBankResourceCollection(), panel, this);
				}
				else
				{
					macroUnitDialog = new CreateUpdateMacroUnitDialog(11, db, excerpt, lmFiles, mLibrary, participantsLibrary, annotatorsLibrary, signBankCollection.getSignBankResourceCollection(), panel, this);
				}
				macroUnitDialog.setVisible(true);

				break;
				
			// CREATE NEW SEGMENT WITHIN A MACRO UNIT
			// 1) place a dialog which lists all the participants
			// 2) If there's more than one participant, ask which one. Once selected:
			// 3) call method to create new segment within loaded ss3database
			case CREATE_SEGMENT :
				logger.log(Level.INFO, "Create Segment");
				
				if (node == null)
				{
					confirmationDialog("Create Segment Warning","Please select a Macro Unit and try again");
					break;
				}				
				
				// The label view's selection decides where the tier goes. A level-1 node with no
				// previous sibling is the first row, the Display Time Period, which cannot take a
				// tier.
				DefaultMutableTreeNode labelViewSelectedNode = panel.getDatabaseView().getLabelView().getSelectedNode();
				DefaultMutableTreeNode prevSiblingNode = labelViewSelectedNode.getPreviousSibling();
				int level = labelViewSelectedNode.getLevel();
				
				if (prevSiblingNode == null && level == 1)
				{		
					SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CANT_SELECT_DISPLAY_TIME_PERIOD);
					return;
				}
				
				ArrayList<SS3Participant> participants = panel.getSS3Database().getSelectedParticipants();
				// With exactly one selected participant, the tier is made for that participant
				// without asking; otherwise the selection dialog lists the participants.
				if (participants.size() == 1)
				{
					panel.createSegment(participants.get(0));
					break;
				}
				
				AnnotatorSelectionDialog annotatorSelectionDialog = new AnnotatorSelectionDialog(participants, macroUnitDialog.getMacroUnitPanel().getParticipantsDialog(), macroUnitDialog);
				annotatorSelectionDialog.setLocation(250, 250);
				annotatorSelectionDialog.setVisible(true);
				
				// The chosen participant is read as soon as setVisible returns.
				SS3Participant participant = annotatorSelectionDialog.getAnnotatorSelectionPanel().getSelectedAnnotator();
				panel.createSegment(participant);
				
				SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
				break;
				
			// RENAME A SEGMENT FROM A MACRO UNIT
			// 1) open a JOtpionDialog asking for the new name for the selected regmentt to update
			// 2) update the name selected segmentt with the new name
			case RENAME_SEGMENT :
				logger.log(Level.INFO, "Rename Segment");
				
				if (node == null)
				{
					confirmationDialog("Rename Segment Warning","Please select a Macro Unit and try again");
					break;
				}

				// Level 2 in the label view is a segment tier, one level below its temporal
				// partition at level 1. Rename, participant rename, delete and set-default all
				// require a tier to be selected.
				level = panel.getDatabaseView().getLabelView().getSelectedNode().getLevel();

				if (level != 2)
				{
					SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CANT_EDIT_NON_SEGMENT_TIER);
					break;
				}
				
				RenameSegmentDialog renameDialog = new RenameSegmentDialog(panel);
				renameDialog.setLocation(150, 150);
				renameDialog.setVisible(true);
				
				
				// A cancelled or empty entry leaves the tier as it was.
				if(renameDialog.getText() == null || renameDialog.getText().isEmpty())
				{
					break;
				}
				String txt = renameDialog.getText();
				
				panel.renameSegment(txt);
				
				SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
				break;
				
			case RENAME_PARTICIPANT :

				logger.log(Level.INFO, "Rename Participant");
				
				if (node == null)
				{
					confirmationDialog("Rename Participant Warning","Please select a Macro Unit and try again");
					break;
				}

				
				level = panel.getDatabaseView().getLabelView().getSelectedNode().getLevel();

				if (level != 2)
				{
					SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CANT_EDIT_NON_SEGMENT_TIER);
					return;
				}

				// The participant list comes from the database loaded in the panel, reached
				// through SS3Singleton, and the choice is applied to the selected tier.
				annotatorSelectionDialog = new AnnotatorSelectionDialog(SS3Singleton.getSignStreamApplication().getSignStreamSegmentPanel().getSS3Database().getSelectedParticipants(), macroUnitDialog.getMacroUnitPanel().getParticipantsDialog(), this);
				annotatorSelectionDialog.setLocation(250, 250);
				annotatorSelectionDialog.setVisible(true);
				
				participant = annotatorSelectionDialog.getAnnotatorSelectionPanel().getSelectedAnnotator();
				
				panel.renameParticipant(participant);

				break;
				
			// DELETE A SEGMENT FROM A MACRO UNIT
			// 1) refuse to delete the last segment tier of a temporal partition
			// 2) otherwise ask for confirmation and delete the selected segment tier
			case DELETE_SEGMENT :
				logger.log(Level.INFO, "Delete Segment");
				
				if (node == null)
				{
					confirmationDialog("Delete Segment Warning","Please select a Macro Unit and try again");
					break;
				}
				
				level = panel.getDatabaseView().getLabelView().getSelectedNode().getLevel();
				
				if (level != 2)
				{
					SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CANT_EDIT_NON_SEGMENT_TIER);
					break;
				}

				// A tier's parent is its temporal partition. A partition must keep at least one
				// tier, so a child count of 1 is refused.
				DefaultMutableTreeNode parentOfSelectedNode = (DefaultMutableTreeNode) panel.getDatabaseView().getLabelView().getSelectedNode().getParent();
				int segmentCount = parentOfSelectedNode.getChildCount();

				if(segmentCount == 1)
				{
					confirmationDialog("Delete Segment Tier","You cannot delete the last Segment Tier of any given Temporal Partition");
					break;
				}
				
				LabelObject selectedLabelObject = (LabelObject) panel.getDatabaseView().getLabelView().getSelectedNode().getUserObject();
				String label = selectedLabelObject.getLabel();

				String warningDialogText    = "All annotated data for segment \"" + label + "\" will be DELETED.\n\n"
				                            + "Are you absolutely sure you want to delete segment \"" + label + "\"?";
				    
				String warningTitleText     = "WARNING";
				
				int optionType = JOptionPane.YES_NO_OPTION;
				int messageType = JOptionPane.ERROR_MESSAGE;
				String[] options = { "Proceed", "Cancel" };
				int result = -1;
				
				try
				{
					// showOptionDialog returns the index of the chosen button. "Proceed" (index 0)
					// therefore equals YES_OPTION, while "Cancel" (1) or closing the dialog (-1)
					// skips the delete. "Cancel" is the preselected default.
					result = JOptionPane.showOptionDialog(this, warningDialogText, warningTitleText, optionType, messageType, null, options, options[1]);

				}
				catch (HeadlessException he)
				{
					// Without a display the dialog cannot be shown; result stays -1 and nothing is
					// deleted.
					logger.log(Level.INFO, he.getMessage());
				}
				
				if (result == JOptionPane.YES_OPTION)
				{									
					panel.deleteSegment();
				}
				
				SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
				break;				
				
			case SET_DEFAULT_SEGMENT :
				logger.log(Level.INFO, "Set Default Segment");
				
				if (node == null)
				{
					confirmationDialog("Set Default Segment Warning","Please select a Macro Unit and try again");
					break;
				}				
				
				level = panel.getDatabaseView().getLabelView().getSelectedNode().getLevel();
				
				// only a segment tier can be set as the default
				if (level != 2)
				{
					SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CANT_EDIT_NON_SEGMENT_TIER);
					break;
				}
				
				panel.setDefaultSegment();

				break;
				
			// Same checks as CREATE_SEGMENT. A single selected participant is used directly;
			// otherwise the selection dialog picks one, and the new partition is created for that
			// participant.
			case CREATE_TEMPORAL_PARTITION :
				logger.log(Level.INFO, "Create Temporal Partition");
				
				if (node == null)
				{
					confirmationDialog("Create Temporal Partition Warning","Please select a Macro Unit and try again");
					break;
				}				
			
				labelViewSelectedNode = panel.getDatabaseView().getLabelView().getSelectedNode();
				prevSiblingNode = labelViewSelectedNode.getPreviousSibling();
				level = labelViewSelectedNode.getLevel();
				
				if (prevSiblingNode == null && level == 1)
				{
					SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CANT_SELECT_DISPLAY_TIME_PERIOD);
					return;
				}
				
				participants = panel.getSS3Database().getSelectedParticipants();
				if (participants.size() == 1)
				{
					panel.createTemporalPartition(participants.get(0));
					break;
				}
				
				annotatorSelectionDialog = new AnnotatorSelectionDialog(participants, macroUnitDialog.getMacroUnitPanel().getParticipantsDialog(), this);
				annotatorSelectionDialog.setLocation(250, 250);
				annotatorSelectionDialog.setVisible(true);
				
				participant = annotatorSelectionDialog.getAnnotatorSelectionPanel().getSelectedAnnotator();
				panel.createTemporalPartition(participant);
				SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
			
				break;
				
			case RENAME_TEMPORAL_PARTITION :
				logger.log(Level.INFO, "Rename Temporal Partition");
				
				if (node == null)
				{
					confirmationDialog("Rename Temporal Partition Warning","Please select a Macro Unit and try again");
					break;
				}				
				
				// Renaming works from a partition node (level 1) or one of its tiers (level 2);
				// for a tier, the partition is its parent.
				level = panel.getDatabaseView().getLabelView().getSelectedNode().getLevel();
				
				// you can only rename a temporal partition label is you have clicked on a temporal partition label node
				if (level != 1 && level != 2)
				{
					SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CANT_EDIT_NON_TEMPORAL_PARTITION);
					break;
				}
				
				labelViewSelectedNode = panel.getDatabaseView().getLabelView().getSelectedNode();
				prevSiblingNode = null;
				if (labelViewSelectedNode.getLevel() == 1)
				{
					prevSiblingNode = labelViewSelectedNode.getPreviousSibling();
				}
				else  //clicked on a label tier
				{
					DefaultMutableTreeNode parent = (DefaultMutableTreeNode) labelViewSelectedNode.getParent();
					prevSiblingNode = parent.getPreviousSibling();
				}
				
				// The partition with no previous sibling is the first row, the Display Time
				// Period, which keeps its name.
				if (prevSiblingNode == null)
				{	
					confirmationDialog("Rename Temporal Partiton","You cannot rename the Display Time Period");
					break;
				}							

				RenameTemporalPartitionDialog renamePartitionDialog = new RenameTemporalPartitionDialog(panel);
				renamePartitionDialog.setLocation(150, 150);
				renamePartitionDialog.setVisible(true);
				
				
				if(renamePartitionDialog.getText() == null || renamePartitionDialog.getText().isEmpty())
				{
					break;
				}

				// Partition labels must stay unique, so a label already in use is refused.
				if (panel.getSS3Database().getSS3GlossWindow().getTemporalPartitionByLabel(renamePartitionDialog.getText()) != null)
				{
					confirmationDialog("Rename Temporal Partiton","The name '" + renamePartitionDialog.getText() +  "' has already been used.  Please choose a different name");
					break;
				}
				panel.renameTemporalPartition(renamePartitionDialog.getText());
				SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
				break;
				
			// Works from a partition label or one of its tiers. The partition's previous sibling
			// is checked, so the Display Time Period in the first row cannot be deleted.
			case DELETE_TEMPORAL_PARTITION :
				logger.log(Level.INFO, "Delete Temporal Partiton");
				
				if (node == null)
				{
					confirmationDialog("Delete Temporal Partiton","Please select a Macro Unit and try again");
					break;
				}				

				labelViewSelectedNode = panel.getDatabaseView().getLabelView().getSelectedNode();
				prevSiblingNode = null;
				if (labelViewSelectedNode.getLevel() == 1)
				{
					prevSiblingNode = labelViewSelectedNode.getPreviousSibling();
				}
				else  //clicked on a label tier
				{
					DefaultMutableTreeNode parent = (DefaultMutableTreeNode) labelViewSelectedNode.getParent();
					prevSiblingNode = parent.getPreviousSibling();
				}
				
				DefaultMutableTreeNode databaseViewRootNode = (DefaultMutableTreeNode) panel.getDatabaseView().getLabelView().getSelectedNode().getRoot();
				
				// The label-view root holds the Display Time Period plus the partitions, so two or
				// fewer children means only one partition is left. For example, [Display Time
				// Period, Temporal Partition 1] is refused, while a third child allows any
				// partition except the first row to be deleted.
				if (databaseViewRootNode.getChildCount() <= 2 || prevSiblingNode == null)
				{ 
					confirmationDialog("Delete Temporal Partiton","You cannot delete the last Temporatoral Partition or the Display Time Period");
					break;
				}

				level = panel.getDatabaseView().getLabelView().getSelectedNode().getLevel();
				
				// you can only delete a temporal partition if you have clicked on a temporal partition label node or one of its tiers
				if (level != 1 && level != 2)
				{
					SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CANT_EDIT_NON_TEMPORAL_PARTITION);
					break;
				}
  					
				selectedLabelObject = null;
			    label = "";
			    // The warning names the partition: the parent's label when a tier was selected,
			    // otherwise the selected node's own label.
			    if (level == 2)
			    {
					DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) panel.getDatabaseView().getLabelView().getSelectedNode().getParent();
					selectedLabelObject = (LabelObject) parentNode.getUserObject();
					label = selectedLabelObject.getLabel();
			    }
			   	else
			   	{
			   		selectedLabelObject = (LabelObject) panel.getDatabaseView().getLabelView().getSelectedNode().getUserObject();
					label = selectedLabelObject.getLabel();
			   	}

			    warningDialogText   = "All annotated data for Temporal Partition  \"" + label + "\" will be DELETED.\n\n"
										+ "Are you absolutely sure you want to delete Temporal Partition \"" + label + "\"?";
				    
				warningTitleText     = "WARNING";
				
				optionType = JOptionPane.YES_NO_OPTION;
				messageType = JOptionPane.ERROR_MESSAGE;
				options = new String[] { "Proceed", "Cancel" };
				result = -1;
				
				try
				{
					result = JOptionPane.showOptionDialog(this, warningDialogText, warningTitleText, optionType, messageType, null, options, options[1]);

				}
				catch (HeadlessException he)
				{
					logger.log(Level.INFO, he.getMessage());
				}
				
				if (result == JOptionPane.YES_OPTION)
				{									
					panel.deleteTemporalPartition();
				}
				
				SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
				
				break;
									
			// exit
			case EXIT :
				// exit() asks to save first when there are unsaved changes.
				exit();
				break;
				
			case NEW_SEARCH : 
				// Only one search dialog is shown at a time; a second New Search while one is open
				// does nothing.
				if (searchDialog == null || searchDialog.getSearchPanel() == null)
				{
					searchDialog = new SearchDialog(this);
					searchDialog.setVisible(true);
				}
				break;
			case SAVED_SEARCH :
				//TBI
				break;
				
			case HELP :
				// The summary is HTML, which the JLabel inside confirmationDialog renders.
				String helpString = "<HTML>     <center><h3>Summary of SignStream Terms </h3></center>    <br>"
					+ "     <b>Temporal Partition: </b>  A tier for a macro unit containing non-overlapping utterances. <br>"
		    		+ "     <b>Segment Tier: </b> Shown below a temporal partition, corresponding to a unique participant. <br>"
		    		+ "     <b>Utterance: </b>  A time unit that is represented by the Utterance Bar in the temporal partition. <br>"
		    		+ "     <b>Segment: </b>  A time unit under a segment tier with the same boundaries as its corresponding utterance. <br>"
		    		+ "     <b>Entity (Chained Event): </b>  An Entity includes the main event (its value is represented by a label)<br> plus any associated elements that are tied to it. <br></HTML>";

				confirmationDialog("Help Dialog",helpString);
				break;
			case UPDATE:
				try
				{
					// Runs the macOS open command to start Terminal with the update script, found
					// relative to the working directory. The process is not waited for; only an
					// IOException from starting it is reported, on standard output.
					Runtime.getRuntime().exec("/usr/bin/open -a Terminal Update.command");
				}
				catch(IOException e)
				{
					System.out.println("Update failed.");
				}
				break;
			case UPDATE_SIGN_BANK:
				try
				{
					Runtime.getRuntime().exec("/usr/bin/open -a Terminal GetSignBank.command");
				}
				catch(IOException e)
				{
					System.out.println("Update failed.");
				}
				break;
			default:				
				break;
		}
		
		// The Collection menu and its items are re-enabled after every command that reaches this
		// point.
		fileMenu.setEnabled( true );
		newItem.setEnabled( true );
		openAsItem.setEnabled( true );
		openLegacyItem.setEnabled( true );
		closeItem.setEnabled( true );
		saveItem.setEnabled( true );
		saveAsItem.setEnabled( true );
		     
		repaint();

		fileMenu.setEnabled( true );
		newItem.setEnabled( true );
		openAsItem.setEnabled( true );
		openLegacyItem.setEnabled( true );
		closeItem.setEnabled( true );
		saveItem.setEnabled( true );
		saveAsItem.setEnabled( true );
		 
	}  // end ae
	
	/**
	 * Full open path: choose a file, unzip it into a tmp_ folder, replace the current collection
	 * with it, and load its first macro unit into the panel with a media duration and zoom. Then
	 * the temporary folder is deleted and the user is asked for the annotator. A file that cannot
	 * be unzipped or loaded ends in the file-format message.
	 */
	void openDatabaseSS3(JTree tree, DefaultMutableTreeNode rootNode, DefaultMutableTreeNode node )
	{
		File file = openZipDatabase();
		if (file != null)
		{
			File unzippedFiles = unzipDirectory(file);
			if (unzippedFiles != null)
			{
				// The old collection is torn down only after the file has unzipped, so a file that
				// fails to unzip leaves the current collection open.
				panel.closeAllLoadedVideoFiles();
				rootNode.removeAllChildren();
				
				((DefaultTreeModel) tree.getModel()).reload(rootNode);
				panel.loadDatabase(null);
				SS3Singleton.getSS3DatabaseCollection().removeAll();                     
			    try
			    {                       
			    	dbDelegate.openDb(unzippedFiles, file);
                    // The location is remembered only after openDb succeeds, so the next chooser
                    // starts beside this file.
                    SS3Singleton.getFilesLocation().setLastOpenedDatabaseLocation(file.getPath());
                    panel.getDbNavigationPanel().refresh(dbDelegate.getMutableTreeNode());

                    if (rootNode.getChildCount() > 0)
                    {
                    	DefaultMutableTreeNode node1 = (DefaultMutableTreeNode) rootNode.getChildAt(0);
                    	DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)node1.getFirstChild();
                    	panel.getDbNavigationPanel().getJTree().requestFocus();
                    	// Expanding rows 0 and 1 shows the collection's macro units, so row 2 is
                    	// the first macro unit.
                    	panel.getDbNavigationPanel().getJTree().expandRow(0);
                    	panel.getDbNavigationPanel().getJTree().expandRow(1);
                    	panel.getDbNavigationPanel().getJTree().setSelectionRow(2);
                            
                    	logger.log(Level.INFO, "Node ["+ node + "] had been selected.");                    
                    	
                        SS3Singleton.getSignStreamApplication().getSignStreamSegmentPanel();
                		
                        if (selectedNode != null)
                        {
                    		// The shared static onset and offset are reset to 0 and -1 before the
                    		// new database is loaded.
                    		SegmentGraphReprUtil.utteranceMovieTimeOnset = 0;
                    		SegmentGraphReprUtil.utteranceMovieTimeOffset = -1;
                        	Object obj = selectedNode.getUserObject();
                        	if (obj instanceof Excerpt)
                        	{        		
	                        	Excerpt excerpt = (Excerpt)obj;
	                        	
	    						// get correct db from collection
	                            SS3DatabaseCollection dbCol = SS3Singleton.getSS3DatabaseCollection();
	                            SS3Database db = dbCol.getSS3Database(excerpt);
	                            
	            				panel.loadDatabase(db);
	            				

	            				int movieDuration = panel.getMultipleMovieController().getMovieDuration();		// this is being called after the media are loaded
	            				
	            				int packetDuration = (int) panel.getMultipleMovieController().getPacketDuration();
            					
	            				// this is an attempt to correct for bum database reading
	            				// the final phase of loading a database is initializing the media file controls
	            				// there doesn't seem to be a good way to communicate the status of that to
	            				// this part of the code
	            				// this try/catch block seems to be doing the job most of the time
	            				try {
		                        	MediaToolBar  mToolBar = SS3Singleton.getMediaToolBar(null);
		                            mToolBar.selectOverviewPanel();
	            				}
	            				catch (Exception e) {}
	            				
	            				// The duration falls back in steps: first the media controller's
	            				// value, then the values stored in the database, then the latest
	            				// item end time across all partitions plus 20 packets of 1001. For
	            				// example, a last item ending at 50000 gives 50000 + 20 × 1001 =
	            				// 70020.
	            				if (movieDuration == 0)
	            				{
	           					movieDuration = db.getMovieDuration();
	        					packetDuration = db.getPacketDuration();
	            				}
	            				if (movieDuration == 0)
	            				{
	            					SS3GlossWindow glossWindow = db.getSS3GlossWindow();
	            					ArrayList<SS3TemporalPartition> temporalPartitions = glossWindow.getTemporalPartitions();
	            					for (SS3TemporalPartition temporalPartition : temporalPartitions)
	            					{
	            						// Each partition's gloss window segment is scanned,
	            						// keeping the largest end movie time found.
	            						SS3GlossWindowSegment segment = temporalPartition.getGlossWindowSegment();
	            						ArrayList<SS3GlossWindowItem> items = segment.getSS3GlossWindowItems();
	            						for (SS3GlossWindowItem item : items)
	            						{
	            							int time = item.getEndTimeInfo().getMovieTime();
	            							if (time > movieDuration)
	            							{
	            								movieDuration = time;
	            							}
	            						}
	            					}
	            					packetDuration = 1001;
		            				int x = 20;
		            				movieDuration += x*(packetDuration);
	            				}
	            				
	    	    				panel.getZoomer().getCoordinateTimeConvertor().setPacketDuration(packetDuration); 
	    	    				
	    	    				double pixelsInTimeframe = db.getTemporalPartitionPixelInTimeFrame();
	    	    				
	            				int width = panel.getDatabaseView().getVisibleWidth2();
    	    					
	            				// A stored pixels-per-timeframe above zero restores the saved
	            				// zoom; zero or less fits the whole duration into the visible
	            				// width.
	            				if (pixelsInTimeframe <= 0)
	            				{
		    	    				panel.getZoomer().fillEntirePage(movieDuration, packetDuration, width);	            					
	            				}
	            				else
	            				{
		    	    				panel.getZoomer().getCoordinateTimeConvertor().setPixelInTimeFrame(pixelsInTimeframe);
	            				}
	            				
	            				// The slider is set to the media's current time after the page is
	            				// laid out.
	            				int movieTime = SS3Singleton.getVideoControlManager().getMultipleMovieController().getCurrentTime();
	            				panel.getZoomer().fillEntirePage(movieDuration, packetDuration, width);	    	        				
	    						panel.getSlider().setSliderPositionTime(movieTime);
                        	}                        	
                        	// The window title becomes the collection label when the collection
                        	// node's user object is a String.
                        	Object uo = node1.getUserObject();
                        	if (uo instanceof String)
                        	{
                        		String title = (String) uo;
                        		setTitle(title);
                        	}                        	
                        }	
                    }                    
                    
					// A freshly opened collection has no unsaved changes.
					SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(false);
					
			    	logger.log(Level.INFO, "Database [" + file.getName() +"] had been loaded.");
			    	
		        	System.out.println(unzippedFiles.getPath());
					// The temporary tmp_ folder is deleted once the databases have been read into
					// memory.
					removeDirectory(unzippedFiles.getPath());
					
					// let the user select the annotator of the opened collection
					AnnotatorSelectionDialog annotatorSelectionDialog = new AnnotatorSelectionDialog(SS3Singleton.getSignStreamApplication().getSignStreamSegmentPanel().getSS3Database().getSelectedAnnotators(), macroUnitDialog.getMacroUnitPanel().getAnnotatorsDialog(), this);
					annotatorSelectionDialog.setLocation(250, 250);
					annotatorSelectionDialog.setVisible(true);

			    }
			    catch (Exception ex)
			    {	
					logger.log(Level.SEVERE, "Could not open collection [" + file.getName() +"].", ex);
					// a file that unzips but holds no macro unit is told as one that does not
					unzippedFiles = null;
			    }
			}
			if (unzippedFiles == null)
			{
	        	logger.log(Level.INFO, "Wrong file format.");
	        	String txt = "<HTML>SignStream is unable to open this file.  Either it was not <BR>"
	        				+ "created by SIgnStream or it has been corrupted.</HTML>";
	        	confirmationDialog("File format",txt);
			}
		}
	}
			
	/**
	 * Opens a chosen collection into the delegate and returns the database read from the new
	 * temporary folder. It returns null when nothing was chosen, when the file could not be
	 * unzipped or loaded, or when no database matches. It does not clear the panel or delete the
	 * temporary folder itself.
	 */
	public SS3Database openDatabaseSS3()
	{
		File file = openZipDatabase();
		if (file == null)
		{
			return null;
		}
		File unzippedFiles = unzipDirectory(file);
		
        if (unzippedFiles != null)
        {
		    try
	        {    	
	        	dbDelegate.openDb(unzippedFiles, file);
	            
                SS3Singleton.getFilesLocation().setLastOpenedDatabaseLocation(file.getPath());
                logger.log(Level.INFO, "Database [" + file.getName() +"] had been loaded.");
                
                String readPath;
                String rootDirName;
                Iterator iterator = SS3Singleton.getSS3DatabaseCollection().getDatabases().values().iterator();
                while (iterator.hasNext()) 
                {
                	SS3Database db = (SS3Database) iterator.next();
                	if (db.getReadFromXMLFile() == null)
                	{
                		// a macro unit made since the program started was read from no file
                		continue;
                	}
    				readPath = db.getReadFromXMLFile().toString();
    				// The first path component is compared with the temporary folder. For example,
    				// a read path "tmp_Study/file0.xml" gives "tmp_Study", which matches the
    				// folder made for "Study.zip". A path without "/" makes substring throw, and
    				// the catch below turns that into null.
    				int index = readPath.indexOf("/");
    				rootDirName = readPath.substring(0,index);
    				if (unzippedFiles.getPath().equals(rootDirName))
    				{
    					return db;
    				}
    			}
        	}
	        catch (Exception ex)
	        {	
	        	logger.log(Level.SEVERE, "Could not open collection [" + file.getName() +"].", ex);
	        }
        }
        
		return null;
	}

	/**
	 * Saves the collection under node. Each macro unit is written as its excerpt name plus ".xml"
	 * into a folder named by the node's label; the folder is zipped, and on success the updated
	 * flag is cleared and a confirmation is shown. The method stops at the first database that
	 * fails to save and returns without a message when zipping fails; in both cases the flag stays
	 * set, which callers check. node must be a collection node with a String label and Excerpt
	 * children.
	 */
	public void saveLoadedDatabase(DefaultMutableTreeNode node) 
	{
		// Pending edits are pushed into the database only while an utterance is loaded.
		if (panel.isUtteranceLoaded())
		{
			panel.updateLoadedDatabase();
		}
		
		String name = (String)node.getUserObject();
		File dirToDel = new File(name);
		if (dirToDel.exists())
		{
			dirToDel.delete();
		}

		Enumeration childNodes = node.children();
		boolean saved = true;
		String directory = null;
		
		while (childNodes.hasMoreElements())
		{
			DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)childNodes.nextElement();
			Excerpt ex = (Excerpt)childNode.getUserObject();
	    	
			// get correct db from collection
	        SS3DatabaseCollection dbCol = SS3Singleton.getSS3DatabaseCollection();
	        SS3Database db = dbCol.getSS3Database(ex);
	                
	        if (!ex.getExcerpt().equals(db.getExcerpt()))
			{
				db.deleteFile();
				db.setExcerpt(ex.getExcerpt());
			}
			db.setNumber(ex.getID());
			db.setExcerpt(ex.getExcerpt());
			db.setDirectory(name);
			db.setFileName(ex.getExcerpt() + ".xml");
        	// The path is recomputed for each macro unit, and after the loop it names the folder
        	// to zip. With no macro units it stays null, and zipDirectory then reports that the
        	// collection does not exist yet.
        	directory = db.getParentDirectoryPath()  + File.separator + db.getDirectory();
			saved = saveDatabase(db);
			if (!saved)
			{
				return;
			}
		}
					
		// A failed zip returns with the flag still set, and the only message shown is
		// zipDirectory's own error.
		boolean ziped = zipDirectory(directory);
		
		if (ziped)
		{
			removeDirectory(directory);
		}
		else
		{
			return;
		}
		
		if (saved && ziped) 
		{
			SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(false);
			confirmationDialog("Saved Resource","Collection " + name + " has been saved.");
		}
	}
 
	/**
	 * Extracts every entry of zFile into a folder named "tmp_" plus the file name without ".zip",
	 * created in the working directory, and returns that folder, or null on any IOException. Entry
	 * names are not kept: entries are written in order as file0.xml, file1.xml and so on. For
	 * example, "Study.zip" gives "tmp_Study", while "Study.ss3" keeps its suffix and gives
	 * "tmp_Study.ss3".
	 */
	@SuppressWarnings("unchecked")
	public File unzipDirectory(File zFile) 
	{
	    try  
	    {
	    	String name = zFile.getName();
	        // Delete the zip extension
	        if ( name.endsWith(".zip") ) 
	        {
	        	name = name.substring(0,name.length() - 4);
	        }

	        FileInputStream fin = new FileInputStream(zFile.getPath());
	        File tmpDir = new File("tmp_" + name);
	        // If the folder already exists it is reused, and files with the same numbered names
	        // are overwritten.
	        tmpDir.mkdir();
	        ZipInputStream zin = new ZipInputStream(fin);
	        
	        ZipEntry entry = null;
	        int i = 0;
	        while ((entry = zin.getNextEntry()) != null ) 
	        {
	            String fileName = tmpDir.getName() + File.separator + "file" + i + ".xml";
	            OutputStream os = new FileOutputStream(fileName);
	            byte[] buffer = new byte[1024];
	            int length;
	            // Copies the current entry in 1 KB chunks; read returns -1 at the end of the
	            // entry, which ends the loop.
	            while ((length = zin.read(buffer)) > 0) 
	            {
	            	os.write(buffer,0,length);
	            }
	            os.close();
	            i++;
	        }
	        zin.close();
	        
	        return tmpDir;
	    }
	    catch (IOException e)
	    {
	      System.out.println("IOException :" + e);
	      return null;
	    }
	}	  
			    	    
	/**
	 * Zips the files directly inside dirName into an archive beside that folder, then deletes
	 * those files, the folder, and any older archive with the same name plus ".zip". Returns true
	 * on success; on failure it shows a save error and returns false. Each file is stored under
	 * its bare name.
	 */
	@SuppressWarnings("unchecked")
	public boolean zipDirectory(String dirName) 
	{
	    try  
	    {
	    	File dirFile = new File(dirName);
	    	
	        String cDirName = dirFile.getName();
	    	
	        // The archive name drops a "tmp_" prefix and is made to end in ".ss3": "tmp_Study"
	        // gives "Study.ss3", "Study.ss3.zip" gives "Study.ss3", and "Study.ss3" stays as it
	        // is.
	        if ( cDirName.startsWith("tmp_") ) 
	        {
	        	cDirName = cDirName.substring(4);
	        }	    	
	        
	       	if ( !cDirName.endsWith(".ss3") ) 
	        {
	        	if ( cDirName.endsWith(".ss3.zip") ) 
		        {
	        		cDirName = cDirName.substring(0, cDirName.length() - 4); 
		        }
	        	
	        	else 
		        {
	        		cDirName +=   ".ss3";
		        }
	        }
	        
	    	// The archive goes in the folder's parent. If dirName has no parent part,
	    	// getParentFile() is null and the method ends in the NullPointerException branch
	    	// below.
	    	String zipFile =  dirFile.getParentFile().getPath() + File.separatorChar + cDirName;
	    	
			byte[] buffer = new byte[1024];

			try
			{
				FileOutputStream fout = new FileOutputStream(zipFile);
				ZipOutputStream zout = new ZipOutputStream(fout);
    	        	
				File dir = new File(dirName);
				File[] children = dir.listFiles();
				if ( children != null )
				{
					for (int i=0; i < children.length;i++) 
					{
						File file = children[i];
						FileInputStream fin = new FileInputStream(file);
						zout.putNextEntry(new ZipEntry(file.getName()));
						int length;
				
						while((length = fin.read(buffer)) > 0) 
						{
							zout.write(buffer, 0, length);
						}
						zout.closeEntry();
						fin.close();	        		
					}
				}
				zout.close();
				fout.close();
				
				// The source files and the folder are deleted only after the archive is closed, so
				// a failure while writing leaves them in place.
				if ( children != null )
				{
					for (int i=0; i < children.length;i++) 
					{
						File file = children[i];
				    	file.delete();
					}
				}
				dir.delete();
				
				if (zipFile != null)
				{
					// An earlier archive with ".zip" appended, for example "Study.ss3.zip", is
					// removed so only the .ss3 archive remains.
					String fileToDelete = zipFile + ".zip";
					File file = new File(fileToDelete);
					if (file.exists())
					{
						file.delete();
					}
				}
				return true;
			} 
			catch (FileNotFoundException ex)
			{
				// The archive or a source file could not be opened, so the error message blames
				// denied access.
				ex.printStackTrace();
	    		
	    		String[] messages = new String[4];
	    		messages[0] = "Collection could not be saved as .ss3 file";
	    		messages[1] = "because access is denied.";
	    		messages[2] = "Please close zip file and try again.";
	    		messages[3] = "";
	    	
	    		SS3Singleton.getErrorMessages().showSaveCollectionErrorMessage(messages);

				return false;
			}
	    } 		
	    catch (IOException ioe) 
	    {
	        ioe.printStackTrace();
    		
    		String[] messages = new String[4];
    		messages[0] = "Collection could not be saved as .ss3 file";
    		messages[1] = ioe.getMessage();
    		messages[2] = "";
    		messages[3] = "";
    	
    		SS3Singleton.getErrorMessages().showSaveCollectionErrorMessage(messages);

    		return false;
	    }
	    catch (NullPointerException e)
	    {
    		// Reached when dirName is null or has no parent folder; the message asks the user to
    		// confirm the macro-unit settings.
    		String[] messages = new String[4];
    		messages[0] = "Collection could not be saved as it does not exist yet.";
    		messages[1] = "Please Confirm your settings in the Macro Unit Dialog";
    		messages[2] = "before saving.";
    		messages[3] = "";
    	
    		SS3Singleton.getErrorMessages().showSaveCollectionErrorMessage(messages);
    		return false;
	    }
	}

	/**
	 * Deletes the files directly inside dirName and then the folder, and always returns true.
	 * File.delete removes only an empty folder, so the folder itself goes only when every child
	 * could be deleted.
	 */
	private boolean removeDirectory(String dirName)
	{
        File dir = new File(dirName);
        File [] children = dir.listFiles();
        if ( children != null ) 
        {
        	for ( int i=0; i < children.length;i++ ) 
        	{
        		File file = children[i];
            	file.delete();
        	}
        }
        dir.delete();       
        return true;
	}

	/**
	 * Shows a modal message with one OK button at (150, 150) and blocks until it is pressed or the
	 * dialog is closed. msg may be HTML, as in the help and file-format messages. The panel's
	 * preferred size is grown by 20 by 40 pixels around the label.
	 */
	public void confirmationDialog(String title, String msg)
	{
		final JDialog collectionSavedDialog = new JDialog(this, title, true);
		final JButton okBtn = new JButton("OK");
		ButtonPanel collectionSavedButtonPanel = new ButtonPanel();
		collectionSavedButtonPanel.add(okBtn);
		JPanel collectionSavedPanel = new JPanel();
		collectionSavedPanel.setLayout(new BorderLayout());
		JLabel collectionSavedLabel = new JLabel(msg);
		
		okBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				collectionSavedDialog.dispose();
			}
		});
		collectionSavedPanel.add(collectionSavedLabel, BorderLayout.CENTER);
		collectionSavedPanel.add(collectionSavedButtonPanel, BorderLayout.SOUTH);
		collectionSavedPanel.add(new JLabel("  "), BorderLayout.WEST);
		Dimension d = collectionSavedPanel.getPreferredSize();
		Dimension nD = new Dimension(d.width + 20, d.height + 40);
		collectionSavedPanel.setPreferredSize(nD);

		Container contentPane = collectionSavedDialog.getContentPane();
		contentPane.setLayout(new BorderLayout(40, 40));
		contentPane.add(collectionSavedPanel, BorderLayout.CENTER); 
		collectionSavedDialog.setLocation(new Point(150, 150));
		collectionSavedDialog.pack();
		collectionSavedDialog.setVisible(true);
	}
	
	/**
	 * Writes every macro unit of the collection into its folder, as saveLoadedDatabase does. It
	 * finds the collection through the JTree model's root, continues past failed databases, and
	 * leaves the updated flag as it is. A confirmation appears only when every database was saved.
	 */
	public void saveCollection()
	{
		panel.updateLoadedDatabase();		
		
		Object root = panel.getDbNavigationPanel().getJTree().getModel().getRoot();
		// When the model has a null root, the method returns without a message.
		if (root == null)
		{
			return;
		}
			
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) root; 		

		int childCount = rootNode.getChildCount();
		   
		DefaultMutableTreeNode node = null;
		
		if (childCount > 0) 
		{
			node = (DefaultMutableTreeNode) rootNode.getChildAt(0);
			if (node.getChildCount() > 0) 
			{
				DefaultMutableTreeNode dNode = (DefaultMutableTreeNode) node.getChildAt(0);
				Object uo = dNode.getUserObject();
				if (uo instanceof String)
				{
					node = dNode;
				}
			}
		}
		
		if (node == null)
		{
			confirmationDialog("Save Collection Warning","Collection not available");
			return;
		}

		String name = (String)node.getUserObject();
		File dirToDel = new File(name);
		if (dirToDel.exists())
		{
			dirToDel.delete();
		}
						
        Enumeration childNodes = node.children();
		boolean saved = true;
		
		while (childNodes.hasMoreElements())
		{
			DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)childNodes.nextElement();
			Excerpt ex = (Excerpt)childNode.getUserObject();
            SS3DatabaseCollection dbCol = SS3Singleton.getSS3DatabaseCollection();
            SS3Database db = dbCol.getSS3Database(ex);
            
            if (!ex.getExcerpt().equals(db.getExcerpt()))
			{
				db.deleteFile();
				db.setExcerpt(ex.getExcerpt());
			}
			db.setNumber(ex.getID());
			db.setExcerpt(ex.getExcerpt());
			db.setDirectory(name);
			db.setFileName(ex.getExcerpt() + ".xml");
			if (!saveDatabase(db))
			{
				saved = false;
			}
		}
		
		// the directory is not zipped here
		if (saved)
		{
			confirmationDialog("Save Resource", "Collection " + name + " has been saved.");
		}
	}

	/**
	 * Wraps db.save(): its result is returned, and any exception is printed and counted as a
	 * failed save.
	 */
	private boolean saveDatabase(SS3Database db) 
	{
		try 
		{
			return db.save();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * With unsaved changes, the save dialog is shown and ends the process itself, without loading
	 * an empty database first. Otherwise the frame is disposed and the JVM stops at once.
	 */
	public void exit()
	{
		if (SS3Singleton.getApplicationStateController().isLoadedCollectionUpdated())
		{    			
			saveChangesToTheCollection(false);
		}
		else
		{
			dispose();
			System.exit(0);
		}
	}

	/**
	 * Registers a macOS quit handler. With unsaved changes, a modal Save / Don't Save / Cancel
	 * dialog answers the quit request; otherwise the quit goes ahead at once. Every path ends in
	 * performQuit or cancelQuit on the response, which the system waits for.
	 */
	private void addQuitHandler()
	{
		QuitHandler quitHandler = new QuitHandler()
		{
			public void handleQuitRequestWith(AppEvent.QuitEvent event, final QuitResponse res)
			{
				if (SS3Singleton.getApplicationStateController().isLoadedCollectionUpdated())
				{
					final JDialog newCollectionDialog = new JDialog(SS3SignStreamApplication.this, "Save Resource", true);
					final JButton dontSaveBtn = new JButton("Don't Save");
					final JButton cancelBtn = new JButton("Cancel");
					final JButton saveBtn = new JButton("Save");
					
					dontSaveBtn.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent event)
						{
							// Don't Save quits straight away without touching the loaded data.
							res.performQuit();
						}
					});
					
					cancelBtn.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent event)
						{
							newCollectionDialog.dispose();
							cancelBtn.removeActionListener(this);
							res.cancelQuit();
						}
					});
					
					saveBtn.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent event)
						{
							// Finds the collection node as actionPerformed does and saves it
							// through saveLoadedDatabase.
							dbDelegate = panel.getDbNavigationPanel().getDatabaseDelegate();
							DefaultMutableTreeNode rootNode = dbDelegate.getMutableTreeNode();
							
							int childCount = rootNode.getChildCount();
							DefaultMutableTreeNode node = null;
							
							if (childCount > 0)
							{
								node = (DefaultMutableTreeNode) rootNode.getChildAt(0);
								if (node.getChildCount() > 0)
								{
									DefaultMutableTreeNode dNode = (DefaultMutableTreeNode) node.getChildAt(0);
									Object uo = dNode.getUserObject();
									if (uo instanceof String)
									{
										node = dNode;
									}
								}
							}
							
							saveLoadedDatabase(node);
							// A failed save leaves the collection marked updated; the dialog stays.
							if (SS3Singleton.getApplicationStateController().isLoadedCollectionUpdated())
							{
								return;
							}
							res.performQuit();
						}
					});
			
					ButtonPanel newCollectionButtonPanel = new ButtonPanel();
					newCollectionButtonPanel.add(dontSaveBtn);
					newCollectionButtonPanel.add(cancelBtn);
					newCollectionButtonPanel.add(saveBtn);

					JPanel newCollectionPanel = new JPanel();
					newCollectionPanel.setLayout(new BorderLayout());
					JLabel newCollectionLabel = new JLabel(" Do you want to save the changes you made to Collection?");
					newCollectionPanel.add(newCollectionLabel, BorderLayout.CENTER);
					newCollectionPanel.add(newCollectionButtonPanel, BorderLayout.SOUTH);
					newCollectionPanel.add(new JLabel("  "), BorderLayout.WEST);
					Dimension d = newCollectionPanel.getPreferredSize();
					Dimension nD = new Dimension(d.width + 10, d.height + 40);
					newCollectionPanel.setPreferredSize(nD);

					Container contentPane = newCollectionDialog.getContentPane();
					contentPane.setLayout(new BorderLayout(40, 40));
					contentPane.add(newCollectionPanel, BorderLayout.CENTER); 
					newCollectionDialog.setLocation(new Point(150, 150));
					
					newCollectionDialog.pack();
			
					newCollectionDialog.setVisible(true);
				}
				else
				{
					res.performQuit();
				}
			}
		};
		
		Application.getApplication().setQuitHandler(quitHandler);
	}

	public SignBankCollection getSignBankCollection()
	{
		return signBankCollection;
	}
	
	/**
	 * Reads the sign bank through the shared parser, stores it in signBankCollection and returns
	 * it. It must run before the macro-unit dialog is built or refilled.
	 */
	public SignBankCollection parseSignBank()
	{
		signBankCollection = SS3Singleton.getSignBankParser().parseSignBank();
		return signBankCollection;
	}
	
	/**
	 * Writes the current signBankCollection back through the shared writer, using whatever
	 * parseSignBank last stored.
	 */
	public void writeSignBankCollection()
	{
		SS3Singleton.getSignBankWriter().writeCollectionToSignBank(signBankCollection);
	}
	
	/**
	 * Builds and shows the frame on the Swing event thread at 1200 by 800 pixels.
	 */
	public static void main(String[] args)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				SS3SignStreamApplication application = new SS3SignStreamApplication();
				application.setSize(new Dimension(1200, 800));
				application.setVisible(true);
				// the constructor showed the macro-unit dialog before the frame
				application.getMacroUnitDialog().toFront();
			}
		});
	}
	
}
