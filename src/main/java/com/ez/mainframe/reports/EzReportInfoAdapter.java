/*
 * Extends the base report adapter with a click handler for report hyperlinks and with its own
 * export actions. For a text hyperlink of reference or custom type, the reference string is routed
 * one of three ways: launched externally when a parameter named isProgramLaunch is present,
 * launched from the graphs directory when it starts with "./", and otherwise parsed by openLink
 * and opened in a source editor for the project found in the entity ID. A non-null anchor on any
 * text hyperlink is registered.
 */
package com.ez.mainframe.reports;

import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.editors.adsp.ADSProcessEditor;
import com.ez.mainframe.editors.assembler.AssemblerEditor;
import com.ez.mainframe.editors.cobol.CobolEditor;
import com.ez.mainframe.editors.jcl.JCLEditor;
import com.ez.mainframe.editors.natural.NaturalEditor;
import com.ez.mainframe.editors.pl1.PL1Editor;
import com.ez.mainframe.reports.gui.EZReportExportAsDocx;
import com.ez.mainframe.reports.gui.EZReportExportAsPDF;
import com.ez.mainframe.reports.gui.EZReportExportAsRtf;
import com.ez.mainframe.reports.gui.EZReportExportAsXls;
import com.ez.report.generation.common.ui.EZExportAsDocxAction;
import com.ez.report.generation.common.ui.EZExportAsPdfAction;
import com.ez.report.generation.common.ui.EZExportAsXlsAction;
import com.ez.report.generation.common.ui.ExportAsRtfAction;
import com.ez.report.generation.common.ui.ReportIDSegment;
import com.ez.report.generation.common.ui.ReportInfoAdapter;
import com.ez.report.generation.common.utils.Utils;
import com.ez.workspace.model.segments.EZSourceProjectIDSg;

import java.util.Iterator;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRPrintHyperlink;
import net.sf.jasperreports.engine.JRPrintHyperlinkParameter;
import net.sf.jasperreports.engine.JRPrintHyperlinkParameters;
import net.sf.jasperreports.engine.fill.JRTemplatePrintText;
import net.sf.jasperreports.engine.type.HyperlinkTypeEnum;
import net.sf.jasperreports.view.JRHyperlinkListener;

