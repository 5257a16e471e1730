/*
 * Extends the report executor so that, before inputs are processed, it loads default.properties
 * from a folder under the project's path and stores it as the "settings" input. The folder is the
 * report name given at construction. When that name is null or empty, the folder falls back to a
 * name taken from the reports repository. Because the fallback is written into the field, later
 * runs reuse that name.
 */
package com.ez.report.application.ezreport.reports.weight;

import com.ez.mainframe.data.utils.Utils;
import com.ez.report.application.viewer.execution.ReportExecutor;
import com.ez.report.generation.common.ReportsRepository;
import com.ez.report.generation.common.model.ReportInformation;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * HeuristicExecutor
 *
 */
public class HeuristicExecutor extends ReportExecutor
{
  public static final String COPYRIGHT =
      "\n\nLicensed Materials - Property of Examplesoft\n" +
      "5737-B16\n" +
      "© Copyright Examplesoft Ltd. 2003, 2016.\n" +
      "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
      "restricted by GSA ADP Schedule Contract with Examplesoft Ltd.\n\n";
  /**
   * An empty name means "resolve from the repository on first read".
   */
  String folderName = "";

  public HeuristicExecutor(Map<String, Object> settings) {
    super(settings);
  }

  public HeuristicExecutor(HashMap<String, Object> map, String reportName) {
    this(map);
    // A null reportName is treated the same as an empty one by readDefaultProperties.
    folderName = reportName; 
  }
  
  /**
   * Reads the project's default.properties and passes it on as the "settings" input.
   */
  @Override
  @SuppressWarnings("unchecked")
  protected void processInputs(IProgressMonitor pmonitor, Map<String, Object> inputs) {
    Properties prop = readDefaultProperties(inputs);
    // The entry is stored before the superclass runs, so the superclass processing sees "settings"
    // among the inputs.
    inputs.put("settings", prop);    
    super.processInputs(pmonitor, inputs);	  
  }    

  @SuppressWarnings("unchecked")
  private Properties readDefaultProperties(Map<String, Object> inputs)
  {
	String project = (String)inputs.get("project_name");
	// If the repository has no entry, the folder stays "" and the path becomes the project path,
	// two separators, and then default.properties.
	if (folderName == null || folderName.isEmpty()) {
		// fall back to the name of the registered report
		ReportInformation repInfo = ReportsRepository.getReportInformation(5);
		folderName = repInfo != null ? repInfo.getReportName() :  "" ;
    }
	String prjPath = Utils.getProjectPathName(project);
	// For example, a project path of /ws/p and a folder of WEIGHT give
	// /ws/p/WEIGHT/default.properties.
	String path = prjPath
			.concat(File.separator).concat(folderName)
			.concat(File.separator).concat("default.properties");

    File defaultFile = new File(path);  
	Properties defProp = Utils.readSettings(defaultFile);
	
	return defProp ;
  }
}
