package com.ez.report.application.ezreport.reports.wu.dbiVsPrograms;

import com.ez.mainframe.model.BaseMainframeResourceInput;

/**
 * DB2 object representation.
 * 
 * 
 */
public class DBIInput extends BaseMainframeResourceInput
{
	private static final long serialVersionUID = 1L;

	public DBIInput(String name, Integer dbID)
	{
		super(name, null, dbID);
	}

	/**
	 * 
	 * @param name
	 * @param type
	 * @param dbID
	 */
	public DBIInput(String name, Integer type, Integer dbID)
	{
		super(name, type, dbID);
	}

	/**
	 * Two inputs are equal when they have the same resource id and the same name, ignoring case.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		
		if(! (obj instanceof DBIInput))
		{
			return false;
		}
		
		DBIInput o2 = (DBIInput) obj;
		
		boolean ret = false;
		
		if (resourceID != null)
		{
			ret = resourceID.equals(o2.resourceID);
		}
		else
		{
			ret = o2.resourceID == null;
		}
		
		if(ret)
		{
			if (name != null)
			{
				ret = name.equalsIgnoreCase(o2.name);
			}
			else
			{
				ret = o2.name == null;
			}
		}
		
		return ret;
	}
}
