/*
 * Stand-in for the Umeng analytics SDK's log helper, which is served nowhere the build can reach.
 * Only the member the app calls is here.
 */
package com.umeng.commonsdk.debug;

public class UMLogUtils {

	/** The link text for a log line: here the address itself. */
	public static String makeUrl(String url) {
		return url;
	}
}
