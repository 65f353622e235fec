/*
 * Plain holder for one handshape entry: an id, a description and the unmarked and fingerspelled
 * flags, both false until set.
 */
package edu.bu.signstream.common.util.vo.ss3.codingScheme.handShapes;

public class CSHandShapeItem {

  /**
   * CSHandShapePalette.getHandShapeItems(String) matches this id ignoring case.
   */
  private String id;
  private String description;
  //specifies whether the handShape is considered unmarked  
  private boolean unmarked;
  //specifies if the handShape can be used for fingerspelling
  private boolean fingerspelled; 
     
  public CSHandShapeItem() {
      
  }

  public String getDescription() {
    return description;
  }
  public boolean isFingerspelled() {
    return fingerspelled;
  }


  public String getId() {
    return id;
  }


  public boolean isUnmarked() {
    return unmarked;
  }


  public void setDescription(String description) {
    this.description = description;
  }


  public void setFingerspelled(boolean fingerspelled) {
    this.fingerspelled = fingerspelled;
  }


  public void setId(String id) {
    this.id = id;
  }


  public void setUnmarked(boolean unmarked) {
    this.unmarked = unmarked;
  }
}
