package edu.bu.signstream.common.util.vo.ss3.participants;

/**
 * A participant's background, as a legacy import builds it.
 */
public class Background {

	private Education education;

	/**
	 * Keeps the reference as given; null clears it.
	 */
	public void setEducation(Education education) {
		this.education = education;
	}
}
