package com.ez.report.application.ezreport.reports.impact.fieldexpansion;

import com.ez.report.application.ezreport.reports.impact.Pl1EnablementUtils;
import com.ez.report.application.ezreport.reports.impact.ProgramOrIncludesDetailProvider;
import com.ez.report.application.ui.wizard.PrepareReportWizard;

/**
 * Gathers the list of Programs for field expansion report.
 */
public class ProgramsProvider extends ProgramOrIncludesDetailProvider{

	public static final String COPYRIGHT = "\n\n" + "Licensed Materials - Property of Contoso\n" //$NON-NLS-1$ //$NON-NLS-2$
	            + "5737-B16\n" + "\u00A9 Copyright Contoso Ltd. 2003, 2023.\n" + //$NON-NLS-1$ //$NON-NLS-2$
	            "US Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
	            "restricted by GSA ADP Schedule Contract with Contoso Ltd.\n\n"; //$NON-NLS-1$

	// programs of the enabled program types
	private static final String prgQuery = String.format("SELECT ProgramAliases.AliasName AS ProgramName, ProgramAliases.ProgramId, '', Programs.ProgramTypeID " + //$NON-NLS-1$
			"FROM       Programs  INNER JOIN ProgramAliases " + //$NON-NLS-1$
			"\t\tON Programs.ProgramID = ProgramAliases.ProgramId " +
			"\t\tAND ProgramAliases.AliasType = 0 " + //$NON-NLS-1$
			"WHERE     (OccurID > 0) " +//$NON-NLS-1$
			"\t\tAND (%s) " + //$NON-NLS-1$
			"ORDER BY ProgramAliases.AliasName",getPrgTypePart()); //$NON-NLS-1$

	/**
	 * short SQL that generates the link between Application and Programs.
	 */
	@Deprecated
	private static final String progsForAppQuery = "SELECT Programs.ProgramName, Programs.ProgramID, Applications.ApplicationName, Programs.ProgramTypeID\r\n" +
			"FROM (((Applications INNER JOIN AppToComponents ON Applications.ApplicationID = AppToComponents.ApplicationID)\r\n" +
			"            INNER JOIN  Components ON AppToComponents.ComponentID = Components.ComponentID)\r\n" +
			"            INNER JOIN  Programs ON Components.ResourceID = Programs.ProgramID)\r\n" +
			"WHERE (Programs.OccurID > 0) AND (Programs.ProgramTypeID = 1) AND (Components.ResourceType = 5)" + //$NON-NLS-1$
			"                  AND (Applications.ApplicationID IN (select ProgramID from #numeric_param_temp)) ORDER BY Programs.ProgramName"; //$NON-NLS-1$

	protected final String includesQuery = String.format("SELECT  Resources.Name, Occurrences.PathID\r\n" + //$NON-NLS-1$
			"FROM    Resources INNER JOIN\r\n" + //$NON-NLS-1$
            "              Occurrences ON Resources.OccurID = Occurrences.OccurID\r\n" +//$NON-NLS-1$
            "WHERE     (%s) AND (Resources.OccurID > 0)\r\n" +//$NON-NLS-1$
            "ORDER BY Resources.Name",getIncludePart()); //$NON-NLS-1$

	/**
	 * short SQL that generates the intermediate query for the list of Include members belonging to the application subject of the
	 * report.<br>
	 */
	@Deprecated
	protected final String includesForAppQuery = "SELECT    Resources.Name, Occurrences.PathID, Applications.ApplicationName, ''\r\n" + //$NON-NLS-1$
	        "FROM    ( ( (AppToComponents INNER JOIN Components ON AppToComponents.ComponentID = Components.ComponentID) \r\n" + //$NON-NLS-1$
	        "                      INNER JOIN Applications ON AppToComponents.ApplicationID = Applications.ApplicationID) \r\n" + //$NON-NLS-1$
	        "                      INNER JOIN (Resources \r\n" + //$NON-NLS-1$
	        "                                  INNER JOIN  Occurrences ON Resources.OccurID = Occurrences.OccurID) ON Components.ResourceID = Occurrences.ProgID)\r\n" + //$NON-NLS-1$
	        "WHERE     (Resources.ResourceType IN (13)) AND (Resources.OccurID > 0) AND (Resources.IsReferenced = - 1) AND \r\n" + //$NON-NLS-1$
	        "                  (Components.ResourceType = 5) AND\r\n" + //$NON-NLS-1$
	        "                  (Applications.ApplicationID IN (select ProgramID from #numeric_param_temp)) \r\n" + //$NON-NLS-1$
	        "ORDER BY Resources.Name"; //$NON-NLS-1$

	static String getPrgTypePart() {
		boolean sysVarEnabled =  Pl1EnablementUtils.checkSysVar();
		if(sysVarEnabled) {
			return "ProgramTypeID = 1 OR ProgramTypeID = 2"; //$NON-NLS-1$
		}
		return "ProgramTypeID = 1"; //$NON-NLS-1$
	}
	
	static String getIncludePart() {
		boolean sysVarEnabled =  Pl1EnablementUtils.checkSysVar();
		if(sysVarEnabled) {
			return "Resources.ResourceType IN (13,67)"; //$NON-NLS-1$
		}
		return "Resources.ResourceType IN (13)"; //$NON-NLS-1$
	}
	
	public ProgramsProvider(PrepareReportWizard wizard) {
		super(wizard);
	}

	/**
	 * Subclasses will define this message depending on the details needed.
	 *
	 * @return the SQL for the Program part of the details
	 */
	@Override
	protected String getProgramsQuery() {
		return prgQuery;
	}

	/**
	 * This is the SQL that links the Application and the relevant Program members.<br>
	 *
	 * @return the SQL for the app-link part
	 */
	@Override
	protected String getProgramsForAppQuery() {
		return progsForAppQuery;
	}

	/**
	 * Subclasses will define this message depending on the details needed.
	 *
	 * @return the SQL for the Include part of the details
	 */
	@Override
	protected String getIncludesQuery() {
		return includesQuery;
	}

	/**
	 * This is the SQL that links the Application and the relevant Include members.<br>
	 *
	 * @return the SQL for the app-link part
	 */
	@Override
	protected String getIncludesForAppQuery() {
		return includesForAppQuery;
	}

}
