/*
 * Turns stored procedure rows into the data behind the records-vs-DDCL-elements report.
 * buildData4Report walks each result row. It fills resultList with one object per row, writes an
 * optional CSV line, and accumulates counts in allPrgMap (record to property to count),
 * accesCountMap (per record) and stmtCountMap (per property). buildReportDS wraps resultList and
 * allPrgMap in a Datasource, so it depends on buildData4Report having run. When there are no
 * results, a summary pie is built instead that shows every input as unused. Pie labels, titles and
 * the CSV header come from overridable methods that the record-groups subclass replaces.
 */
package com.ez.report.application.ezreport.reports.wu.recordsVsDDCLElements;

import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.data.utils.Utils;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.wu.idmsRecordsVsPrograms.Object4Report;
import com.ez.report.application.ezreport.reports.wu.idmsRecordsVsPrograms.ReportBuilder;
import com.ez.report.generation.common.datasource.AbstractReportDataSource;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.jfree.data.general.DefaultPieDataset;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builder for "Records vs. DDCL Elements" report.
 */
public class Builder extends ReportBuilder
{
    /** Copyright information **/
    public static final String COPYRIGHT =
        "\n\nLicensed Materials - Property of IBM\n"
        + "5737-B16\n"
        + "\u00a9 Copyright IBM Corp. 2003, 2016.\n"
        + "US Government Users Restricted Rights - Use, duplication or disclosure\n"
        + "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    /** Logger component */
    private static final Logger L = LoggerFactory.getLogger(Builder.class);

    /** Report procedure name */
    private static final String EZREP_RECORDS_VS_DDCLELEMENTS = "EZReports_RecordsUsedByDDCL";

    /** Report procedure name for selective reports */
    private static final String EZREP_RECORDS_VS_DDCLELEMENTS_SELECTIVE = "EZReports_RecordsUsedByDDCL_Selective";

    /** {@inheritDoc} */
    public Builder(String reportName, String settingsFile)
    {
        super(reportName, settingsFile);
    }

    /** {@inheritDoc} */
    @Override
    protected void instantiateModel()
    {
        // The selection flag decides whether the model covers all resources.
        this.report = new ReportModel(this.project, getSelectionFlagFromInputs());
    }

    /** {@inheritDoc} */
    @Override
    protected AbstractReportDataSource buildReportDS()
    {
        // get the "hide images" property to pass to the report
        boolean hideImages = (Boolean) getReportModel().getProperty("hide images");
        // A missing "hide images" property makes the unboxing throw a NullPointerException.
        AbstractReportDataSource dataSource = new Datasource(this.resultList, this.allPrgMap, hideImages);
        return dataSource;
    }

    /** {@inheritDoc} */
    @Override
    protected String getProcedure()
    {
        return EZREP_RECORDS_VS_DDCLELEMENTS;
    }

    /** {@inheritDoc} */
    @Override
    protected String getSelectiveProcedure()
    {
        return EZREP_RECORDS_VS_DDCLELEMENTS_SELECTIVE;
    }

