/*
 * Report job whose constructor creates the tab's info adapter, gives it this job as close hook,
 * initializes with the entity id, and shows a label as placeholder content. getBuilder makes a
 * fresh ReportBuilder on every call, with a null template path and the job's project name. The
 * inner adapter supplies the tab icon, the tab title and the CSV export action.
 */
package com.ez.report.application.ezreport.reports.wu.programsVsIDMSXRecords;

import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.reports.gui.internal.Activator;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.reports.AbstractBuilder;
import com.ez.report.application.viewer.execution.EZReportJob;
import com.ez.report.generation.common.ui.AbstractExportCSVAction;
import com.ez.report.generation.common.ui.PreGeneratedCSVExportAction;
import com.ez.report.generation.common.ui.ReportInfoAdapter;
import com.jasperassistant.designer.viewer.ReportViewer;

import javax.swing.JLabel;

import org.eclipse.swt.graphics.Image;

public class ProgramsVsIDMSXRecordsJob extends EZReportJob
{
    public static final String COPYRIGHT =
        "\n\n" + "Licensed Materials - Property of IBM\n" + "5737-B16\n" +
        "© Copyright IBM Corp. 2003, 2016.\n" + "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
        "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    public ProgramsVsIDMSXRecordsJob(String name, EZEntityID entId)
    {
        super(name, entId);
        // The adapter is built from id and given this job as close hook before initialize(id) is
        // called.
        graphInfo = new EZReportProgramsVsIDMSXRecordsGI(id);
        graphInfo.setCloseHook(this);

        initialize(id);
        initialComponent = new JLabel(Messages.getString(ProgramsVsIDMSXRecordsJob.class, "report.label"));
    }

    public ProgramsVsIDMSXRecordsJob(EZEntityID entId)
    {
        this(Messages.getString(ProgramsVsIDMSXRecordsJob.class, "jobName"), entId);
    }

    protected AbstractBuilder getBuilder()
    {
        AbstractBuilder rb = new ReportBuilder(reportName, null);
        rb.setProject(projectName);

        return rb;
    }

    class EZReportProgramsVsIDMSXRecordsGI extends ReportInfoAdapter
    {

        public EZReportProgramsVsIDMSXRecordsGI(EZEntityID id)
        {
            super(id);
        }

        public Image getImage()
        {
            // The icon is created once and cached in the inherited image field, so later calls
            // return the same instance.
            if (image == null)
            {
                image = Activator.getImageDescriptor("icons/whereused.gif").createImage();
            }
            return image;
        }

        public String getText()
        {
            // The tab title is a formatted message that takes the outer job's viewTabLabel as its
            // argument.
            String txt = Messages.getString(ProgramsVsIDMSXRecordsJob.class, "report.tab.title",new String[]{ProgramsVsIDMSXRecordsJob.this.viewTabLabel});
            return txt;
        }

        protected AbstractExportCSVAction instantiateCSVExportAction(ReportViewer veiwer)
        {
            // CSV export uses the pre-generated export action for the given viewer.
            return new PreGeneratedCSVExportAction(veiwer);
        }
    }
}
