package com.ez.report.application.ezreport.reports.impact.fieldexpansion;
import com.ez.mainframe.reports.gui.internal.Messages;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Data set for field expansion report
 */
public class FieldExpansionSearch {

	/** The log. */
	private static final Logger L = LoggerFactory.getLogger(FieldExpansionSearch.class);

	// control variables

	private EntryListInterface<Entry> q1 = useMemoryLists ? new EntryList() : new PersistentEntryList(2048);

	private EntryListInterface<Entry> q2 = useMemoryLists ? new EntryList() : new PersistentEntryList(2048);

	private EntryList q3 = new EntryList();

	private EntryListInterface<Entry> q2extra = useMemoryLists ? new EntryList() : new PersistentEntryList(1024);

	private EntryListInterface<Entry> l1 = useMemoryLists ? new EntryList() : new PersistentEntryList(3 * 1024);

	private EntryListInterface<Entry> l2 = useMemoryLists ? new EntryList() : new PersistentEntryList(2048);

	private EntryListInterface<Entry> l3 = useMemoryLists ? new EntryList() : new PersistentEntryList(2048);

	private EntryListInterface<Entry> ltemp = useMemoryLists ? new EntryList() : new PersistentEntryList(4096);

	private IDProvider idProvider = new IDProvider(entries);

	private CloseRunnable closeRunnable = new CloseRunnable();

	// types

	private final String STATEMENT_TYPE = Messages.getString(FieldExpansionSearch.class, "impactType.stmtType"); //$NON-NLS-1$

	private final String CALLED_PROGRAM = Messages.getString(FieldExpansionSearch.class, "impactType.calledProgram"); //$NON-NLS-1$

	private final String CALLING_PROGRAM = Messages.getString(FieldExpansionSearch.class, "impactType.callingProgram"); //$NON-NLS-1$

	private final String DEFINITION_PROGRAM = Messages.getString(FieldExpansionSearch.class, "impactType.definitionProgram"); //$NON-NLS-1$

	private Set<String> numericVarTypes = new HashSet<String>() {
		{
			add("1"); //$NON-NLS-1$
			add("2"); //$NON-NLS-1$
			add("3"); //$NON-NLS-1$
			add("4"); //$NON-NLS-1$
			add("5"); //$NON-NLS-1$
		}
	};

	private boolean fieldExpansionReport;

	/** seems to distinguish between backward/forward field expansion when computing impact offsets for dependent */
	private Integer direction;

