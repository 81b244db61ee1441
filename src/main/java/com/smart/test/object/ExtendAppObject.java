/*
 * One more-apps entry, shaped like the feed object and the extend_app row; every field is set
 * once, in the constructor.
 */
package com.smart.test.object;

public class ExtendAppObject {
	/**
	 * The sort key: getExtendAppData orders rows by it.
	 */
	private int stt;
	private String name;
	private String description;
	private String packageName;
	private String imageUrl;

	public ExtendAppObject(int stt, String name, String description, String packageName, String imageUrl) {
		this.stt = stt;
		this.name = name;
		this.description = description;
		this.packageName = packageName;
		this.imageUrl = imageUrl;
	}

	public int getStt() {
		return stt;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
