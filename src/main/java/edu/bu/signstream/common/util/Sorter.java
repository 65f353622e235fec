/*
 * Sorts numbers held as decimal strings by parsing them into an int array and running a recursive
 * selection sort on it.
 */
package edu.bu.signstream.common.util;

import java.util.ArrayList;
import java.util.Set;

public class Sorter {

	  /**
	    *
	    * Method : sortIntegerSet(Set)
	    * Accepts : a Set containing the integers(String)
	    * Returns : an array containing the integers in ascending order
	    *
	    **/
	public static Object[] sortIntegerSet(Set set) {
		// Every element must be a String that parses as an int, or a cast or parse exception is
		// thrown; the set's iteration order does not matter.
		Object[] objects = set.toArray();
		    return Sorter.sortIntegers(objects);
	}
	  
	public static int[] sortPrimitivInt(ArrayList list) {
		Object[] objects = list.toArray();
		int[] toSort = new int[objects.length]; 

		for ( int i = 0; i < objects.length; i++) {
			String obj = (String)objects[i];
			toSort[i] = Integer.parseInt(obj);
			}
		Sorter.sort(toSort);
		return toSort;
	}

	private static Object[] sortIntegers(Object[] objects) {
		int[] toSort = new int[objects.length];
		Object[] result = new Object[objects.length];
		    
		for ( int i = 0; i < objects.length; i++) {
		  String obj = (String)objects[i];
		  toSort[i] = Integer.parseInt(obj);
		}
	    
		Sorter.sort(toSort);
		for (int j = 0; j < toSort.length; j++) {
		  // Values go back as strings, so forms like "007" or "+5" come out as "7" and "5".
		  result[j] = toSort[j] + "";
		}
		return result;
	  }

	  public static void sort(int[] array) {
		Sorter.sort(array, 0, array.length - 1);
	  }

	  /**
	   * Each call moves the smallest value in [min, max] to min and recurses on the rest, so
	   * recursion depth grows with array length; min equal to max ends it.
	   */
	  private static void sort(int[] array, int min, int max) {
		if ((array == null) || (array.length == 0) || (min == max)) {
		  return;
		}
		int index = Sorter.select(array, min, max);
		int temp = array[min];
		array[min] = array[index];
		array[index] = temp;
		Sorter.sort(array, min + 1, max);
	  }

	  private static int select(int[] array, int min, int max) {
		int index = min;
		for (int i = min + 1; i <= max; i++) {
		  if (array[i] < array[index]) {
			index = i;
		  }
		}
		return index;
	 }
}
