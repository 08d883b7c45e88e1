/*
 * Resource ids for this module's drawables, the outline icons and a tick image. The fields are
 * static but not final, so they can be reassigned.
 */
package com.valdano.rn.permissions;

public final class R$drawable {
    public static int ic_outline_contact_access = 2131230951;
    public static int ic_outline_error = 2131230952;
    public static int ic_outline_location = 2131230953;
    public static int ic_outline_message = 2131230954;
    public static int ic_outline_notification = 2131230955;
    public static int ic_outline_phone_state = 2131230956;
    public static int tick_green = 2131231151;
}
