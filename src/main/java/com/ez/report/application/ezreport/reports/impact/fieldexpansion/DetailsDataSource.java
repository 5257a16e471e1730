package com.ez.report.application.ezreport.reports.impact.fieldexpansion;

import com.ez.report.application.ezreport.reports.impact.ObjectForSubreport3Link;
import com.ez.report.generation.common.datasource.ElementGroupInfo;
import com.ez.report.generation.common.datasource.SubreportDataSource;
import com.ez.report.generation.common.utils.Utils;

import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * A titled list of the impact report laid out in three columns ({@link ObjectForSubreport3Link} rows),
 * optionally followed by the nested lists of its element ({@link #setPrgDetails(ElementGroupInfo)}).
 * The kind tells the section the list belongs to: 3, 4 summary pages, 6 element details, 7 summary
 * totals, 8 nested detail lists.
 * <p>
 * Template: {@code reports/subCols3-layout6.jasper}. Fields: {@code title}, {@code titleAnchor},
 * {@code titleTooltip}, {@code tocEntry}, {@code subTitle}, {@code subTitle2}, {@code subtitleLink},
 * {@code col1Title}..{@code col3Title}, {@code kind}, {@code leftValue}, {@code middleValue},
 * {@code rightValue}, {@code leftLink}, {@code middleLink}, {@code rightLink} (null unless the cell
 * links), {@code leftTooltip}, {@code rowIndex}, {@code detailsDataSource} and {@code detailsTemplate}.
 */
public class DetailsDataSource extends SubreportDataSource {

	private final int type;
	private List list;
	private int idx = -1;
	protected ObjectForSubreport3Link currentValue;
	private String title;
	private String titleAnchor;
	private String titleTooltip;
	private String tocEntry;
	private String subTitle;
	private String subTitle2;
	private String subtitleLink;
	private String col1Title;
	private String col2Title;
	private String col3Title;
	private ElementGroupInfo prgDetails;

	public DetailsDataSource(int type) {
		this.type = type;
	}

	@Override
	public String getReportName() {
		return "reports/subCols3-layout6.jasper";
	}

	@Override
	public boolean nextItem() throws JRException {
		idx++;
		if (list == null || idx >= list.size()) {
			currentValue = null;
			// an empty list still prints its title and nested lists once
			return idx == 0 && prgDetails != null;
		}
		Object o = list.get(idx);
		currentValue = o instanceof ObjectForSubreport3Link ? (ObjectForSubreport3Link) o : new ObjectForSubreport3Link();
		return true;
	}

	@Override
	public Object getFieldValue(JRField field) throws JRException {
		ObjectForSubreport3Link c = currentValue;
		switch (field.getName()) {
		case "title":
			return title;
		case "titleAnchor":
			return titleAnchor;
		case "titleTooltip":
			return titleTooltip;
		case "tocEntry":
			return tocEntry;
		case "subTitle":
			return subTitle;
		case "subTitle2":
			return subTitle2;
		case "subtitleLink":
			return subtitleLink;
		case "col1Title":
			return col1Title;
		case "col2Title":
			return col2Title;
		case "col3Title":
			return col3Title;
		case "kind":
			return Integer.valueOf(type);
		case "rowIndex":
			return Integer.valueOf(idx);
		case "detailsDataSource":
			return prgDetails == null || list != null && idx < list.size() - 1 ? null : prgDetails.getDataSource();
		case "detailsTemplate":
			return prgDetails == null ? null : Utils.getCompiledReport("reports/subBase.jasper", Utils.DEFAULT_SUBREPORT_TEMPLATE);
		default:
			break;
		}
		if (c == null) {
			return null;
		}
		switch (field.getName()) {
		case "leftValue":
			return c.getLeftValue();
		case "middleValue":
			return c.getMiddleValue();
		case "rightValue":
			return c.getRightValue();
		case "leftLink":
			return c.isLeftAnchor() ? c.getLeftLink() : null;
		case "middleLink":
			return c.isMiddleAnchor() ? c.getMiddleLink() : null;
		case "rightLink":
			return c.isRightAnchor() ? c.getRightLink() : null;
		case "leftTooltip":
			return c.leftTooltip;
		default:
			return super.getFieldValue(field);
		}
	}

	public List getList() {
		return list;
	}

	public void setList(List list) {
		this.list = list;
		this.idx = -1;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleAnchor(String titleAnchor) {
		this.titleAnchor = titleAnchor;
	}

	public void setTitleTooltip(String titleTooltip) {
		this.titleTooltip = titleTooltip;
	}

	public void setTocEntry(String tocEntry) {
		this.tocEntry = tocEntry;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public void setSubTitle2(String subTitle2) {
		this.subTitle2 = subTitle2;
	}

	public void setSubtitleLink(String subtitleLink) {
		this.subtitleLink = subtitleLink;
	}

	public void setCol1Title(String col1Title) {
		this.col1Title = col1Title;
	}

	public void setCol2Title(String col2Title) {
		this.col2Title = col2Title;
	}

	public void setCol3Title(String col3Title) {
		this.col3Title = col3Title;
	}

	public ElementGroupInfo getDatasourceDetails() {
		return prgDetails;
	}

	public void setPrgDetails(ElementGroupInfo prgDetails) {
		this.prgDetails = prgDetails;
	}
}
