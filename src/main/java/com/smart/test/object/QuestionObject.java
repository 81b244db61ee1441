/*
 * One test question: its displayed number, text, choices, image URL, type, category and level. The
 * choices list is stored by reference, so marking a choice changes what every holder of this
 * question sees.
 */
package com.smart.test.object;

import java.util.ArrayList;

public class QuestionObject {
	/**
	 * The number shown in the index strip; setIndex can renumber the question after construction.
	 */
	private int index;
	private String questionContent;
	/**
	 * Choice objects whose isUserChoise flags record the user's answer.
	 */
	private ArrayList<ChoiseContentObject> listChoiseContent;
	private String imageUrl;
	private QuestionTyle questionTyle;
	private String category;
	private String level;

	public QuestionObject(int index, String questionContent, ArrayList<ChoiseContentObject> listChoiseContent,
			String imageUrl, QuestionTyle questionTyle, String category, String level) {
		this.index = index;
		this.questionContent = questionContent;
		this.listChoiseContent = listChoiseContent;
		this.imageUrl = imageUrl;
		this.questionTyle = questionTyle;
		this.category = category;
		this.level = level;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getQuestionContent() {
		return questionContent;
	}

	public ArrayList<ChoiseContentObject> getListChoiseContent() {
		return listChoiseContent;
	}

	public QuestionTyle getQuestionTyle() {
		return questionTyle;
	}

	public String getLevel() {
		return level;
	}
}
