/*
 * Three reassignable static base addresses, each ending in a slash so paths can be appended
 * directly.
 */
package com.mibetec.hptcp.hptcpmobileapp.network_util;

public class Url {

   public static String strWebRootViewUrl="https://planning-portal.example/";

   public static String strAppUrl="https://planning-portal.example/Application/mobile-service-proxy/";
  public static String strWebViewUrl="https://planning-portal.example/Application/";
      
}
