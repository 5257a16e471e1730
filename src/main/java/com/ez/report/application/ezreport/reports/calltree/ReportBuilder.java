package com.ez.report.application.ezreport.reports.calltree;

import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.LockType;
import com.ez.internal.utils.CSVWriter;
import com.ez.internal.utils.ErrorUtils;
import com.ez.internal.utils.ServiceUtils;
import com.ez.mainframe.data.utils.CanceledException;
import com.ez.mainframe.projects.info.IMFConnectionService;
import com.ez.mainframe.projects.info.IMFProjectHandler;
import com.ez.mainframe.projects.info.IMFRunnable;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.reports.AbstractReportBuilder;
import com.ez.report.application.reports.all.EZNumberAxis;
import com.ez.report.application.reports.all.EZNumberTickUnit;
import com.ez.report.application.reports.calltree.Holder;
import com.ez.report.generation.common.ExtraFileType;
import com.ez.report.generation.common.datasource.AbstractReportDataSource;
import com.ez.report.generation.common.datasource.DSFactory;
import com.ez.report.generation.common.datasource.ObjectForSubreport;
import com.ez.report.generation.common.datasource.SC1DataSource;
import com.ez.report.generation.common.utils.ReportsUtils;
import com.ez.report.generation.common.utils.Utils;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTickUnit;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.urls.StandardXYURLGenerator;
import org.jfree.data.xy.XYDataset;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Abstract class for building the report.
 */
public abstract class ReportBuilder extends AbstractReportBuilder
{
    /** The Constant COPYRIGHT. */
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5737-B16\n\u00a9 Copyright Example Corp. 2003, 2021.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";
    private static final Logger L = LoggerFactory.getLogger(ReportBuilder.class);
    /**
     * The Constant BACKWARD_CHAIN_DIRECTION.
     */
    protected final static String BACKWARD_CHAIN_DIRECTION = " <- ";
    /**
     * The Constant FORWARD_CHAIN_DIRECTION.
     */
    protected final static String FORWARD_CHAIN_DIRECTION = " -> ";
    /**
     * Holder object to put in parameters map
     */
    public Holder h;
    /**
     * Font object for axis tick.
     */
    protected Font tickFont = ReportsUtils.getFont(Locale.getDefault(), 8, false);
    /**
     * Font object for axis label.
     */
    protected Font labelFont = ReportsUtils.getFont(Locale.getDefault(), 10, false);
    /**
     * Font object for chart title.
     */
    protected Font titleFont = ReportsUtils.getFont(Locale.getDefault(), 14, true);
    /**
     * Label for y axis.
     */
    protected String yAxisLbl;
    /**
     * Label for x axis.
     */
    protected String xAxisLbl;
    /**
     * The title of the summary chart.
     */
    protected String summaryChartTitle;
    /**
     * The chain direction: backward or forward.
     */
    protected String chainDirection;
    /**
     * The open transaction.
     */
    protected boolean openTransaction = false;
    /**
     * Passed to the data source to decide whether SCL entries should be filtered.
     */
    protected boolean considerToFilterSCL = false;
    /**
     * If <code>true</code> the document is prepared while holding a shared project lock.
     */
    protected boolean runWithLock = true;
    /**
     * <code>appendixNote</code> contains entries for building the notes which will be displayed in the
     * document' Appendix
     */
    protected SC1DataSource appendixNote = null;
    /**
     * if <code>true</code> a note on additional restriction in a document regarding levels will be added to the document
     * Appendix
     */
    protected boolean addLimitNoteInAppendix = false;
    /**
     * if <code>true</code> a note on additional restriction in a document regarding data names/IDs will be added to the
     * document Appendix
     */
    protected boolean addNameRestrictionNoteInAppendix = false;
    /**
     * <code>true</code> if the setting "mark only expandable relationships" should be displayed as a note in report's
     * Appendix; model has value <code>true</code>
     */
    protected boolean markOnlyExpandable = false;

    /**
     * Gets the procedure.
     * 
     * @return the procedure
     */
    protected abstract String getProcedure();

    /**
     * Gets the selective procedure.
     * 
     * @return the selective procedure
     */
    protected abstract String getSelectiveProcedure();

    /**
     * Method <code>getFilteredIds</code> returns the selected IDs after filtering
     * 
     * @return <code>Collection</code> of IDs to be used for reports
     */
    public Collection getFilteredIds()
    {
        return super.filterSelectedIDs();
    }

    /**
     * Hook for customizing the generated print; does nothing by default.
     * 
     * @param print the print
     */
    protected void customizeJasperPrint(JasperPrint print)
    {
    }

