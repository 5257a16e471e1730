/*
 * Feeds rows of a where-used report to a JasperReports fill one at a time, taking each Obj4Report
 * from the front of the supplied list. nextItem advances to the next row and sets the inherited
 * firstInGroup, lastInGroup and lastInReport flags by comparing this row's program name with the
 * next row's. getFieldValue answers the two header fields from those flags and hands every other
 * field to the current row. The last row of each program group also gets a stacked bar chart built
 * from allPrgMap, so nextItem must run before getFieldValue reads a row.
 */
package com.ez.report.application.ezreport.reports.wu.datacomTablesVsPrograms;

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

  public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp.\n5737-B16\n\u00a9 Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n"; //$NON-NLS-1$

  private static final Logger L = LoggerFactory.getLogger( ReportDataSource.class );

  // remaining report rows, consumed from the front
  private List list = null;

  /**
   * Row taken by the latest nextItem call; null once the list has been used up.
   */
  private Object currentValue;

  /**
   * Passed with a program name to getCountBarDataset to build each group's chart.
   */
  Map allPrgMap;
  // chart area
  String stackedBarTitle = Messages.getString( ReportDataSource.class, "stackedBar.title" ); //$NON-NLS-1$

  String domainAxisLabel = Messages.getString( ReportDataSource.class, "stackedBar.domainAxis.lbl" );

  String rangeAxisLabel = Messages.getString( ReportDataSource.class, "stackedBar.rangeAxis.lbl" );

  /**
   * Constructor
   * 
   * @param list
   * @param allPrgMap
   */
  public ReportDataSource( List list, Map allPrgMap ) {
    this.list = list;
    this.allPrgMap = allPrgMap;
  }

  /**
   * Header fields give null when there is no current row. printColsHeader is true only on a
   * group's first row. printGroupHeader is also true on a group's last row unless that row ends
   * the report.
   */
  @Override
  public Object getFieldValue( JRField field ) throws JRException {
    Object value = null;
    Obj4Report values = (Obj4Report) currentValue;

    if ( field.getName()
        .equalsIgnoreCase( "printColsHeader" ) ) {
      if ( currentValue != null ) {
        if ( firstInGroup ) {
          value = Boolean.TRUE;
        } else {
          value = Boolean.FALSE;
          L.debug( "printColsHeader=false for " + currentValue );
        }
      }
    } else if ( field.getName()
        .equalsIgnoreCase( "printGroupHeader" ) ) {
      if ( currentValue != null ) {
        if ( firstInGroup ) {
          value = Boolean.TRUE;
        } else if ( lastInGroup && !lastInReport ) {
          value = Boolean.TRUE;
          L.debug( "currentVal: " + currentValue + " lastingroup!!" );
          L.debug( "<------------------------------------->" );
        } else {
          value = Boolean.FALSE;
          L.debug( "printGroupHeader=false for " + currentValue );
        }
      }
    } else {
      // retrieve the value
      value = values.get( field.getName() );
    }

    return value;

  }

  public boolean nextItem() throws JRException {

    // remove(0) shrinks the caller's list, so a data source can be iterated only once.
    currentValue = list.size() > 0 ? list.remove( 0 ) : null;
    if ( currentValue != null ) {

      Obj4Report nextV = ( list.size() > 0 ) ? (Obj4Report) list.get( 0 ) : null;
      Obj4Report obj = (Obj4Report) currentValue;

      if ( nextV != null ) {
        // A row opens a group exactly when the row before it closed one. For rows A, A, B: the
        // second A sees B next and closes group A, so B then gets firstInGroup true.
        if ( lastInGroup ) {
          firstInGroup = true;
        } else {
          firstInGroup = false;
        }
        String nPrg = nextV.getProgramName();
        String ncPrg = obj.getProgramName();
        // Names are compared ignoring case, and only with the next row, so rows of one program
        // must be adjacent to form one group.
        if ( nPrg.equalsIgnoreCase( ncPrg ) ) {
          lastInGroup = false;
        } else {
          lastInGroup = true;
          // bar chart
          DefaultCategoryDataset ds = getCountBarDataset( allPrgMap, ncPrg );
          // Chart is rendered at 1020 by 600 and kept on the row that closes the group.
          Image img = createStackedBar( ds, stackedBarTitle, domainAxisLabel, rangeAxisLabel, 1020, 600 );
          obj.setBarImg( img );
        }
        lastInReport = false;
      } else {
        // the current object is the last element of the list
        if ( lastInGroup ) {
          firstInGroup = true;
        } else {
          firstInGroup = false;
        }
        // The final row always closes its group, so the last program also gets its chart.
        lastInGroup = true;
        // bar chart
        DefaultCategoryDataset ds = getCountBarDataset( allPrgMap, obj.getProgramName() );
        Image img = createStackedBar( ds, stackedBarTitle, domainAxisLabel, rangeAxisLabel, 1020, 600 );
        obj.setBarImg( img );

        lastInReport = true;
      }

      L.debug( "currentVal: " + currentValue + " -- " + "first=" + firstInGroup + " -- " + "last=" + lastInGroup );
      return true;
    }
    return false;

  }
}
