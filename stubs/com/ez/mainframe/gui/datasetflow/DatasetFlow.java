// Stand-in for the host's dataset-flow search: from the input datasets it follows, level by level, the job steps
// that read one dataset and write another (procedure EZViewer_DatasetFlow, one call per dataset id and direction;
// row: to-dataset id, to-dataset name, job, step, proc, program, ..., [11] JCL path, [12] DD line, [13] job id,
// [25] step line) and keeps the steps the validator accepts.
package com.ez.mainframe.gui.datasetflow;

import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.internal.utils.Sextet;
import com.ez.mainframe.model.Direction;
import com.ez.mainframe.model.dataset.VSAMInput;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;

public class DatasetFlow {
	private final Direction direction;
	private IValidator validator;
	private List<VSAMInput> inputs = new ArrayList<VSAMInput>();
	private List<VSAMInput> excludes;
	private int limit = 0;
	private final Map<String, Iterable<InfoData>> results = new HashMap<String, Iterable<InfoData>>();

	public DatasetFlow(Direction direction) {
		this.direction = direction;
	}

	public void setValidator(IValidator validator) {
		this.validator = validator;
	}

	public void setInputs(List<VSAMInput> inputs) {
		this.inputs = inputs;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public void setExcludes(List<VSAMInput> excludes) {
		this.excludes = excludes;
	}

	public void find(EZSourceConnection conn, IProgressMonitor monitor) {
		Set<String> excluded = new HashSet<String>();
		if (excludes != null) {
			for (VSAMInput in : excludes) {
				excluded.add(String.valueOf(in.getResourceID()));
			}
		}
		List<String[]> level = new ArrayList<String[]>();
		Set<String> seen = new HashSet<String>();
		for (VSAMInput in : inputs) {
			level.add(new String[] { String.valueOf(in.getResourceID()), in.getListableName() });
			seen.add(String.valueOf(in.getResourceID()));
		}
		for (int depth = 1; !level.isEmpty() && (limit <= 0 || depth <= limit); depth++) {
			List<String[]> next = new ArrayList<String[]>();
			for (String[] from : level) {
				if (monitor != null && monitor.isCanceled()) {
					return;
				}
				String[][] rows = conn.execNonTransactionalStoredProc("EZViewer_DatasetFlow",
						new Object[] { from[0], Integer.valueOf(direction.ordinal()) });
				List<InfoData> steps = new ArrayList<InfoData>();
				for (int i = 0; rows != null && i < rows.length; i++) {
					String[] cols = Arrays.copyOf(rows[i], Math.max(rows[i].length, 26));
					if (excluded.contains(cols[0]) || validator != null && !validator.isAcceptable(
							new Sextet<Integer, String, Direction, Integer, String[], String>(Integer.valueOf(from[0]), from[1],
									direction, Integer.valueOf(depth), null, from[1]), cols)) {
						continue;
					}
					InfoData d = new InfoData();
					d.id1 = from[0];
					d.name1 = from[1];
					d.id2 = cols[0];
					d.name2 = cols[1];
					d.jobName = cols[2];
					d.stepName = cols[3];
					d.procName = cols[4];
					d.pgmName = cols[5];
					d.cardInfo = cols;
					steps.add(d);
					if (seen.add(cols[0])) {
						next.add(new String[] { cols[0], cols[1] });
					}
				}
				results.put(from[1], steps);
			}
			level = next;
		}
	}

	public Map<String, Iterable<InfoData>> getResults() {
		return results;
	}
}
