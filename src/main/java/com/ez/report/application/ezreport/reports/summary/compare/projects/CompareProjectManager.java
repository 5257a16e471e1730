/*
 * Loads one project's folder tree and file list from the database into a compare model, then
 * fetches the source text of each file. buildCompareModel reads every folder and turns parent
 * links into slash-separated paths through getPath. It keys the model by those paths and gathers
 * the files into a map keyed by file path. computeInputStream then gets the content in one of two
 * ways. Workspace go-to-source services can deliver it through asynchronous callbacks, which call
 * notification until a shared counter reaches zero and wakes the waiting thread. If no service
 * accepts the files, each path is read directly.
 */
package com.ez.report.application.ezreport.reports.summary.compare.projects;

import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.internal.utils.LogUtil;
import com.ez.internal.utils.Pair;
import com.ez.mainframe.gui.rdz.HookUtils;
import com.ez.mainframe.gui.utils.Utils;
import com.ez.mainframe.reports.gui.internal.Activator;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.summary.compare.CompareManager;
import com.ez.report.application.ezreport.reports.summary.compare.EZFile;
import com.ez.report.application.reports.SingleQueryResult;
import com.ez.workspace.gotosource.IGoToSourceService;
import com.ez.workspace.gotosource.ReceiveContentCallback;
import com.ez.workspace.model.EZWorkspace;
import com.ibm.ad.oauth2.fileservice.FileAuthUtils;
import com.ibm.ad.oauth2.model.HttpResponseConsumer;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.swt.widgets.Display;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Compare 2 projects manager
 *
 */
public class CompareProjectManager extends CompareManager
{
	/** Copyright */
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Examplesoft\n" + //$NON-NLS-1$
			"5737-B16\n" + //$NON-NLS-1$
			"\u00A9 Copyright Examplesoft 2003, 2019.\n" + //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
			"restricted by GSA ADP Schedule Contract with Examplesoft.\n\n"; //$NON-NLS-1$

	/** logger */
	private static final Logger L = LoggerFactory.getLogger(CompareProjectManager.class);

	/**
	 * Number of callback replies still expected. It is set from the file count before requests go
	 * out, decremented by notification, and reset to null once waiting ends.
	 */
	private Integer filesCount;

