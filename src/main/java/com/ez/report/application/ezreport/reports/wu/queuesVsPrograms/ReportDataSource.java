/*
 * Feeds the Jasper engine one queue-versus-program row at a time, taken from the builder's result
 * list. nextItem removes the head of the list and looks at the next row to set the inherited
 * firstInGroup, lastInGroup and lastInReport flags, which group rows by queue name. On the last
 * row of each queue it attaches a stacked bar chart built from that queue's statement counts.
 * getFieldValue reads these flags for the two header fields and otherwise takes the field from the
 * current row.
 */
package com.ez.report.application.ezreport.reports.wu.queuesVsPrograms;

import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.wu.WUDataSource;

import java.awt.Image;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import org.jfree.data.category.DefaultCategoryDataset;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * dataSource for queues vs programs report
 */
public class ReportDataSource extends WUDataSource
{
	public static final String COPYRIGHT = "\n\n" + //$NON-NLS-1$
									"Licensed Materials - Property of Example Vendor\n" + //$NON-NLS-1$
									"5737-B16\n" + //$NON-NLS-1$
									"\u00A9 Copyright Example Vendor Ltd. 2003, 2016.\n" + //$NON-NLS-1$
									"US Government Users Restricted Rights - Use, duplication or disclosure\n" +  //$NON-NLS-1$
									"restricted by GSA ADP Schedule Contract with Example Vendor Ltd.\n\n"; //$NON-NLS-1$

	private static final Logger L = LoggerFactory.getLogger(ReportDataSource.class);  //$NON-NLS-1$
	
   /**
    * Holds the row removed by the latest nextItem call, or null once the list is used up.
    */
   private Object currentValue;
   private List list = null;
   /**
    * Maps queue to statement type to count, as filled by ReportBuilder, and is used for the chart
    * of each queue.
    */
   Map allFilesMap;
   
   // bar chart
   String stackedBarTitle = Messages.getString(ReportDataSource.class, "stackedBar.title"); //$NON-NLS-1$
   /**
    * The chart labels are looked up once, when the data source is created.
    */
   String domainAxisLabel = Messages.getString(ReportDataSource.class, "stackedBar.domainAxis.lbl"); //$NON-NLS-1$
   String rangeAxisLabel = Messages.getString(ReportDataSource.class, "stackedBar.rangeAxis.lbl"); //$NON-NLS-1$
   
   /** Constructor */
   public ReportDataSource(List list, Map map)
   {
   	this.list = list;	
   	this.allFilesMap=map;
   }
   
	/**
	 * The two header fields return null when there is no current row. Every other field requires a
	 * current row.
	 */
	public Object getFieldValue(JRField field) throws JRException
	{	
	   Object value = null;  
	   Obj4Report values = (Obj4Report)this.currentValue;
	   
	   // The column header is printed only on the first row of a queue.
	   if (field.getName().equalsIgnoreCase("printColsHeader"))  //$NON-NLS-1$
	   {
	   	if (this.currentValue!=null) 
			{
	   		if (firstInGroup)
	   			value = Boolean.TRUE;
			   else
		   	{
		   		value = Boolean.FALSE;
		   		L.debug("printColsHeader=false for {}", this.currentValue);  //$NON-NLS-1$
		   	}
			}
	   }
	   else if (field.getName().equalsIgnoreCase("printGroupHeader"))  //$NON-NLS-1$
	   {
			// The group header is true on the first row of a queue and on its last row, except for
			// the last row of the report.
			if (this.currentValue!=null) 
			{
				if (firstInGroup)
					value = Boolean.TRUE;
			   else if (lastInGroup && !lastInReport)
				{
					value = Boolean.TRUE;
					L.debug("currentVal: {} lastingroup!!", this.currentValue);  //$NON-NLS-1$
					L.debug("<------------------------------------->");  //$NON-NLS-1$
				}
				else
				{
					value = Boolean.FALSE;
					L.debug("printGroupHeader=false for {}", this.currentValue);  //$NON-NLS-1$
				}
			}
	   }
	   else
	   	value = values.get(field.getName());
		return value;
	}

	

	public boolean nextItem() throws JRException
	{		   
   	// Rows are removed, so this data source can be read only once, and it empties the builder's
   	// shared list.
   	this.currentValue = list.size()>0 ? list.remove(0) : null;
		if (this.currentValue != null)
		{
		   Obj4Report nextV = list.size()>0 ? (Obj4Report)list.get(0) : null;
		   Obj4Report obj = (Obj4Report)this.currentValue;
		   
		   if (nextV != null)
		   {
			   // A row starts a group when the previous row ended one.
			   if (this.lastInGroup)
			   	this.firstInGroup = true;
			   else
			   	this.firstInGroup = false;
			   
		   	// Grouping compares queue names without regard to case and only against the next row,
		   	// so the rows must already be ordered by queue. For Q1, Q1, Q2, the second Q1 row ends
		   	// its group and gets Q1's chart.
		   	if (nextV.getQueueName().equalsIgnoreCase(obj.getQueueName()))
			   	this.lastInGroup = false;
			   else
		   	{
		   		this.lastInGroup = true;
		   		DefaultCategoryDataset ds = getCountBarDataset(allFilesMap, obj.getQueueName());
		   		// Only the last row of a queue carries the chart image.
		   		Image img = createStackedBar(ds, stackedBarTitle, domainAxisLabel, rangeAxisLabel, 1020, 600);
		   		obj.setStackedBarImg(img);
		   	}
		   	
		   	this.lastInReport = false;
		   }
		   else
		   {
			   // The final row always ends its group and the report, so it gets its queue's chart.
			   if (this.lastInGroup)
				   this.firstInGroup	= true;
			   else
				   this.firstInGroup = false;

			   this.lastInGroup = true;
			   DefaultCategoryDataset ds = getCountBarDataset(allFilesMap, obj.getQueueName());
	   		Image img = createStackedBar(ds, stackedBarTitle, domainAxisLabel, rangeAxisLabel, 1020, 600);
	   		obj.setStackedBarImg(img);
	   		this.lastInReport = true;
		   }
		   
		   L.debug("currentVal: {} -- first={} -- last={}", new Object[]{this.currentValue, Boolean.valueOf(this.firstInGroup), Boolean.valueOf(this.lastInGroup)});  //$NON-NLS-1$
		   return true;
		}
		else
		{
			return false;
		}
	}
	
	
	
	
}
