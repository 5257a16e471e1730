package com.ez.report.application.reports.calltree;

/**
 * This is the Holder class used to keep the image and the counted values.
 */
public class Holder
{
	/**
     * constant holding the copyright
     */
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Examplesoft\n" +
                                           "5737-B16\n" + 
                                           "© Copyright Examplesoft 2003, 2016.\n" +
                                           "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
                                           "restricted by GSA ADP Schedule Contract with Examplesoft.\n\n"; //$NON-NLS-1$

	Object val = null;
	Integer totalNr = null;
	Integer max = null;
	Integer prgs = null;
	Integer notCalled = null;

	/**
	 * @return the image
	 */
	public Object getImage()
	{
		return val;
	}
	/**
	 * @param val the image to set
	 */
	public void setImage(Object val)
	{
		this.val = val;
	}
	/**
	 * @return the total number of diagram in the report
	 */
	public Integer getTotalPrgs()
	{
		return totalNr;
	}
	/**
	 * @param totalNr the total Number to set
	 */
	public void setTotalPrgs(Integer totalNr)
	{
		this.totalNr = totalNr;
	}
	/**
	 * @return the maximum number of calls
	 */
	public Integer getMax()
	{
		return max;
	}
	/**
	 * @param max the maximum number of calls to set
	 */
	public void setMax(Integer max)
	{
		this.max = max;
	}
	/**
	 * @return the number of found diagram programs
	 */
	public Integer getPrgs()
	{
		return prgs;
	}
	/**
	 * @param prgs the number od diagram Programs to set
	 */
	public void setPrgs(Integer prgs)
	{
		this.prgs = prgs;
	}
	/**
	 * @return the number of programs not called
	 */
	public Integer getNotCalled()
	{
		return notCalled;
	}
	/**
	 * @param notCalled the number of programs not called to set
	 */
	public void setNotCalled(Integer notCalled)
	{
		this.notCalled = notCalled;
	}
}
