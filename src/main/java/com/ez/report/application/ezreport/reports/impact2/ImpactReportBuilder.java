/*
 * Turns precomputed impact-analysis results into a Jasper report and a companion CSV file. The
 * constructor takes variables, programs, paths, program calls, per-program variables and resource
 * results out of reportInfo. getReportParameters must run first: it creates the report model
 * through getReportModel and puts the cover-page values into the inherited parameters map.
 * getDataSource then works in order. It extends pathsInfo with prefix paths, fills a summary
 * VariableElement and a details VariableElement held by a Holder, and writes each detail row to
 * the CSV. Last, it builds the appendix, which removes the inputs list placed by titleParameters.
 * cleanMemory empties and nulls the shared collections afterwards.
 */
package com.ez.report.application.ezreport.reports.impact2;

import com.ez.internal.id.EZEntityID;
import com.ez.internal.utils.CSVWriter;
import com.ez.internal.utils.Pair;
import com.ez.mainframe.data.utils.AdabasUtils;
import com.ez.mainframe.data.utils.Utils;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.impact.CSVImpactUtils;
import com.ez.report.application.ezreport.reports.impact.ImpactBuilder;
import com.ez.report.application.ezreport.reports.impact.ObjectForSubreport3Link;
import com.ez.report.application.ezreport.reports.impact.fieldexpansion.CallsInfo;
import com.ez.report.application.ezreport.reports.impact.fieldexpansion.DetailsDataSource;
import com.ez.report.application.ezreport.reports.impact.fieldexpansion.FieldExpansionBuilder;
import com.ez.report.application.ezreport.reports.impact.fieldexpansion.FieldExpansionSearch;
import com.ez.report.application.ezreport.reports.impact.fieldexpansion.Holder;
import com.ez.report.application.ezreport.reports.impact.fieldexpansion.LinkagePrinter;
import com.ez.report.application.ezreport.reports.impact.fieldexpansion.PInfo;
import com.ez.report.application.ezreport.reports.impact.fieldexpansion.PathPrinter;
import com.ez.report.application.ezreport.reports.impact.fieldexpansion.Program;
import com.ez.report.application.ezreport.reports.impact.fieldexpansion.ReportModel;
import com.ez.report.application.ezreport.reports.impact.fieldexpansion.VInfo;
import com.ez.report.application.ezreport.reports.impact.fieldexpansion.VarDetails;
import com.ez.report.application.ezreport.reports.impact.fieldexpansion.VarLinkInfo;
import com.ez.report.application.ezreport.reports.impact.fieldexpansion.Variable;
import com.ez.report.application.ezreport.reports.impact.fieldexpansion.VariableElement;
import com.ez.report.application.ezreport.reports.impact.fieldexpansion.VariablePrinter;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.reports.AbstractReportBuilder;
import com.ez.report.application.reports.all.LegendDataSource;
import com.ez.report.generation.common.ExtraFileType;
import com.ez.report.generation.common.datasource.AbstractReportDataSource;
import com.ez.report.generation.common.datasource.DSFactory;
import com.ez.report.generation.common.datasource.ElementGroupInfo;
import com.ez.report.generation.common.datasource.ObjectForSubreport;
import com.ez.report.generation.common.datasource.SC1DataSource;
import com.ez.report.generation.common.utils.ReportsUtils;
import com.ez.workspace.model.segments.EZSourceProgramIDSg;
import com.ez.workspace.model.segments.EZSourceVariableIDSg;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import net.sf.jasperreports.engine.JasperPrint;

