/*
 * Registry of CSHandShapeTemplate objects keyed by template id, where the first template added
 * becomes the selected one and nothing in this class changes that choice afterwards.
 */
package edu.bu.signstream.common.util.vo.ss3.codingScheme.handShapes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class CSHandShapeTemplates {
    
    private HashMap templates = new HashMap();
    private String selectedTemplateId = null;

    public CSHandShapeTemplates() {
    }

    public void addHandShapeTemplate(CSHandShapeTemplate template){
        templates.put(template.getId(),template);
        if(selectedTemplateId == null){//template should be default if there are no others
            selectedTemplateId = template.getId();
        }
    }
    
    public CSHandShapeTemplate getSelectedHandShapeTemplate() {
        return getHandShapeTemplate(selectedTemplateId);
    }
    
     public ArrayList getTemplatesAsList(){
        // Fresh list each call, holding the stored templates in HashMap order.
        ArrayList list = new ArrayList();
        Set set = templates.keySet();
        Iterator it = set.iterator();
        while(it.hasNext()){
            Object key = it.next();
            list.add(templates.get(key));
        }
        return list;
    }
    
    public HashMap getTemplates() {
      // Returns the live map; entries put here directly skip the first-added selection rule.
      return templates;
    }

    public CSHandShapeTemplate getHandShapeTemplate(String id) {
        return (CSHandShapeTemplate)templates.get(id);
    }

}
