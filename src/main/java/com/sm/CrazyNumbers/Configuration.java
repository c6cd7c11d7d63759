package com.sm.CrazyNumbers;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 *
 * @info this class can be used to store the data in RMS/Record base for future purpose
 
 */
public class Configuration {
    
    private static RecordStore store;
    private static String storeName = "loveSMS_11";

    /**To Avoid instance*/
    private Configuration() {
    }
    
/** <@breif Read Value by giving key*/
public static String Get(String key) {
        String s1 = "";
        try {

            // Passing true creates the store on first use, so reading a missing key gives ""
            // rather than an exception.
            store = RecordStore.openRecordStore(storeName, true);

            // Records are stored as "#key#value". A match is any record containing "#key#", and a
            // later match overwrites an earlier one.
            String ssearch = "#" + key + "#";
            for (int i = 1; i <= store.getNumRecords(); i++) {
                String sdata = new String(store.getRecord(i));
                if (sdata.indexOf(ssearch) >= 0) {
                    s1 = sdata.substring(sdata.indexOf(ssearch) + ssearch.length()); //childvalue                   
                }
            }
            store.closeRecordStore();
            return s1;
        } catch (RecordStoreException e) {
            // null means the store failed; "" means the key was not found.
            return null;
        }
    }
/** @brief Set the Value for key Create Key and value if required*/
public static String Set(String key, String value) {
        String s1 = "";
        try {

            store = RecordStore.openRecordStore(storeName, true);
            String ssearch = "#" + key + "#";
            for (int i = 1; i <= store.getNumRecords(); i++) {
                String sdata = new String(store.getRecord(i));
                if (sdata.indexOf(ssearch) >= 0) {
                    // Every record containing the key is rewritten in full as "#key#value".
                    s1 = "#" + key + "#" + value;
                    store.setRecord(i, s1.getBytes(), 0, s1.getBytes().length);
                }
            }
            store.closeRecordStore();
            // When nothing matched, the pair is appended as a new record instead.
            if(s1=="")
        {
            Add(key,value);
           }
           return "";
        } catch (RecordStoreException e) {

        // Returns "" on success, otherwise the store's error message.
        return e.getMessage();
        }
    }
    
    /** @brief Add the Key Value Pair to the Rms */

public static String Add(String key, String value) {
        try {
            String s1="";
            store = RecordStore.openRecordStore(storeName, true);           
            s1 = "#" + key + "#" + value;
            // Always appends without checking for an existing key, so callers wanting replacement
            // should use Set.
            store.addRecord(s1.getBytes(), 0, s1.getBytes().length);
            store.closeRecordStore();            
            return "";
        } catch (RecordStoreException e) {

        return e.getMessage();
        }
  
    }

  
}
