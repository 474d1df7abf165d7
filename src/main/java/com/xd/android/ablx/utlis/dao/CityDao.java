/*
 * Persists a list of city models as a JSON file in app-private storage and keeps the last saved or
 * loaded list in memory. get reads the file only while the cache is empty, save writes the file
 * before caching, and delete clears both. A file that cannot be read or parsed is deleted, so
 * later calls start empty.
 */
package com.xd.android.ablx.utlis.dao;

import android.content.Context;
import android.util.Log;

import com.xd.android.ablx.bean.CityModel;
import com.xd.httpconntion.utils.JsonUtils;

import java.io.File;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class CityDao {

    private static final String TAG = "aa";
    private static CityDao instance;
    private final String filePath;
    private Context context;
    private List<CityModel> current;

    private CityDao(Context context) {
        this.context = context.getApplicationContext();
        // writeByteArrayToFile creates the abjx directory on the first save if it is missing.
        filePath =  context.getFilesDir() + "/abjx/cityCode.dat";
    }

    public static CityDao getInstance(Context context) {
        if (instance == null) {
            synchronized (CityDao.class) {
                if (instance == null) {
                    instance = new CityDao(context);
                }
            }
        }
        return instance;
    }

    public boolean save(List<CityModel> cities) {
        boolean success = false;
        if (cities != null) {
            try {
                File toFile = new File(filePath);
                String json = JsonUtils.parseObj2Json(cities);
                byte[] byteData = json.getBytes();
                FileUtils.writeByteArrayToFile(toFile, byteData);
                // The cache holds the caller's own list, so later changes to it show in get() but
                // reach the file only on the next save.
                current = cities;
                success = true;
            } catch (Exception e) {
            }
        }
        return success;
    }

    public List<CityModel> get() {
        if (current == null) {
            try {
                File fromFile = new File(filePath);
                // With no file, current stays null and each later get() checks the file again.
                if(fromFile.exists()) {
                    byte[] byteData = FileUtils.readFileToByteArray(fromFile);
                    String json = new String(byteData ,"utf-8");
                    current = JsonUtils.parseJson2List(json,CityModel.class);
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
            // forceDelete throws when the file is absent, so this returns false when nothing was
            // saved, but the cache is cleared either way.
            FileUtils.forceDelete(dataFile);
            success = true;
        } catch (Exception e) {
        }
        return success;
    }

    public void logout() {
        delete();
    }
}
