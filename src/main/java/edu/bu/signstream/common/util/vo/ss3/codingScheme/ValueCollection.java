/*
 * Named set of SS3FieldValue objects keyed by each value's id, so adding a second value with the
 * same id replaces the first.
 */
package edu.bu.signstream.common.util.vo.ss3.codingScheme;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class ValueCollection {
    private HashMap values = new HashMap();
    private String id;

    public ValueCollection(String id){
        this.id = id;
    }
    
    public String getID(){
        return id;
    }
    
    public void addValue(SS3FieldValue value){
        values.put(value.getId(),value);
    }

    public SS3FieldValue getValue(String id){
        // Returns null for an id that was never added.
        return (SS3FieldValue)values.get(id);
    }
    
    public ArrayList getFieldValues(){
        // Fresh list each call, ordered by HashMap iteration, not by addValue calls.
        ArrayList list = new ArrayList();
        Set keySet = values.keySet();
        Iterator it = keySet.iterator();
        while(it.hasNext()){
            String key = (String)it.next();
            list.add(getValue(key));
        }
        return list;
    }
}
