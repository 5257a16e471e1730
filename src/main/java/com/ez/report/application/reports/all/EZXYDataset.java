package com.ez.report.application.reports.all;

import java.util.ArrayList;
import java.util.List;

import org.jfree.data.xy.AbstractXYDataset;
import org.jfree.data.xy.XYZDataset;

/**
 * Distribution of the chains of a call-chain report: one point per input, at x = its longest chain and y = its
 * number of chains. Inputs on the same point share its key; z is left to the subclasses (e.g. how many inputs
 * share the point).
 */
public class EZXYDataset extends AbstractXYDataset implements XYZDataset {
	private static final long serialVersionUID = 1L;

	/** the points, one per input */
	protected List<PlotGroup> data = new ArrayList<PlotGroup>();

	/**
	 * The chains of one input: their number and the length of the longest.
	 */
	public class PlotGroup {
		public String prgName;
		public int nrChain;
		public int maxDeep;

		public PlotGroup(String prgName) {
			this.prgName = prgName;
		}

		/**
		 * @return the key of the point the group is drawn at
		 */
		public String getKey() {
			return maxDeep + "x" + nrChain;
		}

		@Override
		public String toString() {
			return prgName + " (" + getKey() + ")";
		}
	}

	public void addData(PlotGroup group) {
		data.add(group);
		fireDatasetChanged();
	}

	public boolean isEmpty() {
		return data.isEmpty();
	}

	/**
	 * @return the x values (longest chains) of the points
	 */
	public List<Integer> getXValues() {
		List<Integer> values = new ArrayList<Integer>();
		for (PlotGroup group : data) {
			values.add(Integer.valueOf(group.maxDeep));
		}
		return values;
	}

	@Override
	public int getSeriesCount() {
		return data.isEmpty() ? 0 : 1;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Comparable getSeriesKey(int series) {
		return "chains";
	}

	public int getItemCount(int series) {
		return data.size();
	}

	public Number getX(int series, int item) {
		return Integer.valueOf(data.get(item).maxDeep);
	}

	public Number getY(int series, int item) {
		return Integer.valueOf(data.get(item).nrChain);
	}

	public Number getZ(int series, int item) {
		return Integer.valueOf(1);
	}

	public double getZValue(int series, int item) {
		return getZ(series, item).doubleValue();
	}
}