import org.eclipse.swt.program.Program;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EzReportInfoAdapter extends ReportInfoAdapter {
	public static final String COPYRIGHT = 
	        "\n\nLicensed Materials - Property of IBM\n" +
	        "5737-B16\n" +
	        "© Copyright IBM Corp. 2003, 2018.\n" +
	        "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
	        "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final Logger L = LoggerFactory.getLogger(EzReportInfoAdapter.class);
	
	public EzReportInfoAdapter(EZEntityID id) {
		super(id);
	}
	
	@Override
	protected void addHyperlinkListeners() {
		// The base listeners are added first, and this listener is added alongside them.
		super.addHyperlinkListeners();
		
		reportViewer.addHyperlinkListener(new JRHyperlinkListener() {
			
			@Override
			public void gotoHyperlink(JRPrintHyperlink hyperlink) throws JRException {
				// Only text elements are handled, and other hyperlink kinds are ignored here.
				if (hyperlink instanceof JRTemplatePrintText) {
					String anchor = ((JRTemplatePrintText)hyperlink).getAnchorName();
					HyperlinkTypeEnum type = ((JRTemplatePrintText)hyperlink).getHyperlinkTypeValue();
					if (HyperlinkTypeEnum.REFERENCE.equals(type) || HyperlinkTypeEnum.CUSTOM.equals(type)) {
						L.debug("type reference");
						String ref = ((JRTemplatePrintText)hyperlink).getHyperlinkReference();
						L.debug("ref: {}",ref);
						if (ref != null) {
							// Restores a URL-encoded hash so that links such as "page%23sec" keep
							// their fragment.
							ref = ref.replace("%23", "#");	// Valid HTML link should work.
							JRPrintHyperlinkParameters params = hyperlink.getHyperlinkParameters();
							// Set by either launch branch, so that openLink is skipped once the
							// reference has been launched.
							boolean bOpenedInland = false;
							if (params != null) {
								List paramsList = params.getParameters();
								for (Iterator iterator = paramsList.iterator(); iterator.hasNext();) {
									JRPrintHyperlinkParameter param = (JRPrintHyperlinkParameter) iterator.next();
									if (param.getName().equalsIgnoreCase("isProgramLaunch")) {
										bOpenedInland = true;
										// The second comma token is put before the first, so
										// "r.html,C:/out/" launches "C:/out/r.html". A reference
										// with no comma throws here. Only the first matching
										// parameter acts, because of the break.
										String[] tokens = ref.split(",");
										Program.launch(tokens[1].concat(tokens[0]));
										break;
									}
								} // for 
							}
							if (ref.startsWith("./")) {
								// relative link into the graphs directory
								bOpenedInland = true;
								
								String path = Utils.getGraphsDirectory();
								// Drops the "./" prefix and appends the rest directly to the
								// graphs directory string, so "./g1.svg" becomes that directory
								// followed by "g1.svg".
								ref = ref.substring(2);
								Program.launch(path.concat(ref));
							}
							if (!bOpenedInland) {
								String projectName = null;
								// The project segment wins over the report segment, whose analysis
								// context supplies "project_name". If neither segment exists,
								// projectName stays null and is passed on as null.
								EZSourceProjectIDSg prjSg = (EZSourceProjectIDSg)id.getSegment(EZSourceProjectIDSg.class);
								if (prjSg != null) {
									projectName = prjSg.getProjectName();
								}
								else if (id.getSegment(ReportIDSegment.class) != null) {
									ReportIDSegment repSg = (ReportIDSegment)id.getSegment(ReportIDSegment.class);
									projectName = (String)repSg.getAnalysis().getContextValue("project_name");
								}
								openLink(ref, projectName);
							}
						}
					}
					if (anchor != null) {
						registerAnchor(anchor);
					}
				}
			}
		});
	}

	/**
	 * Open the related entity accordingly to the parameter, designated by path.
	 */
	private void openLink(String path, String projectName) {
		String[] parsed = path.split(",");
		path = parsed[0].trim(); // complete path to Source Member
		String type = parsed[1].trim();
		// Stays 0 when there is no third token or the token is the literal "null".
		int lineNo = 0;
		if (parsed.length > 2 && ! parsed[2].equals("null"))
			lineNo = Integer.valueOf(parsed[2].trim());
		if (type != null && path != null && (path.length() > 0)) {
			L.debug("type={}",type);
			// Report type names are matched case-insensitively to editor IDs, and any unlisted
			// type falls back to the generic "ezeditor.id".
			if (type.equalsIgnoreCase("NATURAL"))
				type = NaturalEditor.NATURAL_EDITOR_ID;
			else if( type.equalsIgnoreCase("PL1"))
				type = PL1Editor.PL1_EDITOR_ID;
			else if( type.equalsIgnoreCase("COBOL"))
				type = CobolEditor.COBOL_EDITOR_ID;
			else if( type.equalsIgnoreCase("ASSEMBLER") || type.equalsIgnoreCase("CSECT") || type.equalsIgnoreCase("ASM ENTRY") )
				type = AssemblerEditor.ASSEMBLER_EDITOR_ID;
			else if( type.equalsIgnoreCase("ADS Process") )
				type = ADSProcessEditor.ADSP_EDITOR_ID;
			else if( type.equalsIgnoreCase("JCL") )
				type = JCLEditor.JCL_EDITOR_ID;
			else
				type = "ezeditor.id";
			L.debug("editorId={}",type);
			// The single line number is passed in a one-element array.
			com.ez.mainframe.gui.utils.Utils.openEditor(path, new int[] { lineNo }, type, projectName);
		}
	}

	/**
	 * Each factory method returns a new export action of the matching format, bound to the current
	 * reportViewer.
	 */
	protected EZExportAsDocxAction instantiateExportDocxAction() {
		return new EZReportExportAsDocx(reportViewer);
	}

	protected EZExportAsPdfAction instantiateExportPDFAction() {
		return new EZReportExportAsPDF(reportViewer);
	}

	protected EZExportAsXlsAction instantiateXlsExportAction() {
		return new EZReportExportAsXls(reportViewer);
	}

	protected ExportAsRtfAction instantiateExportRtfAction() {
		return new EZReportExportAsRtf(reportViewer);
	}
}
