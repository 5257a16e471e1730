/*
 * Builds a report of which variables, matched by the user's LIKE patterns, each program references
 * and through how many statements of each type, with detail rows, per-program summaries, CSV
 * output and two charts. beforeExecSQLHook sets dbEngine and fills an engine-specific temporary
 * table from fGetProgram_Ancestor_Aliases; the query builders then join that table through a
 * placeholder name, and their SQL depends on dbEngine already being set. data() walks the ordered
 * rows, filling resultList, the per-program variable sets in usedProgram and the
 * per-statement-type totals in allPrgMap, then turns them into chart images. getDataSource sorts
 * resultList and wraps it with allPrgMap, and finallyExecSQLHook empties and drops the temporary
 * table.
 */
package com.ez.report.application.ezreport.reports.wu.programsVsVariables;

import com.ez.ezdao.api.EZSourceDataType;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.ServerType;
import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.data.utils.Utils;
import com.ez.mainframe.model.ProgramInputNoGUI;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.wu.WUReportBuilder;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.reports.SingleQueryResult;
import com.ez.report.generation.common.datasource.AbstractReportDataSource;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>Summary</p>
 * There are 2 parts in this report:
 * 1. details per program
 * 2. summary
 */
@SuppressWarnings({"rawtypes", "unchecked", "deprecation" })
public class ReportBuilder extends WUReportBuilder {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n5737-B16\n\u00a9 Copyright IBM Corp. 2003, 2023.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$ //$NON-NLS-2$

	private static final Logger L = LoggerFactory.getLogger(ReportBuilder.class);

	// Counts programs that have a nonzero OccurID and whose type is in the listed set;
	// countAvailableProjectPrograms passes it to the shared counting helper.
	private static final String COUNT_AVAILABLE_PROGRAMS_QUERY = "SELECT COUNT(ProgramID) FROM Programs where OccurID <> 0 and ProgramTypeID in (1, 2, 3, 8, 10, 11, 19) ";  //$NON-NLS-1$

	//placeholder replaced in the queries by the name of the temporary table
	String tmpTblPlaceHolder = "###AncestorFunctionTempTbl###";  //$NON-NLS-1$
	// Base name of the temporary table; Utils.getTempTableName turns it into the engine-specific
	// full name, and finallyExecSQLHook sets it to null once the table is dropped.
	String tmpTblName = "programWithAncestor"; //$NON-NLS-1$
	/** hashmap<prg_name, hashmap<stmt_type, Integer>> */
	Map allPrgMap = null;

	/** hashmap<prg_name, variable_count> */
	private Map usedProgram = null;

	// Set only in beforeExecSQLHook from pInfo; computeKColumn and getNullIntegerValue assert it
	// is non-null, and buildDynamicPart uses it to choose whether names are upper-cased.
	private ServerType dbEngine;

	// Appended by buildDynamicPart right after each branch's pattern filter, so both SELECTs of
	// the UNION are grouped separately; it names src2.Description, which is why the second branch
	// aliases Statements as src2.
	final String queryGroupPart = "GROUP BY pgm.AncestorName, pgm.ProgramName, pgm.ProgramID, pgm.AncestorID, Variables.VarName, src2.Description "; //$NON-NLS-1$
	// Sorts the whole UNION by its column aliases, keeping every row of one program adjacent;
	// data() finalises a program's variable count only when the key changes between consecutive
	// rows.
	final String queryOrderPart = "ORDER BY k, pgmID, varName"; //$NON-NLS-1$

	/**
	 * Class constructor
	 * @param reportName - the report name (not used)
	 * @param settings - the settings (not used)
	 */
	public ReportBuilder(final String reportName, final String settings) {
		super();

		// Left null so getReportModel builds the model lazily on its first call.
		report = null;
		usedProgram = new HashMap();
		allPrgMap = new HashMap();
		resultList = new ArrayList();
		this.inputWasResource = false;
	}

