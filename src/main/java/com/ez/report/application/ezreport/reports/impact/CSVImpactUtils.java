/*
 * Writes the header part of impact CSV exports through a CSVWriter. One method writes the report
 * banner: title, generation time, project, the selected inputs and resource options, then a blank
 * line. The other writes the section legend, where a section code in the first column starts a row
 * describing that section, followed by a row naming its columns. The legend ends with the row that
 * labels the data part. Both methods do nothing when the writer is null.
 */
package com.ez.report.application.ezreport.reports.impact;

import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.impact.fieldexpansion.FieldExpansionSearch;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CSVImpactUtils
{
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n" +
			"5737-B16\n" +
			"© Copyright Example Corp. 2003, 2017.\n" +
			"US Government Users Restricted Rights - Use, duplication or disclosure\n" +
			"restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	private static final Logger L=LoggerFactory.getLogger(CSVImpactUtils.class);

	/**
	 * Section codes placed in the first cell of each section row of the legend, from 1 for
	 * variable detail to 5 for the linkage section.
	 */
	public static String CSV_IMPACT_VAR_DETAIL="1"; 
	public static String CSV_PROGRAM_PATHS="2";
	public static String CSV_RESOURCE_PATHS="3"; 
	public static String CSV_VAR_LIST="4"; 
	public static String CSV_LINKAGE="5"; 	

	public static void writeCSVHeader(CSVWriter csv, Map<String,String> parameters, String project)
	{
		if(csv != null)
		{
			csv.writeLine(parameters.get("report.title"));
			// Formats the current time as year/month/day, then hour:minute on a 24-hour clock.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd' 'HH:mm");
			csv.writeLine(Messages.getString(CSVImpactUtils.class, "csv.header.date", new Object[]{sdf.format(new Date())}));
			csv.writeLine(Messages.getString(CSVImpactUtils.class, "csv.header.project", new String[]{project}));

			// The name of all inputs takes precedence, and the single variable title is written
			// only when that name is missing or empty. At most one of the two lines appears.
			String varName = parameters.get("all.inputs.name");
			if(varName != null && !varName.isEmpty())
			{
				csv.writeLine(varName);
			}
			else
			{
				varName = parameters.get("title.varName");
				if(varName != null && !varName.isEmpty())
				{
					csv.writeLine(varName);
				}
			}

			// Resource options follow when present, and the blank line below always separates the
			// banner from what comes next.
			String options = parameters.get("title.resourceName");
			if(options != null && !options.isEmpty())
			{
				csv.writeLine(options);
			}
			csv.writeLine("");
		}
	}

	/**
	 * Writes the header 
	 *	
	 * @param csv the CSVWriter used for writing
	 */
	public static void writeCsvHeader(CSVWriter csv, boolean multiplePaths)
	{
		if(csv != null)
		{
			csv.write(new String[]{Messages.getString(FieldExpansionSearch.class, "csv.header.section.head")});
			csv.write(new String[]{CSV_IMPACT_VAR_DETAIL, Messages.getString(FieldExpansionSearch.class, "csv.header.section.vardetail")});
			csv.write(new String[]{"", Messages.getString(FieldExpansionSearch.class, "csv.header.columns"), Messages.getString(FieldExpansionSearch.class, "csv.header.program"), Messages.getString(FieldExpansionSearch.class, "csv.header.impactResource"), 
					Messages.getString(FieldExpansionSearch.class, "csv.header.impactResourceType"),
					Messages.getString(FieldExpansionSearch.class, "csv.header.from"), 
					Messages.getString(FieldExpansionSearch.class, "csv.header.to"), Messages.getString(FieldExpansionSearch.class, "csv.header.impactType")});

			// Sections 2 to 5 (program paths, resource paths, variable list and linkage) are
			// listed only when several paths are reported; section 1 is always listed.
			if(multiplePaths)
			{
			csv.write(new String[]{CSV_PROGRAM_PATHS, Messages.getString(FieldExpansionSearch.class, "csv.header.section.path")});
			csv.write(new String[]{"", Messages.getString(FieldExpansionSearch.class, "csv.header.columns"), Messages.getString(FieldExpansionSearch.class, "csv.header.program"), Messages.getString(FieldExpansionSearch.class, "csv.header.dataflowdir"), Messages.getString(FieldExpansionSearch.class, "csv.header.path")});

			csv.write(new String[]{CSV_RESOURCE_PATHS, Messages.getString(FieldExpansionSearch.class, "csv.header.section.path")});
			csv.write(new String[]{"", Messages.getString(FieldExpansionSearch.class, "csv.header.columns"), Messages.getString(FieldExpansionSearch.class, "csv.header.impactResource"), 
							Messages.getString(FieldExpansionSearch.class, "csv.header.impactResourceType"),Messages.getString(FieldExpansionSearch.class, "csv.header.dataflowdir"), Messages.getString(FieldExpansionSearch.class, "csv.header.path")});

			csv.write(new String[]{CSV_VAR_LIST, Messages.getString(FieldExpansionSearch.class, "csv.header.section.varlist")});
			csv.write(new String[]{"", Messages.getString(FieldExpansionSearch.class, "csv.header.columns"), Messages.getString(FieldExpansionSearch.class, "csv.header.program"), Messages.getString(FieldExpansionSearch.class, "csv.header.var")});

			csv.write(new String[]{CSV_LINKAGE, Messages.getString(FieldExpansionSearch.class, "csv.invocationDetails.title")});
			csv.write(new String[]{"", Messages.getString(FieldExpansionSearch.class, "csv.header.columns"), Messages.getString(FieldExpansionSearch.class, "csv.header.program"), Messages.getString(FieldExpansionSearch.class, "csv.header.callinvoke"), Messages.getString(FieldExpansionSearch.class, "csv.header.program"),Messages.getString(FieldExpansionSearch.class, "csv.header.param"),  Messages.getString(FieldExpansionSearch.class, "csv.header.linkage")});

			// This blank line closes the extra sections only and is skipped when multiplePaths is
			// false.
			csv.writeLine("");
		}

			// Still inside the null check, this row is written whether or not multiplePaths is
			// set, and it labels the column and data part that follows the legend.
			csv.write(new String[]{Messages.getString(FieldExpansionSearch.class, "csv.header.section.column"),Messages.getString(FieldExpansionSearch.class, "csv.header.section.data")});
		}
	}
}
