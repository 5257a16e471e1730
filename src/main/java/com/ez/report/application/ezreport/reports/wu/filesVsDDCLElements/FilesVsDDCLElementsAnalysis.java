/*
 * Adapts the files-versus-programs where-used analysis so that its wizard offers DDCL elements
 * named by DDCL values. The collector's query joins DDCLValue to DDCLElement by name, filters on
 * the reference type and the value types, and returns the distinct id, reference name and type id.
 * getJob obtains a FilesVsDDCLElementsJob from the workspace once, then refreshes its parameters
 * and analysis link on each call.
 */
package com.ez.report.application.ezreport.reports.wu.filesVsDDCLElements;

import com.ez.internal.analysis.AnalysisType;
import com.ez.internal.id.EZEntityID;
import com.ez.report.application.ezreport.reports.wu.filesVsPrograms.FilesVsProgramsAnalysis;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.ui.collectors.DDCLElementCollector;
import com.ez.report.application.ui.collectors.ResourcesCollector;
import com.ez.report.application.viewer.execution.EZReportJob;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;
import com.ez.workspace.model.EZWorkspace;

/**
 * Controller of EZReport for WU:
 * - Files used by DDCL Elements<br>
 * 
 * <p>
 * <b>Title:</b> FilesVsDDCLElementsAnalysis<br>
 */
public class FilesVsDDCLElementsAnalysis extends FilesVsProgramsAnalysis {
	
	/** Default constructor */
	public FilesVsDDCLElementsAnalysis() {
		this(null);
	}

	/**
	 * Constructor from input model file.
	 * 
	 * @param model
	 *            <code>Report</code> instance
	 */
	public FilesVsDDCLElementsAnalysis(AbstractReport model) {
		super(model);
	}

	@Override
	protected ResourcesCollector getCollector4Wizard() {

		// The join matches on name only. Several values naming the same element would repeat a
		// row, and distinct removes those repeats.
		String filesQuery=
				"select distinct DDCLElement.Id, ReferenceName, DDCLElement.DdsTypeId"+
						"\r\nfrom DDCLValue INNER JOIN DDCLElement on DDCLElement.Name = ReferenceName where DDCLValue.referenceddstypeid=12 AND DDCLValue.ValueTypeId in (2,4)";

		DDCLElementCollector pc = new DDCLElementCollector();
		pc.setResourcesQuery(filesQuery);

		return pc;
	}

	@Override
	protected AnalysisType getAnalysisType() {
		return AnalysisType.EZSOURCE_EZREPORT_FILES_VS_DDCL_ELEMENTS_ANALYSIS;
	}

	@Override
	protected AbstractAnalysisJob getJob(EZEntityID id) {
		// The job is fetched once and then reused, and its parameters are set again on every call.
		if (this.job == null) {
			EZWorkspace wk = EZWorkspace.getInstance();
			this.job = (EZReportJob) wk.getJob(id, FilesVsDDCLElementsJob.class);
		}
		((EZReportJob) this.job).setParameters(this.params);
		this.job.setAnalysis(this);

		return this.job;
	}

}