	/**
	 * Specific SQL 1, the common and generic query
	 * @return the first SELECT of the query
	 */
	String getQueryPart1() {
		// First UNION branch: for each program reached through a variable's ProgIDReference,
		// counts the statement occurrences referencing the variable, either directly or through
		// ProcedureCallParameters, grouped by statement description.
		StringBuilder sb = new StringBuilder( "SELECT pgm.ProgramName AS ProgramName, \n" ); //$NON-NLS-1$
		sb.append(" Variables.VarName as varName, src2.Description, COUNT(src2.OccurID) AS stmtCount, pgm.AncestorID, \n"); //$NON-NLS-1$
		sb.append(computeKColumn(true)).append(" as k, \n"); //$NON-NLS-1$
		sb.append(" pgm.ProgramID as pgmID \n"); //$NON-NLS-1$
		sb.append(" FROM Variables INNER JOIN Occurrences AS Occurrences_Var ON Variables.OccurID = Occurrences_Var.OccurID \n" ); //$NON-NLS-1$
		// The placeholder is replaced with the real temporary table name in getSQLQuery and
		// getSQLQuerySelective.
		sb.append(" INNER JOIN ").append(tmpTblPlaceHolder).append(" pgm ON Variables.ProgIDReference = pgm.ProgramID  \n"); //$NON-NLS-1$ //$NON-NLS-2$
		sb.append(" INNER JOIN\t(SELECT src1.ResourceID, Statements.Description, OccurrencesStmt.OccurID \n"); //$NON-NLS-1$
		sb.append(" FROM ( SELECT sr.ResourceID, sr.OccurID \n"); //$NON-NLS-1$
		sb.append( "\t\t\t\t\t\tFROM StatementReference sr\t\n" ) //$NON-NLS-1$ 
		    .append( "\t\t\t\t\t\tWHERE  sr.ResourceType = " ).append( 4 ) //$NON-NLS-1$
			.append( " \n" ) //$NON-NLS-1$
			.append( " \tUNION\t\t\t\t\n" ) //$NON-NLS-1$
			.append( " \t\tSELECT pcp.ResourceId, sr1.OccurID \n " ) //$NON-NLS-1$
			.append( "\t\t\t\t\tFROM  StatementReference sr1 INNER JOIN \n" ) //$NON-NLS-1$			
			.append( "\t\t\t\t\t\tProcedureCallParameters pcp ON pcp.IDKey = sr1.ResourceID AND pcp.ResourceType = " ).append( 4 ) //$NON-NLS-1$
			.append( " \n" ) //$NON-NLS-1$
			.append( "\t\t\t\t\tWHERE sr1.ResourceType = " ).append( 208 ) //$NON-NLS-1$
			.append( " \n" ); //$NON-NLS-1$
		// src2 pairs each referencing statement occurrence with its description and is joined back
		// to the variable by VarID.
		sb.append( "\t\t)src1 \n" ) //$NON-NLS-1$
			.append( "\tINNER JOIN OccurrencesStmt ON src1.OccurID = OccurrencesStmt.OccurID \n" ) //$NON-NLS-1$
			.append( "\tINNER JOIN Statements ON OccurrencesStmt.StatementType = Statements.StatementType \n" ) //$NON-NLS-1$
			.append( " ) src2 ON src2.ResourceID = Variables.VarID \n" ) //$NON-NLS-1$
			.append( "\tWHERE pgm.ProgramTypeID IN ("  //$NON-NLS-1$
			) 	
			.append(1)
			.append(", ").append(2) //$NON-NLS-1$
			.append(", ").append(3) //$NON-NLS-1$
			.append(", ").append(8) //$NON-NLS-1$
			.append(", ").append(10) //$NON-NLS-1$
			.append(", ").append(11) //$NON-NLS-1$
			.append(", ").append(15) //$NON-NLS-1$
			.append(", ").append(16) //$NON-NLS-1$
			.append(") \n" );  //$NON-NLS-1$			
		// The text ends inside an open WHERE clause, so callers must append conditions starting
		// with AND and then the GROUP BY.
		return sb.toString();
	}
	/**
	 * Specific SQL 2, the common and generic query
	 * @return the second SELECT of the query, joined by UNION
	 */
	String getQueryPart2() {
		// Second UNION branch, only for programs of type 19: statements are tied to the program
		// through OccurrencesStmt.ProgID, AncestorID is a typed null so the column types line up
		// with the first branch, and k is built without the ancestor name.
		StringBuilder sb = new StringBuilder("UNION SELECT pgm.ProgramName AS ProgramName, Variables.VarName as varName, \n"); //$NON-NLS-1$
		sb.append(" src2.Description, COUNT(OccurrencesStmt.OccurID) AS stmtCount, ").append(getNullIntegerValue()).append(" AS AncestorID, ").append(computeKColumn(false)).append(" as k, \n"); //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$
		sb.append(" pgm.ProgramID as pgmID \n"); //$NON-NLS-1$
		sb.append(" FROM  ((( StatementReference INNER JOIN \n"); //$NON-NLS-1$
		sb.append(" \tOccurrencesStmt ON StatementReference.OccurID = OccurrencesStmt.OccurID) INNER JOIN \n"); //$NON-NLS-1$
		sb.append("\t\tStatements as src2 ON OccurrencesStmt.StatementType = src2.StatementType) INNER JOIN \n"); //$NON-NLS-1$
		sb.append("\t\t").append(tmpTblPlaceHolder).append(" pgm ON OccurrencesStmt.ProgID = pgm.ProgramID) INNER JOIN \n"); //$NON-NLS-1$ //$NON-NLS-2$
		sb.append("\t\tVariables ON StatementReference.ResourceID = Variables.VarID \n"); //$NON-NLS-1$
		sb.append("\tWHERE (StatementReference.ResourceType = " ) //$NON-NLS-1$		
			.append( 4 )
			.append( ") \n" ) //$NON-NLS-1$
			.append( " AND pgm.ProgramTypeID IN (" ) //$NON-NLS-1$
			.append( "19" ) //$NON-NLS-1$
			.append( ")" );			  //$NON-NLS-1$			
		return sb.toString();
	}