    /**
     * Gets the report document.
     * 
     * @return the report document
     */
    @Override
    public JasperPrint getReportDocument()
    {
        return report != null ? report.print : null;
    }

    /**
     * Adds the values to parameters map.
     * 
     * @param params map for values
     */
    @Override
    protected void putGenericParams(Map params)
    {
        super.putGenericParams(params);

        params.put("summary", params.get("report.summary"));
        params.put("detail", params.get("report.details"));
        Utils.putSubreportStream("reports/HeadingsReportWithFrame.jasper", "headingsTemplate", parameters);
    }

    /**
     * Gets the parameters containing the printing settings.
     * 
     * @param monitor the IProgressMonitor
     * @return the report parameters
     */
    public Map getReportParameters(IProgressMonitor monitor)
    {
        addLocaleParameter(parameters);
        putExternalizedParameters(parameters);
        h = new Holder();
        parameters.put("holder", h);
        return parameters;
    }

    /**
     * Put externalized parameters.
     * 
     * @param parameters the parameters
     */
    protected abstract void putExternalizedParameters(Map parameters);

    /**
     * Gets the report template.
     * 
     * @return the report template
     */
    protected String getReportTemplatePath()
    {
        return "reports/calledTrees.jasper";
    }

    /**
     * Generic scatter plot generating method.
     * 
     * @param title the chart title
     * @param xAxisLabel the x axis' label
     * @param yAxisLabel the yAxis label
     * @param dataset the dataset
     * @param orientation the plot orientation (horizontal or vertical)
     * @param legend the flag specifying whether a legend is required
     * @param tooltips the flag specifying whether tooltips should be generated
     * @param urls the flag specifying whether URLs should be generated
     * @return the JFree chart
     */
    protected JFreeChart createScatterPlot(String title, String xAxisLabel, String yAxisLabel, XYDataset dataset,
                                           PlotOrientation orientation, boolean legend, boolean tooltips, boolean urls)
    {
        if (orientation == null) { throw new IllegalArgumentException("Null 'orientation' argument."); }
        EZNumberAxis domainAxis = new EZNumberAxis(xAxisLabel);
        domainAxis.setAutoRangeIncludesZero(false);
        domainAxis.setAutoTickUnitSelection(false);
        domainAxis.setLowerMargin(0.1);
        domainAxis.setLabelFont(labelFont);
        domainAxis.setTickLabelFont(tickFont);
        List values = ((EZXYZDataset)dataset).getXValues();
        Collections.sort(values);
        Integer min = (Integer)values.get(0);
        Integer max = (Integer)values.get(values.size() - 1);
        int diff = max.intValue() - min.intValue();
        L.info("range of values={}(min={}, max={})", new Object[]{diff, min, max});
        Locale l = Locale.getDefault();
        L.debug("locale: {}", l);
        NumberFormat nf = NumberFormat.getIntegerInstance(l);
        nf.setParseIntegerOnly(true);
        nf.setGroupingUsed(false);
        if (diff > 20)
        {
            domainAxis.setTickUnit(new EZNumberTickUnit(1, nf, values));
        }
        else
        {
            domainAxis.setTickUnit(new NumberTickUnit(1, nf));
        }
        NumberAxis valueAxis = new NumberAxis(yAxisLabel);
        valueAxis.setAutoRangeIncludesZero(false);
        valueAxis.setAutoTickUnitSelection(false);
        valueAxis.setTickUnit(new NumberTickUnit(1, NumberFormat.getIntegerInstance()));
        valueAxis.setUpperMargin(0.10);
        valueAxis.setLowerMargin(0.10);
        valueAxis.setLabelFont(labelFont);
        valueAxis.setTickLabelFont(tickFont);
        XYPlot plot = new XYPlot(dataset, domainAxis, valueAxis, null);
        plot.setForegroundAlpha(0.65f);
        StandardXYToolTipGenerator ttg = null;
        if (tooltips)
        {
            ttg = new StandardXYToolTipGenerator();
        }
        StandardXYURLGenerator urlg = null;
        if (urls)
        {
            urlg = new StandardXYURLGenerator();
        }
        XYItemRenderer r = new XYLineAndShapeRenderer(false, true);
        r.setBaseToolTipGenerator(ttg);
        r.setURLGenerator(urlg);
        r.setItemLabelFont(tickFont);
        plot.setRenderer(r);
        plot.setOrientation(orientation);
        if (diff < 200)
        {
            r.setItemLabelGenerator(new EZXYLabelItemGenerator());
            r.setItemLabelsVisible(true);
        }
        r.setShape(new Ellipse2D.Double(-6.0, -6.0, 12.0, 12.0));
        JFreeChart chart = new JFreeChart(title, titleFont, plot, legend);
        return chart;
    }