	/**
	 * Handles impact with fields defined as redefines.
	 * 
	 * @param origEntries
	 *            the starting info
	 * @param rez
	 *            the redefined info
	 */
	private void handleRedefineDA(Map<String, List<Entry>> origEntries, List<String[]> rez) {
		if (rez != null) {
			int newStart, newEnd;
			for (String[] cols : rez) {
				closeTest();

				String varSize = cols[7];

				final List<Entry> dupEntries = origEntries.get(cols[0]);
				for (Entry oe : dupEntries) {
					// extract from original reference
					final String inpSOS = oe.getStringOffsetStart();
					final String inpSOE = oe.getStringOffsetEnd();
					final int inpOffsetStart = oe.getIntOS();
					final int inpOffsetEnd = oe.getIntOE();

					// extract from returned row
					final int retOffsetStart = Integer.parseInt(cols[3]);
					final int retOffsetEnd = Integer.parseInt(cols[4]);

					// compute offsets
					boolean type1ToQ1 = false;
					boolean type3Or4ToQ1 = false;
					newStart = inpSOS == null ? retOffsetStart : (inpOffsetStart + retOffsetStart - 1);
					newEnd = inpSOE == null ? retOffsetEnd : (inpOffsetStart + retOffsetStart + inpOffsetEnd - inpOffsetStart - 1);
					String newStartS, newEndS;
					newStartS = String.valueOf(newStart);
					newEndS = String.valueOf(newEnd);

					final String dependencyTypeId = cols[5];

					if (dependencyTypeId.equals("4") && !fieldExpansionReport) { //$NON-NLS-1$
						// bypass condition for impact analysis
						continue;
					}

					if (dependencyTypeId.equals("1")) { //$NON-NLS-1$
						if (retOffsetStart > inpOffsetEnd || retOffsetEnd < inpOffsetStart) {
							continue;
						}
						else if (retOffsetStart >= inpOffsetStart && retOffsetEnd <= inpOffsetEnd) {
							type1ToQ1 = true;
						}
					}

					if (dependencyTypeId.equals("3")) { //$NON-NLS-1$
						if (retOffsetStart >= inpOffsetStart && retOffsetEnd <= inpOffsetEnd) {
							type3Or4ToQ1 = true;
						}
					}

					if (dependencyTypeId.equals("1") && type1ToQ1 || //$NON-NLS-1$
							dependencyTypeId.equals("3") && type3Or4ToQ1 || //$NON-NLS-1$
							dependencyTypeId.equals("4") && type3Or4ToQ1 || //$NON-NLS-1$
							dependencyTypeId.equals("7") || //$NON-NLS-1$
							dependencyTypeId.equals("8")) { //$NON-NLS-1$
						if (!isExcludedID(cols[1])) {
							if (!FieldExpansionUtils.isIDIn(cols[1], l1, closeRunnable)) {
								if (!FieldExpansionUtils.isIDIn(cols[1], q1, closeRunnable)) {
									// add to Q1

									newStartS = null;
									newEndS = null;
									// change offsets if type 1
									if (dependencyTypeId.equals("1")) { //$NON-NLS-1$
										final int[] range = getIntersection(cols[3], cols[4], oe);
										int cos = range[0];
										int coe = range[1];

										if (cos == -1 || coe == -1) {
											// no intersection
										}
										else {
											cos = cos - Integer.parseInt(cols[3]) + 1;
											coe = cos + (coe - range[0]);
											newStartS = String.valueOf(cos);
											newEndS = String.valueOf(coe);
										}

									}
									else {
										// change offsets if type 3 or 4
										newStartS = inpSOS;
										newEndS = inpSOE;
									}

									if (newStartS != null && newEndS != null) {
										final Entry inp = Entry.instantiate(idProvider, cols[1]);
										inp.setImpactType(cols[2]);
										inp.setBackID(oe.internalID);
										inp.varSize = Integer.valueOf(varSize);
										inp.setOffsetStart(newStartS);
										inp.setOffsetEnd(newEndS);
										Entry.register(idProvider, inp);
										q1.add(inp);
									}

								}
							}
						}
					}

					if (dependencyTypeId.equals("2") || dependencyTypeId.equals("1") && !type1ToQ1 || //$NON-NLS-1$ //$NON-NLS-2$
							dependencyTypeId.equals("3") && !type3Or4ToQ1 || //$NON-NLS-1$
							dependencyTypeId.equals("4") && !type3Or4ToQ1) { //$NON-NLS-1$
						if (dependencyTypeId.equals("1") && !type1ToQ1 || //$NON-NLS-1$
								dependencyTypeId.equals("3") && !type3Or4ToQ1 || //$NON-NLS-1$
								dependencyTypeId.equals("4") && !type3Or4ToQ1) { //$NON-NLS-1$

							// change offsets if type 1
							if (dependencyTypeId.equals("1")) { //$NON-NLS-1$
								final int[] range = getIntersection(cols[3], cols[4], oe);
								int cos = range[0];
								int coe = range[1];

								if (cos == -1 || coe == -1) {
									// no intersection
									continue;
								}
								else {
									cos = cos - Integer.parseInt(cols[3]) + 1;
									coe = cos + (coe - range[0]);
									newStartS = String.valueOf(cos);
									newEndS = String.valueOf(coe);
								}
							}
							else {
								// intersect with the input offsets if they are defined
								if ((inpOffsetStart == 0 && inpOffsetEnd == 0)) {
									newStart = retOffsetStart;
									newEnd = retOffsetEnd;
								}
								else {
									newStart = Math.max(inpOffsetStart, retOffsetStart);
									newEnd = Math.min(inpOffsetEnd, retOffsetEnd);
								}
								newStartS = String.valueOf(newStart);
								newEndS = String.valueOf(newEnd);
							}
						}

						// change offsets if type 2
						if (dependencyTypeId.equals("2")) { //$NON-NLS-1$
							if (oe.getStringOffsetEnd() != null && oe.getStringOffsetStart() != null) {
								int lenght = oe.getIntOE() - oe.getIntOS();
								newStart = Integer.parseInt(cols[3]) + oe.getIntOS() - 1;
								newEnd = newStart + lenght;

								newStartS = String.valueOf(newStart);
								newEndS = String.valueOf(newEnd);
							}
						}

						if (!isExcludedID(cols[1])) {
							if (!FieldExpansionUtils.isIDOffsetIn(cols[1], newStartS, newEndS, l2, closeRunnable)) {
								if (!FieldExpansionUtils.isIDOffsetIn(cols[1], newStartS, newEndS, q2, closeRunnable)) {
									/*
									 * If it's reference modification (id = 2) then get only offsets changed, do not intersect them with previous offsets
									 */

									// add to Q2
									final Entry inp = Entry.instantiate(idProvider, cols[1]);
									inp.setImpactType(cols[2]);

									inp.setBackID(oe.internalID);

									inp.setOffsetStart(newStartS);
									inp.setOffsetEnd(newEndS);
									inp.varSize = Integer.valueOf(varSize);

									Entry.register(idProvider, inp);

									q2.add(inp);

									if (dependencyTypeId.equals("1") && !type1ToQ1 || //$NON-NLS-1$
											dependencyTypeId.equals("3") && !type3Or4ToQ1) { //$NON-NLS-1$
										q2extra.add(inp);
									}
								}
							}
						}
					}

					if ((dependencyTypeId.equals("3") || dependencyTypeId.equals("4"))) { //$NON-NLS-1$ //$NON-NLS-2$
						if (!isExcludedID(cols[1])) {
							if (!FieldExpansionUtils.isIDOffsetIn(cols[1], newStartS, newEndS, l3, closeRunnable)) {
								if (!FieldExpansionUtils.isIDOffsetIn(cols[1], newStartS, newEndS, q3, closeRunnable)) {
									// add to Q3
									final Entry inp = Entry.instantiate(idProvider, cols[1]);
									inp.setImpactType(cols[2]);
									inp.setBackID(oe.internalID);

									inp.setOffsetStart(newStartS);
									inp.setOffsetEnd(newEndS);
									inp.varSize = Integer.valueOf(varSize);

									Entry.register(idProvider, inp);

									q3.add(inp);
								}
							}
						}
					}
				}
			}
		}
	}

