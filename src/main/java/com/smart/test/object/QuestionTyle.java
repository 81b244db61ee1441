/*
 * The kinds of question; SINGLE_CHOICE is the only one declared.
 */
package com.smart.test.object;

public enum QuestionTyle {
	SINGLE_CHOICE
}
