/*
 * Carries the phone and message that InviteSendListener hands to LoginInviteTask for a friend
 * request.
 */
package com.obtanex.ui.contact;

public class InviteParams {
	public String phone;
	public String message;
}
