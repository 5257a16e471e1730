/*
 * Adds a report-settings entry to an analysis context menu when the analysis input is a whole
 * project. contributeContextMenu takes the first input from the action context and resolves the
 * project name. It then lists the subclass's settings folder under that project's path. Zero or
 * one entries give a single default action; more entries give a submenu with one action per file.
 * Subclasses supply the folder name and a dialog factory, and getDialog is called once for each
 * action built.
 */
package com.ez.report.application.ezreport.reports;

import com.ez.analysisbrowser.actions.DescriptorAdapter;
import com.ez.analysisbrowser.actions.IActionContext;
import com.ez.ezsource.connection.ProjectInfo;
import com.ez.internal.analysis.config.inputs.EZObjectType;
import com.ez.internal.analysis.config.inputs.EZSourceProjectInputType;
import com.ez.mainframe.data.utils.Utils;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.properties.ReportSettingsAction;
import com.ez.report.application.properties.ReportSettingsDialog;
import com.ez.workspace.ProjectInfoConverter;
import com.ez.workspace.analysis.EZAnalysis;
import com.ez.workspace.analysis.EZAnalysisType;

import java.io.File;
import java.util.ArrayList;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class SettingsDescriptor extends DescriptorAdapter
{
	/** The COPYRIGHT statement */
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Northwind Systems\n5737-B16\n© Copyright Northwind Systems 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Northwind Systems.\n\n";
	@SuppressWarnings("unused")
	private static final Logger L = LoggerFactory.getLogger(SettingsDescriptor.class);

	/**
	 * Key under which the action context's data map holds the analysis inputs; the value is cast
	 * to ArrayList<EZObjectType>.
	 */
	static final String ANALYSIS_TYPE_INPUTS = "ANALYSIS_TYPE_INPUTS";
	/**
	 * Property key read from a project input to get its mainframe ProjectInfo.
	 */
	static final String PROJECT_INFO 		= "PROJECT_INFO";
	
	/**
	 * Both constructors hand only the analysis type to the adapter; this one takes it from the
	 * given analysis.
	 */
	public SettingsDescriptor(EZAnalysis an) {
		super(an.getType());
	}
	public SettingsDescriptor(EZAnalysisType at) {
		super(at);
	}
	
	/**
	 * Folder name appended to the project path to find this analysis's settings files.
	 */
	protected abstract String getAnalysisFolder();
	/**
	 * Called once for every action created, so each menu entry holds its own dialog instance.
	 */
	protected abstract ReportSettingsDialog getDialog(Shell parentShell, ProjectInfo prjInfo);

	@SuppressWarnings("unchecked")
	public void contributeContextMenu(MenuManager menuMgr, IActionContext context) 
	{
		// The context data must hold a non-empty list under this key; only its first element is
		// examined.
		ArrayList<EZObjectType> inputs = (ArrayList<EZObjectType>) context.getData().get(ANALYSIS_TYPE_INPUTS);;

		EZObjectType ezObjectType = inputs.get(0);
		// Any input that is not a project input adds nothing to the menu.
		if ((ezObjectType != null) && ezObjectType instanceof EZSourceProjectInputType) {
			EZSourceProjectInputType inptType = (EZSourceProjectInputType ) ezObjectType;
			
			com.ez.mainframe.model.ProjectInfo pInfo = (com.ez.mainframe.model.ProjectInfo)inptType.getProperty( PROJECT_INFO );
			ProjectInfo prjInfo = ProjectInfoConverter.convert(pInfo.getInfo());
			// Falls back to the input's own name when the conversion yields null.
			String prjName = (prjInfo!=null)?prjInfo.getProjectName():inptType.getName();

						
			ReportSettingsAction act;
			String folderPath = Utils.getProjectPathName(prjName).concat(File.separator).concat(getAnalysisFolder());
			File folder = new File(folderPath);
			// listFiles returns null when the path does not exist or is not a directory, which
			// takes the default branch below.
			File[] files = folder.listFiles();
			Shell shell = Display.getDefault().getActiveShell();

			// Counts every entry, subdirectories included: with one entry a single "default"
			// action is added, with two or more the submenu is built.
			if( files == null || files.length <= 1 ) {
				//There are no settings files in the specified directory.We'll use the default ones.
				act = new ReportSettingsAction( "default", prjName, getDialog(shell, prjInfo) );
				act.setText(Messages.getString(SettingsDescriptor.class, "action.name"));
				menuMgr.add(act);
			} else {
				//There are settings files in the specified directory.We'll create a submenu with the names from file list.
				MenuManager submenu = new MenuManager(Messages.getString(SettingsDescriptor.class, "menu.label"));
				menuMgr.add(submenu);
				
				for (int i = 0; i < files.length; i++) {
					File file = files[i];
					// Directories are skipped, so the submenu can end up with fewer actions than
					// entries.
					if( file.isFile()) {
						String fName = file.getName();
						// Drops text from the last dot on: "weekly.xml" becomes "weekly",
						// "a.b.xml" becomes "a.b", and ".cfg" becomes an empty name.
						if (fName.lastIndexOf(".") >= 0) {
							fName = fName.substring(0, fName.lastIndexOf(".") );
						}
												
						act = new ReportSettingsAction( fName, prjName, getDialog(shell, prjInfo) );
						submenu.add( act );
					}
				}
				
			}
		}
		
	}

}
