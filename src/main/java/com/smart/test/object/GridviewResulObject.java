/*
 * One result-grid cell: a name, the given and final answer strings, and a status.
 */
package com.smart.test.object;

public class GridviewResulObject {
	public enum Status {
		NORMAL, DONE, TRUE, FAIL
	}

	private String name;
	private String answer;
	private String answerFinal;
	/**
	 * The only field with a setter, so a cell's status can change while its answer strings stay
	 * fixed.
	 */
	private Status status;

	public GridviewResulObject(String name, String answer, String answerFinal, Status status) {
		this.name = name;
		this.answer = answer;
		this.answerFinal = answerFinal;
		this.status = status;
	}

	public String getName() {
		return name;
	}

	public String getAnswer() {
		return answer;
	}

	public String getAnswerFinal() {
		return answerFinal;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}
}