    /** {@inheritDoc} */
    @Override
    protected void buildData4Report(String[][] results, CSVWriter csvWriter)
    {
        // Each row is read as record name, element name, property, count and element type id.
        // Fewer than five columns throws ArrayIndexOutOfBoundsException, and a non-numeric count
        // or type id throws NumberFormatException.
        if (results != null)
        {
            L.debug("Records vs DDCLElements results:");

            for (int i = 0; i < results.length; i++)
            {
                String recName = results[i][0];
                String elemName = results[i][1];
                String property = results[i][2];
                // Example: the row {"R1", "E1", "P", "3", t} yields propCount 3.
                Integer propCount = new Integer(Integer.parseInt(results[i][3]));

                L.debug("record: {}", recName);
                L.debug("element: {}", elemName);
                L.debug("property: {}", property);
                L.debug("count: {}", propCount);
                L.debug("\n");

                // create display string for element name (type)
                Integer elemTypeId = new Integer(Integer.parseInt(results[i][4]));

                // externalized type string
                String textType = Utils.getExternalizedType4DDCLComponent(elemTypeId);

                // create new display string with the type (name (type))
                elemName = elemName + " (" + textType.toLowerCase() + ")";

                Object4Report obj = new Object4Report();
                obj.setRecordName(recName);
                obj.setProgramName(elemName);
                obj.setStmtType(property);
                obj.setCount(propCount);
                // allPrgMap maps each record to a map of property to summed count. Rows (R1, P, 3)
                // and (R1, P, 2) leave R1 → {P=5}. The cast requires every stored value to be a
                // HashMap.
                Map fileMap = (HashMap) this.allPrgMap.get(recName);
                if (fileMap == null)
                {
                    fileMap = new HashMap();
                    this.allPrgMap.put(recName, fileMap);
                }
                Integer countValue = (Integer) fileMap.get(property);
                if (countValue == null)
                {
                    countValue = propCount;
                }
                else
                {
                    countValue = new Integer(countValue.intValue() + propCount.intValue());
                }
                fileMap.put(property, countValue);
                // The CSV gets one line per result row, without aggregation, using the decorated
                // element name.
                if (csvWriter != null)
                    csvWriter.write(new String[] { recName, elemName, property, propCount.toString() });

                this.resultList.add(obj);
                // accesCountMap sums counts per record across all properties. With rows (R1, P,
                // 3), (R1, Q, 2) and (R2, P, 4), it ends as R1=5 and R2=4.
                if (!this.accesCountMap.containsKey(recName))
                {
                    this.accesCountMap.put(recName, propCount);
                }
                else
                {
                    int temp = ((Integer) this.accesCountMap.get(recName)).intValue();
                    int currentCount = propCount.intValue();
                    this.accesCountMap.put(recName, new Integer(temp + currentCount));
                }
                // stmtCountMap sums per property across all records. The rows above give P=7 and
                // Q=2.
                if (!this.stmtCountMap.containsKey(property))
                {
                    this.stmtCountMap.put(property, propCount);
                }
                else
                {
                    int temp = ((Integer) this.stmtCountMap.get(property)).intValue();
                    int currentCount = propCount.intValue();
                    this.stmtCountMap.put(property, new Integer(temp + currentCount));
                }
            }
        }
        else
        {
            // With no results, every selected input counts as "not using" and the "using" slice is
            // 0. For example, 4 inputs give slices of 4.0 and 0.0. The "inputs" property must be
            // present, or size() throws a NullPointerException.
            L.warn("no results for {} report", this.parameters.get("report.title"));
            DefaultPieDataset dataset = new DefaultPieDataset();
            String usedCategory = getUsedCategoryLabel4SummaryPie();
            String unusedCategory = getUnusedCategoryLabel4SummaryPie();
            String not_using_category_lbl = Messages.getString(Builder.class, "notUsing.lbl");
            String using_category_lbl = Messages.getString(Builder.class, "using.lbl");
            dataset.setValue(not_using_category_lbl, new Double(((Collection) getReportModel().getProperty("inputs")).size()));
            dataset.setValue(using_category_lbl, new Double(0));

            // Maps each slice key to the legend text from the overridable getters, so subclasses
            // relabel the pie without changing the keys.
            Map formatsMap = new HashMap();
            formatsMap.put(not_using_category_lbl, unusedCategory);
            formatsMap.put(using_category_lbl, usedCategory);

            // summary pie chart for all inputs
            this.parameters.put("usagePie", createPieChartImage(dataset, formatsMap, getPieTitle(), 880, 540, null));
        }
    }

    /**
     * @return the label for the "not used category" in the summary pie.
     */
    protected String getUnusedCategoryLabel4SummaryPie()
    {
        // Overridden by the record-groups builder so its empty-result pie uses its own legend
        // text.
        return Messages.getString4ChartLegend(Builder.class, "notUsing.category.lbl");
    }

    /**
     * @return the label for the "used category" in the summary pie.
     */
    protected String getUsedCategoryLabel4SummaryPie()
    {
        return Messages.getString4ChartLegend(Builder.class, "using.category.lbl");
    }

    /**
     * @return the title of the pie made up for all inputs.
     */
    protected String getPieTitle()
    {
        // Overridable title for the empty-result pie.
        return Messages.getString(Builder.class, "pie.title");
    }

    /** {@inheritDoc} */
    @SuppressWarnings("unchecked")
    @Override
    protected void putExternalizedParameters(Map params)
    {
        // The superclass's parameters are added first, so any key set here wins over the
        // superclass's value.
        super.putExternalizedParameters(params);

        String externalized = null;

        externalized = Messages.getString(Builder.class, "report.title");
        params.put("report.title", externalized);

        // The message keys and parameter keys differ: "second.column.name" fills the statement
        // type column, "first.column.name" the file column and "third.column.name" the count
        // column.
        externalized = Messages.getString(Builder.class, "second.column.name");
        params.put("stmtType.column.name", externalized);

        externalized = Messages.getString(Builder.class, "first.column.name");
        params.put("file.column.name", externalized);

        externalized = Messages.getString(Builder.class, "third.column.name");
        params.put("count.column.name", externalized);

        externalized = Messages.getString(Builder.class, "sum1");
        params.put("sum1", externalized);

        externalized = Messages.getString(Builder.class, "sum2");
        params.put("sum2", externalized);

        externalized = Messages.getString(Builder.class, "sum3");
        params.put("sum3", externalized);

        externalized = Messages.getString(Builder.class, "sum4");
        params.put("sum4", externalized);
    }

    /** {@inheritDoc} */
    @Override
    protected void writeCSVHeader(CSVWriter csv)
    {
        if (csv != null)
        {
            // Nothing is written when csv is null. The header columns match the four values
            // written for each row in buildData4Report.
            super.writeCSVHeader(csv, Messages.getString(this.getClass(), "report.title"));

            csv.write(new String[] { Messages.getString(this.getClass(), "csv.header.record"),
                Messages.getString(this.getClass(), "csv.header.ddcl"), Messages.getString(this.getClass(), "csv.header.property"),
                Messages.getString(this.getClass(), "csv.header.occurrences") });
        }
    }
}
