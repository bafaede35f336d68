/*
 * Handles markup tags for a DialogListAdapter as a TagHandler; handleTag writes nothing to the
 * output for any tag, btn included, so parsed text is left unchanged.
 */
package com.obtanex.ui.dialog;

import android.text.Editable;

import com.obtanex.util.TagHandler;

import org.xml.sax.XMLReader;

final class ButtonTagHandler implements TagHandler {
        final DialogListAdapter owner;

        ButtonTagHandler(DialogListAdapter owner) {
            super();
            this.owner = owner;
        }

        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            if ("btn".equals(tag));
        }
    }
