/*
 * Holds one shared TagSoup HTMLSchema, created when the class loads.
 */
package com.obtanex.util;

import org.ccil.cowan.tagsoup.HTMLSchema;

class HtmlSchemaHolder {
	final static HTMLSchema SCHEMA = new HTMLSchema();
}