	private void handleProcessVariables(EntryListInterface opList, EntryListInterface backOpList, List<String[]> rez) {
		if (rez != null) {
			for (String[] cols : rez) {
				closeTest();
				final String original = cols[0];
				final String dependant = cols[1];

				if (original.equals(dependant)) {
					continue;
				}
				String origSize = cols[7];
				String depSize = cols[8];

				// sometimes size might not be found => can cause some errors
				if (origSize == null || origSize.equalsIgnoreCase("null")) { //$NON-NLS-1$
					L.warn("varSize null for original varid={}", original); //$NON-NLS-1$
					origSize = "-1"; //$NON-NLS-1$
				}

				if (depSize == null || depSize.equalsIgnoreCase("null")) { //$NON-NLS-1$
					L.warn("varSize null for dependent varid={}", dependant); //$NON-NLS-1$
					depSize = "-1"; //$NON-NLS-1$
				}

				boolean useOffsets = false;

				// If the statement is used in all links then it won't have offsets
				if (cols.length >= 12 && (cols[12] != null || cols[11] != null)) {
					useOffsets = true;
				}

				boolean ignoreOffsets = false;
				if (isNumeric(cols[9]) && isNumeric(cols[10])) {
					ignoreOffsets = !useOffsets;
				}

				boolean justAdded = false;
				Entry inp = null;
				Entry parent = getEntryWithID(original, ltemp);

				boolean considerDependent = true;

				int pSt = 0, pEnd = 0, dSt = 0, dEnd = 0;
				if (parent != null && parent.getStringOffsetStart() != null && parent.getStringOffsetEnd() != null) {
					pSt = parent.getIntOS();
					pEnd = parent.getIntOE();
				}
				else {
					// the variable is probably entire
					pSt = 1;
					pEnd = Integer.parseInt(origSize);
				}

				// size of entire dependent
				final int depSizeAsInt = Integer.parseInt(depSize);

				if (useOffsets) { // for statement interval
					// impact = original \intersection statementInterval

					// compute destination
					final boolean isForward = direction == 1;
					final int[] destination = computeDestination(pSt, pEnd, cols, isForward);

					if (destination == null) {
						continue;
					}

					dSt = destination[0];
					dEnd = destination[1];
				}
				else {
					// for statement entire
					// impact = dependent interval

					if (pEnd - pSt >= depSizeAsInt) {
						if (pSt > depSizeAsInt) {
							/*
							 * if dependent interval is 1..size, and pSt > size => dependent is not impacted
							 */
							considerDependent = false;
						}
						else {
							// otherwise impact is dependent interval
							dSt = Math.max(pSt, 1);
							dEnd = Math.min(pEnd, depSizeAsInt);
						}
					}
					else {
						// pEnd(original) - pSt(original) < size(dependent)
						dSt = pSt;
						dEnd = pEnd;
					}
				}

				if (considerDependent) {
					boolean existInBackOp, existInOp;
					existInBackOp = FieldExpansionUtils.isIDIn(dependant, backOpList, closeRunnable);

					if (!isExcludedID(dependant)) {
						if (!existInBackOp || existInBackOp && useOffsets) {

							existInOp = FieldExpansionUtils.isIDIn(dependant, opList, closeRunnable);
							if (!existInOp || existInOp && useOffsets) {

								// add to Q
								inp = Entry.instantiate(idProvider, dependant);
								inp.setImpactType(STATEMENT_TYPE);
								inp.impactName = cols[2];
								inp.setBackID(parent.internalID);

								inp.setProgramName(cols[3]);

								inp.programPath = cols[4];
								inp.startRow = cols[5];

								if (!ignoreOffsets) {
									inp.setOffsetStart(String.valueOf(dSt));
									inp.setOffsetEnd(String.valueOf(dEnd));
								}

								inp.varSize = Integer.valueOf(depSize);

								Entry.register(idProvider, inp);
								opList.add(inp);

								justAdded = true;
							}
						}
					}

					// for statements insert only for entire fields
					if (cols[6].equals("-1")) { //$NON-NLS-1$
						if (!isExcludedID(dependant) && !FieldExpansionUtils.isIDIn(dependant, l2, closeRunnable)) {

							if (justAdded && opList.equals(q2)) {
								q2extra.add(inp);
							}
							else {
								if (!FieldExpansionUtils.isIDIn(dependant, q2, closeRunnable)) {
									// search in Q2
									inp = Entry.instantiate(idProvider, dependant);
									inp.setImpactType(STATEMENT_TYPE);
									inp.impactName = cols[2];

									if (!ignoreOffsets) {
										inp.setOffsetStart(String.valueOf(dSt));
										inp.setOffsetEnd(String.valueOf(dEnd));
									}

									inp.setBackID(parent.internalID);
									inp.setProgramName(cols[3]);
									inp.programPath = cols[4];
									inp.startRow = cols[5];
									inp.varSize = Integer.valueOf(depSize);

									Entry.register(idProvider, inp);

									q2.add(inp);
									q2extra.add(inp);
								}
							}
						}
					}
				}
			}
		}
	}

