/*
 * Expands file entries into dataset entries in two steps. A stored procedure returns the job steps
 * that use each file, and each row becomes a dataset Entry linked back to its file. A DatasetFlow
 * search then follows further datasets from those, and each hit becomes an Entry linked to the
 * entry it came from. Entries go into an EntryList, and printable rows go into a list kept sorted
 * by name. The AAutoNetworkProvider made in the constructor serves both the flow validator and the
 * network part of each name.
 */
package com.ez.report.application.ezreport.reports.impact.fieldexpansion;

import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.internal.utils.Pair;
import com.ez.mainframe.gui.datasetflow.DatasetFlow;
import com.ez.mainframe.gui.datasetflow.IValidator;
import com.ez.mainframe.gui.datasetflow.InfoData;
import com.ez.mainframe.model.Direction;
import com.ez.mainframe.model.dataset.VSAMInput;
import com.ez.mainframe.reports.gui.internal.Messages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;

/**Contains logic of searching datasets using certain files
 *
 */
public class FileToDatasetDependencyProvider implements IExtraDependencyProvider {
    private IValidator validator = null;
    private INetworkProvider networkProvider = null;
    /**
     * Job and network names gathered by every search on this instance; nothing clears them, so
     * getSummary reports everything seen so far.
     */
    private Set<String> aautoJobsSummary = new HashSet<String>();
    private Set<String> aautoNetworksSummary = new HashSet<String>();
    
	public FileToDatasetDependencyProvider(EZSourceConnection conn) {
		networkProvider = new AAutoNetworkProvider(conn);
		validator = new LimitJobAndNetwork(networkProvider);
	}

	/**
	 * The same string is the type key passed to FieldExpansionUtils.registerResourceUsage in
	 * handleFileData.
	 */
	@Override
	public String getType() {
		return "EXT_TYPE_DATASET";
	}

	/**
	 * Each of the three phases gets a child monitor of 10 ticks, and a cancel check after each
	 * phase makes the method return null instead of partial results. Rows hold internal ID,
	 * printable name and dataset ID at indexes 0, 1 and 4.
	 */
	@Override
    public Pair<EntryList,List<String[]>> search(EntryList fileEntryList, Map<String, Map<String, Set<String>>> resourceUsage, 
            List<VSAMInput> excludedDS, int direction,
			Integer limit, IDProvider idProvider, EZSourceConnection conn, IProgressMonitor pmonitor) {
		SubMonitor monitor = SubMonitor.convert(pmonitor);
		monitor.setTaskName(Messages.getString(FileToDatasetDependencyProvider.class, "collectingDatasets.taskName"));

		EntryList datasetEntries = new EntryList();
		List<String[]> datasetInfo = new ArrayList<String[]>();
		DatasetFlow datasetFlow = null;
		
		List<VSAMInput> datasets = findDatasetsForFiles(conn, fileEntryList, resourceUsage, datasetEntries, datasetInfo, idProvider, monitor.newChild(10));
		
		if (monitor.isCanceled()) {
			return null;
		}
		
		if (datasets != null) {
            // Run dataset flow search starting with found datasets
            Direction d = null;
            // Any value other than 0, 1 or 2, for example 5 or -1, falls back to FORWARD.
            switch (direction) {
                case 0: d = Direction.BOTH; break;
                case 1: d = Direction.FORWARD; break;
                case 2: d = Direction.BACKWARD; break;
                default: d = Direction.FORWARD; break;
            }
            datasetFlow = new DatasetFlow(d);
            datasetFlow.setValidator(validator);
            // The flow gets a copy minus the exclusions, so the full list stays available as the
            // starting point for processFlowResults.
            List<VSAMInput> tmp = new ArrayList<VSAMInput>();
            tmp.addAll(datasets);
            if (excludedDS != null) {
                tmp.removeAll(excludedDS);
            }
            datasetFlow.setInputs(tmp);
            if (limit != null) {
                datasetFlow.setLimit(limit);
            }
            datasetFlow.setExcludes(excludedDS);
            datasetFlow.find(conn, monitor.newChild(10));
        }
		
		if (monitor.isCanceled()) {
			return null;
		}
		
		if (datasetFlow != null) {
			Map<String, Iterable<InfoData>> flowResults = datasetFlow.getResults();

			// Process results: flowResults
			processFlowResults(datasets, flowResults, datasetEntries, datasetInfo, idProvider, monitor.newChild(10));
		}

		if (monitor.isCanceled()) {
			return null;
		}

		return new Pair<EntryList,List<String[]>>(datasetEntries, datasetInfo);
	}

