/*
 * An exercise's file name and asset path; only the name can be read.
 */
package com.smart.test.object;

public class ExerciseObject {
	private String name;
	private String content;

	public ExerciseObject(String name, String content) {
		this.name = name;
		this.content = content;
	}

	public String getName() {
		return name;
	}
}