    /**
     * Clean the memory.
     */
    @Override
    public void cleanMemory()
    {
        cleanDataSource();
        h = null;
        appendixNote = null;
        labelFont = null;
        tickFont = null;
        titleFont = null;
        super.cleanMemory();
    }

    /**
     * Clean the data source.
     */
    protected void cleanDataSource()
    {
        if (ds != null)
        {
            ((DataSource)ds).clear();
            ds = null;
        }
    }

    /**
     * The method renders the summary chart
     */
    public void noMoreData()
    {
        EZXYZDataset dataset = (EZXYZDataset)((DataSource)ds).getDistributionDataset();
        if (!dataset.isEmpty())
        {
            JFreeChart chart = createScatterPlot(summaryChartTitle, xAxisLbl, yAxisLbl, dataset, PlotOrientation.VERTICAL,
                false, false, false);
            chart.setBackgroundPaint(Color.white);
            BufferedImage img = chart.createBufferedImage(1040, 700, 520, 350, null);
            h.setImage(img);
            dataset.clear();
        }
    }

    public AbstractReportDataSource getDataSource(IProgressMonitor pmonitor)
    {
        Set prgList = (Set)getReportModel().getProperty("inputs");
        parameters.put("report.sum2", new Integer(prgList.size()));
        // prepare CSV file data generation
        csvFile = createTempCSVFile();
        addExportedFile(ExtraFileType.CSV, csvFile.getAbsolutePath());
        Collection selected = filterSelectedIDs(pmonitor);
        instantiateDS(pmonitor, selected);
        ((DataSource)ds).openTransaction = openTransaction;
        ((DataSource)ds).considerToFilterSCL = considerToFilterSCL;
        ((DataSource)ds).useAncestorFunction = useFunction();
        // applications
        Set<String> apps = (Set<String>)getReportModel().getProperty("selected app names");
        if (apps != null)
        {
            setApplicationName(apps);
        }
        parameters.put("title.appFieldValues", applicationsName);
        return ds;
    }

    /**
     * Method <code>instantiateDS</code> creates instance of the dedicated data source
     * 
     * @param pmonitor
     * @param selected id's selected for reporting
     */
    protected void instantiateDS(IProgressMonitor pmonitor, Collection selected)
    {
        ds = new DataSource(this, selected, pmonitor, chainDirection);
    }

    /**
     * Should the ancestor function be used
     * 
     * @return <code>boolean</code>
     */
    protected boolean useFunction()
    {
        return true;
    }

    /**
     * Check if the program has inline SCL code.
     * 
     * @param conn the connection
     * @return true if there is SCL code
     */
    protected boolean hasSCL(EZSourceConnection conn)
    {
        return false;
    }

    /**
     * Inits the StopCode object with the Monitor.
     */
    @Override
    protected void initStopCode(IProgressMonitor monitor)
    {
        stopCode = new StopCode(monitor);
    }

    /**
     * Gets the name of the associated ez source project.
     * 
     * @return the project name
     */
    public String getProject()
    {
        return project;
    }

    /**
     * Prepare print document.
     * 
     * @param jReport
     * @param params
     * @param ds
     * @param monitor
     * @param status
     */
    @Override
    protected JasperPrint prepareDocument(JasperReport jReport, Map params, JRDataSource ds, IProgressMonitor monitor,
                                          IStatus status)
    {
        if (runWithLock)
        {
            IMFConnectionService connService = (IMFConnectionService)ServiceUtils.getService(IMFConnectionService.class);
            IMFProjectHandler ph = connService.getProjectHandler(project, null);
            RunWithLock runn = new RunWithLock(jReport, params, ds, monitor, status);
            try
            {
                ph.executeWithLock(ph, runn, LockType.Shared, monitor);
            }
            catch (InterruptedException e)
            {
                throw new CanceledException("connection interrupted");
            }
            catch (ExecutionException e)
            {
                ErrorUtils.handleExecutionException(e);
            }
            return runn.print;
        }
        else
        {
            return super.prepareDocument(jReport, params, ds, monitor, status);
        }
    }

    /**
     * Prepare document.
     * 
     * @param jReport
     * @param params
     * @param ds
     * @param conn
     * @param monitor
     * @param status
     * @return the jasper print
     */
    JasperPrint prepDocument(JasperReport jReport, Map params, JRDataSource ds, EZSourceConnection conn,
                             IProgressMonitor monitor, IStatus status)
    {
        ((DataSource)this.ds).setConnection(conn);
        ((DataSource)ds).hasSCL = hasSCL(conn);
        return super.prepareDocument(jReport, params, ds, monitor, status);
    }

