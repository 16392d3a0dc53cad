/*
 * Holds one static, reassignable string named as a request tag.
 */
package com.mibetec.hptcp.hptcpmobileapp.utils;

public class Common {
    public static String strRequestTag="hptcp_request";
}
