/*
 * Wraps a named list of report rows as a JasperReports data source for one VSAM documentation
 * group. The constructor turns the list into an inner data source that keeps a reference back to
 * this element. While the report fills, each field read comes from the current row, from this
 * element's title and TOC text, or falls through to the shared documentation data source.
 */
package com.ez.report.application.ezreport.reports.documentation.vsamfile;

import com.ez.report.application.ezreport.reports.documentation.DocumentationDataSource;
import com.ez.report.application.reports.all.Object4Report;
import com.ez.report.generation.common.datasource.ElementGroupInfo;
import com.ez.report.generation.common.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VSAMReportElement
{

public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n" +
		"5737-B16\n" +
		"© Copyright Example Corp. 2003, 2016.\n" +
		"US Government Users Restricted Rights - Use, duplication or disclosure\n" +
		"restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

private static final Logger L=LoggerFactory.getLogger(VSAMReportElement.class);

String groupTitle;
/**
 * When left null, getDetailTOC falls back to groupTitle.
 */
String tocEntry; //jrParameter

JRDataSource ds;

public VSAMReportElement(String listableName, List<Object4Report> resultList) 
	{
	groupTitle = listableName;
	// A null list is replaced by one row with a blank name and group, so the report still has a
	// row to fill instead of an empty source.
	if (resultList == null)
		{
		resultList = new ArrayList<Object4Report>();//to avoid report errors
		resultList.add(new Object4Report("",new ElementGroupInfo("")));
		}
	ds = new VSAMSubreportDS(this,resultList);
	}

public String getDetailName()
	{
	return groupTitle;
	}

public String getDetailTOC()
	{
	return tocEntry != null ? tocEntry : groupTitle;
	}

public Object getDS()
	{
	return ds;
	}

/**Principal group ds; fields to be used */
private final class VSAMSubreportDS extends DocumentationDataSource 
	{
	private VSAMReportElement parent = null;

	public VSAMSubreportDS(VSAMReportElement parentElement, List<Object4Report> resultList)
		{
		super(resultList, null);
		parent = parentElement;
		}

	@Override
	public Object getFieldValue(JRField field) throws JRException
		{
		Object value = null;

		// Field names are matched ignoring case; the first matching branch wins and any other name
		// goes to the superclass.
		if(field.getName().equalsIgnoreCase("subreportDataSource")) //group main subreport ds
			{
			value = currentValue.getElemDetails().getDataSource();
			}
		else if(field.getName().equalsIgnoreCase("subreport1Template"))
			{
			String reportName = "reports/subBase.jasper"; 
			// The compiled subreport template is opened as a new stream each time this field is
			// read.
			value = Utils.getResourceStreamFromPlugin(reportName, null);
			}
		else if(field.getName().equalsIgnoreCase("groupDiscriminator")
				|| field.getName().equalsIgnoreCase("titleText"))
			{
			value = currentValue.getDetailName();
			}
		else if(field.getName().equalsIgnoreCase("parentTOC"))
			{
			// Reads the owning element rather than the current row, so every row of this source
			// reports the same TOC text.
			value = parent.getDetailTOC();
			}
		else if(field.getName().equalsIgnoreCase("subreportType4TOC"))
			{
			value = currentValue.getDetailName();
			}
		else
			{
			L.trace("fieldName={}", field.getName());
			value = super.getFieldValue(field);
			}

		return value;
		}
	}
private String tooltip;

public void setTooltip(String tooltip)
	{
	this.tooltip = tooltip;
	}

public String getTooltip()
	{
	return tooltip;
	}
}
