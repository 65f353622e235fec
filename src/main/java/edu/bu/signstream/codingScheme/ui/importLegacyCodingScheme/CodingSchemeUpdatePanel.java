/*
 * Builds the legacy-import dialog panel, which compares a legacy coding scheme with the default
 * scheme and lets the user drag legacy fields from a source tree onto a target tree. init loads
 * the default scheme into a CodingSchemaService, compares it with the legacy map and translates
 * the legacy map into an SS3CodingScheme. It then builds one tree per scheme and wires a drag
 * source to the legacy tree and a drop target to the default tree. On OK,
 * updateSS3PanelCodingScheme replaces the default scheme's fields and points every loaded database
 * at the merged scheme. It then renames track, statement and item IDs from legacy IDs to the new
 * IDs.
 */
package edu.bu.signstream.codingScheme.ui.importLegacyCodingScheme;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3Field;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Database;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowItem;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Item;
import edu.bu.signstream.common.util.vo.ss3.db.SS3StatementField;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Track;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.ui.SS3SignStreamApplication;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.dnd.DnDConstants;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.JViewport;

public class CodingSchemeUpdatePanel extends JPanel implements ActionListener
{

    /**
     * Drag source over the legacy tree; on OK it reports whether the tree is empty and supplies
     * the leftover legacy fields.
     */
    private TreeDragSource ds;
    /**
     * Drop target over the default tree; on OK its scheme supplies the fields that replace the
     * default scheme's fields.
     */
    private TreeDropTarget dt;
    private JTree sourceTree;
    private JTree targetTree;
    private JDialog parentDialog;
    private CodingSchemaService service;
    /**
     * True only when the comparison found no field marked as different; OK then skips the
     * untransferred-data warning.
     */
    private boolean isSchemasIdentical = false;
    private JButton okBtn = new JButton("OK");
    private JButton cancelBtn = new JButton("Cancel");
    private JButton helpBtn = new JButton("Help");
    /**
     * These three values are used as action commands (as "0", "1" and "2") and parsed back in
     * actionPerformed.
     */
    private final int OK = 0;
    private final int CANCEL = 1;
    private final int HELP = 2;

    public CodingSchemeUpdatePanel(HashMap lCodingSchema, SignStreamSegmentPanel ssPanel, JDialog parentDialog)
    {
        this.parentDialog = parentDialog;
        // The dialog's size is set here and its content is built by init.
        setSize(600, 400);
        init(lCodingSchema);
    }

    public void init(HashMap lCodingSchema)
    {
        // The default scheme fetched here is the same object that updateSS3PanelCodingScheme later
        // overwrites with the merged fields.
        SS3CodingScheme defaultCS = SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme();
        service = new CodingSchemaService();
        service.loadMasterSchema(defaultCS);
        LegacyCodingSchemaFormBean formBean = service.compare(lCodingSchema);
        ArrayList difIDs = formBean.getDifFieldIDs();
        // An empty list means no entity carries the "*" difference marker.
        isSchemasIdentical = difIDs.isEmpty();
        SS3SignStreamApplication.logger.log(Level.INFO, "Transform Legacy Coding Scheme to Sign Stream 3 Coding cheme format.");
        SS3CodingScheme legacySchema = service.translateToCodingSchema(formBean, lCodingSchema, difIDs);
        //creation of coding schemes (keys are IDs, values are SS3Field objects)
        CSDelegate sourceDelegate = new CSDelegate(legacySchema, service);
        CSDelegate targetDelegate = new CSDelegate(defaultCS, service);
        //get SortableTreeNodes
        SortableTreeNode sourceNode = sourceDelegate.getSortableTreeNode();
        SortableTreeNode targetNode = targetDelegate.getSortableTreeNode();
        //crerate JTrees
        sourceTree = new JTree(sourceNode);
        targetTree = new JTree(targetNode);
        edu.bu.signstream.ui.ButtonPanel buttonPanel = new edu.bu.signstream.ui.ButtonPanel();
        buttonPanel.add(helpBtn);
        buttonPanel.add(cancelBtn);
        buttonPanel.add(okBtn);
        //create legacy panel
        JPanel legacyPanel = new JPanel();
        legacyPanel.setLayout(new BorderLayout());
        JScrollPane jsp1 = new JScrollPane(sourceTree);
        jsp1.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
        legacyPanel.add(jsp1, BorderLayout.CENTER);
        legacyPanel.setBorder(BorderFactory.createTitledBorder("Legacy coding scheme"));
        //create default coding scheme panel
        JPanel defaultPanel = new JPanel();
        defaultPanel.setLayout(new BorderLayout());
        JScrollPane jsp2 = new JScrollPane(targetTree);
        jsp2.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
        defaultPanel.add(jsp2, BorderLayout.CENTER);
        defaultPanel.setBorder(BorderFactory.createTitledBorder("Default coding scheme"));
        //create replace coding scheme panel (for tab2)
        JPanel migrationPanel = new JPanel();
        migrationPanel.setLayout(new GridLayout(0, 2, 20, 20));
        migrationPanel.add(legacyPanel);
        migrationPanel.add(defaultPanel);

        //build comparation panel
        ComparedCodingSchemaPanel comparePanel = new ComparedCodingSchemaPanel(formBean, parentDialog);

        JTabbedPane tabbedPane = new JTabbedPane();

        tabbedPane.add(comparePanel, "Legacy Data Compare Tool");
        tabbedPane.add(migrationPanel, "Legacy Data Migration Tool");

        //layout of the dialog window
        setLayout(new BorderLayout());
        add(tabbedPane, BorderLayout.CENTER);
        add(buttonPanel, BorderLayout.SOUTH);
        // Dragging from the legacy tree allows copy or move; the drop target needs the dialog so
        // it can be shown over it.
        ds = new TreeDragSource(sourceTree, DnDConstants.ACTION_COPY_OR_MOVE);
        dt = new TreeDropTarget(targetTree, parentDialog);
        //add button listener
        okBtn.setActionCommand(OK + "");
        cancelBtn.setActionCommand(CANCEL + "");
        helpBtn.setActionCommand(HELP + "");
        okBtn.addActionListener(this);
        cancelBtn.addActionListener(this);
        helpBtn.addActionListener(this);
    }

