package com.ez.report.application.ezreport.reports.aauto;

import com.ez.mainframe.model.ProgramInputNoGUI;
import com.ez.report.generation.common.datasource.SummaryGenericDataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AAutoDataSource extends SummaryGenericDataSource {

	/** The COPYRIGHT statement */
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Northwind Systems\n5737-B16\n© Copyright Northwind Systems 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Northwind Systems.\n\n";
	/** The logger for this class */
	private static final Logger L = LoggerFactory.getLogger(AAutoDataSource.class);
	
	/**
	 * Constructor
	 * @param inputNetworkMap	maps each program to its group of element names.
	 */
	public AAutoDataSource(Map inputNetworkMap) {
		super(inputNetworkMap);
		init();
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ez.report.generation.common.datasource.SummaryGenericDataSource#init()
	 * 
	 * Fills the list with the element groups, ordered by the sorted programs.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	protected void init() 
	{
		super.init();
		
		Set inputNetworkSet = prgVsElemGroupMap.keySet();
		List<ProgramInputNoGUI> inputPrgList = new ArrayList<ProgramInputNoGUI>(inputNetworkSet);
		Collections.sort(inputPrgList);
		
		for (int i = 0; i < inputPrgList.size(); i++) {
			Object in = inputPrgList.get(i);
			list.add(i, prgVsElemGroupMap.get(in) );
		}
	}

}
