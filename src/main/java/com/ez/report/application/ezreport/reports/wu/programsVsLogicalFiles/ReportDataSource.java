package com.ez.report.application.ezreport.reports.wu.programsVsLogicalFiles;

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
 * Data source implementation for Programs/LogicalFiles report. It prepares the data composing the 
 * pdf output using JASPER report.
 * The main tasks are to build grouping and eventually create required
 * intermediary graphs.
 *
 */
public class ReportDataSource extends WUDataSource
{

    /**
     * The copyright notice
     */
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor\n5737-B16\n\u00a9 Copyright Example Vendor Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Vendor Corp.\n\n";

    private static final Logger L = LoggerFactory.getLogger(ReportDataSource.class);

    private Object currentValue;
    
    private List list = null; // a list of <Obj4Report>

    Map allPrgMap;

    String stackedBarTitle = Messages.getString(ReportDataSource.class, "stackedBar.title");
    String domainAxisLabel = Messages.getString(ReportDataSource.class, "stackedBar.domainAxis.lbl");
    String rangeAxisLabel = Messages.getString(ReportDataSource.class, "stackedBar.rangeAxis.lbl");
    
    /**
     * Creates the data source
     * 
     * @param list
     * @param map a map <String : Map<<String : Integer>> where the first String is the program name and 
     * the second maps a statement type to a number
     */
    public ReportDataSource(List list, Map map)
    {
        this.list = list;
        this.allPrgMap = map;
    }

    /**
     * Returns the current value of each insertion field for the jrxml template using the jasper API. 
     * 
     * @see net.sf.jasperreports.engine.JRDataSource#getFieldValue(net.sf.jasperreports.engine.JRField)
     */
    public Object getFieldValue(JRField field) throws JRException
    {
        Object value = null;

        Obj4Report values = (Obj4Report) currentValue;
        
        if (field.getName().equalsIgnoreCase("printColsHeader"))
        {
            if (currentValue != null)
            {
                if (firstInGroup)
                    value = Boolean.TRUE;
                else
                {
                    value = Boolean.FALSE;
                    L.debug("printColsHeader=false for {}", currentValue);
                }
            }

        }
        else
        {
            if (field.getName().equalsIgnoreCase("printGroupHeader"))
            {
                if (currentValue != null)
                {
                    if (firstInGroup)
                        value = Boolean.TRUE;
                    else
                    {
                        if (lastInGroup && !lastInReport)
                        {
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
            }
            else
                value = values.get(field.getName());
        }

        return value;
    }

    /**
     * update the data for each turn and maintain the current value
     * 
     * @see net.sf.jasperreports.engine.JRDataSource#next()
     */
    public boolean nextItem() throws JRException
    {
        currentValue = list.size() > 0 ? list.remove(0) : null;
        
        if (currentValue != null)
        {
            Obj4Report nextV = list.size() > 0 ? (Obj4Report) list
                    .get(0) : null;
            Obj4Report obj = (Obj4Report) currentValue;
            
            if (nextV != null)
            {
                if (lastInGroup)
                    firstInGroup = true;
                else
                    firstInGroup = false;

                if (nextV.getProgramName().equalsIgnoreCase( obj.getProgramName()))
                    lastInGroup = false;
                else
                {
                    lastInGroup = true;
                    
                    DefaultCategoryDataset ds = getCountBarDataset( allPrgMap, obj.getProgramName());
                    Image img = createStackedBar( ds, stackedBarTitle, domainAxisLabel, rangeAxisLabel, 1020, 600); 
                    obj.setBarImg( img);
                }

                lastInReport = false;
            }
            else
            { // last element of the list
                // we are in last group
                if (lastInGroup)
                    firstInGroup = true;
                else
                    firstInGroup = false;
                
                lastInGroup = true;
                DefaultCategoryDataset ds = getCountBarDataset( allPrgMap, obj.getProgramName());
                Image img = createStackedBar( ds, stackedBarTitle, domainAxisLabel, rangeAxisLabel, 1020, 600); 
                obj.setBarImg( img);
                lastInReport = true;
            }
            
            L.debug("currentVal: {} -- first={} -- last={}", new Object[] { currentValue, firstInGroup, lastInGroup });
            
            if (lastInReport)
            {
                L.debug("currentVal is last in report!!!");
            }

        }
        else
        {
            return false;
        }

        return true;
    }
}
