// Stand-in for the host's rules engine (com.ez.codingrules.RulesManager): reads the rules definition (a properties
// text: groups, and per rule its group, description, weight, input, parameters and check SQL) into rule groups.
package com.ez.codingrules;

import com.ez.codingrules.cobol.CobolRule;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class RulesManager {

	private final List<Rule> topLevelGroups = new ArrayList<Rule>();
	private String fileEncoding;
	private File filePath;

	public void setFileEncoding(String fileEncoding) {
		this.fileEncoding = fileEncoding;
	}

	public void setFilePath(File filePath) {
		this.filePath = filePath;
	}

	public void initRules(Reader reader) {
		Properties p = new Properties();
		try {
			p.load(reader);
		} catch (IOException e) {
			throw new IllegalArgumentException("cannot read the rules from " + filePath, e);
		}
		Map<String, Rule> groups = new LinkedHashMap<String, Rule>();
		for (String g : p.getProperty("groups", "").split(",")) {
			if (!g.isBlank()) {
				Rule group = new CobolRule(g.trim(), true);
				groups.put(g.trim(), group);
				topLevelGroups.add(group);
			}
		}
		for (int i = 1; p.getProperty("rule." + i + ".name") != null; i++) {
			String k = "rule." + i + ".";
			CobolRule rule = new CobolRule(p.getProperty(k + "name"), false);
			rule.setDescription(p.getProperty(k + "description", ""));
			rule.setWeight(Integer.parseInt(p.getProperty(k + "weight", "1")));
			rule.setCheck(p.getProperty(k + "check"));
			String input = p.getProperty(k + "input");
			if (input != null) {
				rule.addInput(new RuleInput(input, p.getProperty("input." + input + ".query"), p.getProperty("input." + input + ".type")));
			}
			for (String name : p.stringPropertyNames()) {
				if (name.startsWith(k + "param.")) {
					rule.addParameter(new RuleParameter(name.substring((k + "param.").length()), p.getProperty(name)));
				}
			}
			Rule group = groups.get(p.getProperty(k + "group"));
			if (group != null) {
				group.addChild(rule);
			} else {
				topLevelGroups.add(rule);
			}
		}
	}

	public List<Rule> getTopLevelGroups() {
		return topLevelGroups;
	}
}