    @Override
    public void actionPerformed(ActionEvent ae)
    {
        String command = ae.getActionCommand();
        // The command is one of the integer strings set in init, so the switch can use the int
        // constants.
        switch (Integer.parseInt(command))
        {
            case OK:
            {
                if (!isSchemasIdentical)
                {
                    // An empty source tree means every legacy item was dragged across, so no
                    // warning is needed.
                    if (ds.isTreeEmpty())
                    { //if all items in source tree dragged successfully
                        //ideal case, do nothing
                    }
                    else
                    {
                        int n = JOptionPane.showConfirmDialog(
                                parentDialog,
                                "Not all data are transferred to new coding scheme. \n Do you want to continue?",
                                "Warning message",
                                JOptionPane.YES_NO_OPTION);
                        // Only an explicit No aborts and leaves the dialog open; closing the
                        // confirmation window returns CLOSED_OPTION, which carries on as if Yes
                        // was chosen.
                        if (n == JOptionPane.NO_OPTION)
                        {
                            return;
                        }
                    }
                }
                SS3SignStreamApplication.logger.log(Level.INFO, "Updtaing SignStream 2 database fields and values references to SignStream 3 coding scheme...");
                updateSS3PanelCodingScheme();
                SS3SignStreamApplication.logger.log(Level.INFO, "SignStream 2 database references had been updated to SignStream 3 coding scheme...");
                parentDialog.dispose();
                break;
            }
            case CANCEL:
            {
                SS3SignStreamApplication.logger.log(Level.INFO, "Coding scheme transfer had been canceled.");
                parentDialog.dispose();
                break;
            }
            case HELP:
            {
                // The text is HTML so the label can break over several lines with BR.
                String warningTxt = isSchemasIdentical ?
                        "<HTML>Legacy Coding Schema and Default Coding Schema are identical.</HTML>" : 
                        "<HTML>"
                        + "Legacy Coding Schema can not be transferred automatically. <BR>"
                        + "Please update Legacy Coding Schema with Sign Stream 2 and reload the file. <BR>"
                        + "Fields that should be updated are listed in 'Legacy Data Compare Tool'. <BR>"
                        + "If updae is not possible, then create new Coding Schema using our Legacy Data Migration Tool. </HTML>";
              
                SS3Singleton.getSignStreamApplication().confirmationDialog("Help", warningTxt);
                
                break;
            }
        }
    }

    /**
     * Replaces the default scheme's fields with the drop target's fields, then adds whatever is
     * left in the source tree. That result becomes the database scheme, and the leftover legacy
     * scheme is kept as the local scheme, of every macro unit the legacy import made (the
     * collection holds only those).
     */
    public void updateSS3PanelCodingScheme()
    {
        SS3CodingScheme cScheme = dt.getSS3CodingScheme();
        SS3CodingScheme ssCs = SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme();
        // The default scheme's field map is replaced by the fields the user built in the target
        // tree.
        ssCs.setFields(cScheme.getFields());
        //merge fields from local file to SS3 coding scheme
        SS3CodingScheme lScheme = ds.getSS3CodingScheme();
        // Legacy fields that were never dragged across are added to the default scheme so that
        // they are not lost.
        HashMap fields = lScheme.getFields();
        Set set = fields.keySet();
        Iterator iter = set.iterator();
        while (iter.hasNext())
        {
            SS3Field field = (SS3Field) fields.get(iter.next());
            ssCs.addField(field);
        }

        // Every database receives the same two scheme objects, so a later change to either one is
        // seen by all of them.
        for (SS3Database db : SS3Singleton.getSS3DatabaseCollection().getDatabases().values())
        {
            db.setSS3CodingScheme(ssCs);
            db.setLocalSS3CodingScheme(lScheme);

            // Only the target tree's fields are used to rename references; leftover legacy fields
            // keep their IDs in the data.
            updateDatabaseReferencesToCodingScheme(db, cScheme);
        }
    }

