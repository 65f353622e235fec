/*
 * Four single-character codes naming handshape entity types, held as public static fields so other
 * classes can compare against them.
 */
package edu.bu.signstream.grepresentation.fields.handShapeField;

//************************************************************
//* HandShapeEntityTypes
//* Constants that define entity types
//************************************************************
public class HandShapeEntityTypes
{
	public static char FINGERSPELLED = 'F'; 
	public static char ONE_HANDED = 'O';
	public static char TWO_HANDED_SAME = 'S';
	public static char TWO_HANDED_DIF = 'D';	
}
