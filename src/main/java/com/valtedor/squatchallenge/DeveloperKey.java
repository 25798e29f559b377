/*
 * Holds the developer key that MainActivity passes to the YouTube standalone player.
 */
package com.valtedor.squatchallenge;

public class DeveloperKey {
	public static final String DEVELOPER_KEY = "YOUR_YOUTUBE_API_KEY";
}
