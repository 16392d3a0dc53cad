/*
 * Holds three strings, a heading, a count and a URL, set together through the constructor or one
 * at a time through the setters.
 */
package com.mibetec.hptcp.hptcpmobileapp.models;

public class SingleDataReports {
         /**
          * The count is kept as text, and nothing here checks that it is numeric.
          */
         String strHeading,strCount,strUrl;

         /**
          * Leaves all three values null until the setters run.
          */
         public SingleDataReports() {
         }

         public SingleDataReports(String strHeading, String strCount, String strUrl) {
                  this.strHeading = strHeading;
                  this.strCount = strCount;
                  this.strUrl = strUrl;
         }

         public String getStrHeading() {
                  return strHeading;
         }

         public void setStrHeading(String strHeading) {
                  this.strHeading = strHeading;
         }

         public String getStrCount() {
                  return strCount;
         }

         public void setStrCount(String strCount) {
                  this.strCount = strCount;
         }

         public String getStrUrl() {
                  return strUrl;
         }

         public void setStrUrl(String strUrl) {
                  this.strUrl = strUrl;
         }
}
