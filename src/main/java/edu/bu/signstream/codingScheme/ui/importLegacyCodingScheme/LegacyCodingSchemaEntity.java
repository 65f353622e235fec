/*
 * Holds one row of the legacy comparison: the legacy field's names and labels, the master scheme's
 * name and label when they differ, and two text markers.
 */
package edu.bu.signstream.codingScheme.ui.importLegacyCodingScheme;

import java.util.ArrayList;

public class LegacyCodingSchemaEntity
{

    private String id;
    private String fieldID;
    private String name;
    private String label;
    private String masterName = null;
    private String masterLabel = null;
    private String diffEntityMarker;
    private String notFoundInMasterSchemaMarker;
    /**
     * Starts as an empty list, so getChildren never returns null unless setChildren is given null.
     */
    private ArrayList children = new ArrayList();

    public ArrayList getChildren()
    {
        return children;
    }

    public void setChildren(ArrayList children)
    {
        this.children = children;
    }

    public String getDiffEntityMarker()
    {
        return diffEntityMarker;
    }

    public String getId()
    {
        return id;
    }

    /**
     * When a master label is set, returns the pair as text. For example, label "Eye" with master
     * label "Eyes" gives "Old: <Eye> new <Eyes>".
     */
    public String getLabel()
    {
        if (masterLabel != null)
        {
            return "Old: <" + label + "> new <" + masterLabel + ">";
        }
        return label;
    }

    /**
     * Same as getLabel but starts with a lowercase "old". For example, "HEAD" with master "Head"
     * gives "old: <HEAD> new <Head>".
     */
    public String getName()
    {
        if (masterName != null)
        {
            return "old: <" + name + "> new <" + masterName + ">";
        }
        return name;
    }

    public String getNotFoundInMasterSchemaMarker()
    {
        return notFoundInMasterSchemaMarker;
    }

    /**
     * The form bean treats the marker "*" as meaning this entity differs from the master scheme.
     */
    public void setDiffEntityMarker(String diffEntityMarker)
    {
        this.diffEntityMarker = diffEntityMarker;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public void setMasterLabel(String masterLabel)
    {
        this.masterLabel = masterLabel;
    }

    public void setMasterName(String masterName)
    {
        this.masterName = masterName;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setNotFoundInMasterSchemaMarker(String notFoundInMasterSchemaMarker)
    {
        this.notFoundInMasterSchemaMarker = notFoundInMasterSchemaMarker;
    }

    /**
     * The form bean collects this field ID, not the entity ID, for the entities marked as
     * different.
     */
    public void setFieldID(String fieldID)
    {
        this.fieldID = fieldID;
    }

    public String getFieldID()
    {
        return fieldID;
    }
}
