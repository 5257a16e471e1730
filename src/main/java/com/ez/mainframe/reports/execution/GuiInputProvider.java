/*
 * Shows a report wizard in a dialog and turns the user's choices into the input map a report
 * generation needs. A subclass supplies the wizard through getWizard, and setProject, mustOpenPrj
 * and setShell are read when getInputs runs. getInputs takes the current source connection, opens
 * it if asked, and runs the dialog. Unless the dialog is canceled, it adds child program IDs to
 * the selected programs through completeSelectedPrograms. Afterwards the connection is closed if
 * this provider opened it, and it is released whenever one was obtained.
 */
package com.ez.mainframe.reports.execution;

import com.ez.ezdao.api.EZSourceDataType;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.EZSourceConnectionException;
import com.ez.ezsource.connection.EZSourceNativeException;
import com.ez.ezsource.connection.manager.EZSourceConnectionManager;
import com.ez.mainframe.data.utils.Utils;
import com.ez.mainframe.model.ProgramInputNoGUI;
import com.ez.mainframe.reports.gui.internal.EZReportErrorLog;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ui.wizard.PrepareReportWizard;
import com.ez.report.application.ui.wizard.ReportWizardDialog;
import com.ez.report.generation.common.ReportInputProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.widgets.Shell;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Responsible to create the wizard's dialog and return input value.
 */
public abstract class GuiInputProvider implements ReportInputProvider  {
	
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Sample Vendor\n5737-B16\n\u00a9 Copyright Sample Vendor 2003, 2018.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Sample Vendor.\n\n"; 	
	/** The logger*/
	private static final Logger L = LoggerFactory.getLogger(GuiInputProvider.class);

	public static final String AVAILABLE_JCL_FORAPPFLOW_QUERY = 	"SELECT JobName, 22, JobID FROM JCLJob where JobID > 0";
	
	@Deprecated
	public static final String AVAILABLE_PROGRAMS_4FUJITSU_IN_APPS_QUERY =
		"SELECT Programs.ProgramName AS ComponentName, "
		+ " Programs.ProgramTypeID, Applications.ApplicationName, Programs.ProgramID"
		+ " FROM (Components INNER JOIN Programs ON Components.ResourceID = Programs.ProgramID)"
		+ " INNER JOIN \t\t(Applications \t\tINNER JOIN AppToComponents"
			+" \t\t\tON Applications.ApplicationID = AppToComponents.ApplicationID\t\t)"
		+" \t\tON Components.ComponentID = AppToComponents.ComponentID"
		+" WHERE (((Components.ResourceType)=5))"
		+" \tand (Programs.OccurID <> 0)"
		+" \tand (Applications.ApplicationID IN (select * from  #numeric_param_temp))"
		+" \tand Programs.ProgramTypeID not in (9, 13, 14, 15, 16,19)"
		+ " ORDER BY Programs.ProgramName;";

	/**
	 * Minimum width and height given to the dialog's page area right after the dialog is created.
	 */
	private static final int DIALOG_MIN_WIDTH = 700;
	private static final int DIALOG_MIN_HEIGHT = 550;
	
	/**
	 * getInputs works on the wizard returned by getWizard in a local variable and neither reads
	 * nor sets this field.
	 */
	protected PrepareReportWizard wizard = null;
	protected String project;
	/**
	 * When true, getInputs opens the connection before the dialog and closes it afterwards; when
	 * false it does neither.
	 */
	protected boolean openProject = true;
	/**
	 * Parent shell for the wizard dialog.
	 */
	protected Shell shell;
	
	/**
	 * @param prj The project name.
	 */
	public void setProject(String prj) {
		project = prj;
	}

	/**
	 * @param openPrj Open project flag.
	 */
	public void mustOpenPrj(boolean openPrj) {
		openProject = openPrj;
	}

	public void setShell(Shell sh) {
		shell = sh;
	}

	/**
	 * Show the wizard's dialog and get the user's input. 
	 * @return Values from wizard. 
	 */
	@Override
	public Map<String, Object> getInputs() {
		// A null wizard skips the dialog and the connection entirely and leads to an empty input
		// map.
		PrepareReportWizard wizard = getWizard();
		boolean getModel = true;

		if (wizard != null) {
			EZSourceConnection bridge = null;
			
			try {
				bridge = EZSourceConnectionManager.getCurrent();
				wizard.setProject(project);
				if (openProject) {
					bridge.openConnection();
				}

				ReportWizardDialog dialog = new ReportWizardDialog(shell, wizard);
				dialog.create();
				dialog.setMinimumPageSize(DIALOG_MIN_WIDTH, DIALOG_MIN_HEIGHT);
				dialog.open();
				// a canceled wizard yields no inputs
				if (wizard.isCanceled()) {
					getModel = false;
				} else {
					completeSelectedPrograms(wizard, bridge);
				}
			} catch (EZSourceConnectionException ex) {
				L.error("error at executing of report", ex);
				EZReportErrorLog.err(Messages.getString(GuiInputProvider.class, "bridgeError.message"), ex); //$NON-NLS-1$
				getModel = false;
			} finally {
				if (openProject) {
					try {
						if (bridge != null) {
							bridge.closeConnection();
						}
					} catch (EZSourceConnectionException e) {
						L.error("cannot close connection", e);
					}
				}
				if (bridge != null) {
					EZSourceConnectionManager.release(bridge);
				}
			}
		}
		
		// The result is null when the dialog was canceled or the connection failed, an empty map
		// when there was no wizard, and the wizard's values otherwise.
		return getModel ? (wizard != null ? wizard.getValues() : new HashMap<String, Object>()) : null;
	}