import org.eclipse.core.runtime.IProgressMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImpactReportBuilder extends AbstractReportBuilder {
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor\n5737-B16\n© Copyright Example Vendor 2003, 2017.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Vendor.\n\n";


	/**
	 * Sorts resource rows by their name column (index 1), ignoring case. A null row sorts before a
	 * non-null one. Rows with two or fewer columns compare as equal to any row, so their order is
	 * left to the sort.
	 */
	private class ResourcesComparator implements Comparator<String[]>{

		String resType = null;
		
		public ResourcesComparator(String resType) {
			this.resType = resType;
		}
		
		@Override
		public int compare(String[] o1, String[] o2) {
			int ret = -1;
			if (o1 == null && o2 == null) {
				ret = 0;
			} else if (o1 == null) {
				ret = -1;
			} else if (o2 == null) {
				ret = 1;
			} else {
				// Short rows have no name column to compare, so they are treated as equal and the
				// comparison stops here.
				if (o1.length <= 2 || o2.length <= 2) {
					ret = 0;
				} else {
					if (o1[1] == null) {
						if (o2[1] != null) {
							ret = -1;
						}
					} else if (o2[1] == null) {
						ret = 1;
					} else {
						String n1 = o1[1];
						String n2 = o2[1];
						// For resource type "56" the compared text is built from columns 1 and 4
						// by AdabasUtils.getListableName. putResourceDetails builds the displayed
						// name the same way, so the sort follows the text that is shown.
						if (resType.equals("56")) {
							n1 = AdabasUtils.getListableName(o1[1], o1[4]);
							n2 = AdabasUtils.getListableName(o2[1], o2[4]);
						}
						
						// Case is ignored, so for example "abc" sorts before "ABD".
						ret = n1.compareToIgnoreCase(n2);
					}
				}
			}
			
			return ret;
		}
		
	}

	private static final Logger L = LoggerFactory.getLogger(ImpactReportBuilder.class);

	/**
	 * Shown for programs without a path and for resources without a source. getDataSource also
	 * compares a program path against it to decide whether that path gets a link.
	 */
	private static final String NOT_AVAILABLE = Messages.getString(FieldExpansionSearch.class, "notAvailable");
	/**
	 * Value for forward selection type
	 */
	static final String FORWARD_DIRECTION = "forward";

	/**
	 * These three column headers are passed to LinkagePrinter when the linkage table of each
	 * program is printed.
	 */
	private static final String procTitle = Messages.getString(ImpactReportBuilder.class, "proc.colum.header");
	private static final String actualParamTitle = Messages.getString(ImpactReportBuilder.class, "actparam.colum.header");
	private static final String formParamTitle = Messages.getString(ImpactReportBuilder.class, "formparam.colum.header");

	/**
	 * Rows are read by position: 0 name, 1 parent record, 2 id, 3 defining source, 4 language, 5
	 * start row (must parse as an integer), 6 program name, 7 include flag.
	 */
	private List<String[]> finalVarsInfo = null;
	/**
	 * Rows are read by position: 0 name, 1 id, 2 path, 3 type, 4 start row.
	 */
	private List<String[]> programInfo = null;
	/**
	 * Maps an id (variable, program or resource) to its paths. Each path is a list of steps. In a
	 * step, index 0 is from, 1 program name, 4 to, 5 to-line, 6 to-link, 7 to-language, 8 impact
	 * type and 9 the id of that step.
	 */
	private Map<String, List<List<String[]>>> pathsInfo = null;
	/**
	 * Each row needs at least 11 columns, which getDataSource hands to addProgramCall in order.
	 */
	private List<String[]> progCallsInfo = null;
	/**
	 * Maps a program id to pairs of (variable id, variable name).
	 */
	private Map<String, List<Pair<String, String>>> varsInProgramsInfo = null;
	/**
	 * Maps a resource type to a map whose keys are resource column arrays and whose values are the
	 * program-usage strings for that resource.
	 */
	private Map<String, Map<String[], Set<String>>> resourceResults = null;
	/**
	 * Filled from programInfo in getDataSource and searched by findProgramLanguageByPath.
	 */
	private List<Program> programList = new ArrayList<Program>();
	/**
	 * Defining sources of the final variables. putSourceDetails lists them, and
	 * findProgramLanguageByPath uses them to find an include's language.
	 */
	private Set<Program> sourcesList = new HashSet<Program>();

	private Map<String, Object> extraInputs;
	private CSVWriter csvWriter;
	
	
	
	/**
	 * Constructor
	 * @param reportName
	 * @param reportInfo
	 * @param extraInputs
	 */
	@SuppressWarnings("unchecked")
	public ImpactReportBuilder(String reportName, Map<String, Object> reportInfo, Map<String, Object> extraInputs) {
		// The casts keep references to the caller's own collections. splitPathsInfo, putDetails
		// and cleanMemory change these maps, and the caller sees every change.
		finalVarsInfo = (List<String[]>) reportInfo.get("finalVariables");
		programInfo = (List<String[]>) reportInfo.get("programs");
		pathsInfo = (Map<String, List<List<String[]>>>) reportInfo.get("pathsInfo");
		progCallsInfo = (List<String[]>) reportInfo.get("progCallsInfo");
		varsInProgramsInfo = (Map<String, List<Pair<String, String>>>) reportInfo.get("varsInProgramsInfo");
		resourceResults = (Map<String, Map<String[], Set<String>>>) reportInfo.get("resourceResults");
		this.extraInputs = extraInputs;
	}

	protected String getReportTemplatePath() {
		return "reports/fieldExpansion.jasper";
	}

	/**
	 * Must run before getDataSource. titleParameters creates the report model and leaves
	 * "inputResources" in the map, and buildAppendixOptionsPart later depends on both.
	 */
	public Map<String, Object> getReportParameters(IProgressMonitor monitor) {
		parameters.put("report.title", Messages.getString(ImpactReportBuilder.class, "report.title"));

		titleParameters(parameters);

		parameters.put("separateColumn", Boolean.FALSE);
		
		return parameters;
	}
	
	/**
	 * Set the parameters for the title
	 * */
	protected void titleParameters(Map<String, Object> params){
		// Collects one appendix entry per input. buildAppendixOptionsPart later removes this list
		// from the map under "inputResources" and shows it in the appendix.
		List<ObjectForSubreport> lst = new ArrayList<ObjectForSubreport>();

		//here we should make the table for inputs
		// if there are not too many
		String coverPageRow1 =  null;
		String csvInputsDetail = null;	
		// Only "variable", "dataset" and "sqlField" (any case) select an input list and a label
		// text.
		String resType = (String)extraInputs.get("res_type");
		String program = null;
		String include = null;
		
		List<String> inpts = null;
		// Used only for variables. It is indexed in step with the variableName list, so it needs
		// at least as many entries.
		List<EZEntityID> inptsSegm = (List<EZEntityID>)extraInputs.get("input_list");
		boolean isVariable = "variable".equalsIgnoreCase(resType);
		if (isVariable) {
			csvInputsDetail = Messages.getString(ImpactBuilder.class, "coverPage.row1.startOnVars");
			// For variables this list only sets how many times the loop runs. Each name is
			// replaced inside the loop by the resource name from the matching entity id.
			inpts = (List<String>) extraInputs.get("variableName");
		} else {
			boolean isDataset = "dataset".equalsIgnoreCase(resType);
			if (isDataset) {
				inpts = (List<String>) extraInputs.get("datasetNames");
				csvInputsDetail = Messages.getString(ImpactReportBuilder.class, "dataset.lbl");
			} else {
				boolean isSqlField = "sqlField".equalsIgnoreCase(resType);
				if (isSqlField) {
					inpts = (List<String>) extraInputs.get("sqlField");					
					csvInputsDetail = Messages.getString(ImpactReportBuilder.class, "sql.fields.lbl");
				}
			}
		}

		// At most two inputs are shown in full on the cover row.
		int maxVarOnCover = Math.min(2, inpts.size());
		int varNo = 0;
		for (String inptName : inpts) {
			if (isVariable) {
				// The program name comes from the program segment, and include is reset to null.
				// The two helpers therefore take their program branch, or their no-resource branch
				// when the program name is null.
				EZEntityID id = inptsSegm.get(varNo);
				inptName = ((EZSourceVariableIDSg) id.getSegment(EZSourceVariableIDSg.class)).getResourceName();
				program = ((EZSourceProgramIDSg) id.getSegment(EZSourceProgramIDSg.class)).getProgramName();
				include = null;
			}

			String appendixStr = getAppendixStr(resType, inptName, program, include);
			// The label text is followed by each input's part, with ", " between parts but not
			// after the last one. For example, label "L" and parts A, B, C give "LA, B, C".
			csvInputsDetail += getCoverPageRow1Part(resType, inptName, program, include);
			ObjectForSubreport obj = new ObjectForSubreport();
			obj.setExp(appendixStr);
			obj.setExpVal("");
			lst.add(obj);

			if (varNo + 1 < inpts.size()) {
				csvInputsDetail += ", ";
			}

			varNo++;
		}

		// With two or fewer inputs the whole text is used. Otherwise the text is cut at the second
		// ", " and a count of the rest is added. For example, "LA, B, C" becomes "LA, B" plus a
		// message carrying 3 - 2 = 1.
		if (varNo <= maxVarOnCover) {
			coverPageRow1 = ReportsUtils.stripNonValidXMLCharacters(csvInputsDetail, true);
		} else if (varNo > maxVarOnCover) {
			int firstIdx = csvInputsDetail.indexOf(", ");
			int secondIdx = csvInputsDetail.indexOf(", ", firstIdx + 1);
			
			coverPageRow1 = csvInputsDetail.substring(0, secondIdx);
			coverPageRow1 += Messages.getString(ImpactBuilder.class, "coverPage.row1.multiple.inputs", new String[] {String.valueOf(inpts.size() - maxVarOnCover)});
			
			coverPageRow1 = ReportsUtils.stripNonValidXMLCharacters(coverPageRow1, true);
		}
		
		params.put("title.varName", coverPageRow1);
		params.put("all.inputs.name", csvInputsDetail);
		params.put("inputResources", lst);

		
		//init the depth and direction row of the cover page
		String coverPageRow2 = "";
		// Reading the property goes through getReportModel, which creates the model on first use.
		// A null or 0 depth means the depth is unlimited.
		Object depth = getReportModel().getProperty("max cycles");
		boolean noDepth = (depth == null || ((Integer) depth) == 0);

		Object isFwVal  = getReportModel().getProperty("forward");
		String dirStr = isFwVal != null? getDirectionStr((Boolean) isFwVal) : null;

		// Four cases are handled: direction with depth, direction only, depth only, and neither.
		// In the last case the row stays an empty string.
		if (dirStr != null) {
			if (noDepth) {
				coverPageRow2 = Messages.getString(ImpactBuilder.class, "coverPage.row2.directionNoDepth", new String[] {dirStr});
			} else {
				coverPageRow2 = Messages.getString(ImpactBuilder.class, "coverPage.row2.directionAndDepth", new String[] {dirStr, String.valueOf(depth)});
			}
		} else {
			if (!noDepth) {
				coverPageRow2 = Messages.getString(ImpactBuilder.class, "coverPage.row2.depthNoDirection", new String[] {String.valueOf(depth)});
			}
		}
		
		if (coverPageRow2 != null) {
			params.put("title.resourceName", coverPageRow2);
		}
	}

	/**
	 * Gets the input resources string
	 * @param inputType the resource type
	 * @param inputName the resource name
	 * @param program program actual name
	 * @param include indicates the include actual name (null if input is program)
	 */
	private String getCoverPageRow1Part(String inputType, String inputName, String program, String include) {
		// Variables pick a message by whether a program or an include is known; the program wins.
		// For example, name X in program P gives arguments {X, "program", P}. Datasets and SQL
		// fields share the no-resource message, and any other type returns "".
		String coverPageRow1 = "";
		
		if ("variable".equalsIgnoreCase(inputType)){
			if (program != null) {			
				coverPageRow1 = Messages.getString(ImpactBuilder.class, "coverPage.row1.startOnVarNoParagraphWithResrs", new String[] {inputName, "program", program});		
			} else {
				if (include != null) {
					coverPageRow1 = Messages.getString(ImpactBuilder.class, "coverPage.row1.startOnVarNoParagraphWithResrs", new String[] {inputName, "include", include});
				} else {
					coverPageRow1 = Messages.getString(ImpactBuilder.class, "coverPage.row1.startOnVarNoParagraphNoResrs", new String[] {inputName});
				}
			}			
		} else if ("dataset".equalsIgnoreCase(inputType) || "sqlField".equalsIgnoreCase(inputType)) {
			coverPageRow1 = Messages.getString(ImpactBuilder.class, "coverPage.row1.startOnVarNoParagraphNoResrs", new String[] {inputName});
		}
		
		return coverPageRow1;
	}
	
	/**
	 * Gets appendix string
	 * @param inputType the resource type
	 * @param inputName the resource name
	 * @param program program actual name
	 * @param include indicates the include actual name (null if input is program)
	 */
	private String getAppendixStr(String inputType, String inputName, String program, String include) {
		// Follows the same variable branching as getCoverPageRow1Part but uses appendix message
		// keys. Datasets and SQL fields each have their own key.
		String appendixStr = "";
		if ("variable".equalsIgnoreCase(inputType)){
			if (program != null) {			
				appendixStr = Messages.getString(ImpactReportBuilder.class, "appendixStrStartVarInProgram", new String[] {inputName, program});		
			} else {
				if (include != null) {
					appendixStr = Messages.getString(ImpactReportBuilder.class, "appendixStrStartVarInInclude", new String[] {inputName, include});
				} else {
					appendixStr = Messages.getString(ImpactReportBuilder.class, "appendixStrStartVar", new String[] {inputName});
				}
			}			
		} else if ("dataset".equalsIgnoreCase(inputType)) {
			appendixStr = Messages.getString(ImpactReportBuilder.class, "dataset.appendix", new String[] {inputName});
		} else if ("sqlField".equalsIgnoreCase(inputType)) { 
			appendixStr = Messages.getString(ImpactReportBuilder.class, "sql.appendix", new String[] {inputName});			
		}
		
		// The text goes into the appendix subreport, so it is passed through
		// ReportsUtils.stripNonValidXMLCharacters first.
		appendixStr = ReportsUtils.stripNonValidXMLCharacters(appendixStr, true);
		
		return appendixStr;		
	}
	
	/**
	 * gets the direction string, depending on the boolean value
	 * @param isForward
	 */
	private String getDirectionStr(Boolean isForward) {
		// Unboxing a null Boolean would throw; both callers check for null before calling.
		return isForward? Messages.getString(ImpactReportBuilder.class, "forward.direction")
				: Messages.getString(ImpactReportBuilder.class, "backward.direction");
	}

	public AbstractReportDataSource getDataSource(IProgressMonitor monitor) {

		//init path info
		splitPathsInfo();
		
		// csvFile and the export list are inherited. Every later CSV write checks csvWriter for
		// null, so the report is still built when no writer could be made.
		csvFile = createTempCSVFile();
		csvWriter = initTempCSVFile();
		if (csvWriter != null) {
			addExportedFile(ExtraFileType.CSV, csvFile.getAbsolutePath());
			
			CSVImpactUtils.writeCSVHeader(csvWriter, (Map) parameters, project);
			CSVImpactUtils.writeCsvHeader(csvWriter, true);
		}
		
		// The holder carries the summary element and the details element to
		// ImpactReportDataSource.
		Holder holder = new Holder();

		//get the variables summary
		VariableElement summaryE = new VariableElement("");
		holder.setSummaryEl(summaryE);
		List<ObjectForSubreport3Link> summaryEntries = new ArrayList<ObjectForSubreport3Link>();
		VariableElement detailEl = new VariableElement("");
		holder.setDetailsEl(detailEl);

		// Gets one row per summary section, in the order they are added below: variables,
		// programs, each resource type, then sources.
		DetailsDataSource summaryDS = new DetailsDataSource(7);
		summaryDS.setList(summaryEntries);
		summaryE.addDataSource(summaryDS);
		summaryE.setSummaryAdded(true);
		summaryDS.setCol1Title(Messages.getString(FieldExpansionSearch.class, "summarytotals.column1.title"));
		summaryDS.setCol2Title(Messages.getString(FieldExpansionSearch.class, "summarytotals.column2.title"));
		
		// This anchor is the target of the variable summary row's link, and the variable details
		// page below reuses it as its title anchor.
		String titleAnchor = "Variable summary";
		ObjectForSubreport3Link objSumm = new ObjectForSubreport3Link();
		objSumm.setLeftValue(Messages.getString(FieldExpansionSearch.class, "summary.variable.column1.text"));

		//create a list of all variables in the booklet
		List<Variable> finalVariables = new ArrayList<Variable>();
		// Column 5 must parse as an integer. defSourceIsInclude is true only when column 7 is
		// present and does not read "true" (ignoring case): "false" gives true, "true" gives
		// false, and null gives false.
		for (String[] info : finalVarsInfo) {
			Variable v = new Variable();
			v.varName = info[0];
			v.parentRecord = info[1];
			v.id = info[2];
			v.defSource = info[3];
			v.language = info[4];
			v.startRow = Integer.valueOf(info[5]);
			v.progName = info[6];
			v.defSourceIsInclude = null != info[7] && ! Boolean.valueOf(info[7]);

			finalVariables.add(v);
			
			//add defSource in sourcesList
			Program inp = new Program();
			inp.name = v.defSource;
			inp.path = v.defSource;
			inp.type = v.language;
			inp.isInclude = v.defSourceIsInclude;
			inp.startRow = String.valueOf(v.startRow);
			sourcesList.add(inp);
		}

		// The variables row is always added to the summary, but it gets a link only when there is
		// at least one variable.
		int varNo = finalVariables.size();
		if (varNo > 0) {
			//there are some variables in the booklet
			objSumm.setLeftLink(titleAnchor);
			objSumm.setLeftAnchor(true);				
		} else {
			L.debug("no variables in summary");
		}
		summaryEntries.add(objSumm);

		DetailsDataSource detailsDS = null;
		List<ObjectForSubreport3Link> detailsEntries = null;
		// Holds ids of the final variables. Rows sharing an id count once in the summary count,
		// and LinkagePrinter receives the set.
		Set<String> finalVarIds = new HashSet<String>();
		ObjectForSubreport3Link obj = null;

		if (varNo > 0) {
			detailsEntries = new ArrayList<ObjectForSubreport3Link>();

			//sort the list of variables
			Collections.sort(finalVariables);
			L.trace("after sorting variables");

			for (Variable var : finalVariables) {
				obj = new ObjectForSubreport3Link();
				// This links to var.id, which putDetails sets as the title anchor of the
				// variable's first details section.
				obj.setMiddleLink(var.id); //link to the variable in the box
				obj.setMiddleAnchor(true);

				obj.setLeftValue (Utils.filterNullValue(var.parentRecord) == null? "" : var.parentRecord);
				obj.setMiddleValue(var.varName);

				obj.setRightValue(Messages.getString(FieldExpansionSearch.class, "source.column.entry", new Object[] {var.defSource, var.startRow}));
				// Source links take the form "source,language,row", the same form used for path
				// steps.
				obj.setRightLink(var.defSource + "," + var.language + "," + var.startRow);
				detailsEntries.add(obj);
				finalVarIds.add(var.id);
			}

			//set the variables count
			objSumm.setMiddleValue(Integer.toString(finalVarIds.size()) );

			if(detailsEntries.isEmpty()){
				objSumm.setLeftAnchor(false);
				objSumm.setLeftLink(null);
			}
			else {
				//create the subreport for details
				detailsDS = new DetailsDataSource(3);
				detailsDS.setList(detailsEntries);

				detailsDS.setTitle(Messages.getString(FieldExpansionSearch.class, "variable.summary.page.title"));
				detailsDS.setTitleAnchor(titleAnchor);
				detailsDS.setTocEntry(Messages.getString(FieldExpansionSearch.class, "variable.summary.page.TOCentry"));

				summaryE.addDataSource(detailsDS);

				detailsDS.setCol1Title(Messages.getString(FieldExpansionSearch.class, "variable.summary.column1.title"));
				detailsDS.setCol2Title(Messages.getString(FieldExpansionSearch.class, "variable.summary.column2.title"));
				detailsDS.setCol3Title(Messages.getString(FieldExpansionSearch.class, "variable.summary.column3.title"));
			}
		}


		// Keyed by program id, with both incoming and outgoing calls for each program. It is
		// shared by addProgramDetails and by resource details.
		Map<String, CallsInfo> programCalls = new HashMap<String, CallsInfo>();
		
		//get the program Summary
		if (programInfo.size() > 0) {
			for (String[] info : programInfo) {
				Program p = new Program();
				p.name = info[0];
				p.id = info[1];
				p.path = info[2];
				p.type = info[3];
				p.startRow = info[4];

				programList.add(p);
			}

			for (String[] info : progCallsInfo) {
				// Columns map in order to fromId, fromName, toId, toName, direction, from-variable
				// id and name, to-variable id and name, and start and end offsets.
				addProgramCall(programCalls, info[0], info[1], info[2], info[3],
						info[4], info[5], info[6], info[7], info[8], info[9], info[10]);
			}

			titleAnchor = "programs summary";
			obj = new ObjectForSubreport3Link();
			obj.setLeftValue(Messages.getString(ImpactReportBuilder.class, "summary.proc.column1.text"));
			obj.setLeftLink(titleAnchor);
			obj.setLeftAnchor(true);

			obj.setMiddleValue(Integer.toString(programList.size()));
			summaryEntries.add(obj);

			//create the subreport for details
			List<ObjectForSubreport3Link> progSummDetEntries = new ArrayList<ObjectForSubreport3Link>();
			detailsDS = new DetailsDataSource(4);
			detailsDS.setList(progSummDetEntries);

			detailsDS.setTitle(Messages.getString(ImpactReportBuilder.class, "summary.proc.page.title"));
			detailsDS.setTitleAnchor(titleAnchor);
			detailsDS.setTocEntry(Messages.getString(ImpactReportBuilder.class, "summary.proc.page.TOCentry"));

			summaryE.addDataSource(detailsDS);

			detailsDS.setCol1Title(Messages.getString(ImpactReportBuilder.class, "proc.summary.column1.text"));
			detailsDS.setCol2Title(Messages.getString(ImpactReportBuilder.class, "proc.summary.column2.text"));
			
			//sort the list of programs
			Collections.sort(programList);
			L.trace("after sorting programs");
			for (Program p : programList) {
				// A null path is replaced in place, so the equals check below and
				// findProgramLanguageByPath can compare it.
				if (p.path == null) {
					p.path = NOT_AVAILABLE;
				}

				obj = new ObjectForSubreport3Link();
				obj.setLeftValue(p.name);
				// The map holds only this program's entry, keyed by its id. The TreeSet orders the
				// variables and drops entries that compare as equal.
				Map<String, Set<VarLinkInfo>> varsInProgram = new HashMap<String, Set<VarLinkInfo>>();
				Set<VarLinkInfo> vars = new TreeSet<VarLinkInfo>();
				if (varsInProgramsInfo.containsKey(p.id)) {
					for (Pair<String, String> pair : varsInProgramsInfo.get(p.id)) {
						VarLinkInfo vli = new VarLinkInfo();
						vli.vid = pair.getFirst();
						vli.vname = pair.getSecond();
						vars.add(vli);
					}
				}
				varsInProgram.put(p.id, vars);

				// The summary row links to "program_" + id only when addProgramDetails actually
				// added a section with that anchor.
				boolean hasDetails = addProgramDetails(detailEl, p, finalVarIds, programCalls, varsInProgram);
				if (hasDetails) {
					obj.setLeftLink("program_" + p.id); // link to the actual program details 
					obj.setLeftAnchor(true);
				}

				obj.setMiddleValue(p.path);
				//if the program has path, create a link to it
				if (! p.path.equals(NOT_AVAILABLE))
					obj.setMiddleLink(p.path + ", " + p.type);

				progSummDetEntries.add(obj);
			}
		}

		// Programs add their details sections during the loop above. Resources add theirs next,
		// and variable path sections are added last by putDetails, which also empties pathsInfo.
		putResourceDetails(summaryE, summaryEntries, detailEl, programCalls);

		putSourceDetails(summaryE, summaryEntries, sourcesList);

		putDetails(detailEl, finalVariables);

		//add the appendix options
		buildAppendixOptionsPart(parameters);		

		AbstractReportDataSource dataSource = new ImpactReportDataSource(holder);
		if (csvWriter != null) {
			// Closed only after every section, including the appendix, has been built, since
			// details and printers write to it until then.
			csvWriter.close();
		}

		return dataSource;
	}

	/**
	 * Gives each id found mid-path its own path entry, made of the path's prefix up to that step.
	 * For a path of steps A, B, C with ids a, b, c: a gets [A], b gets [A, B], and c gets nothing,
	 * because the last step is never used as a key. Ids that already have entries keep them.
	 */
	private void splitPathsInfo() {
		// New entries are gathered in toAdd and written only after the loop, so pathsInfo is not
		// changed while its values are being iterated.
		Collection<List<List<String[]>>> realPaths = Collections.unmodifiableCollection(pathsInfo.values());
		Map<String, List<String[]>> toAdd = new HashMap<String, List<String[]>>();
		
		for(List<List<String[]>> paths : realPaths){
			if(paths.isEmpty()) continue;
			for(List<String[]> path : paths){
				if(path.isEmpty()) continue;
				// fakeList is the running prefix. Each stored prefix is a new list, so later steps
				// do not grow lists that were already stored.
				List<String[]> fakeList = new ArrayList<String[]>();
				String[] firstsg = path.get(0);
				fakeList.add(firstsg);
				
				// The first prefix seen for an id wins, and the order depends on HashMap
				// iteration.
				if(firstsg[9] != null && ! toAdd.containsKey(firstsg[9]))
					toAdd.put(firstsg[9], fakeList);
				
				for(int i = 1; i < path.size() - 1; i++)
				{
					List<String[]> list = new ArrayList<String[]>(fakeList);
					String[] sgI = path.get(i);
					list.add(sgI);
					if(sgI[9] != null && ! toAdd.containsKey(sgI[9]))
						toAdd.put(sgI[9], list);
					
					fakeList = new ArrayList<String[]>(list);
				}
			}
		}
		
		// Existing keys are skipped, so ids that had real paths keep them.
		for(String id : toAdd.keySet()){
			if(pathsInfo.containsKey(id))
			{
				L.debug("path will be skip it.");
				continue;
			}
			List<List<String[]>> list = new ArrayList<List<String[]>>();
			list.add(toAdd.get(id));
			pathsInfo.put(id, list);
		}
	}

	@SuppressWarnings("unused")
	private String addToFinalVar(String[] pathInfo) {
		String vid = null;
		String defSource;
		String progName = null;
		String varName = pathInfo[4];
		String language = pathInfo[7];
		String startRow = pathInfo[5];
		defSource = pathInfo[6];

		finalVarsInfo.add(new String[]{varName, /*parentRecord*/null, vid, defSource, language, startRow, progName});
		
		return vid;
	}

	@SuppressWarnings("unchecked")
	private void putResourceDetails(VariableElement summaryE, List<ObjectForSubreport3Link> summaryEntries, VariableElement detailEl, Map<String, CallsInfo> programCalls) {
		if (resourceResults != null) {
			for (String resType : resourceResults.keySet()) {
				Map<String[], Set<String>> result = resourceResults.get(resType);
				// The keys are copied into a list for sorting. Arrays hash by identity, so
				// result.get(cols) below still finds each entry even though cols[1] may be
				// changed.
				List<String[]> rez = new ArrayList<String[]>(result.keySet());
				
				String resTypeName = getResourceTypeName(resType);
				String titleAnchor = resTypeName + " summary";
				ObjectForSubreport3Link obj = new ObjectForSubreport3Link();
				obj.setLeftValue(Messages.getString(FieldExpansionSearch.class, "summary.resource.column1.text", new String[] {resTypeName}));
				obj.setLeftLink(titleAnchor);
				obj.setLeftAnchor(true);

				obj.setMiddleValue(Integer.toString(rez.size()));
				summaryEntries.add(obj);

				//create the subreport for details
				List<ObjectForSubreport3Link> detailsEntries = new ArrayList<ObjectForSubreport3Link>();
				DetailsDataSource detailsDS =new DetailsDataSource(4);
				detailsDS.setList(detailsEntries);

				detailsDS.setTitle(Messages.getString(FieldExpansionSearch.class, "summary.resource.page.title", new String [] {resTypeName}));
				detailsDS.setTitleAnchor(titleAnchor);
				detailsDS.setTocEntry(Messages.getString(FieldExpansionSearch.class, "summary.resource.page.TOCentry", new String[] {resTypeName}));

				summaryE.addDataSource(detailsDS);

				detailsDS.setCol1Title(resTypeName);
				String col2Title = Messages.getString(FieldExpansionSearch.class, "resources.summary.column2.text");
				
				boolean isDataset = false;
				
				// Datasets show the column-2 text in column 3 and put NOT_AVAILABLE in the right
				// cell. Other types show their source in the middle cell.
				if (resType.equalsIgnoreCase("EXT_TYPE_DATASET")) {					
					detailsDS.setCol3Title(col2Title);				
					
					isDataset = true;
				} else {
					detailsDS.setCol2Title(col2Title);
				}
				
				//sort the list of resources
				Collections.sort(rez, new ResourcesComparator(resType));
				for (String[] cols : rez) {
					obj = new ObjectForSubreport3Link();

					if (resType.equals("56")) {
						// Overwrites the name column, so the details title, tooltip and CSV rows
						// all show the combined name. The comparator already sorted by this same
						// value.
						cols[1] = AdabasUtils.getListableName(cols[1], cols[4]);
					}
					
					String resName = ReportsUtils.stripNonValidXMLCharacters(cols[1], true);
					obj.setLeftValue(resName);
					
					boolean hasDetails = addResourceDetails(detailEl, resType, cols, programCalls, result.get(cols));
					if (hasDetails) {
						// The link target is the type name plus the id; addResourceDetails uses
						// the same pair as the anchor of its first section.
						obj.setLeftLink(resTypeName + ReportsUtils.stripNonValidXMLCharacters(cols[0],  true));
						obj.leftTooltip = Messages.getString(FieldExpansionSearch.class, "resource.summary.details.tooltip", 
								new String[] {ReportsUtils.prepareTooltip(cols[1])});

						obj.setLeftAnchor(true);

					}
					
					if (isDataset) {
						obj.setRightValue(NOT_AVAILABLE);
					} else {
						// The source is shown when either the line (column 3) or the path (column
						// 2) has non-blank text.
						if ((Utils.filterNullValue(cols[3]) != null && ! cols[3].trim().equals("")) ||
								(Utils.filterNullValue(cols[2]) != null && ! cols[2].trim().equals(""))) {
							String line = cols[3];
							String source = Messages.getString(FieldExpansionSearch.class, "source.column.entry",
									new Object[] {cols[2], line});
							obj.setMiddleValue(source);
							String language = null;
							if ((resType.equals("1") || resType.equals("187")) && cols.length > 4) {
								language = cols[4];
							}
							if (language == null && cols[2] != null) {
								language = findProgramLanguageByPath(cols[2]);
							}
							String link = cols[2] + ","
							+ (language == null ? getResourceTypeName(resType) : language)
							+ "," + line;

							obj.setMiddleLink(link);
						} else {
							obj.setMiddleValue(NOT_AVAILABLE);
						}
					}
					
					detailsEntries.add(obj);
				}
			}
		}
	}

	/**
	 * Adds the list of program sources to the summary and details
	 * @param sourcesList list of program sources to add
	 */
	private void putSourceDetails(VariableElement summaryE, List<ObjectForSubreport3Link> summaryEntries, Set<Program> sourcesList) {
		// Adds nothing when there are no defining sources. Otherwise it adds one summary row and a
		// page with one row per source.
		if ((sourcesList != null) && (sourcesList.size() > 0)) {
			String titleAnchor = "sources summary";
			ObjectForSubreport3Link obj = new ObjectForSubreport3Link();
			obj.setLeftValue(Messages.getString(FieldExpansionSearch.class, "summary.sources.column1.text"));
			obj.setLeftLink(titleAnchor);
			obj.setLeftAnchor(true);

			obj.setMiddleValue(Integer.toString(sourcesList.size()));
			summaryEntries.add(obj);

			//create the subreport for details
			List<ObjectForSubreport3Link> detailsEntries = new ArrayList<ObjectForSubreport3Link>();
			DetailsDataSource detailsDS =new DetailsDataSource(4);
			detailsDS.setList(detailsEntries);

			detailsDS.setTitle(Messages.getString(FieldExpansionSearch.class, "summary.sources.section.title"));
			detailsDS.setTitleAnchor(titleAnchor);
			detailsDS.setTocEntry(Messages.getString(FieldExpansionSearch.class, "summary.sources.page.TOCentry"));

			summaryE.addDataSource(detailsDS);

			detailsDS.setCol1Title(Messages.getString(FieldExpansionSearch.class, "sources.summary.column1.text"));
			detailsDS.setCol3Title(Messages.getString(FieldExpansionSearch.class, "sources.summary.column2.text"));

			// The set is copied into a list so it can be sorted. Clearing the copy afterwards
			// leaves the set itself untouched.
			List<Program> lstSourcesList = new ArrayList<Program>(sourcesList);

			//sort the list of sources
			Collections.sort(lstSourcesList);
			L.trace("after sorting sources");
			
			for (Program s : lstSourcesList) {
				obj = new ObjectForSubreport3Link();
				obj.setLeftValue(ReportsUtils.stripNonValidXMLCharacters(s.name, true));
				obj.setLeftLink(s.path + ", " + s.type);

				
				String type = s.type;
				
				// The right column shows the source type, followed by the include marker when the
				// source is an include.
				obj.setRightValue(type + (s.isInclude ? " " + com.ez.report.application.utils.Utils.RESOURCE_TYPE_INCLUDE : ""));

				
				detailsEntries.add(obj);
			}

			lstSourcesList.clear();
		}
	}

	/**
	 * Adds resource details
	 * @param el the element for details
	 * @param resourceResults the mapping between the resource type and the details
	 */
	private void putResDetails(VariableElement el, Map<String, List<String[]>> resourceResults) {
		if (resourceResults != null && ! resourceResults.isEmpty()) {
			for (String resType : resourceResults.keySet()) {
				List<String[]> rez = resourceResults.get(resType);
				if (rez != null && rez.size() > 0) {
					for (String[] rezEntry : rez) {

					}
				}
			}
		}
	}

	/**
	 * Collects the program call details in a map
	 * @param programCalls the map containing the call details
	 * @param fromId the program id for 'from'
	 * @param fromName the program name for 'from'
	 * @param toId the program id for 'to'
	 * @param toName the program name for 'to'
	 * @param dir the call direction 
	 */
	private void addProgramCall(Map<String, CallsInfo> programCalls, String fromId,
			String fromName, String toId, String toName, String dir, String fromVId, String fromVName, String toVId, String toVName, String sOffset, String eOffset) {

		// Only "1" means a forward call ("->"); any other value, null included, becomes "<-".
		if ("1".equals(dir)) {
			dir = "->";
		} else {
			dir = "<-";
		}

		//add a call in from 
		CallsInfo fromInfo = programCalls.get(fromId);
		if (fromInfo == null) {
			fromInfo = new CallsInfo();
			fromInfo.id = fromId;
			fromInfo.name = fromName;

			fromInfo.inCalls = new ArrayList<PInfo>();
			fromInfo.outCalls = new ArrayList<PInfo>();

			programCalls.put(fromId, fromInfo);
		}

		// add in from out calls

		PInfo outExists = null;
		// A linear search finds the existing PInfo for this pair. A repeated pair keeps the
		// direction from its first row.
		for(PInfo pinfo : fromInfo.outCalls){
			if (pinfo.fromId.equals(fromId) && 
				pinfo.toId.equals(toId) ) {
				// This is pinfo for case fromId -> toId
				outExists = pinfo;
				break;
			}
		}

		if (outExists == null) {
			PInfo pinfo = new PInfo();
			pinfo.fromId = fromId;
			pinfo.fromName = fromName;
			pinfo.toId = toId;
			pinfo.toName = toName;
			pinfo.callDir = dir;

			// A call row without a from-variable still creates the PInfo, but with no VInfo.
			if (fromVName != null) {
				VInfo vinfo = VInfo.create(dir, fromVId, fromVName, toVId, toVName, sOffset, eOffset);

			    pinfo.vInfo.add(vinfo);
			}

			fromInfo.outCalls.add(pinfo);
		} else if (fromVName != null) { // has A new VInfo on fromId -> do not enter if we don't have info
			VInfo vinfo = VInfo.create(dir, fromVId, fromVName, toVId, toVName, sOffset, eOffset);
			
			// When an equal VInfo already exists and the new one carries a linkage variable id,
			// the old entry is replaced so the linkage data is kept. Otherwise the new entry is
			// added as it is.
			if (outExists.vInfo.contains(vinfo) && vinfo.linkageVId != null) {
				// on linkage ID
				outExists.vInfo.remove(vinfo);
				outExists.vInfo.add(vinfo);
			} else {
				outExists.vInfo.add(vinfo);
			}
		}

		//add a call in to 
		CallsInfo toInfo = programCalls.get(toId);
		// Does the same for the callee, so that its incoming calls mirror the caller's outgoing
		// ones.
		if (toInfo == null) {
			toInfo = new CallsInfo();
			toInfo.id = toId;
			toInfo.name = toName;

			toInfo.inCalls = new ArrayList<PInfo>();
			toInfo.outCalls = new ArrayList<PInfo>();

			programCalls.put(toId, toInfo);
		}

		// add in to in calls

		PInfo inExists = null;
		for(PInfo pinfo : toInfo.inCalls){
			if (pinfo.fromId.equals(fromId) && pinfo.toId.equals(toId)) {
				// This is pinfo for case fromId -> toId
				inExists = pinfo;
				break;
			}
		}

		if (inExists == null) {
			PInfo pinfo = new PInfo();
			pinfo.fromId = fromId;
			pinfo.fromName = fromName;
			pinfo.toId = toId;
			pinfo.toName = toName;
			pinfo.callDir = dir;

			if (fromVName != null) {
				VInfo vinfo = VInfo.create(dir, fromVId, fromVName, toVId, toVName, sOffset, eOffset);

			    pinfo.vInfo.add(vinfo);
			}

			toInfo.inCalls.add(pinfo);
		} else if (fromVName != null) {// has A new VInfo -> do not enter if we don't have info
			VInfo vinfo = VInfo.create(dir, fromVId, fromVName, toVId, toVName, sOffset, eOffset);
			if (inExists.vInfo.contains(vinfo) && vinfo.linkageVId != null) {
				//on linkage, replace the existing entry
				inExists.vInfo.remove(vinfo);
				inExists.vInfo.add(vinfo);
			} else {
				inExists.vInfo.add(vinfo);
			}
		}
	}

	/**
	 * Finds the program language of a program from programList 
	 * @param prgPath the path to be searched 
	 * @return the language associated with a program or include having the given path
	 */
	private String findProgramLanguageByPath(String prgPath) {
		// The first program whose path matches, ignoring case, gives the language. Only then are
		// the defining sources searched, and among those only includes count. Returns null when
		// nothing matches.
		String language = null;

		for (Program p : programList) {
			if (language != null) {
				continue;
			}

			// A null path is replaced in place, as in getDataSource, so equalsIgnoreCase can be
			// called on it.
			if (p.path == null) {
				p.path = NOT_AVAILABLE;
			}

			if (p.path.equalsIgnoreCase(prgPath)) {
				language = p.type;
				L.trace("path found, use the language of program: {}", p.name);
				break;
			}
		}

		// sourcesList is null after cleanMemory.
		if (language == null && sourcesList != null) {
			//search the path in the List of sources
			Iterator<Program> it = sourcesList.iterator();
			while (it.hasNext() && language == null) {
				Program p = it.next();
				if (prgPath.equalsIgnoreCase(p.path) && p.isInclude) {
					language = p.type;
					L.trace("path found, use the language of include: {}", p.name);
				}
			}
		}

		return language;
	}

	/**
	 * Add program details' page
	 * @param el the Parent element
	 * @param p the program
	 * @param finalVarIds the ids of the final variables
	 * @param programCalls the program calls
	 * @param varsInPrograms the program's variables 
	 */
	@SuppressWarnings("unused")
	private boolean addProgramDetails(VariableElement el, Program p, Set<String> finalVarIds,
			Map<String, CallsInfo> programCalls, Map<String, Set<VarLinkInfo>> varsInPrograms) {
		// Builds one details section anchored "program_" + id. It holds the steps of the program's
		// first path, then call paths, the variable list and linkage, each printer writing into
		// elemDS and the CSV. The section is attached only when one of these added content, and
		// the result decides whether the summary row links here.
		boolean hasDetails = false;

		//create the data source 
		DetailsDataSource elemDS = new DetailsDataSource(6);
		String tocEntry = Messages.getString(ImpactReportBuilder.class, "details.proc.tocEntry", new String[] {p.name});
		String textToPrint = Messages.getString(ImpactReportBuilder.class, "details.proc.entry", new String[] {p.name});
		String detailsTitle = FieldExpansionSearch.getTitle4DetailsSection(textToPrint);

		elemDS.setList(new ArrayList<ObjectForSubreport3Link>());

		elemDS.setTitle(detailsTitle);
		elemDS.setTitleAnchor("program_" + p.id);
		elemDS.setTocEntry(tocEntry);

		boolean hasVarPaths = false;
		List<VarDetails> details = new ArrayList<VarDetails>();
		List<List<String[]>> paths = pathsInfo.get(p.id);
		// Only the first path is shown. For ids added by splitPathsInfo, that single path is the
		// prefix ending at this program.
		if (paths != null && paths.size() > 0)	{

			//get the first path of the program
			List <String[]> pathInfo = paths.get(0);
			String from, to, toLanguage, toLine, toLink, impactType;
			for (String[] pInfo : pathInfo) {
				VarDetails vd = new VarDetails();

				from = pInfo[0];
				to = pInfo[4];
				toLanguage = pInfo[7];
				toLine = pInfo[5];
				toLink = pInfo[6];
				impactType = pInfo[8];

				vd.from = from;
				vd.to = to;
				vd.toLanguage = toLanguage;
				vd.toLine = toLine;
				vd.toLink = toLink;
				vd.impactType = impactType;
				vd.programName = pInfo[1];
				
				details.add(vd);
			}

			elemDS.setCol1Title(Messages.getString(FieldExpansionSearch.class, "details.section.column1.text"));
			elemDS.setCol2Title(Messages.getString(FieldExpansionSearch.class, "details.section.column2.text"));
			elemDS.setCol3Title(Messages.getString(FieldExpansionSearch.class, "details.section.column3.text"));
			
			// CSV rows use index 1 as the name and index 2 as the type label, with index 3 (the
			// language) added in parentheses.
			String[] csvInfo = new String[] {null, p.name, com.ez.report.application.utils.Utils.RESOURCE_TYPE_PROGRAM, p.type};
			String[] csvDetails = csvInfo;
			// addVarDetails is given the existing section, so its rows and start-program subtitle
			// go into elemDS and no new section is made.
			hasVarPaths = ! details.isEmpty() && addVarDetails(el, details, elemDS, null, null, null, false, true, csvDetails);
		}
		else {
			// With no path, the column titles are cleared and one empty row is added. The section
			// can still be attached when the printers add content.
			elemDS.setCol1Title(null);
			elemDS.setCol2Title(null);
			elemDS.setCol3Title(null);
			
			ObjectForSubreport3Link obj = new ObjectForSubreport3Link();
			obj.setLeftValue("");
			elemDS.getList().add(obj);
		}

		PathPrinter pp = new PathPrinter();
		pp.setCSVWriter(csvWriter);
		boolean hasPaths = pp.printProgramPaths(Integer.valueOf(1), p.id, p.name, programCalls, elemDS);
		
		VariablePrinter vp = new VariablePrinter(false);
		vp.setCSVWriter(csvWriter);
		boolean hasvariables = vp.printVariableList(p.id, p.name, varsInPrograms, /*parentRecords*/null, elemDS);

		LinkagePrinter lp = new LinkagePrinter(true, procTitle, actualParamTitle, formParamTitle);
		lp.setCSVWriter(csvWriter);
		boolean hasCalls = lp.printLinkage(p.id, p.name, programCalls, finalVarIds, elemDS);

		// Any one of the four parts is enough to attach the section.
		hasDetails = (hasPaths || hasvariables || hasCalls || hasVarPaths);
		if(! hasDetails){
			L.info("prg without details: {}", p.name);
		}
		else 
			el.addDataSource(elemDS);
		
		return hasDetails;
	}

	/**
	 * Adds resource details
	 * @param el the element for details
	 * @param resType the resource type
	 * @param cols the columns for specific resource
	 * @param programCalls the program calls
	 * @param usageInPrograms the resource usage
	 */
	@SuppressWarnings({ "unchecked", "null" })
	private boolean addResourceDetails(VariableElement el, String resType, String[] cols, Map<String, CallsInfo> programCalls, Set<String> usageInPrograms) {
		// Looks up paths by resource id (column 0) and makes one section per path. Only the first
		// section gets the title, anchor, tooltip and TOC entry, so later ones continue under the
		// same heading. Returns true as soon as there is at least one path.
		boolean hasDetails = false;

		List<List<String[]>> paths = pathsInfo.get( cols[0] );

		if (paths != null && paths.size() != 0) {
			hasDetails = true;

			String resName = ReportsUtils.stripNonValidXMLCharacters(cols[1], true);
			String type = getResourceTypeName(resType);
			// The details name comes from a message key built from the resource type, for example
			// "resourceType.detailsName.56".
			String resType4Details = Messages.getString(FieldExpansionSearch.class, "resourceType.detailsName." + resType);
			String tocEntry = Messages.getString(FieldExpansionSearch.class, "details.resource.tocEntry", new String [] {type, resName});
			String nameToPrint = Messages.getString(FieldExpansionSearch.class, "details.resource.tocEntry", new String [] {resType4Details, resName});
			boolean isFirst = true;

			String from = null;
			String to = null;
			String toLanguage = null;
			String toLine = null;
			String toLink = null;
			String startProgram = null;
			String impactType = null;

			for (List<String[]> det : paths) {
				DetailsDataSource elemDS = new DetailsDataSource(6);
				ArrayList<ObjectForSubreport3Link> objList = new ArrayList<ObjectForSubreport3Link>();
				elemDS.setList(objList);

				if (isFirst) {
					elemDS.setTitle(FieldExpansionSearch.getTitle4DetailsSection(nameToPrint));
					// Matches the link that putResourceDetails sets on the summary row (type name
					// plus id).
					elemDS.setTitleAnchor(type + cols[0]);
					elemDS.setTitleTooltip(ReportsUtils.prepareTooltip(type + " " + cols[1]));
					elemDS.setTocEntry(tocEntry);

					isFirst = false;
				}

				elemDS.setCol1Title(Messages.getString(FieldExpansionSearch.class, "details.section.column1.text"));
				elemDS.setCol2Title(Messages.getString(FieldExpansionSearch.class, "details.section.column2.text"));
				elemDS.setCol3Title(Messages.getString(FieldExpansionSearch.class, "details.section.column3.text"));

				el.addDataSource(elemDS);

				// Reset for each path. The CSV start program is column 1 of the first step that
				// has one.
				startProgram = null;

				for (String[] vInfo : det) {
					from = vInfo[0];
					to = vInfo[4];
					toLanguage = vInfo[7];
					toLine = vInfo[5];
					toLink = vInfo[6];
					impactType = vInfo[8];

					ObjectForSubreport3Link obj = new ObjectForSubreport3Link();
					obj.setLeftValue(ReportsUtils.stripNonValidXMLCharacters(from, true));
					obj.setMiddleValue(ReportsUtils.stripNonValidXMLCharacters(to, true));

					obj.setRightValue(impactType);
					if (toLink != null) {
						String language = toLanguage;
						obj.setRightLink(toLink + "," + language + "," + toLine);
					}
					objList.add(obj);

					if(startProgram == null)
						startProgram = vInfo[1]; 

					if (csvWriter != null) {
						csvWriter.write(new String[] { CSVImpactUtils.CSV_IMPACT_VAR_DETAIL, (startProgram == null ? "" : startProgram), cols[1], type, from, to, impactType});
					}
				}

				// Program usage is printed into each path's section whenever usage is known.
				if (usageInPrograms != null && ! usageInPrograms.isEmpty()) {
					PathPrinter pp = new PathPrinter();
					pp.setCSVWriter(csvWriter);
					pp.printResource(1, programCalls, elemDS, cols[1], resType4Details, usageInPrograms);
				}
			}
		}
		return hasDetails;
	}

	/**
	 * Adds variable details to the element el
	 * @param el the element for the variable details, can be null. In that case elemDS is not null and contains existing variable details
	 * @param details variable details
	 * @param elemDS the data source to be filled with details
	 * @param textInDetails used for details' title if elemDS is null
	 * @param tocEntry used for details' TOC entry if elemDS is null
	 * @param titleAnchor used for details' anchor if elemDS is null 
	 * @param addLinks boolean indicating if links for source and target lines must be added
	 * @return true if details were added, false otherwise
	 */
	@SuppressWarnings("unchecked")
	private boolean addVarDetails(VariableElement el, List<VarDetails> details, DetailsDataSource elemDS,
			String textInDetails, String tocEntry, String titleAnchor, boolean addLinks, boolean hasSubtitle, String[] csvDetails) {
		// Here it is called only from addProgramDetails, with an existing section, without links
		// and with a subtitle. Each detail adds one row of from, to and impact type, plus a right
		// link to the target line when a to-link is present. Returns true only when details is not
		// empty.
		boolean hasDetails= false;

		// When a section is given, its existing title is reused.
		String detailsTitle = elemDS != null ? elemDS.getTitle() : FieldExpansionSearch.getTitle4DetailsSection(textInDetails);

		if (details.size() != 0) {
			if (elemDS == null) {
				elemDS = new DetailsDataSource(6);
				ArrayList<ObjectForSubreport3Link> objList = new ArrayList<ObjectForSubreport3Link>();
				elemDS.setList(objList);

				elemDS.setTitle(detailsTitle);
				elemDS.setTitleAnchor(titleAnchor);
				elemDS.setTocEntry(tocEntry);

				elemDS.setCol1Title(Messages.getString(FieldExpansionSearch.class, "details.section.column1.text"));
				elemDS.setCol2Title(Messages.getString(FieldExpansionSearch.class, "details.section.column2.text"));
				elemDS.setCol3Title(Messages.getString(FieldExpansionSearch.class, "details.section.column3.text"));
			}	
			ArrayList<ObjectForSubreport3Link> objList = (ArrayList<ObjectForSubreport3Link>)elemDS.getList();
			String subTitle;

			boolean isFirst = true;
			String prgName = null;
			for (VarDetails vd : details){
				ObjectForSubreport3Link obj = new ObjectForSubreport3Link();
				obj.setLeftValue(ReportsUtils.stripNonValidXMLCharacters(vd.from, true));
				if (addLinks && vd.fromLink != null) {
					obj.setLeftLink(vd.fromLink + "," + vd.fromLanguage + "," + vd.fromLine);
				}

				obj.setMiddleValue(ReportsUtils.stripNonValidXMLCharacters(vd.to, true));
				if (addLinks && vd.toLink != null) {
					obj.setMiddleLink(vd.toLink + "," + vd.toLanguage + "," + vd.toLine);
				}

				obj.setRightValue(ReportsUtils.stripNonValidXMLCharacters(vd.impactType, true));
				if (Utils.filterNullValue(vd.toLink) != null) {
					String language = vd.toLanguage;

					if (language == null || language.isEmpty()) {
						language = "TODO";
					}

					obj.setRightLink(vd.toLink + "," + language + "," + vd.toLine);
				}
				objList.add(obj);

				// The program name of the first detail is used for every CSV row of this call.
				if (csvDetails != null) {
					if (isFirst) {
						prgName = vd.programName; 
					}
					if (csvWriter != null) {
						csvWriter.write(new String[] { CSVImpactUtils.CSV_IMPACT_VAR_DETAIL, prgName, csvDetails[1],
								csvDetails[2] + (csvDetails[3] == null ? "" : " (" + csvDetails[3] + ")"),
										vd.from, vd.to, vd.impactType});
					}
				}

				// The subtitle names the start program of the first detail only.
				if (isFirst && hasSubtitle) {
					if (vd.programName == null) {
						L.debug("startProgram is not set");						
					}
					subTitle = Messages.getString(FieldExpansionSearch.class, "details.startProgram.section.title",
							new String[] {vd.programName});
					elemDS.setSubTitle(subTitle);

					isFirst = false;
				}
			}

			hasDetails = true;
		}
		else{
			// With no details, a placeholder section is made only when none was given. The method
			// returns false either way.
			L.debug("could not found relations for {}", tocEntry);

			if (elemDS == null) {
				elemDS = new DetailsDataSource(6);
				ArrayList<ObjectForSubreport3Link> objList = new ArrayList<ObjectForSubreport3Link>();
				elemDS.setList(objList);

				elemDS.setTitle(detailsTitle);
				elemDS.setTitleAnchor(titleAnchor);
				elemDS.setTocEntry(tocEntry);

				ObjectForSubreport3Link obj = new ObjectForSubreport3Link();
				obj.setLeftValue(Messages.getString(FieldExpansionSearch.class, "noDataAvailable.text"));
				elemDS.getList().add(obj);
			}
		}

		return hasDetails;
	}

	/**
	 * Gets the resource name corresponding to the given resource type
	 * @param resType the resource type
	 * @return resource with the given type
	 */
	private String getResourceTypeName (String resType) {
		// The name comes from the message key "resourceType." plus the type code.
		return Messages.getString(FieldExpansionSearch.class, "resourceType." + resType);
	}
	
	/**
	 * Adds the path details of the final variables
	 * @param el
	 * @param finalVariables
	 */
	private void putDetails(VariableElement el, List<Variable> finalVariables) {
		// Each final variable with paths gets one section per path, and every section names the
		// variable's context program. The first section also gets the title, TOC entry, anchor
		// var.id and a subtitle linking to the defining source line. Each step becomes a report
		// row and a CSV row.
		List<ObjectForSubreport3Link> objList = null;

		for (Variable var : finalVariables) {
			if (! pathsInfo.containsKey( var.id ))
				continue;

			int i = 0;
			String varNameToPrint = null;

			// i is raised only once, so it works as a first-section flag.
			for (List<String[]> det : pathsInfo.get(var.id)) {
				DetailsDataSource elemDS = new DetailsDataSource(6);
				ArrayList<ObjectForSubreport3Link> objList2 = new ArrayList<ObjectForSubreport3Link>();
				objList = objList2;
				elemDS.setList(objList);

				el.addDataSource(elemDS);

				String subTitle, subTitle2;

				subTitle2 = Messages.getString(FieldExpansionSearch.class, "details.contextProgram.section.title",
						new String[] {var.progName});

				elemDS.setCol1Title(Messages.getString(FieldExpansionSearch.class, "details.section.column1.text"));
				elemDS.setCol2Title(Messages.getString(FieldExpansionSearch.class, "details.section.column2.text"));
				elemDS.setCol3Title(Messages.getString(FieldExpansionSearch.class, "details.section.column3.text"));
				elemDS.setSubTitle2(subTitle2);

				if (i == 0) {
					// For example, parent record "REC" and variable "FLD" give "REC.FLD"; without
					// a parent record the result is just "FLD".
					varNameToPrint = (Utils.filterNullValue(var.parentRecord) == null ? "" : var.parentRecord + ".") + var.varName;

					String varType = Messages.getString(FieldExpansionSearch.class, "variable.details.type");
					String detailsTitle = Messages.getString(FieldExpansionSearch.class, "details.section.title",
							new String[] {varType, varNameToPrint});

					subTitle = Messages.getString(FieldExpansionSearch.class, "details.path.section.title",
							new String[] {var.defSource, String.valueOf(var.startRow)});
					elemDS.setSubTitle(subTitle);
					elemDS.setSubtitleLink(var.defSource + "," + var.language + "," + var.startRow);

					elemDS.setTitle(detailsTitle);
					elemDS.setTitleAnchor(var.id);
					elemDS.setTocEntry(varNameToPrint);

					i++;
				}

				for (String[] vInfo : det) {
					String from = vInfo[0];
					String to = vInfo[4];
					String toLanguage = vInfo[7];
					String toLine = vInfo[5];
					String toLink = vInfo[6];
					String impactType = vInfo[8];

					ObjectForSubreport3Link obj = new ObjectForSubreport3Link();
					obj.setLeftValue(ReportsUtils.stripNonValidXMLCharacters(from, true));
					obj.setMiddleValue(ReportsUtils.stripNonValidXMLCharacters(to, true));

					obj.setRightValue(impactType);
					if (toLink != null) {
						String language = toLanguage; 
						obj.setRightLink(toLink + "," + language + "," + toLine);
					}
					objList.add(obj);

					if (csvWriter != null) {
						csvWriter.write(new String[] { CSVImpactUtils.CSV_IMPACT_VAR_DETAIL, var.progName, varNameToPrint,
								Messages.getString(FieldExpansionSearch.class, "csv.variable.details"), from, to, impactType});
					}
				}
			}
		}

		// Paths are dropped once every section is built, so a later call to getDataSource finds no
		// paths.
		if (pathsInfo != null) {
			pathsInfo.clear();
		}
	}

	protected void customizeJasperPrint(JasperPrint print) {
	}

	@Override
	public AbstractReport getReportModel() {
		// The model is created once. The selection flag, "selectionOnDBField" (from the merged
		// inputs), depth and direction are copied into its properties then. The cover page and
		// appendix read these properties later, so later changes to extraInputs do not reach the
		// model.
		if (report == null) {
			report  = new ReportModel(project, getSelectionFlagFromInputs());

			Boolean forPrograms  = (Boolean) extraInputs.get("selectionOnPrograms");

			if (forPrograms != null) {
				// TRUE gives the program resource type and FALSE gives the include type. A missing
				// flag sets neither.
				if (Boolean.TRUE.equals(forPrograms)) {
					report.addProperty("resource_type", com.ez.report.application.utils.Utils.RESOURCE_TYPE_PROGRAM);
				} else {
					report.addProperty("resource_type", com.ez.report.application.utils.Utils.RESOURCE_TYPE_INCLUDE);
				}
			}
			report.addProperty("selectionOnDBField", inputs.get("selectionOnDBField"));

			Integer depth = (Integer) extraInputs.get("max cycles");
			report.addProperty("max cycles", depth);

			report.addProperty("forward", extraInputs.get("forward"));
			setOwnerInfos(inputs);
		}
		return report;
	}

	@Override
	public JasperPrint getReportDocument() {
		// Returns null until a model with a print exists. Otherwise the print gets the
		// "pdf_hyperlink_export" property set to "true".
		JasperPrint print = report != null? report.print : null;
		if (print != null) {
			//add the property for hyperlinks
			report.print.setProperty("pdf_hyperlink_export", "true");
		}
		return print;
	}

	/**
	 * Adds additional options to the report appendix part
	 * @param params
	 */
	@SuppressWarnings("unchecked")
	protected void buildAppendixOptionsPart(Map<String, Object> params) {
		//add cycle/depth information
		Integer propVal  = (Integer) report.getProperty("max cycles");
		// A depth of null or 0 is shown as unlimited. Direction and the partial-data note are
		// added only when those inputs are present and set.
		String maxCyclesText = (propVal == null || propVal.intValue() == 0) ? 
				Messages.getString(FieldExpansionBuilder.class, "depth.appendix.unlimtedvalue") :
					propVal.toString();
				String optionsText =   Messages.getString(FieldExpansionBuilder.class, "depth.appendix.text", new String[]{maxCyclesText});

				//add direction information

				Boolean isFwVal = (Boolean) report.getProperty("forward");
				if (isFwVal != null) {
					String direction = getDirectionStr(isFwVal);
					optionsText +=  Messages.getString(FieldExpansionBuilder.class, "direction.appendix.text", new String[]{direction});
				}
				
				Boolean partialData = (Boolean) extraInputs.get("partialData");
				if (partialData != null && partialData.booleanValue()) {
					optionsText +=  Messages.getString(ImpactReportBuilder.class, "canceled.appendix.text");					
				}

				//create the subreport data sources
				params.put("noColor", Boolean.TRUE);

				// The appendix contains an options row, a spacer, the inputs subreport, a spacer,
				// one subreport per excluded resource type, a spacer and the flow legend.
				ElementGroupInfo appDS = new ElementGroupInfo("");
				DSFactory factory = new DSFactory();
				SC1DataSource dataSource = (SC1DataSource) factory.createDS(3);
				dataSource.setExtraTitle(Messages.getString(FieldExpansionBuilder.class, "appendix.title"));
				dataSource.setLayout(6);
				List<ObjectForSubreport> list = new ArrayList<ObjectForSubreport>();
				dataSource.setList(list);
				appDS.addDataSource(dataSource);

				ObjectForSubreport obj = new ObjectForSubreport();
				obj.setExp(Messages.getString(FieldExpansionBuilder.class, "options.appendix.label"));
				obj.setExpVal(optionsText);
				list.add(obj);

				list.add(FieldExpansionBuilder.createEmptySpace(factory));

				obj = new ObjectForSubreport();
				obj.setExp(Messages.getString(FieldExpansionBuilder.class, "appendix.inputs.subtitle"));
				SC1DataSource inptsDS = new SC1DataSource();
				inptsDS.setLayout(4);
				obj.setSubreportDS(inptsDS);
				obj.setSubreportName("reports/subCols1-layout4.jasper");
				list.add(obj);

				// Removing "inputResources" and "excludedResources" means a second call gets no
				// inputs list and no excluded part.
				params.remove("resourcesSummary");
				List<ObjectForSubreport> inptsLst = (List<ObjectForSubreport>)params.remove("inputResources");				
				inptsDS.setList(inptsLst);

				list.add(FieldExpansionBuilder.createEmptySpace(factory));

				//excluded elements (i.e. no data source - DALs, SQL tables, SQL fields, etc)
				@SuppressWarnings("rawtypes")
				HashMap<String, List<Map<String, String>>> excludedRes = (HashMap)extraInputs.remove("excludedResources");				
				if (excludedRes != null && ! excludedRes.isEmpty()) {
					buildAppendixExcludedPart(list, excludedRes);
				}

				list.add(FieldExpansionBuilder.createEmptySpace(factory));

				// The legend has a title row and three edge entries: program call in blue, data
				// flow in green2, and resource usage in black.
				List<String[]> scores = new ArrayList<String[]>();
				String[] edgesTitle = new String[]{"", null, null};
				String txt = Messages.getString(ImpactReportBuilder.class, "appendix.flow.legend.programCall");
				String[] edges1 = new String[]{null, "blue", txt};
				txt =  Messages.getString(FieldExpansionBuilder.class, "appendix.flow.legend.dataflow");
				String[] edges2 = new String[]{null, "green2", txt, null, "true"};
				txt =  Messages.getString(FieldExpansionBuilder.class, "appendix.flow.legend.resourceusage");
				String[] edges3 = new String[]{null, "black", txt, null, null, null, "true"};

				scores.add(edgesTitle);
				scores.add(edges1);
				scores.add(edges2);
				scores.add(edges3);

				appDS.addDataSource(new LegendDataSource(Messages.getString(FieldExpansionBuilder.class, "appendix.flow.legend.title"), scores));

				params.put("thinLines", Boolean.TRUE);
				params.put("appendixDS", appDS);
	}
	
	/**
	 * Inits the excluded resources part inside appendix
	 * @param list
	 * @param excludedRes
	 */
	@SuppressWarnings("rawtypes")
	private void buildAppendixExcludedPart(List<ObjectForSubreport> list,
			HashMap<String, List<Map<String, String>>> excludedRes) {
		// Each resource type gets its own subreport, added to the list before it is filled. Its
		// title is set only when some entry produced text. Types not handled below leave the text
		// null and add no rows.
		for (String resType : excludedRes.keySet()) {
			List<Map<String, String>> excludedObj = excludedRes.get(resType);
			if (excludedObj != null && ! excludedObj.isEmpty()) {
				List<ObjectForSubreport> lst = new ArrayList<ObjectForSubreport>();
				String subreportTitle = null;
				ObjectForSubreport obj = new ObjectForSubreport();
				SC1DataSource inptsDS = new SC1DataSource();
				inptsDS.setLayout(4);	
				inptsDS.setList(lst);
				obj.setSubreportDS(inptsDS);
				obj.setSubreportName("reports/subCols1-layout4.jasper");
				list.add(obj);
				
				for (Map<String, String> data : excludedObj) {
					String txt = null;
					
					if ("variable".equals(resType)) {
						String varName = data.get("variable");
						String program = data.get("program");								
						String include = data.get("include");			
				
						// The program is preferred over the include. With neither, only the bare
						// variable name is shown.
						boolean fromProgram = program != null && ! program.isEmpty(); 
						boolean fromInclude = include != null && ! include.isEmpty();
						
						subreportTitle = Messages.getString(ImpactReportBuilder.class, "appendix.excludedVariables.label");
	
						String resTypeStr = fromProgram? Messages.getString(ImpactReportBuilder.class, "appendix.excludedVariables.resourcetype.program") : 
							fromInclude? Messages.getString(ImpactReportBuilder.class, "appendix.excludedVariables.resourcetype.include") : null;
						
						if (resTypeStr == null) {
							txt = varName;
						} else { 							
							txt = Messages.getString(ImpactReportBuilder.class, "appendix.excludedVariables.varEntry", 
									new String[] {varName,  resTypeStr, fromProgram? program : include});
						}
						
					} else if ("sqltable".equals(resType)) {
						subreportTitle = Messages.getString(ImpactReportBuilder.class, "appendix.excludedSQLTables.label");
						
						txt =  data.get("sqltable");
					} else if ("sqlfield".equals(resType)) {
						subreportTitle = Messages.getString(ImpactReportBuilder.class, "appendix.excludedSQLFields.label");
						
						String tblName =  data.get("sqltable");
						String fieldName =  data.get("sqlfield");
						txt = fieldName;				
						// The table label is added only when a table name is present.
						if (tblName != null && ! tblName.isEmpty()) {
							txt += Messages.getString(ImpactReportBuilder.class, "sql.tbl.lbl", new String[] {tblName});
						}
					} else if ("dataset".equals(resType)) {
						subreportTitle = Messages.getString(ImpactReportBuilder.class, "appendix.excludedDatasets.label");
						
						txt =  data.get("dataset");
					} else if ("bmsproxy".equals(resType)) {
						subreportTitle = Messages.getString(ImpactReportBuilder.class, "appendix.excludedBMSMap.label");
						
						String name =  data.get("bmsproxy");
						String mapName =  data.get("mapset");
						txt = name;				
						// The mapset label is added when the proxy name is non-empty, whatever the
						// mapset value is.
						if (name != null && ! name.isEmpty()) {
							txt += Messages.getString(ImpactReportBuilder.class, "mapset.lbl", new String[] {mapName});
						}
					} else if ("dalfile".equals(resType)) {
						subreportTitle = Messages.getString(ImpactReportBuilder.class, "appendix.excludedDALFile.label");
						
						txt =  data.get("dalfile");
					}
					
					if (txt != null) {
						obj.setExp(subreportTitle);
						ObjectForSubreport varObj = new ObjectForSubreport();
						varObj.setExp(txt);
						varObj.setExpVal("");
						lst.add(varObj);
					}
				}
			}
		}
	}

	@Override
	public void setInputs(Map<String, Object> inputs) {
		super.setInputs(inputs);
		// extraInputs is copied over the superclass inputs, so its values win on shared keys. It
		// must not have been nulled by cleanMemory.
		this.inputs.putAll(extraInputs);
	}

	@Override
	public void cleanMemory() {
		// These collections are the caller's own objects, so clearing them empties the caller's
		// data too. Afterwards the builder cannot build again, because these fields are null.
		if (pathsInfo != null) {
			pathsInfo.clear();
			pathsInfo = null;
		}
		
		if (progCallsInfo != null) {
			progCallsInfo.clear();
			progCallsInfo = null;
		}
				
		if (programInfo != null) {
			programInfo.clear();
			programInfo = null;
		}
		
		if (programList != null) {
			programList.clear();
			programList = null;
		}
		
		if (resourceResults != null) {
			resourceResults.clear();
			resourceResults = null;
		}
		
		if (sourcesList != null) {
			sourcesList.clear();
			sourcesList = null;
		}
		
		if (varsInProgramsInfo != null) {
			varsInProgramsInfo.clear();
			varsInProgramsInfo = null;
		}
		
		if (extraInputs != null) {
			extraInputs.clear();
			extraInputs = null;
		}
		
		if (finalVarsInfo != null) {
			finalVarsInfo.clear();
			finalVarsInfo = null;
		}

		super.cleanMemory();
	}
}
