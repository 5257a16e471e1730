package com.ez.report.application.ezreport.reports.documentation;

import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.ProjectInfo;
import com.ez.mainframe.data.utils.Utils;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.generation.common.model.Constants;
import com.ez.report.generation.common.model.ReportInformation;

import java.io.File;
import java.util.Properties;

/**
 * <p>
 * Abstract class intended for Reports based on the Documentation tab.
 * </p>
 */
public abstract class AbstractDocumentationReport extends AbstractReport {

    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5737-B16\n© Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n"; //$NON-NLS-1$

    /**
     * Default KEY for out folder name
     */
    public static final String FOLDER = "outputFolderName";

    /**
     * <p>
     * Used for flow option opened from <b>Documentation</b> tab. When no file is given, the default settings file of
     * the report is used.
     * </p>
     */
    public void loadPropertiesFromFile(File f, EZSourceConnection bridge) {
        // check if the file was given
        if (f == null) {
            ProjectInfo prjInfo = bridge.getProjectInfo();
            ReportInformation repInfo = getReportInformation();
            String path = Utils.getProjectPathName(prjInfo.getProjectName()).concat(File.separator)
                    .concat(repInfo.getReportName()).concat(Constants.PATH_SEPARATOR).concat("default.properties"); //$NON-NLS-1$
            f = new File(path);
        }

        addProperty("settings file", f.getName().substring(0, f.getName().lastIndexOf('.'))); //$NON-NLS-1$

        Properties prop = Utils.readSettings(f);
        addProperty(FOLDER, prop.getProperty(FOLDER)); //$NON-NLS-1$

    }

    /**
     * <p>
     * If the settingsFile value is null, or empty, it means that the default settings are requested, so the
     * default.properties file is loaded. Otherwise the given settings file is loaded, with the .properties extension
     * appended when missing.
     * </p>
     */
    public void loadPropertiesFromFile(String settingsFile) {
        File f = null;
        ReportInformation repInfo = getReportInformation();
        String projectPath = Utils.getProjectPathName(projectName);
        if (settingsFile != null && !settingsFile.equals("")) { //$NON-NLS-1$
            String path = projectPath.concat(File.separator).concat(repInfo.getReportName())
                    .concat(Constants.PATH_SEPARATOR).concat(settingsFile);
            if (!path.endsWith(".properties"))
                path = path.concat(".properties"); //$NON-NLS-1$
            f = new File(path);

        } else {
            String path = projectPath.concat(File.separator).concat(repInfo.getReportName())
                    .concat(Constants.PATH_SEPARATOR).concat("default.properties"); //$NON-NLS-1$
            f = new File(path);
        }
        loadPropertiesFromFile(f);
    }

    /**
     * Reads the content of the settings file with extension.properties
     * 
     * @param f the settings file
     */
    public void loadPropertiesFromFile(File f) {
        if (f != null) {
            Properties prop = Utils.readSettings(f);
            addProperty(FOLDER, prop.getProperty(FOLDER)); //$NON-NLS-1$
        }
    }

    protected abstract ReportInformation getReportInformation();

}
