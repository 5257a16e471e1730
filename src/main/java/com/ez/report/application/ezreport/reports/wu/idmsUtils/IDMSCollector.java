/*
 * Loads the IDMS programs offered for selection by running the inherited resourcesQuery. It wraps
 * each row as a GUI resource and also records one wizard image entry per distinct program type.
 * getAvailableImages() returns only what the latest non-empty collect() stored, so call collect()
 * first.
 */
package com.ez.report.application.ezreport.reports.wu.idmsUtils;

import com.ez.common.ui.BaseResourceInput4GUI;
import com.ez.common.ui.listselection.ImageObj4Wizard;
import com.ez.common.ui.listselection.ItemType;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.EZSourceConnectionException;
import com.ez.mainframe.data.utils.Utils;
import com.ez.report.application.model.BaseMainframeResource4GUI;
import com.ez.report.application.ui.collectors.InputsCollector;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.eclipse.jface.resource.ImageDescriptor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Offers the IDMS programs.
 * 
 * 
 */
public class IDMSCollector extends InputsCollector {
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n5737-B16\n\u00a9 Copyright IBM Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    private static final Logger L = LoggerFactory.getLogger(IDMSCollector.class);

    /**
     * Keyed by program type. A TreeMap keeps getAvailableImages() in ascending type order, with
     * one entry per type.
     */
    private Map<Integer, ImageObj4Wizard> prgTypes;

    public List<BaseResourceInput4GUI> collect(boolean loadAll, Set<String> includedType, EZSourceConnection connection) {
        final List<BaseResourceInput4GUI> jobList = new ArrayList<>();
        try {
            // Each row must hold the name in column 0 and a numeric type in column 1. A
            // non-numeric type throws NumberFormatException, which the catch below does not
            // handle.
            final String[][] results = connection.executeSQL(resourcesQuery);
            if ((results != null) && (results.length > 0)) {
                // The map is replaced only when the query returns rows. After an empty result, the
                // previous call's images, or null, remain.
                prgTypes = new TreeMap<>();
                for (final String[] result : results) {
                    final String name = result[0];
                    final Integer prgType = Integer.valueOf(result[1]);
                    final IDMSInput job = new IDMSInput(name, prgType);
                    jobList.add(new BaseMainframeResource4GUI(job));
                    // Images are built only for the first program of each type, so duplicate types
                    // cost nothing extra.
                    if (!prgTypes.containsKey(prgType)) {
                        // 4 Wizard
                        final ItemType wType = ItemType.getItemType(prgType);
                        final String tType = Utils.getExternalizedType(prgType, true);
                        final ImageDescriptor image_desc = com.ez.mainframe.gui.utils.Utils.getImageDescType(prgType, true);
                        final ImageObj4Wizard imageObj = new ImageObj4Wizard(wType, tType, image_desc);
                        prgTypes.put(prgType, imageObj);
                    }
                }
            }
        } catch (EZSourceConnectionException e) {
            // On a connection failure the error is only logged and the list built so far is
            // returned.
            L.error("connection error", e);
        }
        return jobList;
    }

    public List<ImageObj4Wizard> getAvailableImages() {
        // Returns null when collect() has never found rows, and a fresh copy otherwise.
        return prgTypes != null ? new ArrayList<>(prgTypes.values()) : null;
    }
}
