package com.ez.report.application.ezreport.reports.wu.programsVsStringLiterals;

import com.ez.ezdao.api.EZSourceDataType;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.model.ProgramInputNoGUI;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.wu.WUReportBuilder;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.reports.SingleQueryResult;
import com.ez.report.application.utils.Utils;
import com.ez.report.generation.common.datasource.AbstractReportDataSource;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class builds the Programs vs String Literals report: the string literals and initial values
 * matching the selected patterns, grouped by program.
 */
public class ReportBuilder extends WUReportBuilder
{

	public static final String COPYRIGHT =
		  "\n\nLicensed Materials - Property of ExampleSoft\n" //
			+ "5737-B16\n" //
			+ "\u00a9 Copyright ExampleSoft 2003, 2018.\n" //
			+ "US Government Users Restricted Rights - Use, duplication or disclosure\n" //
			+ "restricted by GSA ADP Schedule Contract with ExampleSoft.\n\n";
	
	/** Logger for this class. */
	private static final Logger LOG = LoggerFactory.getLogger(ReportBuilder.class);

	//counts the programs of the supported program types
	private static final String COUNT_AVAILABLE_PROGRAMS_QUERY = "SELECT COUNT(ProgramName) FROM Programs where OccurID <> 0 and ProgramTypeID in (1, 2, 3, 10, 11,19) ";

	Map allPrgMap = null;
	
	/** Programs with string literals, mapped to their set of literals and afterwards to the number of literals */
	private Map usedProgram = null; 
	/** true iff the results contain at least one non-printable character */
	private boolean containsNonPrintableChars = false;

	static final String INITIAL_VALUE = "initial_value";
																  
	/**
	 * Creates the builder; the report model is built on demand.
	 * 
	 * @param pReportName
	 * @param pXmlContentStyle
	 */
	public ReportBuilder(String pReportName, String pXmlContentStyle)
	{	
		super();
		report = null;
		usedProgram = new HashMap();
		allPrgMap = new HashMap();
		resultList = new ArrayList<>();
		
		// for Resource reports: set the behavior according to the preference
		inputWasResource = false;
	}
	
	public AbstractReportDataSource getDataSource(IProgressMonitor pmonitor)
	{

		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		
		monitor.setTaskName(com.ez.mainframe.reports.gui.internal.Messages.getString(ReportBuilder.class, "collectingData.taskName"));
		CSVWriter csvWriter = doCSVInitOperations();
		try
		{
			data(monitor.newChild(100), csvWriter);
		}
		finally
		{
			if (csvWriter != null)
			{
				csvWriter.close();
			}
		}
		boolean hideImages = (Boolean) getReportModel().getProperty("hide images");
		
		// finally create the data source fed by our data list
		AbstractReportDataSource dataSource = new ReportDataSource(resultList, allPrgMap, hideImages);

		return dataSource;
	}

	@Override
	public AbstractReport getReportModel()
	{
		
		if (report == null)
		{
			report = new ReportModel(project, getSelectionFlagFromInputs());
			report.setInput(inputs.get("selected resources"));
			((ReportModel)report).setExpressions((List<String>)inputs.get("pattern list"));			

			Boolean value = (Boolean) inputs.get("hide images");
			report.addProperty("hide images", value != null ? value.booleanValue() : true);
			Object selectedApps = inputs.get("selected applications");
			report.addProperty("filtered by app", selectedApps != null);
			addAppendixProperties(report);
			setOwnerInfos(inputs);
		}

		return report;
	}
	