	/**
	 * The map links each file dbId to its internal ID so handleFileData can set back IDs from
	 * column 9 of each row; with a repeated dbId the later internal ID wins while both go into the
	 * parameters. The returned list is never null.
	 */
	private List<VSAMInput> findDatasetsForFiles(
	        EZSourceConnection conn,
	        EntryList fileEntryList,
	        Map<String, Map<String, Set<String>>> resourceUsage,
	        EntryList datasetEntries,
	        List<String[]> datasetInfo,
	        IDProvider idProvider, IProgressMonitor pmonitor) {
		SubMonitor monitor = SubMonitor.convert(pmonitor);

		List<String> param = new ArrayList<String>();
		String spName = "EZViewer_ImpactFileToDatasetProcedure";

		List<VSAMInput> datasets = new ArrayList<VSAMInput>();

		//collect file ids as procedure parameters
	    Map<String, Integer> fileInternalIds = new HashMap<String, Integer>();
        for (Entry fileEntry : fileEntryList.getList()) {
            String fileID = fileEntry.dbId;
            fileInternalIds.put(fileID, fileEntry.internalID);
            param.add(fileID);
        }

        // The callback stores the rows in this one-element array for reading after runSP returns;
        // if it is never called the value stays null and handleFileData adds nothing.
        final Object[] ret = new Object[1];

        QueryHandler qh = new QueryHandler(new CloseTest());
        qh.runSP(new DataStepProcessor() {
            public void dataStep(List<String[]> data) {
                ret[0] = data;
            }
        },  spName,
            param, conn);
        List<String[]> data = (List<String[]>) ret[0];
        handleFileData(datasetEntries, datasetInfo, idProvider, monitor, datasets, fileInternalIds, resourceUsage, data);

		return datasets;
	}
	
	/**
	 * A breadth-first walk from the directly found datasets' names. Under each queued name, a
	 * target (id2) that already has an entry is skipped and not queued. A target whose source
	 * (id1) has an entry becomes a new Entry backed by that source's first entry. Every target not
	 * skipped has its name2 queued, even when no entry was made for it.
	 */
	private void processFlowResults(List<VSAMInput> inputs,
			Map<String, Iterable<InfoData>> flowResults, EntryList datasetEntries,
			List<String[]> datasetInfo, IDProvider idProvider, IProgressMonitor pmonitor) {
		SubMonitor.convert(pmonitor);

		List<String> toExpand = new ArrayList<String>();
		for (VSAMInput vi : inputs) {
			toExpand.add(vi.getListableName());
		}
		
		while (!toExpand.isEmpty()) {
			String dsn = toExpand.remove(0);
			Iterable<InfoData> info = flowResults.get(dsn);
			if (info != null) {
				for (InfoData id : info) {
					List<Entry> already = datasetEntries.getById(id.id2);
					if (already != null && !already.isEmpty()) {
						continue;
					}
					List<Entry> backlist = datasetEntries.getById(id.id1);
					if (backlist != null && !backlist.isEmpty()) {
						Entry dsEntry = Entry.instantiate(idProvider, id.id2);
						int backid = backlist.get(0).internalID;
						// Proc A with program B gives A/B; a null or empty proc gives just B.
						String utility = (id.procName == null || id.procName.isEmpty()) 
								? id.pgmName 
								: id.procName + "/" + id.pgmName;
						String network = networkProvider.isDataAvailable() ? networkProvider.getNetworkForJob(id.jobName).getFirst() : null;
						// Name X, job J, step S and network N print as X(J/S/N); a null or empty
						// network gives X(J/S).
						String nameToPrint = id.name2 + "(" + id.jobName + "/" + id.stepName + ((network != null && !network.isEmpty()) ? ("/" + network) : "") + ")";
						
						dsEntry.setBackID(backid);
						dsEntry.isResource = true;
						dsEntry.setImpactType(Messages.getString(FileToDatasetDependencyProvider.class, "dataset.impactType", new String[] { utility }));
						
						dsEntry.programPath = id.cardInfo[11];
						dsEntry.language = "JCL";
						// A null line becomes 0 and a negative one such as -1 is clamped to 0;
						// non-numeric text makes parseInt throw.
						int line = id.cardInfo[12] == null ? 0 : Integer.parseInt(id.cardInfo[12]);
						line = (line < 0) ? 0 : line;
						dsEntry.startRow = "" + line;
						
						datasetEntries.add(dsEntry);
						addOrdered(datasetInfo, nameToPrint, "" + dsEntry.internalID, id.id2);
						
						aautoJobsSummary.add(id.jobName);
						if (network != null && !network.isEmpty()) {
							aautoNetworksSummary.add(network);
						}

						Entry.register(idProvider, dsEntry);
					}
					toExpand.add(id.name2);
				}
			}
		}
	}
	
	class CloseTest implements Runnable {
		public void run() {
			// do nothing
		}
	};

