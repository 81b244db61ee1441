/*
 * A grammar page's file name and asset path; only the name can be read.
 */
package com.smart.test.object;

public class GrammarObject {
	private String name;
	private String content;

	public GrammarObject(String name, String content) {
		this.name = name;
		this.content = content;
	}

	public String getName() {
		return name;
	}
}
