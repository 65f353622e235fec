/*
 * Registry of ValueCollection objects keyed by getID(); adding one with an existing id replaces
 * it, and an unknown id looks up as null.
 */
package edu.bu.signstream.common.util.vo.ss3.codingScheme;

import java.util.HashMap;

public class ValueCollections {
    
    private HashMap collections = new HashMap();
    
    public ValueCollections(){
        
    }
    
    public void addCollection(ValueCollection collection){
        collections.put(collection.getID(),collection);   
    }
    public ValueCollection getValueCollection(String id){
        return (ValueCollection)collections.get(id);
    }
    
}
