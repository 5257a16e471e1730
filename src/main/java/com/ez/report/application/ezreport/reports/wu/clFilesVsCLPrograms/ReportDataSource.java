package com.ez.report.application.ezreport.reports.wu.clFilesVsCLPrograms;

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
 * Data source for the CL files vs CL programs report, backed by a list of objects.
 * 
 * 
 */
public class ReportDataSource extends WUDataSource {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Examplesoft Ltd." + 
			"\n5737-B16"+
			"\n\u00A9 Copyright Examplesoft Ltd. 2003, 2016." + 
			"\nUS Government Users Restricted Rights - Use, duplication or disclosure" + 
			"\nrestricted by GSA ADP Schedule Contract with Examplesoft Ltd.\n\n";
	
	private static final Logger L = LoggerFactory.getLogger(ReportDataSource.class);
		
	// list used to store the data
	private List list = null;
	// current object from the iteration
	private Object currentValue;
	// all files map
	Map allFilesMap;
	// stacked bar title
	String stackedBarTitle = Messages.getString(ReportDataSource.class, "stackedBar.title");
	// stacked bar axes
	String domainAxisLabel = Messages.getString(ReportDataSource.class, "stackedBar.domainAxis.lbl");
	String rangeAxisLabel = Messages.getString(ReportDataSource.class, "stackedBar.rangeAxis.lbl");
	
	/**
	 * default constructor.
	 * 
	 * @param list a list
	 * @param map a map
	 */
	public ReportDataSource(List list, Map map) {
		this.list = list;
		this.allFilesMap = map;
	}

	/**
	 * Returns the header flags, or the value of the named Obj4Report property.
	 */
	@Override
	public Object getFieldValue(JRField field) throws JRException {
		Object value = null;

		Obj4Report values = (Obj4Report) currentValue;
		if (field.getName().equalsIgnoreCase("printColsHeader")) {
			if (currentValue != null) {
				if (firstInGroup) {
					value = Boolean.TRUE; 
				} else {
					value = Boolean.FALSE; 
					L.debug("printColsHeader=false for {}", currentValue);
				}
			}
		} else if (field.getName().equalsIgnoreCase("printGroupHeader")) {
			if (currentValue != null) {
				if (firstInGroup) {
					value = Boolean.TRUE;
				} else {
					if(lastInGroup && !lastInReport) {
						value = Boolean.TRUE;
						L.debug("currentVal: {} lastingroup!!", currentValue);
						L.debug("<------------------------------------->");
					} else { 
						value = Boolean.FALSE;
						L.debug("printGroupHeader=false for {}", currentValue);
					}
				}
			}
		}else{
			value = values.get(field.getName());
		}
		return value;
	}

	/**
	 * Moves to the next item and updates the group flags.
	 */
	public boolean nextItem() throws JRException {
		
		// get the current value
		currentValue = (list.size() > 0) ? list.remove(0) : null;
		
		if (currentValue != null) {
			// current value is not null. Check the next value
			Obj4Report nextV = (list.size() > 0) ? (Obj4Report) list.get(0) : null;
			Obj4Report obj = (Obj4Report) currentValue;
			if (nextV != null) {
				if(lastInGroup){
					firstInGroup = true;
				} else {
					firstInGroup = false;
				}

				// the current value is not null, but next may have different fileName
				if(nextV.getFileName().equalsIgnoreCase(obj.getFileName())){
					lastInGroup = false;
				} else {
					lastInGroup = true;
					// create the stacked bar dataset
					DefaultCategoryDataset ds = getCountBarDataset(allFilesMap, obj.getFileName());
					Image img = createStackedBar(ds, stackedBarTitle, domainAxisLabel, rangeAxisLabel, 1020, 600);
					obj.setStackedBarImg(img);
				}
				lastInReport = false;
			} else {
				// current value is not null, but next is null
				if(lastInGroup){
					firstInGroup = true;
				} else {
					firstInGroup = false;
				}
				lastInGroup = true;
				// create the stacked bar dataset
				DefaultCategoryDataset ds = getCountBarDataset(allFilesMap, obj.getFileName());
				Image img =  createStackedBar(ds, stackedBarTitle, domainAxisLabel, rangeAxisLabel, 1020, 600);
				obj.setStackedBarImg(img);
				lastInReport = true;
			}
			L.debug("currentVal: {} -- first={} -- last={}", currentValue, firstInGroup, lastInGroup);
			return true;
		} 

		return false;
	}
}
