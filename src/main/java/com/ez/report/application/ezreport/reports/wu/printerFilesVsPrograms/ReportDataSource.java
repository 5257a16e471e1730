/*
 * Feeds the Jasper report one Obj4Report at a time, taking each entry off the head of the
 * builder's result list, so an instance can be read through only once. nextItem groups consecutive
 * rows that share a file name: it sets firstInGroup, lastInGroup and lastInReport, and on the last
 * row of each file it renders that file's stacked bar chart from the per-file statement counts.
 * getFieldValue answers the two header-control fields from those flags, and every other field from
 * the current entry.
 */
package com.ez.report.application.ezreport.reports.wu.printerFilesVsPrograms;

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
 * General data source for report.
 */
public class ReportDataSource extends WUDataSource
{
	  public static final String COPYRIGHT =
			  "\n\nLicensed Materials - Property of Acme Software\n5737-B16"
					+ "\n\u00A9 Copyright Acme Software 2003, 2016."
					+ "\nUS Government Users Restricted Rights - Use, duplication or disclosure"
					+ "\nrestricted by GSA ADP Schedule Contract with Acme Software.\n\n";

	 private static final Logger L = LoggerFactory.getLogger(ReportDataSource.class);
	/**
	 * Holds the entry taken by the last nextItem call; null once the list is exhausted.
	 */
	private Object currentValue;
	private List list = null;

	//properties for the composite chart
	Map allFilesMap;
	/**
	 * The chart labels are read once per instance, when the field initializers run.
	 */
	String stackedBarTitle = Messages.getString(ReportDataSource.class, "stackedBar.title");
	String domainAxisLabel = Messages.getString(ReportDataSource.class, "stackedBar.domainAxis.lbl");
	String rangeAxisLabel = Messages.getString(ReportDataSource.class, "stackedBar.rangeAxis.lbl");


	/**
	 * Constructor. Initializes the data source.
	 * @param list the report entries
	 * @param map the statement counts per file
	 */
	public ReportDataSource (List list, Map map)
	{
		this.list = list;
		allFilesMap = map;
	}

	@Override
	public Object getFieldValue(JRField field) throws JRException
	{
		Object value = null;
		Obj4Report values = (Obj4Report) currentValue;

		// TRUE only on the first row of a group; stays null when there is no current entry.
		if (field.getName().equalsIgnoreCase("printColsHeader"))
		{
			if (currentValue != null)
			{
				if (firstInGroup)
				{
					value = Boolean.TRUE;
				}
				else
				{
					value = Boolean.FALSE;
					L.debug(new StringBuilder("printColsHeader=false for ").append(currentValue).toString());
				}
			}
		}
		else if (field.getName().equalsIgnoreCase("printGroupHeader"))
		{
			if (currentValue != null)
			{
				if (firstInGroup)
				{
					value = Boolean.TRUE;
				}
				else
				{
					// The group header also prints on the last row of any group except the one
					// that ends the report.
					if (lastInGroup && !lastInReport)
					{
						value = Boolean.TRUE;
						L.debug(new StringBuilder("currentVal: ").append(currentValue).append(" lastingroup!!").toString());
						L.debug("<------------------------------------->");
					}
					else
					{
						value = Boolean.FALSE;
						L.debug(new StringBuilder("printGroupHeader=false for ").append(currentValue).toString());
					}
				}
			}
		}
		else
		{
			// Other fields are read by name from the current entry. values is null if nextItem has
			// not returned true, so this call would throw NullPointerException.
			value = values.get(field.getName());
		}

		return value;
	}

	/**
	 *
	 * @see net.sf.jasperreports.engine.JRDataSource#next()
	 */
	@Override
	public boolean nextItem () throws JRException
	{
		// remove(0) consumes the list; after the last entry, the list is empty and currentValue
		// becomes null.
		currentValue = list.size() > 0 ? list.remove(0) : null;

		if (currentValue != null)
		{
		  //apply breaking criteria condition
		  //test if first or last in current report group
			Obj4Report nextV = (list.size() > 0 ? (Obj4Report) list.get(0) : null);
			Obj4Report obj = (Obj4Report) currentValue;
			if (nextV != null) {
				// A row starts a group exactly when the row before it ended one. For the very
				// first row, the result depends on the initial lastInGroup value inherited from
				// WUDataSource.
				if (lastInGroup) {
					firstInGroup = true;
				} else {
					firstInGroup = false;
				}

				// File names are compared without regard to case. Example: F1, f1, F2 gives the
				// first row lastInGroup false, the second true with its chart built, and F2
				// lastInReport true.
				if (nextV.getFileName().equalsIgnoreCase(obj.getFileName())) {
					lastInGroup = false;
				} else {
					lastInGroup = true;

					// build the chart
					final DefaultCategoryDataset ds = getCountBarDataset (allFilesMap, obj.getFileName());
					// Each chart is 1020 by 600 and is attached only to the last entry of its
					// file's group.
					Image img = createStackedBar(ds, stackedBarTitle, domainAxisLabel, rangeAxisLabel, 1020, 600);

					obj.setStackedBarImg(img);
				}

				lastInReport = false;
			} else {
				if (lastInGroup) {
					firstInGroup = true;
				} else {
					firstInGroup = false;
				}

				// The final entry always closes both its group and the report, and receives its
				// file's chart.
				lastInGroup = true;

				// build the chart
				final DefaultCategoryDataset ds = getCountBarDataset (allFilesMap, obj.getFileName());
				Image img = createStackedBar(ds, stackedBarTitle, domainAxisLabel, rangeAxisLabel, 1020, 600);

				obj.setStackedBarImg(img);

				lastInReport = true;
			}

			L.debug(new StringBuilder("currentVal: ").append(currentValue).append(" -- first=").append(firstInGroup).append(" -- last=").append(lastInGroup).toString());

			return true;
		}

		return false;
	}

}
