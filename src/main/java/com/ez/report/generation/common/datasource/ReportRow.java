package com.ez.report.generation.common.datasource;

/**
 * A row of a seven-column table ({@link SC7DataSource}): {@code exp} and {@code expVal} are the first two
 * columns, {@code thirdField} ... {@code seventhField} the next five.
 */
public class ReportRow extends ObjectForSubreport {

	private String thirdField;
	private String fourthField;
	private String fifthField;
	private String sixthField;
	private String seventhField;

	/**
	 * @param exp the first column
	 * @param expVal the second column
	 */
	public ReportRow(String exp, String expVal) {
		setExp(exp);
		setExpVal(expVal);
	}

	public String getThirdField() {
		return thirdField;
	}

	public void setThirdField(String thirdField) {
		this.thirdField = thirdField;
	}

	public String getFourthField() {
		return fourthField;
	}

	public void setFourthField(String fourthField) {
		this.fourthField = fourthField;
	}

	public String getFifthField() {
		return fifthField;
	}

	public void setFifthField(String fifthField) {
		this.fifthField = fifthField;
	}

	public String getSixthField() {
		return sixthField;
	}

	public void setSixthField(String sixthField) {
		this.sixthField = sixthField;
	}

	public String getSeventhField() {
		return seventhField;
	}

	public void setSeventhField(String seventhField) {
		this.seventhField = seventhField;
	}
}
