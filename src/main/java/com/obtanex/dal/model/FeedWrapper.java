package com.obtanex.dal.model;

/**
 * wrapperText starts as an empty string. feedItem stays null until assigned.
 */
public class FeedWrapper {
	public int wrapperId;
	public String wrapperText = "";
	public FeedItemInfo feedItem  = null;
}