	protected int[] computeDestination(int pSt, int pEnd, String[] cols, boolean isForward) {
		int dSt = 0, dEnd = 0;
		// size of entire dependent
		int depSizeAsInt = Integer.parseInt(cols[8]);

		// offsets and lengths given by the statement
		final Integer origLenght = cols[13] != null ? Integer.valueOf(Integer.parseInt(cols[13])) : null;

		final Integer dOffset = cols[12] != null ? Integer.valueOf(Integer.parseInt(cols[12])) : null;
		final Integer origOffset = cols[11] != null ? Integer.valueOf(Integer.parseInt(cols[11])) : null;
		final Integer depLenght = cols[14] != null ? Integer.valueOf(Integer.parseInt(cols[14])) : null;

		if (origOffset != null) {
			if (pSt + pEnd <= origOffset || origOffset + origLenght <= pSt) {
				L.debug("out of range, different intervals"); //$NON-NLS-1$
				return null;
			}
			// restrict the original interval to the statement's original offset
			pSt = Math.max(pSt, origOffset);
			pEnd = isForward ? pEnd - origOffset + 1 : pEnd;
			pEnd = origLenght != null ? Math.min(pEnd, origLenght) : pEnd;
		}

		// the dependent offset must lie within the dependent
		if (dOffset != null) {
			if (dOffset > depSizeAsInt) {
				L.debug("out of range for dependent"); //$NON-NLS-1$
				return null;
			}
			// if we have some size then use it
			depSizeAsInt = depLenght != null ? Math.min(depLenght, depSizeAsInt) : depSizeAsInt;
		}

		if (pEnd - pSt >= depSizeAsInt) {

			if (pSt > depSizeAsInt && isForward) {
				L.debug("dependent is not impacted"); //$NON-NLS-1$
				return null;
			}

			dSt = dOffset != null ? Math.max(1, dOffset) : 1;
			dEnd = Math.min(pEnd, depSizeAsInt);
		}
		else {

			dSt = dOffset != null ? Math.max(dOffset, 1) : 1;
			dEnd = pEnd;
		}
		return new int[] { dSt, dEnd };
	}