	@Override
	protected IStatus buildCompareModel(Map<String,Pair<Integer, Set<EZFile>>> model, EZSourceConnection bridge,
			String project, String application, IProgressMonitor pmonitor)
	{
		// Progress is split into 60 units over the folders, 20 after the walk and 20 after content
		// retrieval; the branch with no folders reports all 100 at once.
		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		IStatus st = Status.OK_STATUS;

		SingleQueryResult queryResult = querySQLForData(bridge, "select * from pj_folder"); //$NON-NLS-1$
		String[][] results = queryResult.data;
		if (results != null)
		{
			Map<Integer,Object[]> temp = new HashMap<Integer,Object[]>();
			Map<String,EZFile> ezFilesMap = new HashMap<String,EZFile>();
			// pj_folder rows are read by position: column 0 is the folder id, 1 its name and 3 its
			// parent id.
			for (int i=0;i<results.length;i++)
			{
				Integer idFolder = new Integer(Integer.parseInt(results[i][0]));
				String folderName = results[i][1];
				Integer idParent = new Integer(Integer.parseInt(results[i][3]));
				temp.put(idFolder, new Object[] {folderName, idParent});
			}
			// Cancelling stops the walk and yields CANCEL_STATUS, but files already collected
			// still go through content retrieval, and an error there replaces that status.
			Iterator<Integer> iterator = temp.keySet().iterator();
			while (iterator.hasNext())
			{
				if (monitor.isCanceled())
				{
					st = Status.CANCEL_STATUS;
					break;
				}

				Integer idFolder = iterator.next();
				String fullPath = getPath(idFolder, temp);

				Set<EZFile> files = new HashSet<EZFile>();
				// The entry is stored before the folder's files are read, so a folder without
				// files still appears in the model with an empty set.
				model.put(fullPath, new Pair<Integer,Set<EZFile>>(idFolder,files));

				queryResult = querySQLForData(bridge, "select * from pj_file where id_folder = " + idFolder); //$NON-NLS-1$
				results = queryResult.data;
				if (results != null)
				{
					for (int i=0;i<results.length;i++)
					{
						// pj_file columns are 0 id, 1 name, 2 file type id and 4 path. Because the
						// path keys ezFilesMap, two rows with the same path keep only the last
						// EZFile.
						Integer idFile = new Integer(Integer.parseInt(results[i][0]));
						String fileName = filterLibrary(results[i][1]);
						Integer idFileType = new Integer(Integer.parseInt(results[i][2]));
						String filePath = results[i][4];
						EZFile ezfile = new EZFile(fileName, idFile, idFileType, idFolder, filePath);
						files.add(ezfile);
						ezFilesMap.put(filePath, ezfile);
					}
				}
				else
				{
					L.info("folder {} has no files!",fullPath); //$NON-NLS-1$
				}
				// Integer division: with 4 folders each step reports 15 units, and with more than
				// 60 folders each step reports 0.
				monitor.worked(60/temp.size());
			}
			monitor.worked(20);
			temp = null;
			if (!ezFilesMap.isEmpty())
			{
				try
				{
					// Any exception from retrieval, including the one rethrown after a failed
					// direct read, becomes an ERROR status with a localized message instead of
					// propagating.
					computeInputStream(project, ezFilesMap);
				}
				catch (Exception e)
				{
					String message = Messages.getString(CompareProjectManager.class, "computingResults.error.message");
					st = new Status(IStatus.ERROR, "com.ez.mainframe.reports.gui", message, e); //$NON-NLS-1$
				}
				L.debug("after ComputeInputStream"); //$NON-NLS-1$
			}
			monitor.worked(20);
		}
		else
		{
			L.warn("project has no folders!"); //$NON-NLS-1$
			monitor.worked(100);
		}
		monitor.done();
		return st;
	}

	private void computeInputStream(String project, final Map<String,EZFile> filesMap) throws Exception
	{
		this.filesCount = filesMap.size();
		// The one-element array is both the lock and the done flag shared with the callbacks; it
		// starts true only when there is nothing to fetch.
		final boolean[] wait = { filesCount == 0 };//no files... no need to wait

		//look first in extensions
		Collection<IGoToSourceService> viewSrcContributors = EZWorkspace.getInstance().getViewSourceContributors();
		boolean doRequest = false;
		if (viewSrcContributors != null)
		{
			for (final IGoToSourceService goToService : viewSrcContributors)
			{
				Map<String,Properties> map = new HashMap<String,Properties>();
				for (String file : filesMap.keySet()) {
					map.put(file, new Properties());
				}
				if (goToService.isEnableGoToSource(map))
				{
					doRequest = true;
					/* retrieve complete information*/
					String queryforVersion = goToService.getQueryForVersion();
					//if this service has query for version available
					if (queryforVersion != null)
					{
						Utils.getFilesVersion(project, queryforVersion, map);
					}

					// Each delivered file is attached to its EZFile as a local File and counts
					// down the outstanding replies, while an error or cancel ends the wait at
					// once.
					ReceiveContentCallback rc = new ReceiveContentCallback() {
						@Override
						public void receiveContent(String pathStr, IFile file, StringBuilder sb)
						{
							L.trace("getting content of file {} using CARMA extension",file);
							EZFile ezfile = filesMap.get(pathStr);
							ezfile.setFile(new File(file.getLocationURI()));
							notification(wait, false);
						}

						@Override
						public void onErrorOrCancel()
						{
							notification(wait, true);
						}
					};
					// openSource runs on the SWT display thread, while this method blocks below
					// until notification flips the flag.
					Display.getDefault().asyncExec(new Runnable()
					{
						@Override
						public void run()
						{
							goToService.openSource(rc, null);
						}
					});
				}
			}
		}
		if (doRequest)
		{
			synchronized (wait) {
	            // The loop re-checks the flag after every wakeup, and an interrupt is only logged
	            // before waiting resumes. Once requests were sent, the direct reads below are
	            // skipped.
	            while (!wait[0]) {
	                try {
	                    wait.wait();
	                } catch (InterruptedException e) {
	                	L.error("exception"); //$NON-NLS-1$
	                }
	            }
	        }
			return;
		}

		//last hope: let's try it directly...
		for (String file : filesMap.keySet())
		{
			String content = null;
			// Valid remote paths are read through HookUtils, where an IOException only leaves that
			// file without content. Other paths go through FileAuthUtils, where any exception is
			// shown to the user and rethrown, ending the loop.
			if (HookUtils.isValitRemotePath(file))//from RDz, try doing locally
			{
				L.trace("getting content of file {} using RDz extension",file);
				try
				{
					StringBuilder sb = HookUtils.getContent(new NullProgressMonitor(), project, file);
					content = sb.toString();
				}
				catch (IOException e)
				{
					L.error("exception for file {} ",file); //$NON-NLS-1$
				}
			}
			else
			{
				L.trace("getting content of file {} using FileService",file);
				try
				{
					HttpResponseConsumer consumer = FileAuthUtils.getFileContent( file );
			        if( consumer != null ){
			        	content = consumer.getContent();
			        }
			        else
			        {
			        	L.debug("no consumer for file {}",file); //$NON-NLS-1$
			        }
				}
				catch (Exception e)
				{
					L.error("error getting file {}", file, e); //$NON-NLS-1$
					String msg = Messages.getString(CompareProjectManager.class, "accessingfile.error.message",new String[]{file});
					LogUtil.displayErrorMessage(e, msg, Activator.getDefault(), false);
					throw e;
				}
			}
			if (content != null)
			{
				EZFile ezfile = filesMap.get(file);
				ezfile.setContent(content);
			}
			else
			{
				L.info("no content for file {}",file); //$NON-NLS-1$
			}
		}
	}

