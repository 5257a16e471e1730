package com.ez.report.generation.common.utils;

import java.awt.Font;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.sf.jasperreports.engine.JRAbstractScriptlet;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JRPrintAnchorIndex;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintFrame;
import net.sf.jasperreports.engine.JRPrintGraphicElement;
import net.sf.jasperreports.engine.JRPrintHyperlink;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helpers for filling and post-processing reports.
 * <p>
 * <b>Scriptlets.</b> {@link #addScriptlet(Map, String, ClassLoader)} creates the scriptlet and puts the
 * instance under the built-in parameter {@code REPORT_SCRIPTLET} ({@link JRParameter#REPORT_SCRIPTLET}).
 * JasperReports 6.2.1 ({@code DefaultScriptletFactory}) uses an instance supplied in that parameter as the
 * report scriptlet (it receives the {@code beforeGroupInit}, {@code afterDetailEval}, ... calls) even when the
 * template declares no {@code scriptletClass}; it only creates one from {@code scriptletClass} when the
 * parameter is empty. Templates reach it as {@code $P{REPORT_SCRIPTLET}} (declared type
 * {@code JRAbstractScriptlet}; cast it, e.g. to {@code HeadingsScriptlet}, after an {@code instanceof} check).
 * A template must not pass {@code REPORT_PARAMETERS_MAP} on to its sub-reports, or the sub-reports would
 * take over the same scriptlet instance.
 * <p>
 * <b>Element keys</b> read by the post-processing methods (set with the {@code key} attribute of the
 * {@code reportElement}):
 * <ul>
 * <li>{@value #KEY_TOC_START} / {@value #KEY_TOC_END}: on the first / last element of the table of contents
 * (the {@code headingsTemplate} sub-report); the pages from the one holding the start key to the one holding
 * the end key are the table of contents;</li>
 * <li>{@value #KEY_TOC_PAGE}: the page-number cell of a table-of-contents entry; its hyperlink anchor names the
 * heading it points to;</li>
 * <li>{@value #KEY_PAGE_NUMBER} / {@value #KEY_PAGE_COUNT}: a text whose first number is the page number /
 * the page count (renumbered when pages are moved or removed);</li>
 * <li>keys starting with {@value #KEY_DECORATION_PREFIX} (page header/footer elements): decoration, not
 * content, when looking for empty pages.</li>
 * </ul>
 */
public final class ReportsUtils {

	private static final Logger L = LoggerFactory.getLogger(ReportsUtils.class);

	public static final String KEY_TOC_START = "toc.start";
	public static final String KEY_TOC_END = "toc.end";
	public static final String KEY_TOC_PAGE = "toc.pageNumber";
	public static final String KEY_PAGE_NUMBER = "pageNumber";
	public static final String KEY_PAGE_COUNT = "pageCount";
	public static final String KEY_DECORATION_PREFIX = "page";

	private static final int MAX_TOOLTIP_LENGTH = 256;

	private ReportsUtils() {
	}

	/**
	 * Creates the scriptlet {@code className} (public no-argument constructor, loaded with {@code loader}) and
	 * puts it under {@code REPORT_SCRIPTLET} in {@code params} (see the class comment). Errors are logged; the
	 * parameters are then left unchanged.
	 *
	 * @param params the report parameters
	 * @param className a subclass of {@link JRAbstractScriptlet}
	 * @param loader the class loader of the scriptlet (null: this class's loader)
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void addScriptlet(Map params, String className, ClassLoader loader) {
		if (params == null || className == null || className.isEmpty()) {
			return;
		}
		try {
			Class<?> c = Class.forName(className, true, loader != null ? loader : ReportsUtils.class.getClassLoader());
			Object scriptlet = c.getDeclaredConstructor().newInstance();
			if (scriptlet instanceof JRAbstractScriptlet) {
				params.put(JRParameter.REPORT_SCRIPTLET, scriptlet);
			} else {
				L.error("{} is not a JasperReports scriptlet", className);
			}
		} catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
			L.error("cannot create the scriptlet {}", className, e);
		}
	}

	/**
	 * @param locale the locale of the texts (the logical sans-serif font covers every locale)
	 * @param size the point size
	 * @param bold bold or plain
	 * @return the font for chart titles and labels
	 */
	public static Font getFont(Locale locale, int size, boolean bold) {
		return new Font(Font.SANS_SERIF, bold ? Font.BOLD : Font.PLAIN, size);
	}

	/**
	 * Removes the characters that XML 1.0 does not allow (control characters other than tab, line feed and
	 * carriage return, unpaired surrogates, U+FFFE/U+FFFF), which the exporters cannot write.
	 *
	 * @param in the text, may be null
	 * @param trim whether leading and trailing white space is removed too
	 * @return the cleaned text, or null for null
	 */
	public static String stripNonValidXMLCharacters(String in, boolean trim) {
		if (in == null) {
			return null;
		}
		StringBuilder out = new StringBuilder(in.length());
		for (int i = 0; i < in.length();) {
			int cp = in.codePointAt(i);
			boolean valid = cp == 0x9 || cp == 0xA || cp == 0xD || (cp >= 0x20 && cp <= 0xD7FF) || (cp >= 0xE000 && cp <= 0xFFFD)
					|| (cp >= 0x10000 && cp <= 0x10FFFF);
			if (valid) {
				out.appendCodePoint(cp);
			}
			i += Character.charCount(cp);
		}
		return trim ? out.toString().trim() : out.toString();
	}

	/**
	 * @param text the tooltip text, may be null
	 * @return the text on one line (line breaks and runs of white space become one space), without invalid XML
	 *         characters and cut to 256 characters ("..." marks the cut), or null for null
	 */
	public static String prepareTooltip(String text) {
		if (text == null) {
			return null;
		}
		String t = stripNonValidXMLCharacters(text, true).replaceAll("\\s+", " ");
		if (t.length() > MAX_TOOLTIP_LENGTH) {
			t = t.substring(0, MAX_TOOLTIP_LENGTH - 3) + "...";
		}
		return t;
	}

	/**
	 * Removes the empty pages (see {@link #removeEmptyPages(List, String, boolean)}) and renumbers the rest.
	 *
	 * @param pages the pages of the document ({@code JasperPrint.getPages()})
	 * @param reportName the report name, for the log
	 */
	public static void removeEmptyPages(List<JRPrintPage> pages, String reportName) {
		removeEmptyPages(pages, reportName, true);
	}

	/**
	 * Removes the pages without content: pages whose elements are only lines, rectangles, blank texts and
	 * elements keyed {@value #KEY_DECORATION_PREFIX}... (page headers and footers). The first page is never
	 * removed.
	 *
	 * @param pages the pages of the document ({@code JasperPrint.getPages()}), changed in place
	 * @param reportName the report name, for the log
	 * @param renumberPages whether the texts keyed {@value #KEY_PAGE_NUMBER} / {@value #KEY_PAGE_COUNT} are
	 *        renumbered afterwards
	 */
	public static void removeEmptyPages(List<JRPrintPage> pages, String reportName, boolean renumberPages) {
		if (pages == null || pages.size() < 2) {
			return;
		}
		int removed = 0;
		for (int i = pages.size() - 1; i > 0; i--) {
			if (!hasContent(pages.get(i).getElements())) {
				pages.remove(i);
				removed++;
			}
		}
		if (removed > 0) {
			L.debug("{}: {} empty pages removed", reportName, removed);
			if (renumberPages) {
				renumberPages(pages);
			}
		}
	}

	/**
	 * Moves the table of contents (the pages from the one holding an element keyed {@value #KEY_TOC_START} to
	 * the one holding {@value #KEY_TOC_END}; usually printed at the end of the report) to the front of the
	 * document, then sets the page numbers of its entries (elements keyed {@value #KEY_TOC_PAGE}, from the
	 * anchors their hyperlinks point to) and renumbers the pages. Nothing happens if there is no table of
	 * contents.
	 *
	 * @param print the document
	 * @param afterFirstPage true: the table of contents goes after the first page (the title page); false: it
	 *        becomes the first page
	 */
	public static void moveTableOfContents(JasperPrint print, boolean afterFirstPage) {
		if (print == null || print.getPages() == null) {
			return;
		}
		List<JRPrintPage> pages = print.getPages();
		int start = -1;
		int end = -1;
		for (int i = 0; i < pages.size(); i++) {
			if (start < 0 && findKey(pages.get(i).getElements(), KEY_TOC_START)) {
				start = i;
			}
			if (start >= 0 && findKey(pages.get(i).getElements(), KEY_TOC_END)) {
				end = i;
				break;
			}
		}
		if (start < 0) {
			return;
		}
		if (end < 0) {
			end = pages.size() - 1;
		}
		int target = afterFirstPage ? Math.min(1, start) : 0;
		if (start > target) {
			List<JRPrintPage> toc = new ArrayList<JRPrintPage>();
			for (int i = start; i <= end; i++) {
				toc.add(print.removePage(start));
			}
			for (int i = 0; i < toc.size(); i++) {
				print.addPage(target + i, toc.get(i));
			}
			L.debug("table of contents ({} pages) moved from page {} to page {}", toc.size(), start + 1, target + 1);
		}
		// page numbers of the entries, from the anchors (addPage/removePage reset the anchor index)
		Map<String, JRPrintAnchorIndex> anchors = print.getAnchorIndexes();
		int shift = start > target ? end - start + 1 : 0;
		for (JRPrintPage page : print.getPages()) {
			for (JRPrintText text : texts(page.getElements(), KEY_TOC_PAGE)) {
				String anchor = text.getHyperlinkAnchor();
				JRPrintAnchorIndex index = anchor != null ? anchors.get(anchor) : null;
				if (index != null) {
					text.setText(String.valueOf(index.getPageIndex() + 1));
				} else if (shift > 0) {
					replaceNumber(text, shift, true);
				}
			}
		}
		renumberPages(print.getPages());
	}

	private static void renumberPages(List<JRPrintPage> pages) {
		int count = pages.size();
		for (int i = 0; i < count; i++) {
			List<JRPrintElement> elements = pages.get(i).getElements();
			for (JRPrintText text : texts(elements, KEY_PAGE_NUMBER)) {
				replaceNumber(text, i + 1, false);
			}
			for (JRPrintText text : texts(elements, KEY_PAGE_COUNT)) {
				replaceNumber(text, count, false);
			}
		}
	}

	/** replaces (or, with add, increases) the first number of the text */
	private static void replaceNumber(JRPrintText text, int value, boolean add) {
		String t = text.getFullText();
		if (t == null) {
			return;
		}
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\d+").matcher(t);
		if (m.find()) {
			int n = add ? Integer.parseInt(m.group()) + value : value;
			text.setText(t.substring(0, m.start()) + n + t.substring(m.end()));
		}
	}

	private static boolean findKey(Collection<JRPrintElement> elements, String key) {
		if (elements == null) {
			return false;
		}
		for (JRPrintElement e : elements) {
			if (key.equals(e.getKey())) {
				return true;
			}
			if (e instanceof JRPrintFrame && findKey(((JRPrintFrame) e).getElements(), key)) {
				return true;
			}
		}
		return false;
	}

	private static List<JRPrintText> texts(Collection<JRPrintElement> elements, String key) {
		List<JRPrintText> result = new ArrayList<JRPrintText>();
		collectTexts(elements, key, result);
		return result;
	}

	private static void collectTexts(Collection<JRPrintElement> elements, String key, List<JRPrintText> result) {
		if (elements == null) {
			return;
		}
		for (JRPrintElement e : elements) {
			if (e instanceof JRPrintText && key.equals(e.getKey())) {
				result.add((JRPrintText) e);
			} else if (e instanceof JRPrintFrame) {
				collectTexts(((JRPrintFrame) e).getElements(), key, result);
			}
		}
	}

	private static boolean hasContent(Collection<JRPrintElement> elements) {
		if (elements == null) {
			return false;
		}
		for (JRPrintElement e : elements) {
			String key = e.getKey();
			if (key != null && key.startsWith(KEY_DECORATION_PREFIX)) {
				continue;
			}
			if (e instanceof JRPrintFrame) {
				if (hasContent(((JRPrintFrame) e).getElements())) {
					return true;
				}
			} else if (e instanceof JRPrintText) {
				String t = ((JRPrintText) e).getFullText();
				if (t != null && !t.trim().isEmpty()) {
					return true;
				}
			} else if (!(e instanceof JRPrintGraphicElement) || e instanceof JRPrintHyperlink) {
				// images, charts, generic elements
				return true;
			}
		}
		return false;
	}
}
