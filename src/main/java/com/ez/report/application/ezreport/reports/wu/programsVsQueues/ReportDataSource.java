package com.ez.report.application.ezreport.reports.wu.programsVsQueues;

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
 * Data source for "Programs vs. File_Queues" 
 *
 */
public class ReportDataSource extends WUDataSource
{
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n5737-B16\n\u00a9 Copyright IBM Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final Logger L = LoggerFactory.getLogger(ReportDataSource.class);
	private Object currentValue;

	/** remaining records of the data set */
	private List list = null;
	Map allPrgMap;
	// TRANSLATORS: Chart properties
	String stackedBarTitle = Messages.getString(ReportDataSource.class, "stackedBar.title");
	String domainAxisLabel = Messages.getString(ReportDataSource.class, "stackedBar.domainAxis.lbl");
	String rangeAxisLabel = Messages.getString(ReportDataSource.class, "stackedBar.rangeAxis.lbl");

	
	/**
	 * Public constructor 
	 * @param list data set
	 * @param map summary map
	 */
	public ReportDataSource(List list, Map map)
	{
		this.list = list;
		allPrgMap = map;
	}

	/**
	 * extract current record values and build the object of expected result type  
     * @param field
     * @return the object
     * @throws JRException
     */
    @Override
    public Object getFieldValue(JRField field) throws JRException
    {
		Object value = null;
		Obj4Report values = (Obj4Report)currentValue;

		/**
		 * Note: the 2 flags indicating whether to print the header or not, at program change or at the first row of report,
		 *       must have the true/false (rather than Y/N, or 1/0 as before)
		 */
		
		if (field.getName().equalsIgnoreCase("printColsHeader"))
		{
			if (currentValue != null)
			{
				// print the columns names ONLY if the current program is first in the group
				if (firstInGroup)
				{
					value = Boolean.TRUE;
				}
				else
				{
					value = Boolean.FALSE;
					L.debug("printColsHeader=false for {}", currentValue);
				} 
			}
		}
		else if (field.getName().equalsIgnoreCase("printGroupHeader"))
		{
			if (currentValue != null)
			{
				// print the Group Header ONLY if the current program is first in the group
				// or if this is last in group but not the last in report
				if (firstInGroup)
				{
					value = Boolean.TRUE;
				}
				else if (lastInGroup && !lastInReport)
				{
					/**
					 * we have to display the group header at the end of the group also, because the program name
					 * should appear for the barrChart; otherwise, because the program name would be null on next page 
					 * for the 2nd (last) element in group, we get a NPE when requested for barChart, which can't 
					 * differentiate which program the barChart/dataSet belongs to
					 */
					value = Boolean.TRUE;
					L.debug("currentVal: {} lastingroup!!", currentValue);
					L.debug("<------------------------------------->");
				}
				else
				{
					value = Boolean.FALSE;
					L.debug("printGroupHeader=false for {}", currentValue);
				}
			}
		}
		else
		{
			value = values.get(field.getName());
		}

		return value;
    }
    
    /**
     * Moves the list cursor to the next data set element, if so; this way prevents re-reading
     * the data set twice(once for checking and once for obtaining the next item)
     * In fact, moves the data set cursor every time the report asks if there is a next element 
     * @return true if there is a next data set element
     * @throws JRException
     */
    public boolean nextItem() throws JRException
    {
    	currentValue = list.size() > 0 ? list.remove(0) : null;

		if (currentValue != null)
		{
			Obj4Report nextV = list.size() > 0 ? (Obj4Report)list.get(0) : null;
			Obj4Report obj = (Obj4Report)currentValue;
			if (nextV != null)
			{
				if (lastInGroup)
					// this is the case when we should (re)build the group image for last element
					firstInGroup = true;
				else	
					firstInGroup = false;
				
				if (nextV.getProgramName().equalsIgnoreCase(obj.getProgramName()))
				{
					lastInGroup = false;
				}
				else
				{
					lastInGroup = true;
					
					DefaultCategoryDataset ds = getCountBarDataset(allPrgMap, obj.getProgramName());
					
				   	Image img = createStackedBar(ds , stackedBarTitle, domainAxisLabel, rangeAxisLabel, 1020, 600);
				   	obj.setBarImg(img);
				}
				lastInReport = false;
			} // end if nextElem..
			else
			{
				// last item in report
				if (lastInGroup)
					// this is the case when we should (re)build the group image for last element
					firstInGroup = true;
				else	
					firstInGroup = false;
				
				lastInGroup = true;
				
				DefaultCategoryDataset ds = getCountBarDataset(allPrgMap, obj.getProgramName());
				
					Image img = createStackedBar(ds , stackedBarTitle, domainAxisLabel, rangeAxisLabel, 1020, 600);
					
			   	obj.setBarImg(img);

				lastInReport = true;
			}
			L.debug("currentVal: {} -- first={} -- last={}", new Object[] {currentValue, firstInGroup, lastInGroup});
			
			if (lastInReport)
			{
				L.debug("currentVal is last in report!!!");
			}
			
			return true;
		}

	    return false;
    }
 }
