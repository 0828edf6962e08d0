package cn.mibetia.supersdk.util;

/** Error codes of the SDK besides the transport ones (1000, 2000-2002). */
public class ErrorCodes {
    /** The init server asked to use the other init address next time. */
    public static final int SWITCH_URL = 2003;
}
