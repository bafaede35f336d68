/*
 * Empty package-private class with a no-argument constructor and no state.
 */
package com.obtanex.common.widget;

class Placeholder {
	
	Placeholder(){
		
	}
}
