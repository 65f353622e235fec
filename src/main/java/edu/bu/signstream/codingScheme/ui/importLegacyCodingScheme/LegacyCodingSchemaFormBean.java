/*
 * Collects the legacy comparison entities in the order they are added, finds one by ID, and lists
 * the field IDs of those marked "*".
 */
package edu.bu.signstream.codingScheme.ui.importLegacyCodingScheme;

import java.util.ArrayList;

public class LegacyCodingSchemaFormBean
{

    private String name = "Legacy Coding Schema";
    private ArrayList entities = new ArrayList();

    /**
     * Returns the live list, so callers that change it change the bean.
     */
    public ArrayList getEntities()
    {
        return entities;
    }

    public String getName()
    {
        return name;
    }

    public void addEntity(LegacyCodingSchemaEntity entity)
    {
        entities.add(entity);
    }

    /**
     * Exact, case-sensitive match that returns the first hit or null; every entity's ID must be
     * non-null.
     */
    public LegacyCodingSchemaEntity getLegacyCodingSchemaEntityWithID(String id)
    {
        for (int i = 0; i < entities.size(); i++)
        {
            LegacyCodingSchemaEntity entity = (LegacyCodingSchemaEntity) entities.get(i);
            if (entity.getId().equals(id))
            {
                return entity;
            }
        }
        return null;
    }

    /**
     * Returns a new list, empty when nothing differs; an empty result is what marks the two
     * schemes as identical.
     */
    public ArrayList getDifFieldIDs()
    {
        ArrayList list = new ArrayList();
        for (int i = 0; i < entities.size(); i++)
        {
            LegacyCodingSchemaEntity entity = (LegacyCodingSchemaEntity) entities.get(i);
            if ("*".equals(entity.getDiffEntityMarker()))
            {
                list.add(entity.getFieldID());
            }
        }
        return list;
    }
}
