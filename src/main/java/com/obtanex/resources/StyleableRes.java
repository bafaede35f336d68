package com.obtanex.resources;

/**
 * Attribute indexes and arrays of the custom views.
 *
 */
public final class StyleableRes {

    /**
     * Index 0 into Numpad, whose only entry is the play_dtmf attribute id.
     */
    public static final int Numpad_play_dtmf =
        0;
    public static final int[] Numpad =
        {2130772014};

    public static final int AvatarWithShadow_picture =
        0;
    public static final int[] AvatarWithShadow =
        {2130771982};
}