	/**
	 * Returns null rather than an empty map when nothing was collected; the values are the live
	 * field sets.
	 */
	@Override
	public Map<String, Set<String>> getSummary() {
		Map<String, Set<String>> map = new HashMap<String, Set<String>>();
		if (!aautoJobsSummary.isEmpty()) {
			map.put(Messages.getString(FileToDatasetDependencyProvider.class, "impactedJobs.summaryName"), aautoJobsSummary);
		}
		if (!aautoNetworksSummary.isEmpty()) {
			map.put(Messages.getString(FileToDatasetDependencyProvider.class, "impactedAAutoNetworks.summaryName"), aautoNetworksSummary);
		}
		return map.isEmpty() ? null : map;
	}
	
	/**
	 * Adds a new row keeping alphabetical order by name; a row with an equal name is not added again
	 */
	private void addOrdered(List<String[]> datasetInfo, String name, String internalId, String datasetId) {
		// i counts leading rows whose name (index 1) sorts before the new one ignoring case, so
		// insertion keeps order only because datasetInfo grows solely through this method.
		// Example: with rows A(..) and C(..), b(..) gets i = 1 and lands between them, while a(..)
		// equals A(..) ignoring case and is dropped.
		int i = 0;

		boolean add = true;

		for (Iterator<String[]> it = datasetInfo.iterator(); it.hasNext();) {
			String[] s = it.next();
			int cmp = name.compareToIgnoreCase(s[1]);
			if (cmp > 0) {
				i++;
			} else {
				add = (cmp == 0) ? false : add;

				break;
			}
		}

		if (add) {
			datasetInfo.add(i, new String[] { internalId, name, null, null, datasetId });
		}

	}

	/**
	 * Rows are read by position: 0 job, 2 step, 4 DD card, 5 dataset name, 6 dataset ID, 9 file
	 * ID, 13 member, 14 path, 15 line.
	 */
	private void handleFileData(EntryList datasetEntries,
			List<String[]> datasetInfo,
			IDProvider idProvider,
			SubMonitor monitor,
			List<VSAMInput> datasets,
			Map<String, Integer> fileInternalIds,
			Map<String, Map<String, Set<String>>> resourceUsage,
			List<String[]> data) {
		if (data != null) {
            for (String[] row : data) {
                String jobName = row[0];
                String stepName = row[2];
                String ddCard = row[4];
                String datasetName = row[5];
                String datasetId = row[6];
                String fileID = row[9];
                String path = row[14];
                String line = row[15];
                String dsMemberName = row[13];

                // A non-numeric dataset ID makes parseInt throw, and the remaining rows are not
                // handled.
                VSAMInput vsi = new VSAMInput(datasetName, 
                        Integer.parseInt(datasetId), null, dsMemberName);
                
                //remember extra fields
                vsi.setExtra(new String[] {row[1], row[3], row[10], jobName});
                
                datasets.add(vsi);

                //add dataset to results
                Entry dsEntry = Entry.instantiate(idProvider, datasetId);
                dsEntry.setBackID(fileInternalIds.get(fileID));
                dsEntry.setImpactType(Messages.getString(FileToDatasetDependencyProvider.class, "ddcard.impactType", new String[] { ddCard }));
                dsEntry.isResource = true;
                
                dsEntry.programPath = path;
                dsEntry.language = "JCL";
                dsEntry.startRow = line;
                
                //Determine usage of the resource
                Entry e = idProvider.getEntryWithInternalID(dsEntry.getBackID());
                
                while (e != null && e.getBackID() != -1) {
                	if (e.progID != null) {
                		dsEntry.progID = e.progID;
                	    dsEntry.setProgramName(e.getProgramName());
                	    
                	    FieldExpansionUtils.registerResourceUsage(resourceUsage, getType(), datasetId, e.progID);
                	    
                	    break;
                	}
                	e = idProvider.getEntryWithInternalID(e.getBackID());
                }
                
                Entry.register(idProvider, dsEntry);

                datasetEntries.add(dsEntry);
                
                aautoJobsSummary.add(jobName);
                
                String network = networkProvider.isDataAvailable() ? networkProvider.getNetworkForJob(jobName).getFirst() : null;
                if (network != null) {
                	aautoNetworksSummary.add(network);
                }
                
                String datasetWithMemberName = vsi.getListableName();
                String name = datasetWithMemberName + "(" + jobName + "/" + stepName + ((network != null && !network.isEmpty()) ? ("/" + network) : "") + ")";
                
                addOrdered(datasetInfo, name, "" + dsEntry.internalID, datasetId);
                
                // Checked after each row, so handled rows stay; search sees the same cancellation
                // and returns null.
                if (monitor.isCanceled()) {
                    return;
                }
            }
        }
	}
}