	/**
	 * Check if dependent variable is numeric, according to its data type id
	 * 
	 * @param varType
	 *            a String with the data type id
	 * @return a boolean to indicate if dependent variable is numeric or not
	 */
	private boolean isNumeric(String varType) {
		boolean ret = numericVarTypes.contains(varType);
		return ret;
	}

	private void updateVars(String[] cols, Iterable<Entry> duplicates, boolean updateDefProg) {
		if (duplicates != null && duplicates.iterator() != null && duplicates.iterator().hasNext()) {
			for (Entry e : duplicates) {
				if (CALLED_PROGRAM.equals(e.getImpactType()) || CALLING_PROGRAM.equals(e.getImpactType()) || !updateDefProg && DEFINITION_PROGRAM.equals(e.getImpactType())) {
					continue;
				}

				if (e.isResource) {
					L.debug("{} is not updated as being resource and not variable", e); //$NON-NLS-1$
					continue;
				}

				if (e.getName() == null) {
					e.setName(cols[1]);
				}
				e.parent = com.ez.mainframe.data.utils.Utils.filterNullValue(cols[7]) == null ? "" : cols[7].trim(); //$NON-NLS-1$
				if (e.getProgramName() == null) {
					e.setProgramName(cols[6]);
				}
				if (e.programPath == null) {
					e.programPath = cols[4];
				}
				if (e.language == null) {
					e.language = cols[5];
				}

				if (e.startRow == null) {
					e.startRow = cols[3];
				}

				update(e);
			}
		}
	}

}
