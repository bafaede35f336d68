/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.obtanex.bll.sip;

class SipPlaceholder {

}
