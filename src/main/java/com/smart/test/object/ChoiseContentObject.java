/*
 * One answer choice: its text, whether it is the correct one, and whether the user picked it.
 */
package com.smart.test.object;

public class ChoiseContentObject {
	private String content;
	private boolean isTrue;
	/**
	 * The only mutable field; IndexQuestionAdapter reads it to decide whether a question is
	 * answered.
	 */
	private boolean isUserChoise;

	public ChoiseContentObject(String content, boolean isTrue, boolean isUserChoise) {
		this.content = content;
		this.isTrue = isTrue;
		this.isUserChoise = isUserChoise;
	}

	public String getContent() {
		return content;
	}

	public boolean isTrue() {
		return isTrue;
	}

	public boolean isUserChoise() {
		return isUserChoise;
	}

	public void setUserChoise(boolean isUserChoise) {
		this.isUserChoise = isUserChoise;
	}
}
