/*
 * Keeps the search history as a JSON list of SearchBean entries in one app-private file, cached in
 * memory after the first load or save. Each entry pairs the searched string with a date string
 * taken when the entry is built. get loads the file only while the cache is empty, and a file that
 * fails to load is deleted. save replaces the whole file with the given list.
 */
package com.xd.android.ablx.utlis.dao;

import android.content.Context;
import android.util.Log;

import com.xd.httpconntion.utils.DateUtils;
import com.xd.httpconntion.utils.JsonUtils;

import java.io.File;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;

public class SearchDao {

    private static final String TAG = "aa";
    private static SearchDao instance;
    private final String filePath;
    private Context context;
    private ArrayList<SearchBean> current;

    /**
     * The two public fields are the only state that gets written to the file for each entry.
     */
    public  static class SearchBean{
          public SearchBean(){

          }
          public SearchBean(String string){
             this.string=string;
              // The date is fixed when the entry is built, not when the list is saved, so entries
              // saved together can carry different dates.
              date= DateUtils.getSimpDateMD();
          }
        public String date;
        public String string;
    }

    private SearchDao(Context context) {
        this.context = context.getApplicationContext();
        filePath =  context.getFilesDir() + "/abjx/Search.dat";
    }

    public static SearchDao getInstance(Context context) {
        if (instance == null) {
            synchronized (SearchDao.class) {
                if (instance == null) {
                    instance = new SearchDao(context);
                }
            }
        }
        return instance;
    }

    public boolean save(ArrayList<SearchBean> history) {
        boolean success = false;
        if (history != null) {
            try {
                File toFile = new File(filePath);
                String json = JsonUtils.parseObj2Json(history);
                byte[] byteData = json.getBytes();
                FileUtils.writeByteArrayToFile(toFile, byteData);
                // The cache holds the passed list itself; later changes to it are seen by get()
                // but reach the file only on the next save.
                current = history;
                success = true;
            } catch (Exception e) {
                // A failed write prints a stack trace, returns false and leaves the previous cache
                // in place.
                e.printStackTrace();
            }
        }
        return success;
    }

    public ArrayList<SearchBean> get() {
        if (current == null) {
            try {
                File fromFile = new File(filePath);
                if(fromFile.exists()) {
                    byte[] byteData = FileUtils.readFileToByteArray(fromFile);
                    String json = new String(byteData ,"utf-8");
                    // A file that parses to null leaves current null, so the next get() reads the
                    // file again.
                    current = JsonUtils.parseJson2List(json,SearchBean.class);
                }
            } catch (Exception e) {
                Log.e(TAG, "get", e);
                delete();//如果出现异常则当被损坏了
            }
        }
        return current;
    }

    public boolean delete() {
        current = null;
        boolean success = false;
        try {
            File dataFile = new File(filePath);
            // forceDelete throws when no file exists, so clearing an empty history returns false.
            FileUtils.forceDelete(dataFile);
            success = true;
        } catch (Exception e) {
        }
        return success;
    }

}
