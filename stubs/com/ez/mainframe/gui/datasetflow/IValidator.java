// Stand-in for the host's dataset-flow step validator: decides whether a step of the flow is followed.
package com.ez.mainframe.gui.datasetflow;

import com.ez.internal.utils.Sextet;
import com.ez.mainframe.model.Direction;

public interface IValidator {

	/**
	 * @param from the dataset the step starts from: id, name, direction, level, extra info (job id, job name, step
	 *        line) and the name printed
	 * @param cols the row of the step
	 */
	boolean isAcceptable(Sextet<Integer, String, Direction, Integer, String[], String> from, String[] cols);
}
