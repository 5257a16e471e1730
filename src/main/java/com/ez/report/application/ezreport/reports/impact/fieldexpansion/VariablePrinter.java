package com.ez.report.application.ezreport.reports.impact.fieldexpansion;

import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.impact.CSVImpactUtils;
import com.ez.report.application.ezreport.reports.impact.ObjectForSubreport3Link;
import com.ez.report.generation.common.datasource.ElementGroupInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Writes the data for the 'variables list' subreport. The variables are laid out
 * three per row (left, middle, right).
 */
public class VariablePrinter {
	public static final String COPYRIGHT =
		"\n\nLicensed Materials - Property of IBM\n" +
		"5737-B16\n" +
		"© Copyright IBM Corp. 2003, 2016.\n" +
		"US Government Users Restricted Rights - Use, duplication or disclosure\n" +
		"restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final Logger L = LoggerFactory.getLogger(VariablePrinter.class);
	private CSVWriter csv; 
	private boolean isProgram = true;
	
	public VariablePrinter() {
	}
	
	/**
	 * @param isProgram true to use the program title for the details, false for the procedure title
	 */
	public VariablePrinter(boolean isProgram) {
		this.isProgram = isProgram;
	}

	/**
	 * Writes the variables in the column reserved for variables list
	 * @param pid the program id
	 * @param pname the program name
	 * @param variableInPrograms the variables definitions
	 * @param inputVarIds the variable ids as specified in the initial analysis, as specified by 
	 * the end user; should not appear in the variables list, as they have their own column
	 * @return true if at least one variable was written
	 */
	public boolean printVariableList(String pid, String pname, Map<String, Set<VarLinkInfo>> variableInPrograms,
			Set<String> inputVarIds, DetailsDataSource elemDS) {
		boolean hasDetails = false;
		L.trace("--------------");
		L.trace("variables for program: id = {}; name= {}", pid, pname);
		Set<VarLinkInfo> varInfo = variableInPrograms.get(pid);
		L.trace("var info: {}", varInfo);
		
		if(varInfo != null && !varInfo.isEmpty()) {
			ElementGroupInfo info = elemDS.getDatasourceDetails();
			if(info == null) {
				info = new ElementGroupInfo("");
				elemDS.setPrgDetails(info);
			}
			DetailsDataSource ds = new DetailsDataSource(8); 
			ds.setTitle(isProgram ? 
					Messages.getString(VariablePrinter.class, "details.datasource.title", new String[] {pname}):
					Messages.getString(VariablePrinter.class, "details.datasource.proc.title", new String[] {pname}));
			
			List<ObjectForSubreport3Link> lst = new ArrayList<ObjectForSubreport3Link>();
			ds.setList(lst);
			info.addDataSource(ds);
			
			int k = 0;
			ObjectForSubreport3Link obj = null;
			for(VarLinkInfo vi : varInfo) {
				L.trace("{}", vi);
				
				if(inputVarIds != null && inputVarIds.contains(vi.vid)) {
					L.info("ignore variable {} (id={}) as being input", vi.vname, vi.vid);
					continue; // input variables have their own column
				}
				hasDetails = true;
				switch(k%3) {
					case 0:
						obj = new ObjectForSubreport3Link();
						lst.add(obj);
						obj.setLeftValue(vi.vname);
						obj.setLeftLink(vi.vid);
						obj.setLeftAnchor(true);
						break;
					case 1:
						obj.setMiddleValue(vi.vname);
						obj.setMiddleLink(vi.vid);
						obj.setMiddleAnchor(true);
						break;
					case 2:
						obj.setRightValue(vi.vname);
						obj.setRightLink(vi.vid);
						obj.setRightAnchor(true);
						break;
				}
				if(csv != null) {
					csv.write(new String[] {CSVImpactUtils.CSV_VAR_LIST, pname,vi.vname});
				}
				k++;
			}
		}

		L.trace("------");
		return hasDetails;
	}
	
	public void setCSVWriter(CSVWriter csv) {
		this.csv = csv;
	}

}
