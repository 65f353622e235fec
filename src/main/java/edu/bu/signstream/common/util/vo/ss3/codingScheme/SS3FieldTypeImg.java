/*
 * Plain holder pairing an id and a value id with two path strings and six further ID strings. Each
 * of the six ID strings starts as "1", so any not given to a constructor or setter reads back as
 * "1" rather than null. The no-argument and three-argument constructors leave all six at "1"; the
 * eight-argument one sets five of them, and thumbContactID changes only through setThumbContactID.
 */
package edu.bu.signstream.common.util.vo.ss3.codingScheme;

public class SS3FieldTypeImg {
    private String id;
    /**
     * No constructor sets this; it stays null until setValueID is called.
     */
    private String valueID;
    private String path1;
    private String path2;

    private String selectedFingersID = "1"; 
    private String baseJointsID = "1";
    private String spreadID = "1"; 
    private String nonBaseJointsID = "1"; 
    private String nonSelectedFingersID = "1"; 

    private String thumbContactID = "1"; 

    public SS3FieldTypeImg() {
    }

    /**
     * Sets id and both paths only; valueID stays null.
     */
    public SS3FieldTypeImg(String id, String path1, String path2){
        this.id = id;
        this.path1 = path1;
        this.path2 = path2;
    }
    
    /**
     * Arguments after path2 go in order to selectedFingersID, baseJointsID, spreadID,
     * nonBaseJointsID and nonSelectedFingersID; passing null for one replaces its "1" default with
     * null.
     */
    public SS3FieldTypeImg(String id, String path1, String path2, String selectedFingersID,
                           String baseJointsID,String spreadID, String nonBaseJointsID,
                           String nonSelectedFingersID){
        this.id = id;
        this.path1 = path1;
        this.path2 = path2;
        this.selectedFingersID = selectedFingersID;
        this.baseJointsID = baseJointsID;
        this.spreadID = spreadID;
        this.nonBaseJointsID = nonBaseJointsID;
        this.nonSelectedFingersID = nonSelectedFingersID;
    }
    
    
    public void setValueID(String valueID){
        this.valueID = valueID;     
    }
    
    public String getValueID(){
        return valueID;     
    }

    public String getId(){
        return id;
    }
    
    public String getPath1(){
        return path1;
    }
    
    public String getPath2(){
        return path2;
    }

    public void setId(String id){
        this.id = id;
    }
    
    public void setPath1(String path1){
        this.path1 = path1;        
    }
    
    public void setPath2(String path2){
        this.path2 = path2;
    }
    
    public String getBaseJointsID() {
        return baseJointsID;
    }

    public String getNonBaseJointsID() {
        return nonBaseJointsID;
    }

    public String getNonSelectedFingersID() {
        return nonSelectedFingersID;
    }

    public String getSelectedFingersID() {
        return selectedFingersID;
    }

    public String getSpreadID() {
        return spreadID;
    }

    public void setBaseJointsID(String baseJointsID) {
        this.baseJointsID = baseJointsID;
    }

    public void setNonBaseJointsID(String nonBaseJointsID) {
        this.nonBaseJointsID = nonBaseJointsID;
    }

    public void setNonSelectedFingersID(String nonSelectedFingersID) {
        this.nonSelectedFingersID = nonSelectedFingersID;
    }

    public void setSelectedFingersID(String selectedFingersID) {
        this.selectedFingersID = selectedFingersID;
    }

    public void setSpreadID(String spreadID) {
        this.spreadID = spreadID;
    }
    
    public String getThumbContactID() {
        return thumbContactID;
    }

    public void setThumbContactID(String thumbContactID) {
        this.thumbContactID = thumbContactID;
    }
    
    
}
