package com.ez.report.generation.common.model;

/**
 * What the reports repository knows of a report: its name, icon, contributing bundle, builder, input provider
 * and whether it has settings files.
 */
public class ReportInformation {
	private final String reportName;
	private final String imageName;
	private final String bundleName;
	private final String builderName;
	private final String inputProviderName;
	private final boolean hasProperties;

	public ReportInformation(String reportName, String imageName, String bundleName, String builderName,
			String inputProviderName, boolean hasProperties) {
		this.reportName = reportName;
		this.imageName = imageName;
		this.bundleName = bundleName;
		this.builderName = builderName;
		this.inputProviderName = inputProviderName;
		this.hasProperties = hasProperties;
	}

	public String getReportName() {
		return reportName;
	}

	public String getImageName() {
		return imageName;
	}

	public String getBundleName() {
		return bundleName;
	}

	public String getBuilderName() {
		return builderName;
	}

	public String getInputProviderName() {
		return inputProviderName;
	}

	public boolean hasProperties() {
		return hasProperties;
	}
}
