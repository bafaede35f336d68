package com.obtanex.dal.model;

/**
 * wrapperText starts as an empty string. feedItem stays null until assigned.
 */
public class FeedWrapper {
	/** Fields the screens and services read and set. */
	public String feed;
	public String message;
	public int status;

	public int wrapperId;
	public String wrapperText = "";
	public FeedItemInfo feedItem  = null;
}