	@Override
	protected void putExternalizedParameters(Map params)
	{
		
		String externalized;

		// Report title
		externalized = com.ez.mainframe.reports.gui.internal.Messages.getString(ReportBuilder.class, "report.title");
		params.put("report.title", externalized);
		externalized = com.ez.mainframe.reports.gui.internal.Messages.getString(ReportBuilder.class, "stmtType.column.name");
		params.put("stmtType.column.name", externalized);
		externalized = com.ez.mainframe.reports.gui.internal.Messages.getString(ReportBuilder.class, "file.column.name");
		params.put("file.column.name", externalized);
		externalized = com.ez.mainframe.reports.gui.internal.Messages.getString(ReportBuilder.class, "count.column.name");
		params.put("count.column.name", externalized);
		externalized = com.ez.mainframe.reports.gui.internal.Messages.getString(ReportBuilder.class, "summary");
		params.put("summary", externalized);
		// sum[1-4]
		externalized = com.ez.mainframe.reports.gui.internal.Messages.getString(ReportBuilder.class, "sum1");
		params.put("sum1", externalized);
		externalized = com.ez.mainframe.reports.gui.internal.Messages.getString(ReportBuilder.class, "sum2");
		params.put("sum2", externalized);
		externalized = com.ez.mainframe.reports.gui.internal.Messages.getString(ReportBuilder.class, "sum3");
		params.put("sum3", externalized);
		externalized = com.ez.mainframe.reports.gui.internal.Messages.getString(ReportBuilder.class, "sum4");
		params.put("sum4", externalized);
	
		externalized = com.ez.mainframe.reports.gui.internal.Messages.getString(ReportBuilder.class, "pattern.label");
		params.put("patternsLabel", externalized);

		// commas should not be added before the first pattern
		ReportModel model = (ReportModel)report;
		List<String> expList = model.getExpressions();
		 
		//loop the expressions
		StringBuilder out = new StringBuilder();
		boolean first = true;
		for (String exp : expList)
		{
			if (!first)
		    {
		    	out.append(",");
		    }
		    first = false;
		    
	    	//unescape escaped characters
		    if (!Utils.isSpecialExpression(exp))
		    {
		    	exp = Utils.unescapeText(exp);
		    }
		    
		    out.append(exp);
		}
		params.put("patterns", out.toString());
	}
	
	@Override
	protected void putGenericParams(Map params)
	{
		super.putGenericParams(params);

		com.ez.report.generation.common.utils.Utils.putSubreportStream("reports/HeadingsReportWithFrame.jasper", "headingsTemplate", parameters);
	}
	
	/**
	 * The full document report.
	 * 
	 * @param pmonitor
	 * @return
	 */
	@Override
	public  InputStream getReportStream(IProgressMonitor pmonitor)
	{
		return super.getReportStream(pmonitor);
	}

	/**
	 * Resets the data computed by a previous run.
	 */
	private void clearForJasperReport()
	{
		usedProgram.clear();		
		containsNonPrintableChars = false;
		parameters.put("usagePie", null);		
		parameters.put("progrVSFilesPie", null);
	}
	