    public void writeCSVHeader(CSVWriter csv)
    {
    }

    class StopCode implements Runnable
    {
        private IProgressMonitor monitor;

        public StopCode(IProgressMonitor monitor)
        {
            this.monitor = monitor;
        }

        @Override
        public void run()
        {
            if (monitor.isCanceled())
            {
                L.trace("canceled; before close handler");
                if (ds != null)
                {
                    ds.closeDatasource();
                }
                L.trace("canceled; after close handler");
                cleanMemory();
                L.trace("canceled; after clean memory");
                canceled = true;
                throw new CanceledException("report canceled");
            }
        }
    }

    class RunWithLock implements IMFRunnable
    {
        JasperPrint print;
        AbstractReportBuilder builder;
        JasperReport jReport;
        Map params;
        JRDataSource ds;
        IProgressMonitor monitor;
        IStatus status;

        public RunWithLock(JasperReport jReport, Map params, JRDataSource ds, IProgressMonitor monitor, IStatus status)
        {
            this.jReport = jReport;
            this.params = params;
            this.ds = ds;
            this.monitor = monitor;
            this.status = status;
        }

        public void run(EZSourceConnection conn, IProgressMonitor pmonitor)
        {
            print = prepDocument(jReport, params, ds, conn, monitor, status);
        }
    }

    /**
     * Fill document's Appendix data source with the notes meant to be displayed there
     * 
     * @param ds the <code>SC1DataSource</code> to be completed with additional notes' attributes
     * @param addLimitNoteInAppendix <code>true</code> if a note relative to the Level limit should be added
     * @param markOnlyExpandable <code>true</code> if the setting "mark only expandable relationships" should be displayed as a
     *            note in report's Appendix; model has <code>true</code>
     * @param addNameRestrictionNoteInAppendix <code>true</code> if a pattern name filter should be added.
     */
    public static void fillAppendixDS4Notes(SC1DataSource ds,
                                            boolean addLimitNoteInAppendix,
                                            boolean markOnlyExpandable,
                                            boolean addNameRestrictionNoteInAppendix)
    {

        ds.setExtraTitle(Messages.getString(ReportBuilder.class, "appendix.datasource.notes.title")); //$NON-NLS-1$
        ds.setLayout(6);
        List<ObjectForSubreport> list = new ArrayList<ObjectForSubreport>();
        if (addLimitNoteInAppendix)
        {
            ObjectForSubreport obj = new ObjectForSubreport();

            obj.setExp(" *"); //$NON-NLS-1$
            obj.setExpVal(com.ez.report.application.utils.Utils.getLevelLimitNoteText(markOnlyExpandable));
            list.add(obj);
        }

        if (addNameRestrictionNoteInAppendix)
        {
            ObjectForSubreport obj = new ObjectForSubreport();
            obj.setExp(" !"); //$NON-NLS-1$
            obj.setExpVal(com.ez.report.application.utils.Utils.getPatternNameLimitText());
            list.add(obj);
        }
        ds.setList(list);
    }

    /**
     * Build document's Appendix data source with the notes meant to be displayed there
     * <p>
     * NOTE:<br>
     * Includes a note regarding Level limit usage (with the "Mark only expandable..." information if
     * <code>markOnlyExpandable</code> is <code>true</code>) and, optionally, a note regarding the name pattern restriction.
     * </p>
     * 
     * @param factory
     * @param addLimitNoteInAppendix
     * @param markOnlyExpandable
     * @param addNameRestrictionNoteInAppendix
     * @return the <code>SC1DataSource</code> initialized with the notes' attributes
     */
    public static SC1DataSource buildAppendixDS4Notes(DSFactory factory,
                                                      boolean addLimitNoteInAppendix,
                                                      boolean markOnlyExpandable,
                                                      boolean addNameRestrictionNoteInAppendix)
    {
        SC1DataSource ds = (SC1DataSource)factory.createDS(3);

        fillAppendixDS4Notes(ds, addLimitNoteInAppendix, markOnlyExpandable, addNameRestrictionNoteInAppendix);

        return ds;
    }

    public void addLimitNoteInAppendix(boolean add)
    {
        this.addLimitNoteInAppendix = add;
    }

    public void addNameRestrictionNoteInAppendix(boolean add)
    {
        this.addNameRestrictionNoteInAppendix = add;
    }

    public boolean isMarkOnlyExpandable()
    {
        return markOnlyExpandable;
    }
}
