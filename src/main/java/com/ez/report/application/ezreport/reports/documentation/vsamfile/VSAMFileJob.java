/*
 * Background job that runs the VSAM file documentation report in the viewer. setParameters turns
 * the selected resources into non-GUI VSAMInput objects, publishes their listable names as a
 * context value, and stores project info under PROJECT_INFO_KEY before passing the map on.
 * getBuilder creates the VSAMFileViewerReportBuilder that reads that key. The inner
 * EZReportVSAMFileGI supplies the image and text for the report tab.
 */
package com.ez.report.application.ezreport.reports.documentation.vsamfile;

import com.ez.common.ui.BaseResourceInput4GUI;
import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.model.ProjectInfo;
import com.ez.mainframe.model.dataset.VSAMInput;
import com.ez.mainframe.reports.EzReportInfoAdapter;
import com.ez.mainframe.reports.gui.internal.Activator;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.reports.AbstractBuilder;
import com.ez.report.application.viewer.execution.EZReportJob;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JLabel;

import org.eclipse.swt.graphics.Image;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The job for generating the DSRecordStruct report.
 * <p>
 * 
 */
public class VSAMFileJob extends EZReportJob {
	public static final String COPYRIGHT = "\n\n" + "Licensed Materials - Property of Acme Software" + "\n" + "5737-B16" + "\n"
			+ "© Copyright Acme Software 2003, 2016." + "\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure" + "\n"
			+ "restricted by GSA ADP Schedule Contract with Acme Software." + "\n\n";

	private static final Logger L = LoggerFactory.getLogger(VSAMFileJob.class);

	/**
	 * The key shared with VSAMFileViewerReportBuilder.getProjectIdSg, which accepts either an
	 * EZSourceProjectIDSg or a ProjectInfo stored under it.
	 */
	public static final String PROJECT_INFO_KEY = "projectInfo";

	/**
	 * Constructor with default job name.
	 *
	 * @param entityId
	 *          the id of resource on which this job is created
	 */
	public VSAMFileJob(EZEntityID entityId) {
		this(Messages.getString(VSAMFileJob.class, "job.name"), entityId);
	}

	/**
	 * Constructor.
	 * 
	 * @param jobName
	 *          the job name
	 * @param entityId
	 *          the id of resource on which this job is created
	 */
	public VSAMFileJob(String jobName, EZEntityID entityId) {
		super(jobName, entityId);
		graphInfo = new EZReportVSAMFileGI(id);
		// The graphical info gets this job as its close hook before initialize runs.
		graphInfo.setCloseHook(this);
		initialize(id);
		initialComponent = new JLabel(Messages.getString(VSAMFileJob.class, "report.label"));
	}

	@Override
	@SuppressWarnings("unchecked")
	public void setParameters(Map<String, Object> params) {
		Collection copy = (Collection) params.get("selected resources");
		Collection<VSAMInput> lst = BaseResourceInput4GUI.extractNonGUIObjects(copy);
		// The set is used only to remove duplicate names; the map keeps the full list lst,
		// duplicates included.
		Set<VSAMInput> inpts = new HashSet<VSAMInput>(lst);

		// Replaces the GUI wrappers in the caller's own map, so the map passed in is changed.
		params.put("selected resources", lst);
		Set<String> inpNames = new HashSet<>();
		for (VSAMInput inp : inpts) {
			inpNames.add(inp.getListableName());
		}
		analysis.addContextValue("inputs name string", inpNames);

		List prjInfoLst = (List) analysis.getContextValue("PROJECT_LIST");
		// PROJECT_LIST from VSAMFileAnalysis comes first and PROJECT_INFO is the fallback. With
		// neither, the key stays absent and getProjectIdSg later returns null.
		if (prjInfoLst != null && !prjInfoLst.isEmpty()) {
			Object projectInfo = prjInfoLst.get(0);
			params.put(PROJECT_INFO_KEY, projectInfo);
		} else {
			ProjectInfo pInfo = (ProjectInfo) analysis.getContextValue("PROJECT_INFO");
			if (pInfo != null) {
				params.put(PROJECT_INFO_KEY, pInfo);
			} else {
				L.warn("inputs without projectInfo!!");
			}
		}
		super.setParameters(params);
	}

	@Override
	protected AbstractBuilder getBuilder() {
		AbstractBuilder builder = new VSAMFileViewerReportBuilder(reportName);
		builder.setProject(projectName);
		return builder;
	}

	/**
	 * Implementation class for the report graphical information.
	 * 
	 *
	 */
	class EZReportVSAMFileGI extends EzReportInfoAdapter {

		/**
		 * Constructor.
		 *
		 * @param id
		 *          the job id
		 */
		public EZReportVSAMFileGI(EZEntityID id) {
			super(id);
		}

		public Image getImage() {
			if (image == null) {
				// The image is created on the first call and then reused from the image field.
				image = Activator.getImageDescriptor("icons/dataset.png").createImage();
			}
			return image;
		}

		public String getText() {
			// The enclosing job's viewTabLabel fills the message's placeholder.
			String txt = Messages.getString(VSAMFileJob.class, "report.tab.title", new String[] { VSAMFileJob.this.viewTabLabel });
			return txt;
		}

	}

}