	protected void completeSelectedPrograms(PrepareReportWizard wizard, EZSourceConnection bridge) {
		// Only entries of type ProgramInputNoGUI with type code 8 or 13 are collected; a null list
		// leaves nothing to complete.
		Collection<ProgramInputNoGUI> sel = (Collection<ProgramInputNoGUI>) wizard.getList("selected resources");
		if (sel != null) {
			// The set drops duplicate names, so each parent name is bound only once as a query
			// parameter.
			Set<String> parents = new HashSet<String>();
			List<ProgramInputNoGUI> toComplete = new ArrayList<ProgramInputNoGUI>();
			for (Iterator<?> iterator = sel.iterator(); iterator.hasNext();) {
				Object input = iterator.next();
				if (input instanceof ProgramInputNoGUI) {
					ProgramInputNoGUI inpt = (ProgramInputNoGUI) input;
					if (inpt.getTypeCode().intValue() == 8 || inpt.getTypeCode().intValue() == 13) { // Assembler program type
						parents.add(inpt.getName());
						toComplete.add(inpt);
					}
				}
			}
			if (!parents.isEmpty()) {
				String query = null;
				try {
					// Each result row is a child program ID and a parent alias name, ordered by
					// alias so that all children of one parent are adjacent.
					query = "select distinct child.programid, parent.AliasName from programs child join ProgramAliases parent on child.ancestor=parent.AliasName " +
					"where parent.AliasName in (select * from " + Utils.getTempTableName(bridge, "string_param_temp") + ") " +
					"order by parent.AliasName";
					// There is one String type per bound parent name, so the types list matches
					// the values list passed to executeSQL.
					List<EZSourceDataType> types = Arrays.asList(new EZSourceDataType[parents.size()]);
					Collections.fill(types, EZSourceDataType.String);
					String[][] programs = bridge.executeSQL(query, types, new ArrayList<String>(parents));
					if (programs != null) {
						Collections.sort(toComplete);
						int i = 0;
						boolean cont = true;
						// Example: rows (101,A), (102,A) and (205,B) with inputs A and B. A is
						// found at index 0, receives 101 and 102 and is removed, and i becomes 2.
						// B is then at index 0, receives 205, and i becomes 3, which ends the
						// loop.
						while (cont) {
							String prgName = programs[i][1];
							ProgramInputNoGUI inpt = null;
							try {
								inpt = toComplete.get(0);
								L.trace("1. prgName={} ;;; inpt={}", prgName, inpt.getName());
							} catch (Exception ex){
								L.error("1. not found prg {} to complete!", prgName, ex);
								cont = false;
							}
							if (inpt != null) {
								int j = 0;
								// Scans toComplete from index 0 for a name equal ignoring case.
								// Running past the end throws from get, which ends the whole pass,
								// so any later rows are not applied.
								while (inpt != null && ! inpt.getName().equalsIgnoreCase(prgName)) {
									try {
										inpt = toComplete.get(j);
										L.trace("2. prgName={} ;;; inpt={}", prgName, inpt.getName());
										j++;
									} catch (Exception ex) {
										L.error("2. not found prg {} to complete!", prgName, ex);
										inpt = null;
										cont = false;
									}
								}
								if (inpt != null) {
									toComplete.remove(inpt);
									// Consumes every adjacent row for the same parent and adds
									// each child ID to the matched input.
									while(i < programs.length && programs[i][1].equalsIgnoreCase(prgName)) {
										String childId = programs[i][0];
										inpt.addChildId(childId);
										prgName = programs[i][1];
										i++;
									}
									// The loop continues only while unread rows remain.
									cont = i < programs.length;
								}
							}
						}
					}
					parents = null;
					toComplete = null;
				} catch (EZSourceNativeException ex) {
					L.error("exception at getting childrens of assembler programs: {}", parents, ex);
					throw ex;
				} catch (Throwable t) {
					L.error("completeSelectedPrograms()", t);
				}
			}
		}
	}

	/**
	 * @return The right wizard for every user's menu action.
	 */
	protected abstract PrepareReportWizard getWizard();
}
