/*
 * Collects statistics for each program while a JasperReports fill runs, and hands back two strings
 * the report can show: the file with the highest summed statement count, and the statement with
 * the highest count. afterDetailEval adds each row's stmt_count to the running total of the
 * current comp group and to a per-statement map. It skips a row whose program, file and statement
 * all repeat the previous row. Starting a program group resets all state. Starting a comp group
 * first compares the previous group's total with the best total so far; getMostAcc does the same
 * for the last open comp group.
 */
package com.ez.report.application.reports.wu;

import com.ez.report.generation.common.scriptlets.HeadingsScriptlet;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.sf.jasperreports.engine.JRScriptletException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is the Summary Scriptlet class.
 */
public class SummaryScriptlet extends HeadingsScriptlet
{
	/**
     * constant holding the copyright
     */
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Examplesoft\n" +
                                               "5737-B16\n" + 
                                               "© Copyright Examplesoft 2003, 2016.\n" +
                                               "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
                                               "restricted by GSA ADP Schedule Contract with Examplesoft.\n\n"; //$NON-NLS-1$
    
	private static final Logger LOG = LoggerFactory.getLogger(SummaryScriptlet.class);

	/**
	 * the statement field name
	 */
	protected String STMT_FIELD_NAME = "stmt_name";

	/**
	 * the second group discriminator name
	 */
	protected String SECOND_GROUP_DISCRIMINATOR_NAME = "file_name";
	/**
	 * the first group discriminator name
	 */
	protected String FIRST_GROUP_DISCRIMINATOR_NAME = "prg_name";
	/**
	 * the first group name
	 */
	protected String FIRST_GROUP_NAME = "program";
	/**
	 * the second group name
	 */
	protected String SECOND_GROUP_NAME = "comp";

	/**
	 * mostAccessed is the best comp-group total in the current program; compAccess is the total of
	 * the comp group now being read.
	 */
	private int mostAccessed, compAccess;
	/**
	 * File name of the current comp group, set in afterGroupInit.
	 */
	private String accessed = "";
	/**
	 * Result text built up as "name, name (count)".
	 */
	String retur = "";
	/**
	 * Summed stmt_count for each statement name, across the whole current program.
	 */
	Map<String,Integer> stmtOcc = new HashMap<>();
	/**
	 * Previous row's values; they start null, and equalsIgnoreCase(null) is false, so the first
	 * row is always counted.
	 */
	String prevThirdGroup = null, prevSecondGroup = null, prevFirstGroup = null;

	/**
	 * {@inheritDoc}
	 * @see net.sf.jasperreports.engine.JRDefaultScriptlet#afterDetailEval()
	 * 
	 */
	@Override
	public void afterDetailEval() throws JRScriptletException
	{
		String stmtType = (String) getFieldValue(STMT_FIELD_NAME);
		LOG.debug("afterDetailEval {}", stmtType);
		boolean mustCount = true;
		String firstGroupValue = (String) getFieldValue(FIRST_GROUP_DISCRIMINATOR_NAME);
		String secondGroupValue = (String) getFieldValue(SECOND_GROUP_DISCRIMINATOR_NAME);
		String thirdGroupValue = (String) getFieldValue(STMT_FIELD_NAME);
		// Case-insensitive match on all three keys: rows "P1/F1/READ" then "p1/f1/read" count
		// once.
		if (firstGroupValue.equalsIgnoreCase(prevFirstGroup))
		{
			if (secondGroupValue.equalsIgnoreCase(prevSecondGroup))
			{
				if (thirdGroupValue.equalsIgnoreCase(prevThirdGroup))
				{
					// firstgroup, secondgroup, thirdgroup are all same as previous
					mustCount = false;
				}
			}
		}
		prevFirstGroup = firstGroupValue;
		prevSecondGroup = secondGroupValue;
		prevThirdGroup = thirdGroupValue;
		if (mustCount)
		{
			Integer stmtCount = (Integer) getFieldValue("stmt_count");
			// Adds to the total of the current comp group, which beforeGroupInit compares and then
			// resets.
			compAccess += stmtCount.intValue();
			Integer occ = (Integer) stmtOcc.get(stmtType);

			// The first time a statement appears, the row's own Integer is stored; later rows are
			// summed, e.g. 3 then 4 gives 7.
			if (occ == null)
			{
				stmtOcc.put(stmtType, stmtCount);
			}
			else
			{
				int val = occ.intValue() + stmtCount.intValue();
				stmtOcc.put(stmtType, Integer.valueOf(val));
			}
		}
	}

	/**
	 * {@inheritDoc}
	 * @see net.sf.jasperreports.engine.JRDefaultScriptlet#afterGroupInit
	 */
	@Override
	public void afterGroupInit(String groupName) throws JRScriptletException
    {
		LOG.debug("afterinit {}", groupName);
		// accessed now holds the file name of the group that is starting, for use when the next
		// comp group begins.
		if (groupName.equalsIgnoreCase(SECOND_GROUP_NAME))
		{
			accessed = (String) getFieldValue(SECOND_GROUP_DISCRIMINATOR_NAME);
		}
    }

