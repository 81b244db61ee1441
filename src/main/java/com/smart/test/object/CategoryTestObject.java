/*
 * Holds a test category's name, description and icon resource id, all fixed at construction.
 */
package com.smart.test.object;

public class CategoryTestObject {
	private String name;
	private String description;
	/**
	 * A resource id, not an image, so it must be resolved through the app's resources.
	 */
	private int iconId;

	public CategoryTestObject(String name, String description, int iconId) {
		this.name = name;
		this.description = description;
		this.iconId = iconId;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public int getIconId() {
		return iconId;
	}
}