	/**
	 * Runs the query, fills the result list, the CSV and the chart parameters.
	 */
	private String[][] data(IProgressMonitor pmonitor, CSVWriter csvWriter)
	{
		clearForJasperReport(); 
		
		// Initialize
		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
	
		monitor.setTaskName(com.ez.mainframe.reports.gui.internal.Messages.getString(ReportBuilder.class, "compute.taskName"));

		SingleQueryResult queryResult = querySQLForData(EZSourceDataType.Integer, filterSelectedIDs(), monitor.newChild(60));

		String[][] results = queryResult.data;

		int allPrgNo = getSelected().size();

		//put applications info, if any
		Set<ProgramInputNoGUI> prgList = (Set)getReportModel().getProperty("inputs");

		// map between program ID & its listable name
		Map<Integer, String> prgsByID = new HashMap<Integer, String>();
		
		if (prgList != null)
		{
			buildInputs4Appendix(prgList);
			parameters.put("title.appFieldValues", applicationsName);

			Iterator it = prgList.iterator();
			while (it.hasNext())
			{
				ProgramInputNoGUI prg = (ProgramInputNoGUI)it.next();
				prgsByID.put(prg.getProgramID(), prg.getListableName());
			}
		}

		// Populate the internal model:
		String currentKey = null; // the program currently being processed (to be displayed in results)

		if (results != null)
		{
			LOG.debug("UsedStringLiterals results:");
			for (int i = 0; i < results.length; i++)
			{
				String[] row = results[i];
				String prgName = row[0];
				String listableName;
				String key;
				String stringLiteral;
				String stmtType;
				Integer stmtCount;
	
				//if the program is in the input list take its listable name, otherwise use the program name
				Integer prgID = new Integer(Integer.parseInt(row[4])); 
				
				listableName = prgsByID.get(prgID);
				listableName = (listableName != null ? listableName : prgName) ;
				key = listableName;
				
				stringLiteral = row[1];
				
				//if any, remove non-printable characters
				stringLiteral = stripNonValidXMLCharacters(stringLiteral);
				if (!containsNonPrintableChars && !stringLiteral.equals(row[1]))
				{
					containsNonPrintableChars = true;
				}

				stmtType = row[2];
				if (stmtType.equals(INITIAL_VALUE))
				{
					stmtType = com.ez.mainframe.reports.gui.internal.Messages.getString(ReportBuilder.class, "initial.value");
				}
				stmtCount = new Integer(Integer.parseInt(row[3]));

				if ((currentKey != null) && (!key.equalsIgnoreCase(currentKey)))
				{
					// the previous program is complete: replace its literal set by the number of literals
					Set<String> files = (Set<String>) usedProgram.get(currentKey);
					int count = 0;
					if (files == null) 
					{
						LOG.warn("program without literals?! {}", currentKey);						
					}
					else
					{
						count = files.size();
					}
					usedProgram.put(currentKey, count);
					currentKey = key;
				}
				else
				{
					// handle first time
					currentKey = (i == 0 ? key : currentKey);
				}

				// add the StringLiteral in the usedProgram set
				Set<String> files = (Set<String>) usedProgram.get(key);
				if (files == null)
				{
					files = new HashSet<String>();
					usedProgram.put(key, files);
				}
			
				files.add(stringLiteral);		
				
				LOG.debug("program: {}", listableName);
				LOG.debug("string literal: {}", stringLiteral);
				LOG.debug("stmt type: {}", stmtType);
				LOG.debug("count: {}", stmtCount);
				LOG.debug("\n");

				Obj4Report obj = new Obj4Report();
				//create the obj that will be add to the result list, this list is taken by the data source

				obj.setProgramName(listableName);;
				obj.setProgramNameWithApp(listableName);
				obj.setStringLiteral(stringLiteral);
				obj.setStmtType(stmtType);
				obj.setCount(stmtCount);
				
				// write to CSV if needed (this requires an array of strings per row)
				if (csvWriter != null)
				{					
					String[] csvRow = new String[] {obj.getProgramNameWithApp() != null ? obj.getProgramNameWithApp() : listableName, stringLiteral, stmtType, stmtCount.toString()};
					csvWriter.write(csvRow);
				}
				
				Map prgMap = (HashMap) allPrgMap.get(listableName);
				if (prgMap == null)
				{
					prgMap = new HashMap();
					allPrgMap.put(listableName, prgMap);
				}
				Integer countValue = (Integer) prgMap.get(stmtType);
				if (countValue == null)
				{
					countValue = stmtCount;
				}
				else
				{
					countValue = new Integer(countValue.intValue() + stmtCount.intValue());
				}
				prgMap.put(stmtType, countValue);

				// add the object to the report list, this list is taken by the data source
				resultList.add(obj);
				

			} // for

			if (currentKey != null)
			{
				// last program, it's the same code used before
				Set<String> files = (Set<String>) usedProgram.get(currentKey);
				int count = 0;
				if (files == null) 
				{
					LOG.warn("last program without literals?! {}", currentKey);						
				}
				else
				{
					count = files.size();
				}
				usedProgram.put(currentKey, count);							
			}
		}
		else
		{
			LOG.warn("no results for UsedStringLiterals report");
		}

		//compute data for pie chart
		if (allPrgNo != 0)
		{
			DefaultPieDataset dataset = new DefaultPieDataset();
			String usedCategory   = com.ez.mainframe.reports.gui.internal.Messages.getString4ChartLegend(ReportBuilder.class, "used.category.lbl");
			String unusedCategory   = com.ez.mainframe.reports.gui.internal.Messages.getString4ChartLegend(ReportBuilder.class, "unused.category.lbl");
			String not_using_category_lbl	= com.ez.mainframe.reports.gui.internal.Messages.getString(ReportBuilder.class, "notUsing.lbl");
			String using_category_lbl		= com.ez.mainframe.reports.gui.internal.Messages.getString(ReportBuilder.class, "using.lbl");
			dataset.setValue(not_using_category_lbl, new Double(allPrgNo - usedProgram.size()));
			dataset.setValue(using_category_lbl, new Double(usedProgram.size()));
			Map formatsMap = new HashMap();
			formatsMap.put(not_using_category_lbl, unusedCategory);
			formatsMap.put(using_category_lbl, usedCategory);
			String titleStr = com.ez.mainframe.reports.gui.internal.Messages.getString(ReportBuilder.class, "pie1.title");
			parameters.put("usagePie", createPieChartImage(dataset, formatsMap, titleStr, 880, 540, null));

			if (usedProgram.size() > 0)
			{
				String stackTitle = com.ez.mainframe.reports.gui.internal.Messages.getString(ReportBuilder.class, "pie2.title");
				// call the dataset builder
				DefaultCategoryDataset ds =  buildDataSet(usedProgram);
				String subtitle = null;
				if (usedProgram.keySet().size() >= 20)
				{
					String[] msgParams = {String.valueOf(20)};
					stackTitle = stackTitle.concat(" " + com.ez.mainframe.reports.gui.internal.Messages.getString(ReportBuilder.class, "bar.title", msgParams));

					if (countsSame != 0)
					{
						msgParams = new String [] {String.valueOf(countsSame)};
						stackTitle = stackTitle.concat("*");
						 subtitle =  com.ez.mainframe.reports.gui.internal.Messages.getString(ReportBuilder.class, "bar.subtitle", msgParams);
					}
				}
				String xAxis = com.ez.mainframe.reports.gui.internal.Messages.getString(ReportBuilder.class, "bar.category.axis");
				String yAxis = com.ez.mainframe.reports.gui.internal.Messages.getString(ReportBuilder.class, "bar.value.axis");
				parameters.put("progrVSFilesPie", createSecondStackedBar(ds, stackTitle, xAxis, yAxis, 880, 540, null, subtitle));
			}
		}

		if (containsNonPrintableChars)
		{
			parameters.put("nonPrintableChars.label", com.ez.mainframe.reports.gui.internal.Messages.getString(ReportBuilder.class,
					"nonPrintableChars", new String[] { "." }));

		}

		monitor.setWorkRemaining(0);
		
		return results;
	}
	
