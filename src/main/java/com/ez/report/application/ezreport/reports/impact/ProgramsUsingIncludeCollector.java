/*
 * Builds the list of programs that reference a chosen include, for use as wizard inputs. collect
 * reads the include selection stored in the wizard under the key given at construction and takes
 * its id from the second column. It substitutes that id into the query template in place of the
 * EZ#MARKER token and hands the query to the shared program-inputs factory. The isFieldUsage flag
 * widens the set of statement reference types the query matches. Connection errors are logged and
 * yield null.
 */
package com.ez.report.application.ezreport.reports.impact;

import com.ez.common.ui.listselection.ImageObj4Wizard;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.EZSourceConnectionException;
import com.ez.report.application.model.ProgramInput;
import com.ez.report.application.ui.collectors.BridgeResourcesCollectorAdapter;
import com.ez.report.application.ui.collectors.ProgramInputsFactory4Wizard;
import com.ez.report.application.ui.wizard.PrepareReportWizard;
import com.ez.report.application.ui.wizard.SelectSingleFromListPage.ArrayListItem;

import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.Assert;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Collects all programs which use an include
 *
 */
public class ProgramsUsingIncludeCollector extends BridgeResourcesCollectorAdapter<ProgramInput> {
	public static final String COPYRIGHT = 
    	"\n\nLicensed Materials - Property of Northwind Labs\n"+
    	"5737-B16\n"+
    	"© Copyright Northwind Labs 2003, 2018.\n"+
    	"US Government Users Restricted Rights - Use, duplication or disclosure\n"+
    	"restricted by GSA ADP Schedule Contract with Northwind Labs.\n\n";

	private static final Logger L = LoggerFactory.getLogger(ProgramsUsingIncludeCollector.class);
	
	private PrepareReportWizard wizard;
	private String selectionOnIncludesKey;
	
	/* When set to true field usage Types will be included into the query*/
	private boolean isFieldUsage = false;
	
	public ProgramsUsingIncludeCollector(PrepareReportWizard wizard,
			String selectionOnIncludesKey) {
		this.wizard = wizard;
		this.selectionOnIncludesKey = selectionOnIncludesKey;
	}

	public ProgramsUsingIncludeCollector(PrepareReportWizard wizard,
			String selectionOnIncludesKey, boolean isFieldUsage) {
		this(wizard, selectionOnIncludesKey);
		this.isFieldUsage = isFieldUsage;
	}
	/**
	 * Returns a template rather than runnable SQL: the EZ#MARKER token must be replaced with an
	 * include id before execution. It lists distinct program alias names of alias type 0, program
	 * id, an empty third column and program type id, ordered by alias name. Only programs whose
	 * statements reference a resource of the listed types in the path with that id are included.
	 */
	protected static String getProgramsUsingIncludesQuery(EZSourceConnection bridge, boolean isFieldUsage) {
		// The chosen list is spliced as text straight into the IN clause: with field usage it is
		// 13, 57, 60, 67 and 99, otherwise only 13 and 67.
		String inclTypes = isFieldUsage ? "13, 57, 60, 67, 99" : "13, 67";   
		return "SELECT DISTINCT ProgramAliases.AliasName AS ProgramName, " + 
				"ProgramAliases.ProgramId, " +
				"'', " +
				"Programs.ProgramTypeID " +
				"FROM       Programs \n" +
				" INNER JOIN ProgramAliases " +
				"\t\tON Programs.ProgramID = ProgramAliases.ProgramId AND ProgramAliases.AliasType = 0 \n"+
				" INNER JOIN OccurrencesStmt ON OccurrencesStmt.ProgID = Programs.ProgramID \n" +				
				" INNER JOIN StatementReference sr on sr.OccurID = OccurrencesStmt.OccurID\n"+
				" INNER JOIN Resources ON Resources.ResourceId = sr.ResourceId\n"+
				" INNER JOIN Occurrences ON Resources.OccurID = Occurrences.OccurID\n"+
				" WHERE     (Programs.OccurID > 0) and sr.resourcetype in ("+inclTypes+") "+
				"\t\tand Occurrences.PathId =  " + "EZ#MARKER"+
				"\n ORDER BY ProgramAliases.AliasName";
	}

	public List<ProgramInput> collect(boolean useFilters, Set<String> apps, EZSourceConnection conn) {
		List<ProgramInput> resources = null;
		ProgramInputsFactory4Wizard factory = ProgramInputsFactory4Wizard.getInstance();
		try {
			// The stored selection may be a single ArrayListItem or a List whose first element is
			// one; any other value gives null and fails the assertion below.
			Object val = wizard.getValue(selectionOnIncludesKey);
			ArrayListItem ali = (val instanceof ArrayListItem) ? (ArrayListItem)val : 
									((val instanceof List) ? (ArrayListItem)((List)val).get(0) : null);  
			Assert.isNotNull(ali);
			// The id is the second column of the item's string array; a row such as {name, 42,
			// ...} produces a query ending in PathId = 42.
			String inclId = ali.getStringArray()[1];
			String query = getProgramsUsingIncludesQuery(conn, isFieldUsage).replace("EZ#MARKER", inclId);
			resources = factory.getAvailablePrograms(query, conn);
		} catch (EZSourceConnectionException e) {
			L.error("connection error when collect programs", e);
		}
		
		return resources;
	}

	public List<ImageObj4Wizard> getAvailableImages() {
		//	no images involved in this collect
		return null;
	}
}
