package edu.bu.signstream.common.util.vo;

/**
 * Class	- CodingSchemaFieldImg
 * 
 * Description - This is a value object for holding imageIDs 
 * for CodingSchemaFields
 *
 */
public class CodingSchemaFieldImg {

	/**
	 * All fields are plain strings and are stored as given, with no check on the path.
	 */
	private String imgID;
	private String path;
	private String description;
	
	public CodingSchemaFieldImg(String imgID , String path , String description){
		
		this.imgID = imgID;
		this.path = path;
		this.description = description;
	}

	/**
	 * @return Returns the description.
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * @return Returns the imgID.
	 */
	public String getImgID() {
		return imgID;
	}
	/**
	 * @return Returns the path.
	 */
	public String getPath() {
		return path;
	}
	/**
	 * @param description The description to set.
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * @param imgID The imgID to set.
	 */
	public void setImgID(String imgID) {
		this.imgID = imgID;
	}
	/**
	 * @param path The path to set.
	 */
	public void setPath(String path) {
		this.path = path;
	}
	
}