    private void updateDatabaseReferencesToCodingScheme(SS3Database db, SS3CodingScheme cScheme)
    {
        // Values are renamed first because updateValueReference finds the track by the value's
        // parent field ID, which still matches the track only until updateFieldReference changes
        // the track's ID.
        updateDatabaseValueReferences(db, cScheme);
        updateDatabaseFieldReferences(db, cScheme);
    }

    private void updateDatabaseFieldReferences(SS3Database db, SS3CodingScheme cScheme)
    {
        HashMap fields = cScheme.getFields();
        Set set = fields.keySet();
        for (Iterator iterator = set.iterator(); iterator.hasNext();)
        {
            String key = (String) iterator.next();
            Object value = fields.get(key);
            SS3Field field = (SS3Field) value;
            String legacyID = field.getLegacyID();
            // Fields that have no legacy ID have no old references to rename, so they are skipped.
            if ((legacyID != null) && (legacyID.length() > 0))
            {
                updateFieldReference(db, field);
            }
        }
    }

    private void updateDatabaseValueReferences(SS3Database db, SS3CodingScheme cScheme)
    {
        HashMap fields = cScheme.getFields();
        Set set = fields.keySet();
        for (Iterator iterator = set.iterator(); iterator.hasNext();)
        {
            String key = (String) iterator.next();
            Object value = fields.get(key);
            SS3Field field = (SS3Field) value;
            ArrayList values = field.getValuesAsList();
            for (int i = 0; i < values.size(); i++)
            {
                SS3FieldValue fValue = (SS3FieldValue) values.get(i);
                String legacyValueID = fValue.getLegacyID();
                // Values that have no legacy ID are skipped; only values carried over from the
                // legacy scheme are renamed.
                if ((legacyValueID != null) && (legacyValueID.length() > 0))
                {
                    updateValueReference(db, fValue);
                }
            }
        }
    }

    private void updateFieldReference(SS3Database db, SS3Field field)
    {
        String legacyID = field.getLegacyID();
        SS3Track track = getSS3Track(db, legacyID);
        // If no track has the legacy ID, nothing is renamed, and that includes the statement
        // fields.
        if (track != null)
        {
            track.setId(field.getId());
            // the utterances name the track's field too
            for (SS3GlossWindowItem statement : db.getStatements())
            {
                SS3StatementField statementField = statement.getSS3StatementField(legacyID);
                if (statementField != null)
                {
                    statementField.setId(field.getId());
                }
            }
        }
    }

    /**
     * Returns the first track whose ID matches while ignoring case, or null when none matches. For
     * example, "Head" finds a track whose ID is "HEAD".
     */
    private SS3Track getSS3Track(SS3Database db, String id)
    {
        ArrayList list = db.getTracksList();
        for (int i = 0; i < list.size(); i++)
        {
            SS3Track track = (SS3Track) list.get(i);
            String tID = track.getId();
            if (tID.equalsIgnoreCase(id))
            {
                return track;
            }
        }
        return null;
    }

    /**
     * Renames every item, across all entities of the track, whose ID matches the legacy value ID.
     */
    private void updateValueReference(SS3Database db, SS3FieldValue value)
    {
        String legacyFieldID = value.getParentFieldID();
        String legacyValueID = value.getLegacyID();
        // The track is looked up by the parent field ID before any field renames in this pass, so
        // the old track ID still matches.
        SS3Track track = getSS3Track(db, legacyFieldID);
        if (track != null)
        {
            ArrayList entities = track.getEntities();
            for (int i = 0; i < entities.size(); i++)
            {
                SS3Entity entity = (SS3Entity) entities.get(i);
                ArrayList items = entity.getItemsAsList();
                for (int j = 0; j < items.size(); j++)
                {
                    SS3Item item = (SS3Item) items.get(j);
                    // The match ignores case, so a legacy value ID "ab" renames items whose ID is
                    // "AB".
                    if (item.getId().equalsIgnoreCase(legacyValueID))
                    {
                        item.setId(value.getId());
                    }
                }
            }
        }
    }
}
