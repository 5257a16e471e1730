package com.ez.report.application.ezreport.reports.impact.fieldexpansion;

import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.internal.utils.CSVWriter;
import com.ez.internal.utils.Pair;
import com.ez.mainframe.data.utils.CanceledException;
import com.ez.mainframe.model.Direction;
import com.ez.mainframe.model.dataset.VSAMInput;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.model.AbstractReport;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FieldExpansionSearch {

	private static final Logger L = LoggerFactory.getLogger(FieldExpansionSearch.class);
	private AbstractReport report;
	private EntryListInterface<Entry> q1 = useMemoryLists ? new EntryList() : new PersistentEntryList(2048);
	private EntryListInterface<Entry> q2 = useMemoryLists ? new EntryList() : new PersistentEntryList(2048);
	private EntryList q3 = new EntryList();
	private EntryListInterface<Entry> q2extra = useMemoryLists ? new EntryList() : new PersistentEntryList(1024);
	private EntryListInterface<Entry> l1 = useMemoryLists ? new EntryList() : new PersistentEntryList(3072);
	private EntryListInterface<Entry> l2 = useMemoryLists ? new EntryList() : new PersistentEntryList(2048);
	private EntryListInterface<Entry> l3 = useMemoryLists ? new EntryList() : new PersistentEntryList(2048);
	private EntryListInterface<Entry> ltemp = useMemoryLists ? new EntryList() : new PersistentEntryList(4096);
	private EntryListInterface<Entry> entries = useMemoryLists ? new EntryList() : new PersistentEntryList(4096);
	private IDProvider idProvider = new IDProvider(entries);
	private List<Program> programList = new ArrayList<>();
	private List<Object[]> programParameterList = new ArrayList<>();
	
	private Map<String, Set<VarLinkInfo>> varsInPrograms = new HashMap<>();
	// path - category of resource - resource name; Ex.: Job - Dataset - TS.PROV.SORTED, Job - Module - FAMHI014
	Map<String, Map<String, Set<String>>> resourceUsage = new HashMap<>();
	boolean continued = false;
	private static final String NOT_AVAILABLE = Messages.getString(FieldExpansionSearch.class, "notAvailable");
	private final String STATEMENT_TYPE = Messages.getString(FieldExpansionSearch.class, "impactType.stmtType");
	private final String CALLED_PROGRAM = Messages.getString(FieldExpansionSearch.class, "impactType.calledProgram");
	private final String SHARED_INCLUDE = Messages.getString(FieldExpansionSearch.class, "impactType.sharedInclude");
	private final String PROGRAM_ARGUMENT = Messages.getString(FieldExpansionSearch.class, "impactType.programArgument");
	private final String CALL_PARAMETER = Messages.getString(FieldExpansionSearch.class, "impactType.callParameter");
	private final String CALLING_PROGRAM = Messages.getString(FieldExpansionSearch.class, "impactType.callingProgram");
	private final String DEFINITION_PROGRAM = Messages.getString(FieldExpansionSearch.class, "impactType.definitionProgram");
	private int cycles = 0;
	private CSVWriter csv;
	private Map<String, IExtraDependencyProvider> extraDependencyProviders = new HashMap<>();
	private Map<String, Set<String>> extraDependencySummary = new HashMap<>();
	
	/** resource map: key=resource type, value=collection of resources */
	private Map<String,EntryList> resourceMap = new HashMap<>();
	/** resource results: key=resource type, value=collection of String[] records */
	private Map<String,List<String[]>> resourceResults = new HashMap<>();
	
	private List<Variable> finalVariables = null;
	private Set<Program> sourcesList = null;
	private List<VSAMInput> excludedDS = null;
	
	private Integer direction;
	private Set<String> inputVarIds = new HashSet<>();// used to check if input variable was processed
	private Map<String, String[]> variableMapp;
	
	private List<VarDetails> getVarDetails(Entry entry, boolean isProgram)
	{
		L.info("getVarDetails for entry={}", entry);
		List<VarDetails> rez = new ArrayList<VarDetails>();
		
		Map<String, List<Integer>> visitedDBIds = new HashMap<String, List<Integer>>();
		int back = entry.getBackID();
		Entry found;
		int idx = -1;
		
		if ( isStartedOnDBField() && back == -1 && variableMapp.keySet().contains(entry.dbId))
		{
			// starting to page on DB field, we have the backID = 	-1
			//	update from/to labels
			String fieldName =  getDBFieldName();
			if ( fieldName != null)
				addFieldVarEntry(fieldName, entry.getName(), rez, entry);
		}
			
		while ( back != -1)
		{
			closeTest();
			found = getEntryWithInternalID(back, entries);
			if ( found == null )
			{
				L.error("cound not find entry with internal id {}", back);
				break;
			}
			if ( found.getBackID() == found.internalID )
			{
				L.error("cycle");
				break;
			}
			
			idx ++;
			
			if ( (!entry.isResource) && (!CALLING_PROGRAM.equals(entry.getImpactType()) && (!CALLED_PROGRAM.equals(entry.getImpactType()))) )
			{
				String visitedKey = new StringBuilder().append(entry.dbId).append(":").append(entry.getStringOffsetStart()).append(",").append(entry.getStringOffsetEnd()).toString();
				
				if ( visitedDBIds.containsKey(visitedKey))
				{
					List<Integer> posList = visitedDBIds.get(visitedKey);
					posList.add(idx);
				}
				else
				{
					List<Integer> posList = new ArrayList<Integer>();
					posList.add(idx);
					visitedDBIds.put(visitedKey, posList);
				}
			}
			
			VarDetails vd = new VarDetails();
		
			String toName, fromName, impactType;
			toName = "";
			boolean toIsProgram = false;
			boolean fromIsProgram = false;
			impactType = null;
			fromName = "";
			if ( SHARED_INCLUDE.equals(entry.getImpactType()))
			{
				toName = new StringBuilder().append(entry.getName()).append(" (").append(entry.impactName).append(")").toString();
				impactType = entry.getImpactType();
			}
			else if ( PROGRAM_ARGUMENT.equals(entry.getImpactType()) || 
					DEFINITION_PROGRAM.equals(entry.getImpactType()) || 
					CALLED_PROGRAM.equals(entry.getImpactType()) || CALLING_PROGRAM.equals(entry.getImpactType()) )
			{
				if ( PROGRAM_ARGUMENT.equals(entry.getImpactType()))
				{
					toName = entry.getName();
					if ( entry.isLinkage() )
						toName = Messages.getString(FieldExpansionSearch.class, "linkagesect.column.entry", new String[]{toName});
				}
				else
				{
					if ( entry.isResource )
					{
						toName = entry.impactName;
					}
					else
					{
						toName = Messages.getString(FieldExpansionSearch.class, "program.column.entry", new String[]{entry.impactName});
						toIsProgram = true;
					}
				}
				impactType = entry.getImpactType();
			}
			else 	// data
			{
				if ( entry.parent != null && ! entry.parent.trim().equals(""))
					toName = new StringBuilder().append(entry.parent).append(".").toString();
				
				if ( entry.getName() == null)
				{	// no name: look the entry up again in L1, then in q2extra
					Entry tempentry = l1.getByInternalId(entry.internalID);
					if ( tempentry == null )
					{
						L.debug("second try: entry {} not found in L1", entry.internalID);
						tempentry = q2extra.getByInternalId(entry.internalID);
					}
					if ( tempentry == null )
						L.debug("second try: entry {} not found in q2extra either", entry.internalID);
					else
						entry = tempentry;
				}
				toName = new StringBuilder().append(toName).append(entry.getName() == null ? entry.dbId : entry.getName()).toString();
				if (entry.isLinkage() )
					toName = Messages.getString(FieldExpansionSearch.class, "linkagesect.column.entry", new String[]{toName});
				if ( STATEMENT_TYPE.equals(entry.getImpactType()))
					impactType = entry.impactName;
				else if ( CALL_PARAMETER.equals(entry.getImpactType()))
					impactType = entry.getImpactType();
				else
				{
					if ( entry.impactName == null)
						impactType = entry.getImpactType();
					else
						impactType = new StringBuilder().append(entry.impactName).append(".").append(entry.getImpactType()).toString();
				}
			}
			if ( SHARED_INCLUDE.equals(found.getImpactType()))
				fromName = new StringBuilder().append(found.getName()).append(" (").append(found.impactName).append(")").toString();
			else if ( PROGRAM_ARGUMENT.equals(found.getImpactType()) || 
					DEFINITION_PROGRAM.equals(found.getImpactType()) || 
					CALLED_PROGRAM.equals(found.getImpactType()) || CALLING_PROGRAM.equals(found.getImpactType()) )
			{
				if ( PROGRAM_ARGUMENT.equals(found.getImpactType()))
				{
					fromName = found.getName();
					if ( found.isLinkage() )
						fromName = Messages.getString(FieldExpansionSearch.class, "linkagesect.column.entry", new String[]{fromName});
				}
				else
				{
					fromName = Messages.getString(FieldExpansionSearch.class, "program.column.entry", new String[]{found.impactName});
					fromIsProgram = true;
				}
			}
			else
			{
				if ( found.parent != null && ! found.parent.trim().equals(""))
					fromName = new StringBuilder().append(found.parent).append(".").toString();
				fromName = new StringBuilder().append(fromName).append(found.getName() == null ? found.dbId : found.getName()).toString();
				
				if (found.isLinkage() )
					fromName = Messages.getString(FieldExpansionSearch.class, "linkagesect.column.entry", new String[]{fromName});
			}
			
			if ( ! toIsProgram )
			{
				if ( entry.getIntOS() + entry.getIntOE() != 0 )
				{	// do not add if the length is fixed (not a group) and we start at offset 1
					if ( entry.getIntOS() != 1 || entry.varSize != (entry.getIntOS() + entry.getIntOE() -1))
						toName = new StringBuilder().append(toName).append("(").append(entry.getIntOS()).append(", ").append(entry.getIntOE()).append(")").toString();
					else
						L.debug("do not print offsets for toName={} ({} -> {} = {})", toName, toName, fromName, impactType);
				}
			}
			if ( ! fromIsProgram )
			{
				if ( found.getIntOS() + found.getIntOE() != 0 )
				{	// do not add if the length is fixed (not a group) and we start at offset 1
					if ( found.getIntOS() != 1 || found.varSize != (found.getIntOS() + found.getIntOE() -1))
						fromName = new StringBuilder().append(fromName).append("(").append(found.getIntOS()).append(", ").append(found.getIntOE()).append(")").toString();
					else
						L.debug("do not print offsets for fromName={} ({} -> {} = {})", fromName, toName, fromName, impactType);
				}
			}
			
			vd.to = toName;
			vd.from = fromName;
			vd.impactType = impactType;
			vd.fromLink = found.programPath;
			vd.fromLanguage = found.language;
			vd.fromLine = found.startRow;
			vd.toLink = entry.programPath;
			vd.toLanguage = entry.language;
			vd.toLine = entry.startRow;
			vd.programName = CALLED_PROGRAM.equals(entry.getImpactType())? found.getProgramName() : entry.getProgramName();
			
			rez.add(0, vd);
			
			entry = found;
			back = entry.getBackID();
			if ( back == -1 && ! isProgram)
			{	// we are on the end of the chain - add program at the from label
				vd.from = new StringBuilder().append(vd.from).append(" (").append(entry.getProgramName()).append(")").toString();
			}
		}
		
		//		filter: if we encounter the same dbid in the chain twice (within the offsets) we remove others from the list
		//			eg: LNK-VAR -> REP-VAR -> VENDOR-CODE -> REP-VAR -> VENDOR-NUMBER ......
		//			we remove VENDOR-CODE
			L.debug("visitedDbid={}", visitedDBIds);
		List<Pair<Integer, Integer>> pairs = new ArrayList<Pair<Integer,Integer>>();
		
		for ( String visitedKey : visitedDBIds.keySet())
		{
			List<Integer> posList = visitedDBIds.get(visitedKey);
			if ( posList.size() <= 1 )
			{
				// no duplicate, continue
				continue;
			}
			Integer firstIdx = posList.get(0);
			Integer lastIdx = posList.get(posList.size() -1 );
			if ( lastIdx > firstIdx + 1)
			{
				Pair<Integer, Integer> p = new Pair<Integer, Integer>(firstIdx, lastIdx);
				pairs.add(p);
				L.debug("{}={}", visitedKey, p);
			}
			else
			{	// this particular case: definition_program - linkage variable; checking if there are repeated keys
				L.info("{} had indexes: {} which are not filtered, as guessing being a definition_program and his linkage variable", visitedKey, posList);
			}
		}
		// now fix this pairs as they could have intersection; created to ensure that pairs with overlap in this moment are updated (to keep the right order)
		List<Pair<Integer, Integer>> filtered = new ArrayList<Pair<Integer,Integer>>();
		for ( Pair<Integer, Integer> p:pairs)
		{
			boolean processed = false;
			for ( Pair<Integer, Integer> f : filtered)
			{
				 if ( f.getFirst() >= p.getFirst() && f.getSecond() <= p.getSecond())
				{	// we should move f below p 
					f.setFirst(p.getFirst() -1 );// leave an empty entry as it will be filtered in the last steps
					f.setSecond(p.getSecond());
					processed = true;
					continue;
				}
				else if ( f.getFirst() < p.getFirst() && f.getSecond() > p.getSecond())
				{
					f.setFirst(f.getFirst() - 1);
					processed = true;
					continue;
				}
				else if (f.getSecond() >= p.getFirst() && f.getFirst() <= p.getSecond() ){
					L.warn("pairs overlap: {} -- {}, both it will be filtered" , f, p);
					continue;
				}
				p.setFirst(p.getFirst()-1);
			}
			if ( ! processed )
			{
				if ( filtered.isEmpty() && pairs.size() == 1 )
				{
					// in the case "IF ( ACCT-NUM (4:1) = 0 OR
                	//             ACCT-NUM2 (4:1) =0)" we have a virtual equality in chain (ACCT-NUM->ACCT-NUM2->ACCT-NUM)
					// so we decrease also the first position (maybe the statement is a MOVE or SET)
					p.setFirst(p.getFirst() -1);
				}
				filtered.add(p);
			}
		}
		
		L.debug("filtered={}", filtered);
		
		List<VarDetails> filteredRez = new ArrayList<VarDetails>();
		int i = rez.size() - 1;
		for ( VarDetails vd : rez)
		{
			boolean skip = false;
			L.debug("{}:{} ->> {}", i, vd.from, vd.to);
			for ( Pair<Integer, Integer> p:filtered)
			{
				L.debug("p={}, {}", p.getFirst(), p.getSecond());
				if ( p.getFirst() < i && p.getSecond() > i )
				{
					L.info("{}->{} will be skipped; p={}, i={}", vd.from, vd.to, p, i);
					skip = true;
					break;
				}
			}
			if ( ! skip )
				filteredRez.add(vd);
			
			i--;
		}
		return filteredRez;
	}
	
	
	public int getNewID()
	{
		return idProvider.newID();
	}

	
	public boolean isContinued()
	{
		return continued;
	}

	
	public int getCycles()
	{
		return cycles + 1;
	}

	
	public void disposeResources()
	{ // saves some memory - call when the search ends and there's no need for its content
		if ( entries != null ) entries.dispose();
		if ( l1 != null )l1.dispose();
		if ( l2 != null )l2.dispose();
		if ( l3 != null )l3.dispose();
		if ( ltemp != null )ltemp.dispose();
		if ( q1 != null )q1.dispose();
		if ( q2 != null )q2.dispose();
		if ( q2extra != null )q2extra.dispose();
		if ( q3 != null ){q3.clear();q3 = null;}
		if ( programParameterList != null ){programParameterList.clear();programParameterList = null;}
		if ( resourceMap != null){ resourceMap.clear(); resourceMap = null;}
		if ( resourceResults != null){ resourceResults.clear();resourceResults = null;}
		if ( programList != null){ programList.clear(); programList = null;}
		if ( sourcesList != null){ sourcesList.clear(); sourcesList = null;}
		if ( finalVariables != null){ finalVariables.clear();finalVariables = null;}
		if ( extraDependencySummary != null){ extraDependencySummary.clear(); extraDependencySummary = null;}
		if ( varsInPrograms != null){ varsInPrograms.clear();varsInPrograms = null;}
		if ( variableMapp != null){ variableMapp.clear(); variableMapp = null;}
		if ( inputVarIds != null){ inputVarIds.clear(); inputVarIds = null;}
	}
	
	
	private final class InputDetailsProcessor
	implements DataStepProcessor {
		// add input details to entries
		// type & path
		boolean doInclude = false;
		
		InputDetailsProcessor(boolean isInclude)
		{
			doInclude = isInclude;
		}
		
		@Override
		public void dataStep(List<String[]> rez)
		{
			// Param.1 = cobol program ID, Param.2 = Cobol Program Path, Param.3 = Label(CloudSep), Param.4 = Cobol Program Type
			if ( rez != null)
			{
				for ( String[] cols:rez)
				{
					for ( Program program : programList)
					{
						closeTest();
						boolean checkIt = doInclude == program.isInclude;
						if ( checkIt && program.id.equals(cols[0]) )
						{	// is INC or PROG and IncId or ProgID ...
							program.type = cols[3];
							program.path = com.ez.mainframe.data.utils.Utils.filterNullValue(cols[1]) == null ? NOT_AVAILABLE : cols[1];
							break;
						}
					}
				}
			}
		}
	}


	public void setCSVWriter(CSVWriter csvFw)
	{
		this.csv = csvFw;
		
	}


	private void linkExtraDependencies(String resType, EZSourceConnection conn, IProgressMonitor pmonitor) {
		SubMonitor monitor = SubMonitor.convert(pmonitor);
		IExtraDependencyProvider edp = extraDependencyProviders.get(resType);
		
		if ( edp != null )
		{
			// pass the collection of resources (name-entries hash) + id provider others as well
			EntryList entryList = resourceMap.get(resType);
			if ( entryList != null )
			{
				if ( direction == null )
					direction = Direction.BOTH.ordinal();
				
				Integer dsLimit = (Integer) report.getProperty("datasetflow threshold");
				Pair<EntryList, List<String[]>> results = edp.search(entryList, resourceUsage, excludedDS, direction, dsLimit, idProvider, conn, monitor.newChild(10));
				if ( results != null && ! monitor.isCanceled()){
					// put results into resources map and resources results
					String newType = edp.getType();
					
					EntryList el = resourceMap.get(newType);
					if ( el == null )
					{
						resourceMap.put(newType, results.getFirst());
					}
					else 
					{
						el.addAll(results.getFirst());
					}
					List<String[]> r = resourceResults.get(newType);
					if ( r == null )
					{
						r = new ArrayList<String[]>();
						resourceResults.put(newType, r);
					}
					r.addAll(results.getSecond());
					
					//set order of the new extradependency types.
					if (!orderedTypes.contains(newType)) {
						orderedTypes.add(newType);
					}
					// update extraDependencySummary
					Map<String, Set<String>> edpSumm = edp.getSummary();
					if (edpSumm!= null) {
						for (String resName : edpSumm.keySet()) {
							Set<String> cont = extraDependencySummary.get(resName);
							if ( cont == null )
							{
								cont = new HashSet<String>();
								extraDependencySummary.put(resName, cont);
							}
							cont.addAll(edpSumm.get(resName));
						}
					}
					return;
				} else {
					L.info("report was canceled. partial results are available, ask user if report should be generated with partial results");
					// ask user if he wants to continue generating. If yes, we can't cancel canceling anymore. 
					Display.getDefault().syncExec(new Runnable() {
						
						@Override
						public void run() {
							continued = MessageDialog.openQuestion(null, 
									Messages.getString(FieldExpansionSearch.class, "canceledDialog.title"),
									Messages.getString(FieldExpansionSearch.class, "canceledDialog.message"));									
						}
					});
					if ( ! continued)
					{
						L.info("report generation is canceled when trying to bring extra-dependencies");
						throw new CanceledException(Messages.getString(FieldExpansionSearch.class, "reportCanceled.extraDependencies.exception"));
					}
					else 
						L.info("user chose to continue report with partial results. Cancel is not available anymore.");
				}
			}
		}
	}
}
