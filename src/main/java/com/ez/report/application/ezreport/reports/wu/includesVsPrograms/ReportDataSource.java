/*
 * Feeds a JasperReports fill from a list of Obj4Report rows and marks where groups of rows begin
 * and end, a group being consecutive rows whose include names match ignoring case. nextItem
 * removes the head row and peeks at the row after it to set the first, last and last-in-report
 * flags. getFieldValue answers the synthetic fields printColsHeader and printGroupHeader from
 * those flags and looks up every other field on the current row. The constructor keeps the
 * caller's list reference, and reading the report empties it.
 */
package com.ez.report.application.ezreport.reports.wu.includesVsPrograms;

import com.ez.report.generation.common.datasource.AbstractReportDataSource;

import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReportDataSource extends AbstractReportDataSource
{
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp.\n5737-B16\n\u00a9 Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";
    protected static final Logger L = LoggerFactory.getLogger(ReportDataSource.class);
	private List list = null;
	private Object currentValue;
	/**
	 * Both flags start true so that the first row read is treated as opening a group, since
	 * nextItem derives firstInGroup from the previous row's lastInGroup.
	 */
	private boolean firstInGroup = true;
	private boolean lastInGroup = true;
	private boolean lastInReport;
	
	public ReportDataSource(List list) 
    {
		this.list = list;
	}
	
	@Override
	public Object getFieldValue(JRField field) throws JRException 
    {
        Object value = null; 
        Obj4Report values = (Obj4Report)currentValue;
        if( field.getName().equalsIgnoreCase("printColsHeader"))
        {
            if( currentValue != null)
            {
                // Column headers are flagged only on the first row of each group.
                if( firstInGroup)
                    value = Boolean.TRUE;
                else
                {
                    value = Boolean.FALSE;
                    L.debug("printColsHeader=false for "+currentValue);
                }
            }
        }
        else
        if( field.getName().equalsIgnoreCase("printGroupHeader"))
        {
            if( currentValue != null)
            {
                if( firstInGroup)
                    value = Boolean.TRUE;
                else
                if( lastInGroup && !lastInReport)
                {
                    value = Boolean.TRUE;
                    L.debug("currentVal: "+currentValue+" lastingroup!!");
                    L.debug("<------------------------------------->");
                }
                else
                {
                    value = Boolean.FALSE;
                    L.debug("printGroupHeader=false for "+currentValue);
                }
            }
        }
        else
            value = values.get(field.getName());
		return value;
	}
	
	public boolean nextItem() throws JRException 
	{
        // An empty list, or a null element at the head, yields null, and that ends the iteration.
        currentValue = list.size() > 0 ? list.remove(0) : null;
        if( currentValue != null)
        {
            Obj4Report nextVal = list.size() > 0 ? (Obj4Report)list.get(0) : null;
            if( nextVal != null)
            {
                // A row opens a group exactly when the row before it closed one.
                if( lastInGroup)
                    firstInGroup = true;
                else
                    firstInGroup = false;
                // For rows with include names A, A, B: the first A gets first=true and last=false,
                // the second A gets first=false and last=true, and B gets first=true and
                // last=true.
                if( ((Obj4Report)nextVal).getIncludeName().equalsIgnoreCase(((Obj4Report)currentValue).getIncludeName()))
                    lastInGroup = false;
                else
                    lastInGroup = true;
                lastInReport = false;
            }
            else
            {
                if( lastInGroup)
                    firstInGroup = true;
                else
                    firstInGroup = false;
                // The final row always closes its group and marks the end of the report.
                lastInGroup = true;
                lastInReport = true;
            }
            L.debug("currentVal: "+currentValue+" -- "+"first="+firstInGroup+" -- "+"last="+lastInGroup);
            return true;
        }
        
        return false;
	}

}
