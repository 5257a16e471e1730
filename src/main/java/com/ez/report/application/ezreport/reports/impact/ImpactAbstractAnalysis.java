/*
 * Turns the entities selected for an impact report (COBOL variables, SQL tables or fields, or
 * other resources) into report parameters and context values, and decides when two parameter sets
 * describe the same run. setInputs looks at the first input and routes the list to setSQLasInput,
 * to setVariableAsInput or to the superclass. Each route fills this.params and then publishes it,
 * plus the raw entity list and program names, as context values. parametersEquals extends the
 * superclass comparison with impact-specific keys. putDefaultParams rebuilds "selected resources"
 * from the list-page selection "selected id" and fills missing display flags.
 */
package com.ez.report.application.ezreport.reports.impact;

import com.ez.internal.analysis.AnalysisType;
import com.ez.internal.analysis.config.inputs.EZObjectType;
import com.ez.internal.analysis.config.inputs.EZSourceSQLTable;
import com.ez.internal.analysis.config.inputs.EZSourceSQLTableField;
import com.ez.internal.analysis.config.inputs.EZSourceVariable;
import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.model.BaseMainframeResourceInput;
import com.ez.mainframe.model.ProgramInputNoGUI;
import com.ez.mainframe.model.ProjectInfo;
import com.ez.mainframe.model.dataset.VSAMInput;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.ui.wizard.SelectSingleFromListPage.ArrayListItem;
import com.ez.report.application.viewer.execution.EZReportAnalysis;
import com.ez.workspace.ProjectInfoConverter;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;
import com.ez.workspace.model.segments.EZSourceProgramIDSg;
import com.ez.workspace.model.segments.EZSourceProjectIDSg;
import com.ez.workspace.model.segments.EZSourceSQLFieldTableIDSg;
import com.ez.workspace.model.segments.EZSourceSQLTableIDSg;
import com.ez.workspace.model.segments.EZSourceVariableIDSg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ImpactAbstractAnalysis extends EZReportAnalysis {
	
	
	/** This is the copyright string */
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n5737-B16\n\251 Copyright IBM Corp. 2003, 2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
			+ "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	private static final Logger L = LoggerFactory.getLogger(ImpactAbstractAnalysis.class);
	
	public static final String SELECT_SINGLE_PROG_OR_INCLUDE_PAGE_NAME = "select single from list";
	
	
	/**
	 * Builds the analysis with no report model by delegating to the one-argument constructor with
	 * null.
	 */
	public ImpactAbstractAnalysis() {
		this(null);
	}
	
	public ImpactAbstractAnalysis(AbstractReport model) {
		super(model);
	}
	
	/**
	 * Only the type of the first element picks the route, so in a mixed list such as [variable,
	 * table] the variable route runs and skips the table. A null or empty list changes nothing.
	 */
	@Override
	public void setInputs(List inputs) {
		if(inputs != null && inputs.size() > 0) {
 			final Object obj = inputs.get(0);
			if(obj instanceof EZSourceVariable) {
				setVariableAsInput(inputs);
			}
			else if(obj instanceof EZSourceSQLTableField || obj instanceof EZSourceSQLTable) {
				setSQLasInput(inputs);
			}
			else {
				L.debug("input is project, program or include");
				super.setInputs(inputs);
			}
		}
	}
	
	/**
	 * Stops at the first table or field that has a project segment, because of the break at the
	 * end of the loop. Inputs before it that have no project segment still land in the entity
	 * list. Table and field inputs share one parameter layout: a field also sets
	 * "selectedFieldID", and both set "selectedDBTableID".
	 */
	protected void setSQLasInput(List inputs) {
		L.debug("input is a db field");
		List list = new ArrayList();
		List<BaseMainframeResourceInput> sel = new ArrayList();
		Set<String> inputNames = new HashSet<String>();
		
		for (Object inpObj : inputs) {
			final boolean isField = inpObj instanceof EZSourceSQLTableField;
			if(!(isField || inpObj instanceof EZSourceSQLTable)) {
				continue;
			}
			EZObjectType fieldObj = (EZObjectType)inpObj;
			EZEntityID entity = fieldObj.getEntID();
			list.add(entity);
			EZSourceProjectIDSg prjSg = 
				(EZSourceProjectIDSg) entity.getSegment(EZSourceProjectIDSg.class);
			if (prjSg == null) {
				continue;
			}
			
			// The project name, context entry and database engine are replaced only when the input
			// belongs to a project other than the current one.
			if (!(prjSg.getProjectName().equals(this.projectName))) {
				this.setPrjName(prjSg.getProjectName());
				this.addContextValue("input_project_names", prjSg.getProjectName());
				ProjectInfo pInfo = prjSg.getProjectInfo();
				com.ez.ezsource.connection.ProjectInfo prjInfo = ProjectInfoConverter.convert(pInfo.getInfo());
				this.projectDatabasebEngine = prjInfo.getDbEngine().getValue();
			}
			setParams(null);
			ArrayListItem it = null;
			String tableName = null;
			Integer tableId = null;
			// For a field, the table name comes from the field's own segment and the table id from
			// the "SqlTableId" property of the input object.
			if(isField) {
				EZSourceSQLFieldTableIDSg sg = (EZSourceSQLFieldTableIDSg) 
					((EZObjectType)inpObj).getEntID().getSegment(EZSourceSQLFieldTableIDSg.class);
				final String fieldName = sg.getSQLFieldName();
				final Integer fieldId = sg.getFieldId();
				// "selectedFieldID" is stored only when both the field name and the field id are
				// known, for example {"CUST_NAME", "12"}.
				if(fieldName != null && fieldId != null) {
					it = new ArrayListItem();
					it.setStringArray(new String[] { fieldName, fieldId.toString() });
					this.params.put("selectedFieldID", it);
				}
				tableName = sg.getSQLTableName();
				tableId = (Integer) fieldObj.getProperty("SqlTableId");
			}
			else {
				EZSourceSQLTableIDSg sg = (EZSourceSQLTableIDSg) 
					((EZObjectType)inpObj).getEntID().getSegment(EZSourceSQLTableIDSg.class);
				tableName = sg.getSQLTableName();
				tableId = (Integer) fieldObj.getProperty("SqlTableId");
			}
			it = new ArrayListItem();
			// A table "ORDERS" with SqlTableId 42 gives {"ORDERS", "42"}. If the property is
			// missing, the second element is null.
			it.setStringArray(new String[] { tableName, tableId != null ? tableId.toString() : null });
			this.params.put("selectedDBTableID", it);
			
			// Marks the selection as a database table or field.
			this.params.put("selectionOnDBField", Boolean.TRUE);
			addAllContextValues(this.params);
			addContextValue("input_list", list);
			addContextValue("inputs name string", inputNames);
			break;
		}	
	}
	
	/**
	 * Handles every variable in the list, not just the first. Each variable adds its owning
	 * program to the program selection and its details to "selected variable(s)". Program names go
	 * into a set, so two variables from the same program give one name. Entities without a project
	 * segment are listed but add no program or detail item.
	 */
	protected void setVariableAsInput(List inputs) {
		L.debug("a variable is input");
		List list = new ArrayList();
		List<BaseMainframeResourceInput> sel = new ArrayList();
		Set<String> inputNames = new HashSet<String>();
		List<ArrayListItem> items = 
			new ArrayList<ArrayListItem>();
		for (Object inpObj : inputs) {
			if (! (inpObj instanceof EZSourceVariable)) {
				continue;
			}
			
			EZEntityID entity = ((EZSourceVariable)inpObj).getEntID();
			list.add(entity);
			EZSourceProjectIDSg prjSg = 
				(EZSourceProjectIDSg) entity.getSegment(EZSourceProjectIDSg.class);
			if (prjSg == null) {
				continue;
			}
			
			if (!(prjSg.getProjectName().equals(this.projectName))) {
				this.setPrjName(prjSg.getProjectName());
				this.addContextValue("input_project_names", prjSg.getProjectName());
				ProjectInfo pInfo = prjSg.getProjectInfo();
				com.ez.ezsource.connection.ProjectInfo prjInfo = ProjectInfoConverter.convert(pInfo.getInfo());
				this.projectDatabasebEngine = prjInfo.getDbEngine().getValue();
			}
			
			EZSourceProgramIDSg prgSg = 
				(EZSourceProgramIDSg) entity.getSegment(EZSourceProgramIDSg.class);
			final String prgName = prgSg.getListableName();
			// The program input is built from the program segment's listable name, type id and
			// program id.
			sel.add(new ProgramInputNoGUI(prgName, prgSg.getTypeId(), prgSg.getProgramId()));
			inputNames.add(prgName);
			
			EZSourceVariableIDSg varSg = (EZSourceVariableIDSg) entity.getSegment(EZSourceVariableIDSg.class);
			ArrayListItem item = new ArrayListItem();
			// create string array as in varcobol to fill detail page
			String[] varSel = new String[] { varSg.getVarId(), varSg.getVarLevel(), 
					varSg.getResourceName(), varSg.getPic(), 
					varSg.isField() ? "-1" : "0", 
					varSg.isFiller() ? "-1" : "0", 
					varSg.getVarStartRow(), "VT_NULL", 
					String.valueOf(prgSg.getProgramId()), varSg.getVarFather(), varSg.getVarType(),
					varSg.getVarProgIdRef(), varSg.getAncestor(), varSg.getVarId() };
			
			// The array has 14 positions in a fixed order: the variable id comes first and again
			// last, and isField and isFiller are encoded as "-1" for true and "0" for false.
			item.setStringArray(varSel);
			items.add(item);
		}	
		
		// Parameters are set only when at least one program was gathered. The variable items and
		// resource type are then added on top of them.
		if(! sel.isEmpty()) {
			setParams(sel);
			if(! items.isEmpty()) {
				this.params.put("selected variable(s)", items);
				this.params.put("resource_type", VariableDetailProvider.ENTITY_TYPE);
			}
		}
		// Context values are published even when no variable was usable, in which case the name
		// set is empty.
		addAllContextValues(this.params);
		addContextValue("input_list", list);
		addContextValue("inputs name string", inputNames);
	}
	
	protected AbstractAnalysisJob getJob(EZEntityID id) {
		// implement in subclasses
		return null;
	}
	
	protected AnalysisType getAnalysisType() {
		// subclasses define it
		return null;
	}
	
	/**
	 * Each step runs only while every earlier step matched, so the first difference decides the
	 * result. The keys compared in order are: the superclass keys, "selectionOnPrograms",
	 * "resource_type", "variableName", "impact direction", "selected variable(s)", "selected id",
	 * "selectPrgUsingIncl", "excluded variables", "excluded datasets" and "max cycles".
	 */
	@Override
	protected boolean parametersEquals(Map<String, Object> params1, Map<String, Object> params2) {
		boolean ret = super.parametersEquals(params1, params2);
		if(ret) {
			Boolean v1 = (Boolean) params1.get("selectionOnPrograms");
			Boolean v2 = (Boolean) params2.get("selectionOnPrograms");
			// "resource_type" is compared only when both maps carry an equal "selectionOnPrograms"
			// flag. When both flags are null, it is not checked.
			if(v1 != null) {
				ret = v1.equals(v2);
				if(ret) {
					String p1 = (String) params1.get("resource_type");
					String p2 = (String) params2.get("resource_type");
					if(p1 != null) {
						ret = p1.equals(p2);
					}
					else {
						ret = p2 == null;
					}
				}
			}
			else {
				ret = v2 == null;
			}
			if(ret) {
				String var1Name = (String) params1.get("variableName");
				String var2Name = (String) params2.get("variableName");
				if(var1Name != null) {
					// Variable names are compared without case, so "WS-TOTAL" matches "ws-total".
					ret = var1Name.equalsIgnoreCase(var2Name);
				}
				else {
					ret = var2Name == null;
				}
				if(ret) {
					Integer dir1 = (Integer) params1.get("impact direction");
					Integer dir2 = (Integer) params2.get("impact direction");
					if(dir1 != null) {
						ret = dir1.equals(dir2);
					}
					else {
						ret = dir2 == null;
					}
					if(ret) {
						// == compare lists as selected for details page
						Object l1 = params1.get("selected variable(s)");
						Object l2 = params2.get("selected variable(s)");
						// Two missing values match. Two ArrayListItem values match when their
						// objects are equal, with arrays compared element by element. Two
						// collections use their own equals. A missing value against a present one,
						// or values of differing kinds, do not match.
						if(l1 == null && l2 == null) {
							ret = true;
						}
						else if((l1 instanceof ArrayListItem) && (l2 instanceof ArrayListItem)) {
							final ArrayListItem lst1 = (ArrayListItem) params1.get("selected variable(s)");
							final ArrayListItem lst2 = (ArrayListItem) params2.get("selected variable(s)");
							if(lst1 != null) {
								Object obj1 = lst1.getObject();
								if(lst2 != null) {
									Object obj2 = lst2.getObject();
									if((obj1 instanceof Object[]) && (obj2 instanceof Object[])) {
										ret = Arrays.equals((Object[]) obj1, (Object[]) obj2);
									}
									else {
										ret = obj1.equals(obj2);
									}
								}
								else {
									ret = false;
								}
							}
							else {
								ret = lst2 == null;
							}
						}
						else if(l1 instanceof Collection && l2 instanceof Collection) {
							ret = l1.equals(l2);
						}
						else {
							ret = false;
						}
						if (ret) {
							// == lists as selected for list page
							Object lID1 = params1.get("selected id");
							Object lID2 = params2.get("selected id");
							if(lID1 == null && lID2 == null) {
								ret = true;
							}
							else if((lID1 instanceof ArrayListItem) && (lID2 instanceof ArrayListItem)) {
								final ArrayListItem lst1 = (ArrayListItem) params1.get("selected id");
								final ArrayListItem lst2 = (ArrayListItem) params2.get("selected id");
								if(lst1 != null) {
									Object obj1 = lst1.getObject();
									if(lst2 != null) {
										Object obj2 = lst2.getObject();
										if((obj1 instanceof Object[]) && (obj2 instanceof Object[])) {
											ret = Arrays.equals((Object[]) obj1, (Object[]) obj2);
										}
										else {
											ret = obj1.equals(obj2);
										}
									}
									else {
										ret = false;
									}
								}
								else {
									ret = lst2 == null;
								}
							}
							else if(lID1 instanceof Collection && lID2 instanceof Collection) {
								ret = lID1.equals(lID2);
							}
							else {
								ret = false;
							}
							if(ret) {
								// == compare programs using include resource 
								ArrayList prg1 = (ArrayList) params1.get("selectPrgUsingIncl");
								ArrayList prg2 = (ArrayList) params2.get("selectPrgUsingIncl");
								if(prg1 != null) {
									ret = prg1.equals(prg2);
								}
								else {
									ret = prg2 == null;
								}
								if(ret) {
									// compare excluded variables
									Map<String, Properties> excluded1 = (Map<String, Properties>) 
										params1.get("excluded variables");
									Map<String, Properties> excluded2 = (Map<String, Properties>) 
										params2.get("excluded variables");
									if(excluded1 != null) {
										ret = excluded1.equals(excluded2);
									}
									else {
										ret = excluded2 == null;
									}
								}
								if(ret) {
									// compare excluded datasets
									List<VSAMInput> excludedDS1 = (List<VSAMInput>) 
										params1.get("excluded datasets");
									List<VSAMInput> excludedDS2 = (List<VSAMInput>) 
										params2.get("excluded datasets");
									if(excludedDS1 != null) {
										ret = excludedDS1.equals(excludedDS2);
									}
									else {
										ret = excludedDS2 == null;
									}
								}
								if(ret) {
									// == compare integer cycles number
									Object obj1 = params1.get("max cycles");
									Object obj2 = params2.get("max cycles");
									if(obj1 != null) {
										ret = obj1.equals(obj2);
										if(!ret) {
											// check if first is 0 ...
											ret = ((Integer) obj1).intValue() == 0 && obj2 == null;
										}
									}
									else {
										ret = obj2 == null || ((Integer) obj2).intValue() == 0;
									}
								}
							}
						}
					}
				}
			}
			
		}
		return ret;
	}
	
	/**
	 * "selected resources" is derived only when the superclass defaults left it unset. The three
	 * display flags get defaults only when absent, so values already set are kept.
	 */
	@Override
	protected void putDefaultParams() {
		super.putDefaultParams();
		Object val = this.params.get("selected resources");
		if(val == null) {
			// get all selected programs ... if there are .. then => programs chosen
			Object sl = this.params.get("selected id");
			if (sl != null) {
				final List<ArrayListItem> selectedList;
				// A single selected item is wrapped in a one-element list so that both storage
				// forms go through the same loop.
				if(sl instanceof ArrayListItem) {
					selectedList = new ArrayList<ArrayListItem>();
					selectedList.add((ArrayListItem)sl);
				}
				else {
					selectedList = (List<ArrayListItem>)sl;
				}
				final ArrayList<ProgramInputNoGUI> sel = new ArrayList<ProgramInputNoGUI>();
				for (ArrayListItem selected : selectedList) {
					// Each item's array holds the program name at index 0, its id at 1 and its
					// type id at 3. An array of two or fewer elements is taken as a selected
					// include and skipped.
					String[] stringArray = (String[]) selected.getStringArray();
					final String prgName = stringArray[0];
					final String prgId = stringArray[1];
					if(stringArray.length > 2) {
						final String prgTypeId = stringArray[3]; // text
						ProgramInputNoGUI input;
						// For {"PRG1", "17", "x", "5"} this builds a program input with name PRG1,
						// type 5 and id 17. An empty or null type gives a null type. A non-numeric
						// id makes Integer.valueOf throw.
						if(prgTypeId != null && ! prgTypeId.isEmpty()) {
							input = new ProgramInputNoGUI(prgName, Integer.valueOf(prgTypeId), 
									Integer.valueOf(prgId)); 
						}
						else {
							input = new ProgramInputNoGUI(prgName, null, 
									Integer.valueOf(prgId));
						}
						sel.add(input);
						// The same list object is stored on each pass, so in the end the key holds
						// every program. If every item was an include, the key stays unset.
						this.params.put("selected resources", sel);
					}
					else {
						L.debug("an include was selected as input");
					}
				}
			}
		}
		// Missing flags default to showing the full report rather than only the summary, to
		// including the appendix, and to not having all resources selected.
		val = this.params.get("show summary only");
		if(val == null) {
			this.params.put("show summary only", Boolean.FALSE);
		}
		val = this.params.get("show appendix");
		if(val == null) {
			this.params.put("show appendix", Boolean.TRUE);
		}
		val = this.params.get("all resources selected");
		if(val == null) {
			this.params.put("all resources selected", Boolean.FALSE);
		}
	}
}
