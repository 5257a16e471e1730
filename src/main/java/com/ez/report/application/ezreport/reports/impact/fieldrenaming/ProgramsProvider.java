/*
 * Supplies the four SQL queries that the inherited ProgramOrIncludesDetailProvider runs to list
 * programs and includes for the wizard's program/include list page. Each getter returns a single
 * constant, and the base class decides which one to call. Program rows have the columns name, id,
 * an empty column and type id, the same shape as the four-element rows the wizard builds for
 * passed-in programs.
 */
package com.ez.report.application.ezreport.reports.impact.fieldrenaming;

import com.ez.report.application.ezreport.reports.impact.ProgramOrIncludesDetailProvider;
import com.ez.report.application.ui.wizard.PrepareReportWizard;

public class ProgramsProvider extends ProgramOrIncludesDetailProvider {
	// copyright
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Sample Systems\n5737-B16\n\u00a9 Copyright Sample Systems 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Sample Systems.\n\n";
	
	/**
	 * Lists program aliases with AliasType 0 and OccurID > 0, excludes a fixed set of
	 * ProgramTypeID values, and orders by alias name. The literal '' fills the third column so the
	 * rows have the same width as the per-application query, whose third column is the application
	 * name.
	 */
	private static final String prgQuery = 
		"SELECT ProgramAliases.AliasName AS ProgramName, ProgramAliases.ProgramId, '', Programs.ProgramTypeID FROM       Programs\r\nINNER JOIN ProgramAliases \t\tON Programs.ProgramID = ProgramAliases.ProgramId \t\tAND ProgramAliases.AliasType = 0 WHERE     (OccurID > 0) AND (ProgramTypeID NOT IN (9, 10, 11, 13, 14, 15, 16) ) ORDER BY ProgramAliases.AliasName";
		
	@Deprecated
	private static final String progsForAppQuery = 
		"SELECT    Programs.ProgramName, Programs.ProgramID, Applications.ApplicationName, Programs.ProgramTypeID\r\nFROM     (((Applications INNER JOIN AppToComponents ON Applications.ApplicationID = AppToComponents.ApplicationID)\r\n                 INNER JOIN  Components ON AppToComponents.ComponentID = Components.ComponentID)\r\n                 INNER JOIN  Programs ON Components.ResourceID = Programs.ProgramID)\r\nWHERE     (Programs.OccurID > 0) AND (Programs.ProgramTypeID NOT IN (9, 10, 11, 13, 14, 15,16) ) AND (Components.ResourceType = 5)                  AND (Applications.ApplicationID IN (select ProgramID from #numeric_param_temp)) ORDER BY Programs.ProgramName";

	/**
	 * Returns two columns, resource name and the occurrence's PathID, for resources of the listed
	 * ResourceType codes with OccurID > 0, ordered by name.
	 */
	private static final String includesQuery = 
		"SELECT  Resources.Name, Occurrences.PathID\r\nFROM    Resources INNER JOIN\r\n              Occurrences ON Resources.OccurID = Occurrences.OccurID\r\nWHERE     (Resources.ResourceType IN (13, 57, 60, 67, 99)) AND (Resources.OccurID > 0)\r\nORDER BY Resources.Name";
	
	/**
	 * Unlike includesQuery, this also requires IsReferenced = -1 and joins through the
	 * application's components. It returns the application name and '' so its rows have four
	 * columns.
	 */
	@Deprecated
	private static final String includesForAppQuery = 
		"SELECT    Resources.Name, Occurrences.PathID, Applications.ApplicationName, ''\r\nFROM    ( ( (AppToComponents INNER JOIN Components ON AppToComponents.ComponentID = Components.ComponentID) \r\n                      INNER JOIN Applications ON AppToComponents.ApplicationID = Applications.ApplicationID) \r\n                      INNER JOIN (Resources \r\n                                  INNER JOIN  Occurrences ON Resources.OccurID = Occurrences.OccurID) ON Components.ResourceID = Occurrences.ProgID)\r\nWHERE     (Resources.ResourceType IN (13, 57, 60, 67, 99)) AND (Resources.OccurID > 0) AND (Resources.IsReferenced = - 1) AND \r\n                  (Components.ResourceType = 5) AND\r\n                  (Applications.ApplicationID IN (select ProgramID from #numeric_param_temp)) \r\nORDER BY Resources.Name";
	
	public ProgramsProvider(PrepareReportWizard wizard) {
		super(wizard);
	}

	@Override
	protected String getProgramsQuery() {
		return prgQuery;
	}

	@Override
	protected String getProgramsForAppQuery() {
		return progsForAppQuery;
	}
	
	@Override
	protected String getIncludesQuery() {
		return includesQuery;
	}
	
	@Override
	protected String getIncludesForAppQuery() {
		return includesForAppQuery;
	}
}
