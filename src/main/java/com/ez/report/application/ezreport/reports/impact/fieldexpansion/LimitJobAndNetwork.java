/*
 * Decides whether a proposed dataset-flow link from a start (t) to a target row (cols) is kept.
 * Within one job, the target step line must follow the start for FORWARD and precede it for
 * BACKWARD. Across jobs, both jobs need the same network, and when both have a position number,
 * their order must match the direction. A link with no extra array is always kept.
 */
package com.ez.report.application.ezreport.reports.impact.fieldexpansion;

import com.ez.internal.utils.Pair;
import com.ez.internal.utils.Sextet;
import com.ez.mainframe.gui.datasetflow.IValidator;
import com.ez.mainframe.model.Direction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** 
 * Determines if a link is off job-network or not.
 * Only if both jobs are flowing in same direction.  
 *
 */
class LimitJobAndNetwork implements IValidator {
	private static final Logger L = LoggerFactory.getLogger(LimitJobAndNetwork.class);
	private INetworkProvider networkProvider;
	private boolean allowNoNetworkTransition;

	public LimitJobAndNetwork(INetworkProvider networkProvider) {
		this.networkProvider = networkProvider;
		
        // Read once per instance; unset or anything but a case-insensitive "true" gives false.
        String prop = System.getProperty("allowNoNetworkTransition", "false");
		allowNoNetworkTransition = Boolean.parseBoolean(prop);
		L.info("Impact Analysis, dataset flow: allowNoNetworkTransition:{}", allowNoNetworkTransition);
	}
	
	public boolean isAcceptable(
			Sextet<Integer, String, Direction, Integer, String[], String> t, String[] cols) {
		boolean ret = true;
		boolean sameJob = false;
		String[] extra = t.getFifth();
		Direction d = t.getThird();
		
		if (extra != null) {
			String fromJobId = extra[0];
			String toJobId = cols[13];
			
			if (fromJobId.equals(toJobId)) {
				sameJob = true;
			}

			if (sameJob) {
				String startStepLine = extra[2];
				String toStepLine = cols[25];
				
				//Special cases are: due to inserts it is possible that -1 is reported for step line
				if (toStepLine.equals("-1")) {
					//Allow
				} else {
					int ss = Integer.parseInt(startStepLine);
					int ts = Integer.parseInt(toStepLine);
					
					if (d == Direction.FORWARD && ts <= ss) {
						ret = false;
					}
					
					if (d == Direction.BACKWARD && ts >= ss) {
						ret = false;
					}
				}
			} else {
				//If data is NOT available then transition to another job depends on allowNoNetworkTransition
				if (networkProvider != null && networkProvider.isDataAvailable()) {
					Pair<String, String> startNetworkInfo = networkProvider.getNetworkForJob(extra[3]);
					Pair<String, String> endNetworkInfo = networkProvider.getNetworkForJob(cols[12]);
					
					if (startNetworkInfo.getFirst() != null) {
						if (!(startNetworkInfo.getFirst().equals(endNetworkInfo.getFirst()))) {
							ret = false;
						}
					} else if (endNetworkInfo.getFirst() != null) {
						ret = false;
					} else {
						//Both networks are null!
						ret = allowNoNetworkTransition;
					}
					
					// Example: FORWARD from position 5 to 3 is refused while 3 to 5 is kept; equal
					// positions pass.
					if (ret && startNetworkInfo.getSecond() != null && endNetworkInfo.getSecond() != null) {
						int stJob = Integer.parseInt(startNetworkInfo.getSecond());
						int endJob = Integer.parseInt(endNetworkInfo.getSecond());
						
						if (d == Direction.FORWARD && stJob > endJob) {
							ret = false;
						}
						
						if (d == Direction.BACKWARD && stJob < endJob) {
							ret = false;
						}
					}
				} else {
					//No networks available
					ret = allowNoNetworkTransition;
				}
			}
		}
		
		return ret;
	}
}