	/**
	 * {@inheritDoc}
	 * 
	 * @see net.sf.jasperreports.engine.JRDefaultScriptlet#beforeGroupInit
	 */
	@Override
	public void beforeGroupInit(String groupName) throws JRScriptletException
	{
		LOG.debug("beforegroupinit {}", groupName);
		if (groupName.equalsIgnoreCase(FIRST_GROUP_NAME))
		{
			// A new program discards the results and counts of the previous one.
			mostAccessed = 0;
			retur = accessed = "";
			compAccess = 0;
			stmtOcc.clear();
		}
		else if (groupName.equalsIgnoreCase(SECOND_GROUP_NAME))
		{
			// Before any comp group has started, accessed is empty; in that case the current row's
			// file name is used.
			if (accessed == null || accessed.equals(""))
			{
				accessed = (String) getFieldValue(SECOND_GROUP_DISCRIMINATOR_NAME);
				if (accessed == null)
				{
					accessed = "";
				}
			}
			// Settles the comp group that just ended: a total of 5 against a best of 3 gives "A
			// (5)". A tie at 5 then puts the new name in front, giving "B, A (5)". Groups with a
			// zero total never tie in.
			if (compAccess > mostAccessed)
			{
				mostAccessed = compAccess;
				retur = buildMostAccFile();
				LOG.debug("retur: {}", retur);
			}
			else if (compAccess == mostAccessed)
			{
				if (compAccess != 0)
				{
					retur = accessed.concat(", ").concat(retur);
					LOG.debug("retur: {}", retur);
				}
			}
			compAccess = 0;
		}
	}
 
	/**
	 * 
	 * @return the most accessed file
	 */
	public String getMostAcc()
	{
		try
		{
			LOG.debug("getmostacc; prgName: {}" , (Object) getFieldValue(FIRST_GROUP_DISCRIMINATOR_NAME));
			LOG.debug("getmostacc; fileName: {}" , (Object) getFieldValue(SECOND_GROUP_DISCRIMINATOR_NAME));
			LOG.debug("getmostacc; stmt: {}" , (Object) getFieldValue(STMT_FIELD_NAME));
			// The final comp group has no following group start to compare it, so it is compared
			// here. Unlike beforeGroupInit, a tie is added even when the total is zero.
			if (compAccess > mostAccessed)
			{
				mostAccessed = compAccess;
				retur = buildMostAccFile();
				LOG.debug("retur: {}", retur);
			}
			else if (compAccess == mostAccessed)
			{
				retur = accessed.concat(", ").concat(retur);
				LOG.debug("retur: {}", retur);
			}
		}
		catch (JRScriptletException e)
		{
			LOG.error("getMostAcc" , e);
		}
		LOG.info("- getmostacc; retur: {}", retur);
		return retur;
	}

	/**
	 * 
	 * @return the most accessed statement
	 */
	public String getMostStmt()
	{
		int max = 0;
		String stmt = "";

		try
		{
			LOG.debug("getMostStmt; prgName: {}" , (Object) getFieldValue(FIRST_GROUP_DISCRIMINATOR_NAME));
			LOG.debug("getMostStmt; fileName: {}" , (Object) getFieldValue(SECOND_GROUP_DISCRIMINATOR_NAME));
			LOG.debug("getMostStmt; stmt: {}" , (Object) getFieldValue(STMT_FIELD_NAME));
			// Keeps the highest count and joins the names that tie with it, in HashMap order.
			// {READ=4, WRITE=4, OPEN=1} can give "READ, WRITE (4)".
			for (Iterator iterator = stmtOcc.keySet().iterator(); iterator.hasNext();)
			{
				String stmtName = (String) iterator.next();
				Integer val = (Integer) stmtOcc.get(stmtName);
				if (val.intValue() > max)
				{
					max = val.intValue();
					stmt = stmtName;
				}
				else if (val.intValue() == max)
				{
					stmt = stmt.concat(", ").concat(stmtName);
				}
			}
		}
		catch (JRScriptletException e)
		{
			LOG.error("getMostStmt" , e);
		}
		// An empty map returns " (0)".
		String ret = stmt.concat(" (").concat(String.valueOf(max)).concat(")");
		LOG.info("- getMostStmt; ret: {}" , ret);
		return ret;
	}

	/**
	 * @return the file name
	 */
	private String buildMostAccFile()
	{
		String result = "";

		if (accessed != null)
		{
			// Formats the current name with the best total, e.g. "F1 (5)".
			result = accessed.concat(" (").concat(String.valueOf(mostAccessed)).concat(")");
		}
		return result;
	}
}
