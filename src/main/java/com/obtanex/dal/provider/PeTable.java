/*
 * Lists the three pe tables; updateTable uses each constant's name as the table name.
 */
package com.obtanex.dal.provider;

public enum PeTable {
	pegroup,
	peuser,
	pegroup_user
}
