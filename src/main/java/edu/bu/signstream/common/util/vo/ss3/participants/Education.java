package edu.bu.signstream.common.util.vo.ss3.participants;

/**
 * A participant's education, part of the background a legacy import builds.
 */
public class Education {
}
