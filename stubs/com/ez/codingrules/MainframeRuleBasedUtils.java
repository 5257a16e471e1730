// Stand-in for the host's coding rules settings (com.ez.codingrules.MainframeRuleBasedUtils): where the rules
// definition lives (system property ez.codingrules.file, else the rules file on the class path) and its encoding.
package com.ez.codingrules;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;

public class MainframeRuleBasedUtils {

	public static String getRuleBasedPath() {
		String path = System.getProperty("ez.codingrules.file");
		if (path != null) {
			return path;
		}
		URL url = MainframeRuleBasedUtils.class.getResource("/codingrules/codingRules.properties");
		try {
			return url == null ? null : new File(url.toURI()).getPath();
		} catch (URISyntaxException e) {
			return null;
		}
	}

	public static String getRuleBasedEncoding() {
		return "UTF-8";
	}
}
