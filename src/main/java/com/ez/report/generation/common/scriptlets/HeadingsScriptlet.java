package com.ez.report.generation.common.scriptlets;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRDefaultScriptlet;
import net.sf.jasperreports.engine.JRScriptletException;
import net.sf.jasperreports.engine.JRVariable;
import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Scriptlet that collects the table of contents of a report while it is filled.
 * <p>
 * The builders install it (or a subclass) with {@code ReportsUtils.addScriptlet}, which puts the instance
 * under the {@code REPORT_SCRIPTLET} parameter. A template registers each heading from an expression that is
 * evaluated where the heading prints, e.g. the print-when expression of the heading's text field:
 *
 * <pre>
 * ($P{REPORT_SCRIPTLET} instanceof com.ez.report.generation.common.scriptlets.HeadingsScriptlet)
 *     ? ((com.ez.report.generation.common.scriptlets.HeadingsScriptlet) $P{REPORT_SCRIPTLET})
 *           .addSubHeading(null, $F{prg_name}, "prg_" + $F{prg_name}, null)
 *     : Boolean.TRUE
 * </pre>
 *
 * and gives the heading element the anchor {@code HeadingsScriptlet.getAnchor(parentHeading, reference)}.
 * At the end of the report the table of contents is printed by the {@code headingsTemplate} sub-report
 * ({@code reports/HeadingsReportWithFrame.jasper}) over {@link #getHeadingsDataSource()}, whose rows have the
 * fields {@code level} (Integer, 1 or 2), {@code heading}, {@code parentHeading}, {@code anchor},
 * {@code tooltip} (String) and {@code pageNumber} (Integer, the page where the heading was registered;
 * {@code ReportsUtils.moveTableOfContents} corrects it from the anchors once the document is complete).
 */
public class HeadingsScriptlet extends JRDefaultScriptlet {

	private static final Logger L = LoggerFactory.getLogger(HeadingsScriptlet.class);

	private final List<Map<String, ?>> headings = new ArrayList<Map<String, ?>>();
	/** the last first-level entry */
	private String lastTopHeading;

	/**
	 * Starts a new table of contents.
	 */
	@Override
	public void beforeReportInit() throws JRScriptletException {
		headings.clear();
		lastTopHeading = null;
	}

	/**
	 * Adds a heading to the table of contents. A heading without parent is a first-level entry; a heading with
	 * a parent is a second-level entry, and its parent is added as a first-level entry unless it is the last
	 * first-level entry already.
	 *
	 * @param parentHeading the parent heading, or null for a first-level heading
	 * @param currentHeading the heading text (nothing is added if it is null or blank)
	 * @param reference the anchor reference of the heading (null: the heading text); the heading element
	 *        carries the anchor {@link #getAnchor(String, String) getAnchor(parentHeading, reference)}
	 * @param tooltip the tooltip of the entry, or null
	 * @return always {@link Boolean#TRUE}, so that the call can be the print-when expression of the heading
	 * @throws JRScriptletException if the page number cannot be read
	 */
	public Boolean addSubHeading(String parentHeading, String currentHeading, String reference, String tooltip) throws JRScriptletException {
		if (currentHeading == null || currentHeading.trim().isEmpty()) {
			return Boolean.TRUE;
		}
		String ref = reference != null ? reference : currentHeading;
		String anchor = getAnchor(parentHeading, ref);
		Integer page = currentPage();
		if (parentHeading == null) {
			headings.add(entry(1, null, currentHeading, anchor, tooltip, page));
			lastTopHeading = currentHeading;
		} else {
			if (!parentHeading.equals(lastTopHeading)) {
				headings.add(entry(1, null, parentHeading, anchor, null, page));
				lastTopHeading = parentHeading;
			}
			headings.add(entry(2, parentHeading, currentHeading, anchor, tooltip, page));
		}
		L.trace("heading {} / {} on page {}", parentHeading, currentHeading, page);
		return Boolean.TRUE;
	}

	/**
	 * @param parentHeading the parent heading, or null
	 * @param reference the reference of the heading
	 * @return the anchor name of a heading: {@code reference}, prefixed with {@code parentHeading + "/"} when
	 *         there is a parent
	 */
	public static String getAnchor(String parentHeading, String reference) {
		if (reference == null) {
			return parentHeading;
		}
		return parentHeading == null || parentHeading.isEmpty() ? reference : parentHeading + "/" + reference;
	}

	/**
	 * @return the headings registered so far, as a data source (one row per entry, in report order)
	 */
	public JRDataSource getHeadingsDataSource() {
		return new JRMapCollectionDataSource(new ArrayList<Map<String, ?>>(headings));
	}

	/**
	 * @return true if at least one heading was registered
	 */
	public Boolean hasHeadings() {
		return Boolean.valueOf(!headings.isEmpty());
	}

	private Integer currentPage() {
		try {
			Object page = getVariableValue(JRVariable.PAGE_NUMBER);
			return page instanceof Integer ? (Integer) page : null;
		} catch (JRScriptletException e) {
			L.debug("no page number", e);
			return null;
		}
	}

	private static Map<String, Object> entry(int level, String parent, String heading, String anchor, String tooltip, Integer page) {
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("level", Integer.valueOf(level));
		m.put("parentHeading", parent);
		m.put("heading", heading);
		m.put("anchor", anchor);
		m.put("tooltip", tooltip);
		m.put("pageNumber", page);
		return m;
	}
}