	final String query1 = "SELECT ProgramAliases.AliasName as k, Variables.szValues as stringContent, 'initial_value' as Description, " +
			"COUNT(Variables.szValues) AS stmtCount, ProgramAliases.ProgramId  \n" + 
			"FROM ProgramAliases \n" + 
			"INNER JOIN Variables \t\tON ProgramAliases.ProgramId = Variables.ProgIDReference \n" +
			"INNER JOIN Programs  \tON Programs.ProgramID = ProgramAliases.ProgramId AND ProgramAliases.AliasType = 0 \n" ;

	final String query1WherePart = " AND Programs.ProgramTypeID IN (1, 2, 3, 10, 11,19)AND ProgramAliases.AliasType = 0 "; 
	final String query1GroupPart = " GROUP BY ProgramAliases.AliasName, ProgramAliases.ProgramId, Variables.szValues ";
	
	final String query2 = " UNION \r\n" + 
			" SELECT ProgramAliases.AliasName as k \n," + 
			"    StringLiterals.StringContent as stringContent, Statements.Description, \n" + 
			"   Count(OccurrencesStmt.OccurID) AS stmtCount, ProgramAliases.ProgramId \n" + 
			"   FROM (SELECT sr.ResourceID, sr.OccurID \n" +  							// first, the references with StringLiterals
			"\t\t\t\tFROM StatementReference sr \n" + 
			"\t\t\t\tWHERE  sr.ResourceType = 82\t \n" + 							/// = RESOURCE_STRINGLITERAL 
			"\t\tUNION \n" + 															// plus: the references with Variables pointing to a StringLiterals
			"\t\t\tSELECT pcp.ResourceId, sr1.OccurID \n" +  
			"\t\t\t\tFROM  StatementReference sr1 \n" + 
						// for each CodeVariable representing the call parameter  
			"\t\t\t\tINNER JOIN ProcedureCallParameters pcp ON pcp.IDKey = sr1.ResourceID AND pcp.ResourceType = 82 \n" + 
			"\t\t\t\tWHERE sr1.ResourceType = 208 \n" + 	///		= RESOURCE_ASMCODEVARIABLE
			"\t\t)src1 \n" + 
			"\t\tINNER JOIN OccurrencesStmt ON src1.OccurID = OccurrencesStmt.OccurID \n" + 
			"\t\tINNER JOIN Statements ON OccurrencesStmt.StatementType = Statements.StatementType \n" +  // use whatever is the type of the statement (stmt type)
			"\t\tINNER JOIN ProgramAliases ON OccurrencesStmt.ProgID = ProgramAliases.ProgramId " +  
			"\t\t\tAND ProgramAliases.AliasType=0 \n" +
			" \t\tINNER JOIN StringLiterals ON src1.ResourceID = StringLiterals.ID \n" +
			"\t\tINNER JOIN Programs ON Programs.ProgramID = ProgramAliases.ProgramId \n" 
			;

