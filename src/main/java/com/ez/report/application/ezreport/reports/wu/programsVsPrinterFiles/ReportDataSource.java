/*
 * Feeds Obj4Report rows to a Jasper report grouped by program. nextItem removes the head of the
 * list and peeks at the following row to decide whether the current row opens or closes a program
 * group. On each closing row it attaches a stacked-bar image built from allPrgMap. getFieldValue
 * answers the two header flags from those group flags and reads every other field from the current
 * row.
 */
package com.ez.report.application.ezreport.reports.wu.programsVsPrinterFiles;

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

public class ReportDataSource extends WUDataSource {

static final public String COPYRIGHT = 
"\n\nLicensed Materials - Property of Example\n5737-B16\n© Copyright Example Corp. 2003, 2016.\n" + 
"US Government Users Restricted Rights - Use, duplication or disclosure\n" +
"restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
  
  private static final Logger L = LoggerFactory.getLogger(ReportDataSource.class);
  /**
   * The row most recently taken by nextItem, or null once the list is exhausted.
   */
  private Object currentValue;
  private List list = null;
  /**
   * Shared with ReportBuilder: program name mapped to per-statement-type totals.
   */
  Map allPrgMap;
  
  /**
   * Chart labels are looked up once for each data source instance.
   */
  String stackedBarTitle = Messages.getString(ReportDataSource.class, "stackedBar.title");
  String domainAxisLabel = Messages.getString(ReportDataSource.class, "stackedBar.domainAxis.lbl");
  String rangeAxisLabel = Messages.getString(ReportDataSource.class, "stackedBar.rangeAxis.lbl");
  
  public ReportDataSource(List list, Map map) {
    this.list = list;
    allPrgMap = map;
  }
  
  @Override
  public Object getFieldValue(JRField field) throws JRException {
    Object value = null;
    
    Obj4Report values = (Obj4Report) currentValue;
    
    // Column headers print only on the first row of a group.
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
        } else if(lastInGroup && !lastInReport){
          value = Boolean.TRUE;
          L.debug("currentVal: {} lastingroup!!", currentValue);
          L.debug("<------------------------------------->");
        } else {
          value = Boolean.FALSE;
          L.debug("printGroupHeader=false for {}", currentValue);
        }
      }
      
    } else {
      value = values.get(field.getName());
    }
    return value;
  }
  
  /**
   * The list is consumed as it is read. Each call removes one row from the same list object the
   * builder passed in, so the data can be iterated only once.
   */
  public boolean nextItem () throws JRException {
    currentValue = list.size() > 0 ? list.remove(0) : null;
    
    if (currentValue != null) {
      Obj4Report nextV = (list.size() > 0) ? (Obj4Report) list.get(0) : null;
      
      Obj4Report obj = (Obj4Report)currentValue;
      if(nextV != null){
        // A row is first in its group exactly when the previous row was last in its own group. For
        // rows A,A,B, the second A gets last=true and B gets first=true.
        if(lastInGroup){
          firstInGroup = true;
        } else {
          firstInGroup = false;
        }
        // Program names are compared case-insensitively, the same way ReportBuilder counts files
        // per program.
        if(nextV.getProgramName().equalsIgnoreCase(obj.getProgramName())){
          lastInGroup = false;
        } else {
          lastInGroup = true;
          // The per-program bar chart, sized 1020 by 600, is built once per group and attached
          // only to the group's last row.
          DefaultCategoryDataset ds = getCountBarDataset(allPrgMap, obj.getProgramName());
          Image img = createStackedBar(ds, stackedBarTitle, domainAxisLabel, rangeAxisLabel, 1020, 600);
          obj.setStackedBarImg(img);
        }
        lastInReport = false;
        
      } else {
        // With no next row, the current row closes both its group and the report.
        if(lastInGroup){
          firstInGroup = true;
        } else {
          firstInGroup = false;
        }
        lastInGroup = true;
        DefaultCategoryDataset ds = getCountBarDataset(allPrgMap, obj.getProgramName());
        Image img = createStackedBar(ds, stackedBarTitle, domainAxisLabel, rangeAxisLabel, 1020, 600);
        obj.setStackedBarImg(img);
        lastInReport = true;
      }
      
      L.debug("currentVal: {} -- first={} -- last={}", 
          new Object[] {currentValue, firstInGroup, lastInGroup});
            
      return true;
    }
    
    return false;
  }



}
