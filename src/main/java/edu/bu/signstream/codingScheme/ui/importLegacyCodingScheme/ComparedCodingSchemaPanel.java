/*
 * Builds the compare tab: two sortable tables side by side, with the legacy entities on the left
 * and the default (master) scheme's fields on the right. Each legacy row shows the entity's ID,
 * name, label, difference marker and not-found marker. A label or name that differs from the
 * master appears as combined old and new text.
 */
package edu.bu.signstream.codingScheme.ui.importLegacyCodingScheme;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3Field;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class ComparedCodingSchemaPanel extends JPanel
{

    private String defLegacyFileLocation = null;
    private SortableEntitiesPanel vPanel;
    private JDialog parentDialog;

    /**
     * Constructor
     */
    public ComparedCodingSchemaPanel(LegacyCodingSchemaFormBean formBean, JDialog parentDialog)
    {
        this.parentDialog = parentDialog;
        JPanel panel = initUI(formBean);
        setLayout(new BorderLayout());
        add(panel, BorderLayout.CENTER);
    }

    /**
     * Initialization
     */
    private JPanel initUI(LegacyCodingSchemaFormBean formBean)
    {
        JPanel panel = new JPanel();
        Object[] mColumnNames = new Object[]
        {
            "id", "Field Name", "Field Label", "Field Type"
        };
        SS3CodingScheme schema = SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme();
        Collection mFields = schema.getFields().values();
        // One row per master field, in the order the field map iterates rather than insertion
        // order; the table can be sorted afterwards.
        Object[][] data = new Object[mFields.size()][];
        //create data
        Iterator mIter = mFields.iterator();
        int j = 0;
        while (mIter.hasNext())
        {
            SS3Field mField = (SS3Field) mIter.next();
            Object[] values =
            {
                mField.getId(),
                mField.getName(),
                mField.getLabel(),
                mField.getType()
            };
            data[j] = values;
            j++;
        }
        final SortableEntitiesPanel mPanel = new SortableEntitiesPanel(mColumnNames, data);
        // The master table is given the scheme itself, and the legacy table is given the form
        // bean, in addition to their row data.
        mPanel.setMasterCodingSchema(schema);
        mPanel.setDialog(parentDialog);
        mPanel.setBorder(new TitledBorder("Master Coding Schema"));

        // The first column has no header text and holds the entity ID.
        Object[] vColumnNames = new Object[]
        {
            "", "Field Name", "Field Label", "Difference found", "Field not found in Master Schema"
        };

        ArrayList entities = formBean.getEntities();
        // One row per entity, in the order the form bean stores them.
        Object[][] vData = new Object[entities.size()][];
        for (int i = 0; i < entities.size(); i++)
        {
            LegacyCodingSchemaEntity entity = (LegacyCodingSchemaEntity) entities.get(i);
            Object[] values =
            {
                entity.getId(),
                entity.getName(),
                entity.getLabel(),
                entity.getDiffEntityMarker(),
                entity.getNotFoundInMasterSchemaMarker()
            };
            vData[i] = values;
        }
        vPanel = new SortableEntitiesPanel(vColumnNames, vData);
        vPanel.setLegacyCodingSchemaFormBean(formBean);
        vPanel.setDialog(parentDialog);
        vPanel.setBorder(new TitledBorder("Compared Legacy Coding Schema"));
        vPanel.getSortableTableModel();

        JPanel lPanel = new JPanel();
        lPanel.setLayout(new BorderLayout());

        // A two-column grid with zero rows gives both tables equal width; the add order puts the
        // legacy table left and the master table right.
        GridLayout gLayout = new GridLayout(0, 2);
        panel.setLayout(gLayout);

        panel.add(vPanel);
        panel.add(mPanel);

        return panel;
    }
}
