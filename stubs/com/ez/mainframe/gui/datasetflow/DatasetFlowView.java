// Stand-in for the host's Dataset Flow view: the flow of the project's datasets (each dataset with the DD
// statements that use it, and the flow graph drawn into the graphs folder) shown as a report whose export menu
// holds the plug-in's dataset-flow exports (PDF, RTF, DOCX), which copy the graph beside the exported document.
package com.ez.mainframe.gui.datasetflow;

import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.manager.EZSourceConnectionManager;
import com.ez.mainframe.reports.datasetflow.DatasetFlowExportAsDOCX;
import com.ez.mainframe.reports.datasetflow.DatasetFlowExportAsPDF;
import com.ez.mainframe.reports.datasetflow.DatasetFlowExportAsRTF;
import com.ez.report.generation.common.ui.AbstractEZExportAction;
import com.ez.report.generation.common.utils.Utils;
import com.jasperassistant.designer.viewer.ReportViewer;
import com.jasperassistant.designer.viewer.actions.ExportMenuAction;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;

import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class DatasetFlowView {
	private static final String FLOW_QUERY = "SELECT p.DataSetName, d.DDName, r.MemberName FROM JCLDDRef r"
			+ " JOIN JCLDD d ON d.DDID = r.DDID JOIN JCLPhysicalDataSet p ON p.DataSetID = r.DataSetID ORDER BY p.DataSetName, d.DDName";
	private final List<AbstractEZExportAction<?>> exports = new ArrayList<AbstractEZExportAction<?>>();
	private ReportViewer viewer;

	/**
	 * @return the dataset flow of the open project as a report; its graph is written into the graphs folder
	 */
	public static JasperPrint buildReport(String project) throws JRException, IOException {
		List<Map<String, ?>> rows = new ArrayList<Map<String, ?>>();
		EZSourceConnection conn = EZSourceConnectionManager.getCurrent();
		try {
			for (String[] row : conn.executeSQL(FLOW_QUERY)) {
				Map<String, Object> values = new HashMap<String, Object>();
				values.put("dataset", row[0]);
				values.put("ddName", row[1]);
				values.put("member", row[2]);
				rows.add(values);
			}
		} finally {
			EZSourceConnectionManager.release(conn);
		}
		String graphFile = graphFileName(project);
		File graph = new File(Utils.getGraphsDirectory(), graphFile);
		ImageIO.write(drawGraph(rows), "png", graph);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("project", project);
		params.put("graphPath", graph.getPath());
		params.put("graphFile", graphFile);
		try (InputStream template = DatasetFlow.class.getResourceAsStream("datasetFlow.jrxml")) {
			JasperPrint print = JasperFillManager.fillReport(JasperCompileManager.compileReport(template), params,
					new JRMapCollectionDataSource(rows));
			print.setName("DatasetFlow_" + project);
			return print;
		}
	}

	public static String graphFileName(String project) {
		return "datasetflow_" + project + ".png";
	}

	/** Datasets on the left, DD statements on the right, an arrow from each dataset to each DD using it. */
	private static BufferedImage drawGraph(List<Map<String, ?>> rows) {
		List<Object> datasets = new ArrayList<Object>(new LinkedHashSet<Object>(column(rows, "dataset")));
		List<Object> dds = new ArrayList<Object>(new LinkedHashSet<Object>(column(rows, "ddName")));
		int height = 30 * Math.max(datasets.size(), dds.size()) + 20;
		BufferedImage image = new BufferedImage(600, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 600, height);
		g.setStroke(new BasicStroke(1.2f));
		for (Map<String, ?> row : rows) {
			int y1 = 25 + 30 * datasets.indexOf(row.get("dataset"));
			int y2 = 25 + 30 * dds.indexOf(row.get("ddName"));
			g.setColor(Color.GRAY);
			g.drawLine(230, y1, 400, y2);
			g.fillPolygon(new int[] { 400, 392, 392 }, new int[] { y2, y2 - 4, y2 + 4 }, 3);
		}
		box(g, datasets, 10, new Color(0xDDE8F5));
		box(g, dds, 400, new Color(0xF5EBD0));
		g.dispose();
		return image;
	}

	private static List<Object> column(List<Map<String, ?>> rows, String name) {
		List<Object> values = new ArrayList<Object>();
		for (Map<String, ?> row : rows) {
			values.add(row.get(name));
		}
		return values;
	}

	private static void box(Graphics2D g, List<Object> names, int x, Color fill) {
		for (int i = 0; i < names.size(); i++) {
			int y = 13 + 30 * i;
			g.setColor(fill);
			g.fillRect(x, y, 220 - (x > 10 ? 30 : 0), 24);
			g.setColor(Color.DARK_GRAY);
			g.drawRect(x, y, 220 - (x > 10 ? 30 : 0), 24);
			g.drawString(String.valueOf(names.get(i)), x + 6, y + 16);
		}
	}

	/**
	 * Shows the dataset flow of the project with its toolbar: the export menu of the dataset-flow exports.
	 */
	public void createPartControl(Composite parent, String project) throws JRException, IOException {
		Composite control = new Composite(parent, SWT.NONE);
		control.setLayout(new GridLayout(1, false));
		viewer = new ReportViewer(SWT.BORDER);
		ExportMenuAction exportMenu = new ExportMenuAction(viewer);
		exports.add(new DatasetFlowExportAsPDF(viewer));
		exports.add(new DatasetFlowExportAsRTF(viewer));
		exports.add(new DatasetFlowExportAsDOCX(viewer));
		for (AbstractEZExportAction<?> export : exports) {
			export.addExportedFile(graphFileName(project));
			exportMenu.getMenuManager().add(export);
		}
		exportMenu.setDefaultAction(exports.get(0));
		ToolBarManager toolBar = new ToolBarManager(SWT.FLAT);
		toolBar.add(exportMenu);
		toolBar.createControl(control).setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		viewer.createControl(control).setLayoutData(new GridData(GridData.FILL_BOTH));
		viewer.setDocument(buildReport(project));
	}

	public List<AbstractEZExportAction<?>> getExports() {
		return exports;
	}

	public ReportViewer getViewer() {
		return viewer;
	}
}
