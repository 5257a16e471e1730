package com.ez.report.application.model;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JasperPrint;

/**
 * Model of a report: its identity, its inputs and options as properties, and the filled document.
 */
public abstract class AbstractReport implements Serializable {
	private static final long serialVersionUID = 1L;

	/** number of the report in the reports repository */
	public int identifier;
	public String name;
	public String projectName;
	/** true when the report runs on all the resources of the project */
	public boolean allResources;
	public JasperPrint print;
	public boolean mustRegenerate;
	public boolean hasPostBuild;
	private final Map<String, Object> properties = new HashMap<String, Object>();

	public abstract String getTitle();

	public abstract void loadPropertiesFromFile(File f);

	public abstract void loadPropertiesFromFile(String filename);

	public String getMetadataTitle() {
		return getTitle();
	}

	public void addProperty(String key, Object value) {
		properties.put(key, value);
	}

	public Object getProperty(String key) {
		return properties.get(key);
	}

	/**
	 * Keeps the selected resources as the set of inputs (property "inputs").
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void setInput(Object input) {
		addProperty("inputs", input instanceof Collection ? new LinkedHashSet((Collection) input) : new LinkedHashSet());
	}

	@SuppressWarnings("rawtypes")
	public List getSelectedApplications() {
		return (List) getProperty("selected applications");
	}

	public boolean useAllResources() {
		return allResources;
	}

	/**
	 * @return the id of the view showing this report: report number and project
	 */
	public String computeIndentifier() {
		return identifier + "_" + projectName + "_" + System.identityHashCode(this);
	}

	public static String generateName(AbstractReport report) {
		return report.getTitle() + "_" + report.projectName + "_" + System.currentTimeMillis();
	}

	/**
	 * Reads a report saved on disk: its {@link ModelVersion} header, then the model with its document.
	 */
	public static AbstractReport readModel(File file) throws IOException, ClassNotFoundException {
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			ModelVersion version = (ModelVersion) in.readObject();
			AbstractReport model = (AbstractReport) in.readObject();
			if (!version.getClassName().equals(model.getClass().toString())) {
				throw new IOException("saved model of " + version.getClassName() + " holds " + model.getClass());
			}
			return model;
		}
	}
}
