/*
 * A plain holder that pairs a text with an int image id through getters and setters, with no logic
 * of its own.
 */
package com.obbeza.ui.list.oldhouse;

public class OldHouseDetailsGridItem {
	
	private String gridContent;
	
	private int imageId;

	public String getGridContent() {
		return gridContent;
	}

	public void setGridContent(String gridContent) {
		this.gridContent = gridContent;
	}

	public int getImageId() {
		return imageId;
	}

	public void setImageId(int imageId) {
		this.imageId = imageId;
	}
	
	

}
