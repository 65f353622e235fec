// Stand-in for com.xuggle.xuggler.Global of the Xuggler video library, which no package registry
// serves. Only the member this program uses.
package com.xuggle.xuggler;

public class Global {

	/** Marks a time stamp that is not set. */
	public static final long NO_PTS = Long.MIN_VALUE;
}
