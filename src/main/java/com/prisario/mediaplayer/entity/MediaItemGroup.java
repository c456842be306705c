/*
 * Holds a group id, a describing item and the group's list of items; the list is stored as given,
 * not copied, and the name argument is not stored.
 */
package com.prisario.mediaplayer.entity;

import java.util.List;

public class MediaItemGroup {
	private int groupId;
	private MediaItem item;
	private List items;

	public MediaItemGroup(String name, int groupId, MediaItem desc, List list) {
		this.groupId = groupId;
		this.item = desc;
		this.items = list;
	}

	public MediaItem getItem() {
		return this.item;
	}

	public List getItems() {
		return this.items;
	}

	public int getGroupId() {
		return this.groupId;
	}
}
