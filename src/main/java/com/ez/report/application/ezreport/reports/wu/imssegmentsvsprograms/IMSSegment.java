/*
 * Represents one segment of an IMS database as a selectable item, optionally linked to its parent
 * IMSDBInput. The parent drives the displayed name, database name then colon then segment name,
 * and takes part in equality, hashing and ordering so that same-named segments of different
 * databases stay distinct. Segments return no type icon.
 */
package com.ez.report.application.ezreport.reports.wu.imssegmentsvsprograms;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * IMS database segment input.
 */
public class IMSSegment extends IMSDBInput
{
	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n5737-B16\n" +
			"© Copyright Sample Vendor 2003, 2017.\n" +
			"US Government Users Restricted Rights - Use, duplication or disclosure\n" +
			"restricted by GSA ADP Schedule Contract with Sample Vendor.";
	/**
	 * serial
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Parent database; null when built with the two-argument constructor, and then naming falls
	 * back to the superclass.
	 */
	IMSDBInput database;

	/**
	 * @param name
	 * @param type
	 */
	public IMSSegment(final String name, final Integer type)
	{
		super(name, type);
	} // IMSSegment

	public IMSSegment(final String name, final Integer type, final IMSDBInput db)
	{
		this(name, type);
		this.database = db;
	} // IMSSegment

	/*
	 * (non-Javadoc)
	 * @see com.ez.report.application.ezreport.reports.wu.imssegmentsvsprograms.IMSDBInput#getTypeImageDescriptor()
	 */
	@Override
	public ImageDescriptor getTypeImageDescriptor()
	{
		// Segments have no per-type icon.
		return null;
	} // getTypeImageDescriptor

	/*
	 * (non-Javadoc)
	 * @see com.ez.report.application.ezreport.reports.wu.imssegmentsvsprograms.IMSDBInput#getTypeText()
	 */
	@Override
	public String getTypeText()
	{
		return super.getTypeText();
	}

	/*
	 * (non-Javadoc)
	 * @see com.ez.common.ui.listselection.Listable#getListableName()
	 */
	@Override
	public String getListableName()
	{
		// E.g. database DB1 and segment SEG1 give DB1:SEG1; String.valueOf turns a null database
		// name into the text null.
		return (database != null) ? (new StringBuilder(String.valueOf(database.getName())).append(":").append(getName())).toString() : super.getListableName();
	} // getListableName

	@Override
	public boolean equals(final Object obj)
	{
		if (this == obj) return true;
		// Both the superclass test and an exact class match are required before the
		// segment-specific checks run.
		if (!super.equals(obj)) return false;
		if (getClass() != obj.getClass()) return false;
		final IMSSegment other = (IMSSegment) obj;
		boolean ret = false;
		// When both segments carry a resource id, the id alone decides equality; otherwise parent
		// database, then case-insensitive name, then type must all match.
		if (this.resourceID != null && other.resourceID != null)
		{
			ret = this.resourceID.equals(other.resourceID);
		}
		else
		{
			if (this.database != null)
				ret = this.database.equals(other.database);
			else
				ret = (other.database == null);
			// continue checks
			if (ret)
			{
				if (this.name != null)
					ret = this.name.equalsIgnoreCase(other.name);
				else
					ret = (other.name == null);
				if (ret)
				{
					// continue check with type
					if (this.type != null)
						ret = this.type.equals(other.type);
					else
						ret = (other.type == null);
				} // if (ret)
			}
		}
		return ret;
	} // equals

	@Override
	public int hashCode()
	{
		final int PRIME = 31;
		int result = super.hashCode();
		// Folds the parent's hash into the superclass hash with the usual factor 31, contributing
		// 0 when there is no parent.
		result = result * PRIME + (this.database == null ? 0 : this.database.hashCode());
		return result;
	} // hashCode

	@Override
	public int compareTo(final Object o)
	{
		// Parent databases only break ties: they are compared when the superclass order is equal
		// and both segments have one; otherwise the superclass result stands.
		int res = super.compareTo(o);
		if (res == 0)
		{
			if (o instanceof IMSSegment)
			{
				final IMSSegment other = (IMSSegment) o;
				if (this.database != null && other.database != null)
				{
					res = this.database.compareTo(other.database);
				}
			}
		}
		return res;
	} // compareTo

}
