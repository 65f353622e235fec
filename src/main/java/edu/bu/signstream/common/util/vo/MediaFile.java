package edu.bu.signstream.common.util.vo;

/**
 * Holds the data for one media file.
 */
public class MediaFile {

  private String id;
  private String legacyPath;
  private String path;
  private String volumeName;
  private String homeDir;
  
  public MediaFile(String id, String legacyPath, String path, String homeDir) {
    this.setId(id);
    this.homeDir = homeDir;
    this.legacyPath = legacyPath;
    this.path = path;
  }

  
  public MediaFile() {
  }

  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("MediaFile:");
    sb.append("\n id = " + this.id);
    sb.append("\n legacyPath = " + this.legacyPath);
    sb.append("\n path = " + this.getPath());
    sb.append("\n volumeName = " + this.volumeName);
    return sb.toString();
  }

  /**
   * Getter for the ID of a media file
   * @return ID as String
   */
  public String getId() {
    return id;
  }

  /**
   * Sets the ID of the media file.
   * @param i
   */
  public void setId(String i) {
    id = i;
  }

  /**
   * Returns the legacy path for the media file
   * @return legacy path as string
   */
  public String getLegacyPath() {
    return legacyPath;
  }

  /**
   * Takes in the legacy path for the media file and then constructs volume name variable from passed value and constructs
   * new non-legacy path.
   * @param legacyPath
   */
  public void setLegacyPath(String legacyPath) {
    this.legacyPath = legacyPath;

    // A null or empty legacy path sets only legacyPath. volumeName and path are then left as they
    // were.
    if ((legacyPath != null) && (legacyPath.length() > 0)) {
      StringBuffer pathBuffer = new StringBuffer( legacyPath);

      int firstDelimiter = legacyPath.indexOf( ':' );
      int lastDelimiter = legacyPath.lastIndexOf( ':' );

      // If there is no ':', there is no volume name.
      volumeName = ( firstDelimiter < 0 ) ? null : pathBuffer.substring( 0, firstDelimiter );
      String temp = ( pathBuffer.substring( lastDelimiter + 1 ) ); // extract substring from last position to the end
      // in other words this is name of the video file

      // Sometimes there is no volume name and the path holds a single :
      if ( lastDelimiter != firstDelimiter ) {
        int delim = firstDelimiter;

        while (true) { //  replace all : delimeters by /
          delim = legacyPath.indexOf( ':', delim + 1 );
          if ( delim == -1 )
            break;

          // Only the colons after the first are turned into '/'. For example "Vol:dir:file.mov"
          // gives volume "Vol" and path "dir/file.mov".
          pathBuffer.setCharAt( delim, '/' );
        }

        // skip the volume name and add parts of string until the end to the
        // variable
        path = pathBuffer.substring( firstDelimiter + 1 );

      } else {
        path = temp;
      }
    }
  }

  /**
   * Returns the path relative to the home directory if set, otherwise the legacy path.
   */
  public String getPath() {
    if (path != null)
    {
      // With no home dir the relative path is returned as is.
      return ( homeDir == null ) ? path : homeDir + "/" + path;
    }

    return legacyPath;
  }

  /**
   * Return volume name 
   */
  public String getVolumeName() {
    return volumeName;
  }

}
