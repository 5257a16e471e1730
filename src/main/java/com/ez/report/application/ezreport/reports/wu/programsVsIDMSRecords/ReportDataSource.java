package com.ez.report.application.ezreport.reports.wu.programsVsIDMSRecords;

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
 * Custom implementation for the data source.
 *
 */
public class ReportDataSource extends WUDataSource {
  
  public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n" +
  "5737-B16\n" + 
  "© Copyright IBM Corp. 2003, 2016.\n" +
  "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
  "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

  /** The logger instance */
  private static final Logger  L  = LoggerFactory.getLogger(ReportDataSource.class);
  
  private List list = null;
  private Object currentValue;
  
  /** Statement counts per program, used for the stacked bar charts */
  Map allPrgMap;
  
  String stackedBarTitle = Messages.getString(this.getClass(), "stackedBar.title");
  String domainAxisLabel = Messages.getString(this.getClass(), "stackedBar.domainAxis.lbl");
  String rangeAxisLabel = Messages.getString(this.getClass(), "stackedBar.rangeAxis.lbl");
  
  /**
   * The data source constructor.
   */
  public ReportDataSource(List list, Map map, boolean hideImg) {
    super();
    this.list = list;
    allPrgMap = map;
    hideImages = hideImg;
  }
  
  /*
   * (non-Javadoc)
   * @see net.sf.jasperreports.engine.JRDataSource#getFieldValue(net.sf.jasperreports.engine.JRField)
   */
  public Object getFieldValue(JRField field) throws JRException {
    Object value = null;
    Obj4Report values = (Obj4Report) currentValue;

    if (field.getName().equalsIgnoreCase("printColsHeader")) { // column headers
      if(currentValue != null) {
        if(firstInGroup) {
          value = Boolean.TRUE;
        }
        else{
          value = Boolean.FALSE;
          L.debug(new StringBuilder("printColsHeader=false for ").append(currentValue).toString());
        }
      }
    }
    else if (field.getName().equalsIgnoreCase("printGroupHeader")) { // group header
      if(currentValue != null) {
        if(firstInGroup) {
          value = Boolean.TRUE;
        }
        else if(lastInGroup && !lastInReport) {// it's last is group, but not last in the report, so a new group follows
          value = Boolean.TRUE;
          L.debug(new StringBuilder("currentVal: ").append(currentValue).append(" lastingroup!!").toString());
          L.debug("<------------------------------------->");
        }
        else {
          value = Boolean.FALSE;
          L.debug(new StringBuilder("printGroupHeader=false for ").append(currentValue).toString());
        }
      }
    }
    else {
      value = values.get(field.getName());
    }

    return value;
  }
  
  /**
   * Moves to the next item of the list and updates the group flags.
   */
  public boolean nextItem() throws JRException {
    currentValue = list.size()>0 ?
                   list.remove(0) : null;

    if(currentValue != null) {
      Obj4Report nextV = list.size() > 0 ?
                         (Obj4Report) list.get(0) : null;
                   
      Obj4Report obj = (Obj4Report)currentValue;  
      if(nextV != null) {
        if(lastInGroup) {
          firstInGroup = true;
        }
        else {
          firstInGroup = false;
        }

        // if the program changes, then it's the last in this group
        if(nextV.getProgramName().equalsIgnoreCase(obj.getProgramName())) {
          lastInGroup = false;
        }
        else {
          lastInGroup = true;
          if(!hideImages) { // only if the images are not hidden should be computed
            DefaultCategoryDataset ds = getCountBarDataset(allPrgMap, obj.getProgramName());
            Image img = createStackedBar(ds, stackedBarTitle, domainAxisLabel, rangeAxisLabel,
                1020, 600);
            obj.setStackedBarImg(img);
          }
        }
        lastInReport = false;
      }
      else { // no more items, this will be the last item in the report
        if(lastInGroup) {
          firstInGroup = true;
        }
        else {
          firstInGroup = false;
        }
        lastInGroup = true; 
        
        if(!hideImages) { // only if the images are not hidden should be computed
          DefaultCategoryDataset ds = getCountBarDataset(allPrgMap, obj.getProgramName());
          Image img = createStackedBar(ds, stackedBarTitle, domainAxisLabel, rangeAxisLabel,
            1020, 600);
          obj.setStackedBarImg(img);
        }
        lastInReport = true;
      } 
      L.debug(new StringBuilder("currentVal: ").append(currentValue).append(" -- first=").append(firstInGroup).append(" -- last=").append(lastInGroup).toString());
    }
    return currentValue != null;
  }
}
