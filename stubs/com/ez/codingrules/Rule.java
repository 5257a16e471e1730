// Stand-in for the host's coding rule (com.ez.codingrules.Rule): a rule or a group of rules read by the RulesManager;
// a rule checks the repository with its SQL and reports one row (program id, program, detail) per violation.
package com.ez.codingrules;

import com.ez.common.ui.listselection.Listable;
import com.ez.ezsource.connection.EZSourceConnection;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.resource.ImageDescriptor;

public class Rule implements Listable {

	private final String name;
	private final boolean group;
	private String description = "";
	private int weight = 1;
	private String check;
	private boolean sourceBased;
	private final Set<Rule> children = new LinkedHashSet<Rule>();
	private final Set<Rule> parents = new LinkedHashSet<Rule>();
	private Map<String, RuleInput> inputs;
	private Map<String, RuleParameter> parameters;

	public Rule(String name, boolean group) {
		this.name = name;
		this.group = group;
	}

	public String getName() {
		return name;
	}

	public boolean isGroup() {
		return group;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public boolean isSourceBased() {
		return sourceBased;
	}

	public void setSourceBased(boolean sourceBased) {
		this.sourceBased = sourceBased;
	}

	public void setCheck(String check) {
		this.check = check;
	}

	public void addChild(Rule child) {
		children.add(child);
		child.parents.add(this);
	}

	public Set<Rule> getChildren() {
		return children;
	}

	public Set<Rule> getParents() {
		return parents;
	}

	/**
	 * @return the rule's inputs; for a group, those of its rules (null when none)
	 */
	public Map<String, RuleInput> getInputs() {
		if (!group) {
			return inputs;
		}
		Map<String, RuleInput> all = new LinkedHashMap<String, RuleInput>();
		for (Rule child : children) {
			if (child.getInputs() != null) {
				all.putAll(child.getInputs());
			}
		}
		return all.isEmpty() ? null : all;
	}

	public void addInput(RuleInput input) {
		if (inputs == null) {
			inputs = new LinkedHashMap<String, RuleInput>();
		}
		inputs.put(input.getKey(), input);
	}

	public Map<String, RuleParameter> getParameters() {
		return parameters;
	}

	public void addParameter(RuleParameter parameter) {
		if (parameters == null) {
			parameters = new LinkedHashMap<String, RuleParameter>();
		}
		parameters.put(parameter.getName(), parameter);
	}

	/**
	 * Runs the rule's check on the repository, its parameters put in place of ${NAME}.
	 * 
	 * @return one row per violation: program id, program name, detail
	 */
	public List<String[]> apply(EZSourceConnection conn) {
		List<String[]> rows = new ArrayList<String[]>();
		if (check == null) {
			return rows;
		}
		String sql = check;
		if (parameters != null) {
			for (RuleParameter p : parameters.values()) {
				sql = sql.replace("${" + p.getName() + "}", p.getValue());
			}
		}
		String[][] res = conn.executeSQL(sql);
		if (res != null) {
			for (String[] r : res) {
				rows.add(r);
			}
		}
		return rows;
	}

	public String getListableName() {
		return name;
	}

	public String getTypeText() {
		return null;
	}

	public Integer getTypeCode() {
		return null;
	}

	public ImageDescriptor getTypeImageDescriptor() {
		return null;
	}

	@Override
	public String toString() {
		return name;
	}
}