	final String query2GroupPart = " GROUP BY ProgramAliases.AliasName, ProgramAliases.ProgramId, StringLiterals.StringContent,  Statements.Description "
			+ " ORDER BY k, ProgramId, stringContent \n";
	
	final String getQuerySelectivePart()
	{
		return new StringBuilder(" AND (ProgramAliases.ProgramId in (Select * from ")
				.append(com.ez.mainframe.data.utils.Utils.getTempTableName(pInfo.getDbEngine(),"numeric_param_temp"))
				.append(")) \n ").toString();
	}
	
	/**
	 * build the SQL query
	 */
	protected String getSQLQuery()
	{
		
		ReportModel model = (ReportModel)report;
		
		StringBuffer query = new StringBuffer();

        query.append(query1);
		
		query.append(" WHERE ");
		query.append(buildDynamicPart(model, "Variables.szValues", false));
		query.append(query1WherePart);
		
		query.append(query1GroupPart);

		query.append(query2);
		query.append(" WHERE ");
		query.append(buildDynamicPart(model, "StringLiterals.StringContent", false));
		query.append(query1WherePart);
		
		query.append(query2GroupPart);

		LOG.debug("query (all) used: {}", query);
		return query.toString();
	}
	
	private String buildDynamicPart(ReportModel model, String fieldName, boolean withAND)
	{
		
		StringBuffer queryPart = new StringBuffer("");

		if (withAND)
		{
			queryPart.append(" AND ");
		}
		queryPart.append(" (");
		List<String> expList = model.getExpressions();
		int i = 0;
		for (Iterator<String> eIt = expList.iterator(); eIt.hasNext();)
		{
			String expr = eIt.next();
			boolean isNot = false;

			if (i > 0)
			{
				queryPart.append(" OR ");
			}
			queryPart.append(" ( ");
			if (isSpecialExpression(expr))
			{
				queryPart.append(" ( ");
				expr = transformSpecialExpressions(fieldName, expr);
				queryPart.append(expr);
				queryPart.append(" ) ");
			}
			else
			{
				if (isNot)
				{
					queryPart.append(" NOT ");
				}
				String quotedExpr = escapeQuotes(expr);
				queryPart.append("(");
				queryPart.append(fieldName);
				queryPart.append(" LIKE '''");
				queryPart.append(quotedExpr);
				queryPart.append("''' ");
				queryPart.append("  ESCAPE '\\' ");

				queryPart.append( " OR ");

				queryPart.append(fieldName);
				queryPart.append(" LIKE '");
				queryPart.append(quotedExpr);
				queryPart.append("' ");
				queryPart.append("  ESCAPE '\\' ");

				queryPart.append(")");
			}
			queryPart.append(" ) ");
			i++;
		}

		queryPart.append(") ");
		return queryPart.toString();
	}

	/**
	 * Doubles the single quotes of a value placed inside an SQL string literal.
	 * @param value the value
	 * @return the value with its single quotes doubled
	 */
	private static String escapeQuotes(String value)
	{
		return value.replace("'", "''");
	}
	
