// Stand-in for the host's rule parameter (com.ez.codingrules.RuleParameter): a named value with optional bounds.
package com.ez.codingrules;

public class RuleParameter {

	private final String name;
	private String value;
	private Integer valueGreater;
	private Integer valueLess;

	public RuleParameter(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getPattern() {
		return null;
	}

	public Integer getLength() {
		return null;
	}

	public Integer getValueGreater() {
		return valueGreater;
	}

	public Integer getValueLess() {
		return valueLess;
	}

	public void setBounds(Integer greater, Integer less) {
		valueGreater = greater;
		valueLess = less;
	}

	public String getPrefix() {
		return null;
	}

	public String getSuffix() {
		return null;
	}

	/**
	 * @return null when the value is a number within the bounds, else the reason
	 */
	public String isValid(String newValue) {
		try {
			int v = Integer.parseInt(newValue.trim());
			if ((valueGreater != null && v <= valueGreater) || (valueLess != null && v >= valueLess)) {
				return "out of range";
			}
			return null;
		} catch (NumberFormatException e) {
			return "not a number";
		}
	}
}
