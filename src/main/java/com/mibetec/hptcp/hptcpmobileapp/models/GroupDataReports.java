/*
 * Pairs a title string with a list of SingleDataReports entries. The constructor and setter keep
 * the given list itself, so later changes to it show through the getter.
 */
package com.mibetec.hptcp.hptcpmobileapp.models;

import java.util.ArrayList;

public class GroupDataReports {
         String strTitle;
         ArrayList<SingleDataReports> allItemsInSection;


         /**
          * Leaves both the title and the list null until the setters run.
          */
         public GroupDataReports() {
         }

         public GroupDataReports(String strTitle, ArrayList<SingleDataReports> allItemsInSection) {
                  this.strTitle = strTitle;
                  this.allItemsInSection = allItemsInSection;
         }

         public String getStrTitle() {
                  return strTitle;
         }

         public void setStrTitle(String strTitle) {
                  this.strTitle = strTitle;
         }

         public ArrayList<SingleDataReports> getAllItemsInSection() {
                  return allItemsInSection;
         }

         public void setAllItemsInSection(ArrayList<SingleDataReports> allItemsInSection) {
                  this.allItemsInSection = allItemsInSection;
         }
}