	/**
	 * @param canceled true if cancelled
	 */
	public synchronized void notification(boolean[] wait, boolean canceled)
	{
		// A null count means waiting has already ended, so replies arriving after a cancel or
		// after the last file are dropped.
		if (filesCount == null)
		{
			return;
		}
		// The method is synchronized on this, so concurrent callbacks decrement one at a time. For
		// example, with 3 files the third successful reply brings the count to 0 and releases the
		// waiting thread.
		filesCount = filesCount - 1;
		synchronized (wait)
		{
			if(canceled || filesCount == 0)
			{
				L.trace("mark wait[0]=true"); //$NON-NLS-1$
				wait[0] = true;
				filesCount = null;
				wait.notifyAll();
			}
		}
	}

	private String filterLibrary(String fullName)
	{
		String name = fullName;
		// check for library
		int idx = fullName.indexOf("\\"); //$NON-NLS-1$
		// Only names with a backslash after the first character are treated as library members,
		// and the text inside the last parentheses becomes the name. For example, LIB\SRC(PROG1)
		// gives PROG1, while blank parentheses keep the full name.
		if (idx > 0)
		{
			int lpos = fullName.lastIndexOf(")"); //$NON-NLS-1$
			if (lpos != -1)
			{
				int fpos = fullName.lastIndexOf("(",lpos); //$NON-NLS-1$
				if (fpos != -1)
				{
					name = fullName.substring(fpos + 1,lpos);
					if (name.trim().isEmpty()) {
						name = fullName;
					}
				}
			}
		}
		return name;
	}

	private String getPath(Integer idFolder,Map<Integer,Object[]> temp)
	{
		String path = ""; //$NON-NLS-1$

		// Recurses up the parent chain until a parent id of -1. For example, folder 7 "copy" under
		// folder 2 "app", whose parent is -1, yields "app/copy". The Integer is unboxed, so values
		// are compared.
		Integer parent = (Integer)temp.get(idFolder)[1];
		if (parent != (-1))
		{
			path = getPath(parent, temp);
			path += "/"; //$NON-NLS-1$
		}
		path += (String)temp.get(idFolder)[0];
		return path;
	}
}