	/**
	 * Returns <code>true</code> if the given expression is a special expression longer than two characters.
	 * @param expression the expression to be checked
	 * @return <code>true</code> if the given expression is special
	 */
	private boolean isSpecialExpression(String expression)
	{
		boolean isSpecial = Utils.isSpecialExpression(expression);
		if (isSpecial)
		{
			isSpecial = expression.length() > 2;
		}
		return isSpecial;
	}
	
	/**
	 * Transforms the special expressions (IP, MAC or other) to database query conditions. <br/>
	 * The first and the last character of the expression are dropped to get its name. <br/>
	 * For IP and MAC we search for values between simple or double quotes.
	 * 
	 * @param fieldName  the field name (and other info) where the pattern applies
	 * @param expr the special expression
	 * @return the query condition for the expression
	 */
	private String transformSpecialExpressions(String fieldName, String expr)
	{
		String specialExpressionName = expr.substring(1, expr.length() - 1);
		if (specialExpressionName.toLowerCase().startsWith("ip"))
		{
			expr = queryForIp(fieldName, specialExpressionName);
		}
		else if (specialExpressionName.toLowerCase().startsWith("mac"))
		{
			expr = queryForMac(fieldName, specialExpressionName);
		}
		else
		{
			StringBuilder expBuilder = new StringBuilder();
			expBuilder.append(fieldName).append(" LIKE '").append(escapeQuotes(expr)).append("'");
			expr = expBuilder.toString();
		}

		return expr;
	}
	
	/**
	 * Transform the MAC special expression into a valid query pattern.<br>
	 * An optional separator may be given between parentheses; the default is '-'.
	 * @param fieldName  the field where the query is applied
	 * @param specialExpressionName
	 * @return the query pattern
	 */
	private String queryForMac(String fieldName, String specialExpressionName)
	{
		
		String name = specialExpressionName.substring(3);

		String separator = "-";
		if (name.length() > 2 && name.startsWith("(") && name.endsWith(")"))
		{
			separator = escapeQuotes(name.substring(1, name.length() - 1));
		}

		StringBuilder expBuilder = new StringBuilder();
		expBuilder.append(fieldName).append(" LIKE '[''\"]");

		for (int i = 0; i < 6; i++)
		{
			if (i > 0)
			{
				expBuilder.append(separator);

			}
			expBuilder.append("[0-9a-fA-F][0-9a-fA-F]");
		}
		expBuilder.append("[''\"]'");

		return expBuilder.toString();
	}
	
	/**
	 * Transform the IP special expression into a valid query pattern. <br>
	 * ?ip(xxx) or ?ip(7.8.9.xx) <br>
	 * Only when 4 parts are given, the numeric parts are kept as they are;
	 * all the other parts are generated with 1 to 3 digits.
	 * @param fieldName  the field where the query is applied
	 * @param specialExpressionName  the special expression
	 * @return the query pattern
	 */
	private String queryForIp(String fieldName, String specialExpressionName)
	{
		int idx[] = { 1, 1, 1, 1 };
		String[] parts = null;
		String name = specialExpressionName.substring(2);
		if (name.length() > 2 && name.startsWith("(") && name.endsWith(")"))
		{
			name = name.substring(1, name.length() - 1);
			parts = name.split("\\.");
			
			//copy the parsed parts into the idx array, to know what to use to generate the IP list
			if (parts.length==4)
			{
				for (int i = 0; i < parts.length; i++)
				{
					try
					{
						if (
								parts[i].equalsIgnoreCase("xxx") 
								|| 
								parts[i].equalsIgnoreCase("xx")
								||
								parts[i].equalsIgnoreCase("x")
							)
						{
							idx[i] = 1;
						}
						else
						{
							Integer.valueOf(parts[i]);
							//if integer, then no generation for this part !
							idx[i] = -1;
						}
					}
					catch(NumberFormatException e)
					{
						//not a number, then generation is valid, idx = 1
						idx[i] = 1;
					}
				}
			}
		}

		boolean first = true;
		StringBuilder expBuilder = new StringBuilder();

		boolean finish = false;
	
		int count = 0;
		
		//calculate and apply this pattern
		while (!finish)
		{
			if (!first)
			{
				expBuilder.append(" OR ");
			}
			first = false;

			expBuilder.append(fieldName).append(" LIKE '[''\"]");
			
			//update the string builder according to idx array & parts array
			createIpPattern(expBuilder, idx, parts);
			
			count++;
			
			expBuilder.append("[''\"]'"); // end of expression
						
			//get the new pattern
			//the limit is hardcoded to 4
			for (int i = 3 ; i >= 0 ; i--)
			{
				//if not -1, then it can be modified
				if (idx[i] != -1)
				{					
					//increment
					idx[i] = (idx[i] + 1) % 4;
					
					//if not zero, then no need to handle the next part, a new value is in !
					if (idx[i] != 0)
					{
						break;
					}
				}
			}
			
			//test if final (existing restrictions)
			finish = true;
			for (int i = 0 ; i < 4 ; i++)
			{
				if (idx[i] == 0)
				{
					//a 0 implies a transition in the previous part, but is not correct !
					idx[i] = 1;
				}
				else if (idx[i] != -1) 
				{
					//means still parts to generate
					finish = false;
				}
			}
		}	

		LOG.trace("count: {}", count);
		return expBuilder.toString();
	}
	
