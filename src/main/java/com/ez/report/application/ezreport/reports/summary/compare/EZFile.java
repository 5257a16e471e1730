/*
 * Describes one file taking part in a compare: its name, ids and path, plus an optional downloaded
 * local copy or in-memory text. getInputStream gives the bytes to show, using the text first, then
 * the downloaded file, then the mapped path. compareTo orders files by name, then path, then type
 * id.
 */
package com.ez.report.application.ezreport.reports.summary.compare;

import com.ez.internal.utils.PathMapping;
import com.ez.mainframe.reports.gui.internal.EZReportErrorLog;
import com.ez.mainframe.reports.gui.internal.Messages;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A file used for compare
 * 
 * 
 */
public class EZFile implements Comparable<EZFile> {
  public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5737-B16\n\u00a9 Copyright Example Corp. 2003, 2019.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";
  private static final Logger L = LoggerFactory.getLogger(EZFile.class);

  /**
   * fileName and idFileType are read directly by the compare input for labels, name matching and
   * icons.
   */
  String fileName;
  Integer idFile;
  Integer idFileType;
  Integer idFolder;
  private String filePath;

  /**
   * Either one may be set to change where getInputStream reads from; content takes precedence over
   * downloadedFile.
   */
  File downloadedFile;
  String content;

  public EZFile(String fileName, Integer idFile, Integer idFileType, Integer idFolder, String filePath) {
    this.fileName = fileName;
    this.idFile = idFile;
    this.idFileType = idFileType;
    this.idFolder = idFolder;
    this.filePath = filePath;
  }

  @Override
  public int compareTo(EZFile other) {
    // Ties on name fall to path and then to type id, so two files with one name in different
    // folders stay distinct in sorted sets; all three must be non-null.
    int ret = fileName.compareTo(other.fileName);
    if (ret == 0) {
      ret = filePath.compareTo(other.filePath);
      if (ret == 0)
        ret = idFileType.compareTo(other.idFileType);
    }
    return ret;
  }

  /**
   * set file to be displayed
   * 
   * @param file
   *          the downloaded file
   */
  public void setFile(File file) {
    downloadedFile = file;
  }

  /**
   * set the file content
   * 
   * @param s
   *          content of file
   */
  public void setContent(String s) {
    content = s;
  }

  private File getFile() {
    // use file if is set
    if (downloadedFile != null)
      return downloadedFile;
    // Without a downloaded copy, the stored path is converted by PathMapping before it is opened.
    return new File(PathMapping.convertToMapped(filePath));
  }

  /**
   * Can returns null!
   * 
   * @return input stream for the current file
   */
  public InputStream getInputStream() {
    InputStream inputStream = null;
    if (content != null) {
      // Text content is encoded as UTF-8 bytes.
      inputStream = new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8));
    } else {
      try {
        inputStream = new FileInputStream(getFile());
      } catch (FileNotFoundException e) {
        EZReportErrorLog.err(Messages.getString(DefaultCompareEditorInput.class, "file.not.found.msg"), e);
        L.error("file exception for file {} / path {} ", fileName, filePath);
      }
    }
    return inputStream;
  }

}
