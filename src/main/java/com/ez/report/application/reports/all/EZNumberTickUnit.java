package com.ez.report.application.reports.all;

import java.text.NumberFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jfree.chart.axis.NumberTickUnit;

/**
 * Tick unit that labels only the given values, for axes whose range is too wide to label every unit.
 */
public class EZNumberTickUnit extends NumberTickUnit {
	private static final long serialVersionUID = 1L;
	private final Set<Integer> labeled = new HashSet<Integer>();

	public EZNumberTickUnit(double size, NumberFormat formatter, List<?> values) {
		super(size, formatter);
		for (Object value : values) {
			labeled.add(Integer.valueOf(((Number) value).intValue()));
		}
	}

	@Override
	public String valueToString(double value) {
		return labeled.contains(Integer.valueOf((int) Math.round(value))) ? super.valueToString(value) : "";
	}
}
