package com.smart.test.activity;

/**
 * The tab screen opened from "learn more"; it is the tab screen itself.
 */
public class LearnMoreTabCategoryActivity extends TabCategoryActivity {
}
