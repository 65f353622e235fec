// Stand-in for com.xuggle.xuggler.IRational of the Xuggler video library, which no package registry
// serves. Holds a frame rate as a fraction.
package com.xuggle.xuggler;

public class IRational {

	private final int numerator;
	private final int denominator;

	public static IRational make(int numerator, int denominator) {
		return new IRational(numerator, denominator);
	}

	private IRational(int numerator, int denominator) {
		this.numerator = numerator;
		this.denominator = denominator;
	}

	public double getDouble() {
		return (double) numerator / denominator;
	}
}
