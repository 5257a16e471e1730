package com.ez.report.application.ui.wizard;

import java.util.regex.Pattern;

/**
 * The default filter of the wizard lists: the item's text contains the filter text, case-insensitive, where
 * {@code *} stands for any text and {@code ?} for any character.
 */
public class WildcardPatternFilter implements PatternFilter {
	private String lastFilter;
	private Pattern lastPattern;

	public boolean complies(String target, String filter) {
		if (filter == null || filter.isEmpty()) {
			return true;
		}
		if (target == null) {
			return false;
		}
		if (!filter.equals(lastFilter)) {
			StringBuilder regex = new StringBuilder(".*");
			StringBuilder literal = new StringBuilder();
			for (char c : filter.toCharArray()) {
				if (c == '*' || c == '?') {
					if (literal.length() > 0) {
						regex.append(Pattern.quote(literal.toString()));
						literal.setLength(0);
					}
					regex.append(c == '*' ? ".*" : ".");
				} else {
					literal.append(c);
				}
			}
			if (literal.length() > 0) {
				regex.append(Pattern.quote(literal.toString()));
			}
			regex.append(".*");
			lastPattern = Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.UNICODE_CASE);
			lastFilter = filter;
		}
		return lastPattern.matcher(target).matches();
	}
}