	/**
	 * Update the string builder with the current pattern computed in the idx array.<br>
	 * A part is represented by a value in the idx array.<br>
	 * If the value is -1, the fixed value from the parts array is used, otherwise that many digit patterns.
	 * @param builder to be updated
	 * @param idx current pattern [4 elements]
	 * @param parts parsing of the initial string: xx.xx.xx.xx
	 */
	private void createIpPattern(StringBuilder builder, int[] idx, String[] parts)
	{		
		for (int i = 0; i < 4; i++)
		{
			if (i > 0)
			{
				builder.append(".");
			}
			
			if (idx[i] != -1)
			{
				for (int j = 0; j < idx[i]; j++)
				{
					builder.append("[0-9]"); 	
				}
			}
			else
			{
				//put in the string builder the value that was a static value in the subexpression
				builder.append(parts[i]) ; 
			}
		}
	}
	
	/**
	 * Build the SQL query restricted to the selected program IDs.
	 */	
	protected String getSQLQuerySelective()
	{
		
		ReportModel model = (ReportModel)report;
		
		StringBuffer query = new StringBuffer();

        query.append(query1);
		
		query.append(" WHERE ");
		query.append(buildDynamicPart(model, "Variables.szValues", false));
		
		//restrict to the selected programs
		query.append(getQuerySelectivePart());
	
		query.append(query1GroupPart);

		query.append(query2);
				
		query.append(buildDynamicPart(model, "StringLiterals.StringContent", true));
		query.append(getQuerySelectivePart());
		
		query.append(query2GroupPart);

		LOG.debug("query (selective) used: {}", query);

		return query.toString();
	}
	
	protected int countAvailableProjectPrograms(EZSourceConnection conn) 
	{
		return com.ez.report.application.utils.Utils.countAvailablePrograms(COUNT_AVAILABLE_PROGRAMS_QUERY, conn);
	}

	/**
	 * Clears the internal collections
	 */
	@Override
	public void cleanMemory()
	{
		
		if (allPrgMap != null)
		{
			allPrgMap.clear();
			allPrgMap = null;
		}
		if (usedProgram != null)
		{
			usedProgram.clear();
			usedProgram = null;
		}
		super.cleanMemory();
	}
	
	// ---------------------------------------------------------------------------------
	// Internal utility methods
	// ---------------------------------------------------------------------------------

	/**
	 * Writes the report title and the column headers to the CSV.
	 */
	@Override
	protected void writeCSVHeader(CSVWriter csv)
	{
		if (csv != null)
		{
			super.writeCSVHeader(csv, Messages.getString(getClass(), "report.title"));
		
			csv.write(new String[] {
					Messages.getString(getClass(), "csv.header.program"),
					Messages.getString(getClass(), "csv.header.literal"),
					Messages.getString(getClass(), "csv.header.statement"),
					Messages.getString(getClass(), "csv.header.occurrences")
			});
		}
	}
}
