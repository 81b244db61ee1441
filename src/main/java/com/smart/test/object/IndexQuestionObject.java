/*
 * Declares no fields or methods and carries no data.
 */
package com.smart.test.object;

public class IndexQuestionObject {
}