	/**
	 * Specific SQL select, the common and generic query
	 * @return the condition restricting the programs to the selected ones
	 */
	String getQuerySelectivePart() {
		// Restricts the program to IDs read from the engine-specific temporary table named from
		// numeric_param_temp; it starts with AND so it can follow either branch's open WHERE.
		StringBuilder sb = new StringBuilder( " AND (pgm.ProgramID in (Select * from " ) //$NON-NLS-1$
			.append( Utils.getTempTableName( dbEngine, "numeric_param_temp" ) ) //$NON-NLS-1$
			.append( "))" ); //$NON-NLS-1$

		return sb.toString();
	}

	/**
	 * Generate a SQL part to compute "k", the sort key made of the ancestor and program names
	 * @param considerAncestor - whether the ancestor name is part of the key
	 * @return the SQL expression for the "k" column
	 */
	private String computeKColumn(final boolean considerAncestor ) {
		// Builds the sort key by string concatenation in the engine's syntax: with ancestor "A"
		// and program "P", SqlServer gives (pgm.AncestorName + pgm.ProgramName), which is "AP",
		// while considerAncestor false gives ('' + pgm.ProgramName), which is "P".
		String s = ""; //$NON-NLS-1$
		String ancestor = considerAncestor ? "pgm.AncestorName" : "''"; //$NON-NLS-1$ //$NON-NLS-2$
		Assert.isNotNull( dbEngine  );

		switch( dbEngine  ) {
		case SqlServer:
			s = new StringBuilder().append("(").append(ancestor).append(" + pgm.ProgramName) ").toString(); //$NON-NLS-1$ //$NON-NLS-2$
			break;
		case Db2: 
		case Db2Z:
			s = new StringBuilder().append("(").append(ancestor).append(" || pgm.ProgramName)").toString(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			break;
		default:
			break;
		}
		
		return s;
	}

	
	// Returns the NULL literal for the AncestorID column of the second branch; Db2 and Db2Z get
	// CAST(NULL AS INTEGER) because an untyped NULL there does not give the UNION column a type.
	private String getNullIntegerValue() {
		String s = "";  //$NON-NLS-1$
		
		Assert.isNotNull( dbEngine );
		switch( dbEngine ) {
		case SqlServer:
			s = "NULL"; //$NON-NLS-1$
			break;
		case Db2: 
		case Db2Z:
			s = "CAST(NULL AS INTEGER)";			 //$NON-NLS-1$
			break;
		default:
			break;
		}
		
		return s;
	}

	public AbstractReportDataSource getDataSource(final IProgressMonitor pmonitor) {
		// The whole 100 units of work go to data().
		SubMonitor monitor = SubMonitor.convert( pmonitor, 100 );
		monitor.setTaskName( Messages.getString( ReportBuilder.class, "collectingData.taskName" ) ); //$NON-NLS-1$
		// The writer may be null, which data() tolerates, and it is closed in finally even when
		// data() throws.
		CSVWriter csvWriter = doCSVInitOperations();
		try {
			data( monitor.newChild( 100 ), csvWriter );
		}finally {
			if( csvWriter != null ) {
				csvWriter.close();
			}
		}
		// Detail rows are sorted in Obj4Report's natural order only after the whole pass, so the
		// SQL order does not decide the final report order.
		Collections.sort( resultList );
		// getReportModel always stores this property as a Boolean (default true), so the cast and
		// unboxing see a value whenever the model came from there.
		boolean hideImages = ( ( Boolean )getReportModel().getProperty( "hide images" ) ).booleanValue(); //$NON-NLS-1$
		AbstractReportDataSource dataSource = new ReportDataSource( resultList, allPrgMap, hideImages );

		return dataSource;
	}

	@Override
	public AbstractReport getReportModel() {
		// The model is built once; later changes to inputs are not picked up.
		if ( report == null ) {
			report = new ReportModel( project, getSelectionFlagFromInputs() );
			report.setInput( inputs.get( "selected resources" ) ); //$NON-NLS-1$

			( ( ReportModel )report ).setExpressions( ( List )inputs.get( "pattern list" ) ); //$NON-NLS-1$

			Boolean value = ( Boolean )inputs.get( "hide images" ); //$NON-NLS-1$
			// Images are hidden by default when the input does not say otherwise.
			report.addProperty( "hide images", value != null ? value.booleanValue() : true ); //$NON-NLS-1$

			Object selectedApps = inputs.get( "selected applications" ); //$NON-NLS-1$
			// Only whether applications were selected is recorded, not which ones.
			report.addProperty( "filtered by app", selectedApps != null ); //$NON-NLS-1$

			addAppendixProperties( report );
			setOwnerInfos( inputs );
		}

		return report;
	}

	@Override
	protected void putExternalizedParameters( final Map params ) {
		// The patterns are joined with "; " as the "patterns" parameter, and a shortened copy goes
		// into the title: any text over 20 characters is cut to its first 15 plus "[...]", so a
		// 25-character list shows as 20 characters.
		String externalized = Messages.getString( ReportBuilder.class, "report.title" ); //$NON-NLS-1$
		params.put( "report.title", externalized ); //$NON-NLS-1$
		List<String> inps = ( ( ReportModel )report ).getExpressions();

		StringBuilder inp = new StringBuilder();
		// first keeps the separator between items only, so ["A%", "B%"] becomes "A%; B%".
		boolean first = true;
		for(String exp :inps){
			if( !first ){
				inp.append( "; " ); //$NON-NLS-1$
			}
			first = false;
			// Only expressions that Utils does not treat as special are unescaped before display.
			if(!com.ez.report.application.utils.Utils.isSpecialExpression(exp)){
				exp = com.ez.report.application.utils.Utils.unescapeText(exp);
			}
			inp.append(exp);
		}
		String exp = inp.toString();

		externalized = Messages.getString( ReportBuilder.class, "pattern.label" ); //$NON-NLS-1$
		params.put( "patternsLabel", externalized ); //$NON-NLS-1$		
		params.put( "patterns", exp.toString());		 //$NON-NLS-1$
		
		if ( exp.length() > 20 ) {
			exp = exp.substring( 0, 15 ) + "[...]"; //$NON-NLS-1$
		}
		
		externalized = Messages.getString( ReportBuilder.class, "title.inputExpression", new String[] { exp } ); //$NON-NLS-1$
		params.put( "title.varName", externalized ); //$NON-NLS-1$

		externalized = Messages.getString( ReportBuilder.class, "stmtType.column.name" ); //$NON-NLS-1$
		params.put( "stmtType.column.name", externalized ); //$NON-NLS-1$

		externalized = Messages.getString( ReportBuilder.class, "file.column.name" ); //$NON-NLS-1$
		params.put( "file.column.name", externalized ); //$NON-NLS-1$

		externalized = Messages.getString( ReportBuilder.class, "count.column.name" ); //$NON-NLS-1$
		params.put( "count.column.name", externalized ); //$NON-NLS-1$

		externalized = Messages.getString( ReportBuilder.class, "summary" ); //$NON-NLS-1$
		params.put( "summary", externalized ); //$NON-NLS-1$

		externalized = Messages.getString( ReportBuilder.class, "sum1" ); //$NON-NLS-1$
		params.put( "sum1", externalized ); //$NON-NLS-1$

		externalized = Messages.getString( ReportBuilder.class, "sum2" ); //$NON-NLS-1$
		params.put( "sum2", externalized ); //$NON-NLS-1$

		externalized = Messages.getString( ReportBuilder.class, "sum3" ); //$NON-NLS-1$
		params.put( "sum3", externalized ); //$NON-NLS-1$

		externalized = Messages.getString( ReportBuilder.class, "sum4" ); //$NON-NLS-1$
		params.put( "sum4", externalized ); //$NON-NLS-1$		
	}

	@Override
	protected void putGenericParams( final Map params ) {
		super.putGenericParams( params );

		// Puts the compiled headings subreport into the builder's parameters under
		// headingsTemplate.
		com.ez.report.generation.common.utils.Utils.putSubreportStream( "reports/HeadingsReportWithFrame.jasper", "headingsTemplate", this.parameters ); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public InputStream getReportStream(final IProgressMonitor pmonitor) {
		InputStream stream = super.getReportStream( pmonitor );
		
		return stream;
	}

	// Resets the per-run state so a second run neither counts old programs nor reuses old images;
	// the chart parameters stay null when data() draws nothing.
	private void clearForJasperReport() {
		usedProgram.clear();
		parameters.put( "usagePie", null ); //$NON-NLS-1$
		parameters.put( "progrVSFilesPie", null ); //$NON-NLS-1$
	}

	protected void finallyExecSQLHook(EZSourceConnection conn, IProgressMonitor pmonitor) {
		//clean up the tmp table before killing it
		Utils.cleanTable(conn, tmpTblName);
		Utils.dropTempTable(conn, tmpTblName);
		L.debug( "after cleaning temporary table" ); //$NON-NLS-1$
		tmpTblName = null;
	}

	protected void beforeExecSQLHook(EZSourceConnection conn, IProgressMonitor pmonitor) {
		//create a temporary table based on the fGetProgram_Ancestor_Aliases function
		//this operation needs to be done first
		String fullTblName = Utils.getTempTableName( conn, tmpTblName );
		// Must be set before any query is built, since computeKColumn and getNullIntegerValue
		// assert it.
		dbEngine = pInfo.getDbEngine();
		switch( dbEngine ) {
		case SqlServer:
			// SqlServer creates and fills the table in one SELECT INTO.
			String s1 = new StringBuilder( " SELECT * INTO " ).append( fullTblName ).append( " FROM fGetProgram_Ancestor_Aliases (NULL) order by ProgramID " ).toString(); //$NON-NLS-1$ //$NON-NLS-2$
			conn.executeUpdate( s1 );
			break;
		case Db2:
			// Db2 declares a session temporary table; WITH REPLACE replaces one left in the
			// session, and ON COMMIT PRESERVE ROWS keeps the inserted rows visible to the report
			// query after a commit.
			String createStr = new StringBuilder(" DECLARE GLOBAL TEMPORARY TABLE ").append( fullTblName ).append("( \n" )  //$NON-NLS-1$ //$NON-NLS-2$
				.append("   ProgramID     INTEGER,\n" )   //$NON-NLS-1$
				.append( "\t  ProgramName   VARCHAR(256),\n" ) //$NON-NLS-1$
				.append("\t  ProgramTypeID INTEGER,\n" ) //$NON-NLS-1$
				.append("   OccurID       INTEGER,\n" ) //$NON-NLS-1$	
				.append("   AncestorID    INTEGER,\n" ) //$NON-NLS-1$
				.append("   AncestorName  VARCHAR(256)\n" )		 //$NON-NLS-1$
				.append(") ")			 		//$NON-NLS-1$
				.append(" WITH REPLACE ON COMMIT PRESERVE ROWS NOT LOGGED ").toString(); //$NON-NLS-1$
			
			conn.executeUpdate( createStr );
			// The function is called with a typed null argument and its rows are copied column by
			// column into the declared table.
			String insertStr = String.format("" + //$NON-NLS-1$
				"INSERT INTO %s  (ProgramID, ProgramName, ProgramTypeID, OccurID, AncestorID, AncestorName)\n" + //$NON-NLS-1$
				"SELECT t.ProgramID, t.ProgramName, t.ProgramTypeID, t.OccurID, t.AncestorID, t.AncestorName\n" + //$NON-NLS-1$
				"FROM TABLE( fGetProgram_Ancestor_Aliases( CAST(NULL AS INTEGER) ) )t", //$NON-NLS-1$
				fullTblName);
			conn.executeUpdate( insertStr );
			break;
		case Db2Z:
			// Same table for Db2Z, declared without WITH REPLACE.
			createStr = new StringBuilder(" DECLARE GLOBAL TEMPORARY TABLE ").append( fullTblName ).append("( \n" )  //$NON-NLS-1$ //$NON-NLS-2$
			.append("   ProgramID     INTEGER,\n" )   //$NON-NLS-1$
			.append( "\t  ProgramName   VARCHAR(256),\n" ) //$NON-NLS-1$
			.append("\t  ProgramTypeID INTEGER,\n" ) //$NON-NLS-1$
			.append("   OccurID       INTEGER,\n" ) //$NON-NLS-1$	
			.append("   AncestorID    INTEGER,\n" ) //$NON-NLS-1$
			.append("   AncestorName  VARCHAR(256)\n" )		 //$NON-NLS-1$
			.append(") ")			 		//$NON-NLS-1$
			.append(" ON COMMIT PRESERVE ROWS NOT LOGGED ").toString(); //$NON-NLS-1$
		
			conn.executeUpdate( createStr );
			insertStr = String.format(  
			"INSERT INTO %s  (ProgramID, ProgramName, ProgramTypeID, OccurID, AncestorID, AncestorName)\n" + //$NON-NLS-1$
			"SELECT t.ProgramID, t.ProgramName, t.ProgramTypeID, t.OccurID, t.AncestorID, t.AncestorName\n" + //$NON-NLS-1$
			"FROM TABLE( fGetProgram_Ancestor_Aliases( CAST(NULL AS INTEGER) ) )t;", //$NON-NLS-1$
			fullTblName); 
			conn.executeUpdate( insertStr );
			break;
		// Other engines get no table.
		default:
			break;
		}
	}

	/**
	 * Collect data from the database
	 * @param pmonitor - progress monitor
	 * @param csvWriter - writer for the CSV output, may be null
	 * @return - array data[count][0-ProgramName, 1-variable, 2-stmt type, 3-count, 4-ancestor id, 5-k, 6-program id], ordered by k, program id, variable
	 */
	private String[][] data( final IProgressMonitor pmonitor, final CSVWriter csvWriter ){
		// Clears previous counts and chart parameters before the new pass.
		clearForJasperReport();

		SubMonitor monitor = SubMonitor.convert( pmonitor, 100 );
		monitor.setTaskName( Messages.getString( ReportBuilder.class, "compute.taskName" ) ); //$NON-NLS-1$

		// The result rows may be null, which is handled below by a warning and no detail rows.
		SingleQueryResult queryResult = querySQLForData( EZSourceDataType.Integer, filterSelectedIDs(), monitor );
		String[][] results = queryResult.data;

		// Total number of selected programs, the base of the used and not-used pie.
		int allPrgNo = getSelected().size();

		Set prgList = ( Set )getReportModel().getProperty( "inputs" ); //$NON-NLS-1$
		Map<Integer, String> prgsByID = new HashMap();
		if( prgList != null ) {
			// The appendix inputs and application names are set only when the model carries an
			// inputs set.
			buildInputs4Appendix( prgList );
			parameters.put( "title.appFieldValues", applicationsName ); //$NON-NLS-1$

			Iterator it = prgList.iterator();
			while( it.hasNext() ) {
				ProgramInputNoGUI prg = ( ProgramInputNoGUI )it.next();
				prgsByID.put( prg.getProgramID(), prg.getListableName() );
			}
		}

		//generate detail part of the report
		if ( results != null ) {
			L.debug( "UsedVariables results:" ); //$NON-NLS-1$
			Obj4Report obj;
			String prgName, variableName, stmtType, currentKey, key, listableName;
			Integer stmtCount, ancestorID, prgID;
			currentKey = null;
			
			for ( int i = 0; i < results.length; i++ ) {
				prgName = results[i][0];
				variableName = results[i][1];
				stmtType = results[i][2];
				// Columns follow the data() layout; the count comes from COUNT and parseInt throws
				// on non-numeric text, while ancestorID is null for rows from the second branch.
				stmtCount = new Integer( Integer.parseInt( results[i][3] ) );
				ancestorID = results[i][4] != null ? new Integer( Integer.parseInt( results[i][4] ) ) : null;
				prgID = new Integer( Integer.parseInt( results[i][6] ) );
				//keys for usedpgms
				//detect listable name
				listableName = detectListableName( prgList, prgID, prgName );
				key = listableName;
				//the program changed: store the variable count of the previous one
				if ( currentKey != null && (!key.equalsIgnoreCase( currentKey) ) ) {
					Set<String> files = ( ( Set< String > )usedProgram.get(currentKey));
					int count = 0;
					if(files == null){
						L.warn( "program without literals?! {}", currentKey ); //$NON-NLS-1$
					}
					else{
						count = files.size();
					}
					usedProgram.put( currentKey, count);
					
					currentKey = key;
				}
				else {
					// Only the first row starts currentKey; later rows of the same program leave
					// it as is.
					currentKey = i == 0 ? key : currentKey;
				}
				// Variable names go into a Set, so a variable seen with several statement types
				// counts once.
				Set<String> files = ( ( Set< String > )usedProgram.get(key));
				if(files == null){
					files = new HashSet<String>();
					usedProgram.put( key, files);
				}
				files.add( variableName );

				L.debug( "program: {}", listableName ); //$NON-NLS-1$
				L.debug( "variable: {}", variableName ); //$NON-NLS-1$
				L.debug( "stmt type: {}", stmtType ); //$NON-NLS-1$
				L.debug( "count: {}", stmtCount ); //$NON-NLS-1$
				L.debug( "\n" ); //$NON-NLS-1$

				// The variable name is stored through setFileName.
				obj = new Obj4Report();
				obj.setProgramName( listableName );
				obj.setFileName( variableName );
				obj.setStmtType( stmtType );
				obj.setCount(stmtCount);
				
				// CSV rows mirror the detail rows and the four header columns from writeCSVHeader.
				if( csvWriter != null ) {
					csvWriter.write( new String[] {listableName
							, variableName
							, stmtType
							, stmtCount.toString() } );
				}
				
				//compute the summary part
				Map prgMap = (HashMap)allPrgMap.get(listableName);
				if (prgMap == null) {
					prgMap = new HashMap();
					allPrgMap.put( listableName, prgMap);
				}
				Integer value = (Integer)prgMap.get(stmtType);
				if (value == null) {
					value = stmtCount;
				}
				else {
					value = new Integer( value.intValue() + stmtCount.intValue() );
				}
				prgMap.put( stmtType, value);
				resultList.add( obj );
			}
			
			//last one on the map
			if(currentKey != null){
				Set<String> files = ( ( Set< String > )usedProgram.get(currentKey));
				int count = 0;
				if(files == null){
					L.warn( "last program without literals?! {}", currentKey ); //$NON-NLS-1$
				}
				else{
					count = files.size();
				}
				usedProgram.put( currentKey, count );
			}
		}
		else {
			L.warn( "no results for UsedVariables report" ); //$NON-NLS-1$
		}
		
		// No chart is drawn when nothing is selected; otherwise the pie splits programs with
		// matches from the rest, e.g. 10 selected with 4 keys in usedProgram gives 6 not using and
		// 4 using.
		if (allPrgNo != 0) {
			//programs using vs not using the variables
			DefaultPieDataset dataset = new DefaultPieDataset();
			
			String usedCategory = Messages.getString4ChartLegend( ReportBuilder.class, "used.category.lbl" ); //$NON-NLS-1$
			String unusedCategory = Messages.getString4ChartLegend( ReportBuilder.class, "unused.category.lbl" ); //$NON-NLS-1$
			String notUsingLbl = Messages.getString( ReportBuilder.class, "notUsing.lbl" );	 //$NON-NLS-1$
			String usingLbl = Messages.getString( ReportBuilder.class, "using.lbl" );		//$NON-NLS-1$
			dataset.setValue( notUsingLbl, new Double( allPrgNo - usedProgram.size() ) );
			dataset.setValue( usingLbl, new Double( usedProgram.size() ) );
			Map formatsMap = new HashMap();
			formatsMap.put( notUsingLbl, unusedCategory );
			formatsMap.put( usingLbl, usedCategory );
			String titleStr = Messages.getString( ReportBuilder.class, "pie1.title" ); //$NON-NLS-1$
			// The chart image is 880 by 540 and stored under usagePie for the Jasper report.
			parameters.put( "usagePie", createPieChartImage( dataset, formatsMap, titleStr, 880, 540, null ) ); //$NON-NLS-1$

			//used programs chart
			if (usedProgram.size() > 0) {
				String stackTitle = Messages.getString( ReportBuilder.class, "pie2.title" ); //$NON-NLS-1$
				DefaultCategoryDataset ds = buildDataSet(usedProgram );
				
				String subtitle = null;
				// With 20 or more programs the title gains the bar.title text filled with 20, and
				// when countsSame is nonzero an asterisk plus a subtitle carrying that number.
				if (usedProgram.keySet().size() >= 20) {
					String[] msgParams = new String[] { String.valueOf( 20 ) };
					stackTitle = stackTitle.concat( " " ).concat( Messages.getString( ReportBuilder.class, "bar.title", msgParams ) ); //$NON-NLS-1$ //$NON-NLS-2$
					if(countsSame != 0){
						msgParams = new String[] { String.valueOf( countsSame ) };						
						stackTitle = stackTitle.concat( "*" ); //$NON-NLS-1$
						subtitle = Messages.getString( ReportBuilder.class, "bar.subtitle", msgParams ); //$NON-NLS-1$
					}					
				}
				
				String xAxis = Messages.getString( ReportBuilder.class, "bar.category.axis" ); //$NON-NLS-1$
				String yAxis = Messages.getString( ReportBuilder.class, "bar.value.axis" ); //$NON-NLS-1$
				parameters.put( "progrVSFilesPie", createSecondStackedBar( ds, stackTitle, xAxis, yAxis, 880, 540, null, subtitle ) ); //$NON-NLS-1$
			}
		}
		
		// Marks all remaining work done whether or not charts were drawn.
		monitor.setWorkRemaining( 0 );
		return results;
	}

	// Assembles branch one with its filter and GROUP BY, then branch two the same way, then ORDER
	// BY, and finally swaps the placeholder for the real table name; replaceAll reads the
	// placeholder as a regex, which here holds only literal characters.
	protected String getSQLQuery() {
		ReportModel model = ( ReportModel )report;
		StringBuffer query = new StringBuffer();
		query.append(getQueryPart1());
		buildDynamicPart(model, query);
			
		query.append(getQueryPart2());
		buildDynamicPart(model, query);
		
		query.append(queryOrderPart);
		
		String q = query.toString();
		q = q.replaceAll(tmpTblPlaceHolder, Utils.getTempTableName(dbEngine, tmpTblName));		
		L.debug( "query (all) used: {}", q ); //$NON-NLS-1$
		return q;
	}
	
	// Appends an OR of LIKE terms, one per pattern, followed by GROUP BY; for pattern ab% on Db2 a
	// term reads ( upper(Variables.VarName) LIKE upper('ab%') ESCAPE '\' ).
	private void buildDynamicPart(ReportModel model, StringBuffer query) {

		query.append(" AND ("); //$NON-NLS-1$
		List<String> expList = model.getExpressions();
		boolean caseSensitive = false;
		
		// caseSensitive is true for Db2 and Db2Z; there both sides are upper-cased, so the match
		// ignores case.
		if ( dbEngine == ServerType.Db2Z || dbEngine == ServerType.Db2) {
			caseSensitive = true;
		}
		
		String expr;
		boolean isNot = false;
		int i = 0;
		for ( Iterator<String> eIt = expList.iterator(); eIt.hasNext(); ) {
			expr = eIt.next();
			
			// Terms after the first are joined with OR, so a name matching any one pattern is
			// kept.
			if ( i > 0 ) {
				query.append( " OR " ); //$NON-NLS-1$
			}
			query.append( " ( " ); //$NON-NLS-1$
			
			if ( caseSensitive ) {
				query.append("upper(Variables.VarName)");			 //$NON-NLS-1$
			}
			else {
				query.append("Variables.VarName");	 //$NON-NLS-1$
			}
			
			if(isNot){
				query.append( " NOT ");				 //$NON-NLS-1$
			}
			
			query.append( " LIKE " ); //$NON-NLS-1$
			if ( caseSensitive ) {
				query.append("upper(");		 //$NON-NLS-1$
			}
			
			query.append( "'" ); //$NON-NLS-1$
			//quotes are doubled so the pattern stays inside the SQL literal
			query.append( String.valueOf( expr ).replace( "'", "''" ) ); //$NON-NLS-1$ //$NON-NLS-2$
			query.append("'"); //$NON-NLS-1$
			
			if ( caseSensitive ) {
				query.append(") ");		 //$NON-NLS-1$
			}
			// Backslash is the LIKE escape character, so \% or \_ in a pattern matches a literal
			// percent or underscore.
			query.append("  ESCAPE '\\' "); //$NON-NLS-1$
			query.append( " ) " ); //$NON-NLS-1$

			i++;
		}
		query.append( ") " ); //$NON-NLS-1$

		query.append( queryGroupPart );
	}
	
	// Same assembly as getSQLQuery, with the program ID restriction placed after each branch's
	// WHERE and before its pattern filter.
	protected String getSQLQuerySelective() {
		ReportModel model = ( ReportModel )report;
		StringBuffer query = new StringBuffer();
		query.append(getQueryPart1());
		query.append(getQuerySelectivePart());

		buildDynamicPart(model, query);
		
		query.append(getQueryPart2());
		query.append(getQuerySelectivePart());
		buildDynamicPart(model, query);

		query.append(queryOrderPart);
		
		String q = query.toString();
		q = q.replaceAll(tmpTblPlaceHolder, Utils.getTempTableName(dbEngine, tmpTblName));		
		L.debug( "query (selective) used: {}", q ); //$NON-NLS-1$
		return q;
	}

	protected int countAvailableProjectPrograms(final EZSourceConnection conn) {
		return com.ez.report.application.utils.Utils.countAvailablePrograms( COUNT_AVAILABLE_PROGRAMS_QUERY, conn );
	}

	/* (non-Javadoc)
	 * @see com.ez.report.application.model.AbstractReportBuilder#cleanMemory()
	 */
	@Override
	public void cleanMemory() {

		if(allPrgMap != null){
			allPrgMap.clear();
			allPrgMap = null;
		}
		if(usedProgram != null){
			usedProgram.clear();
			usedProgram = null;
		}
		super.cleanMemory();
	}
	
	@Override
	protected void writeCSVHeader(CSVWriter csv ) {
		
		// Writes the report title header and then the four column names in the order data() writes
		// its rows.
		if( csv != null ) {
			super.writeCSVHeader( csv, Messages.getString( this.getClass(), "report.title" ) ); //$NON-NLS-1$

			csv.write( new String[] {					
			        Messages.getString( this.getClass(), "csv.header.program" ) //$NON-NLS-1$
			        , Messages.getString( this.getClass(), "csv.header.variable" ) //$NON-NLS-1$
					, Messages.getString( this.getClass(), "csv.header.statement" ) //$NON-NLS-1$
					, Messages.getString( this.getClass(), "csv.header.occurrences" ) } ); //$NON-NLS-1$
		}
	}
}
