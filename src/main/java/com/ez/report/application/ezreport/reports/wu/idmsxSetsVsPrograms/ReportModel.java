package com.ez.report.application.ezreport.reports.wu.idmsxSetsVsPrograms;

/**
 * Model of the IDMSX sets vs programs report.
 */
public class ReportModel extends com.ez.report.application.ezreport.reports.wu.idmsSetsVsPrograms.ReportModel
{
	/** serial uid */
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor.
	 * 
	 * @param projectName
	 * @param defineSelection
	 */
	public ReportModel(final String projectName, final boolean defineSelection)
	{
		super(projectName, defineSelection);

		identifier = 1012;
	}

	@Override
	public String getTitle()
	{
		return "IDMSXSetVsPrograms";
	}

}
