/*
 * Stores two filter objects, one for school lists and one for shop lists, each in its own JSON
 * file with its own in-memory cache. Each getter loads its file only while its cache is null, and
 * each saver writes the file before caching. Both getters share one delete(), so a failed school
 * read or shop read clears both caches and both files.
 */
package com.xd.android.ablx.utlis.dao;

import android.content.Context;
import android.util.Log;

import com.xd.android.ablx.activity.shop.bean.SchoolListFiterResult;
import com.xd.android.ablx.activity.shop.bean.ShopListFiterResult;
import com.xd.httpconntion.utils.JsonUtils;

import java.io.File;

import org.apache.commons.io.FileUtils;

public class ParamsDao {

    private static final String TAG = "aa";
    private static ParamsDao instance;
    private final String shopParamsPath;
    private final String schoolParamsPath;
    private Context context;
    private SchoolListFiterResult schoolParams;
    private ShopListFiterResult shopParams;

    private ParamsDao(Context context) {
        this.context = context.getApplicationContext();
        // Both files sit in the same abjx directory that the other stores in this package use.
        shopParamsPath =  context.getFilesDir() + "/abjx/shopParams.dat";
        schoolParamsPath =  context.getFilesDir() + "/abjx/schoolParams.dat";
    }

    public static ParamsDao getInstance(Context context) {
        if (instance == null) {
            // Locks on the CityDao class object, so creating this instance and creating CityDao
            // share one lock.
            synchronized (CityDao.class) {
                if (instance == null) {
                    instance = new ParamsDao(context);
                }
            }
        }
        return instance;
    }

    public boolean saveSchool(SchoolListFiterResult filter) {
        boolean success = false;
        if (filter != null) {
            try {
                File toFile = new File(schoolParamsPath);
                String json = JsonUtils.parseObj2Json(filter);
                byte[] byteData = json.getBytes();
                FileUtils.writeByteArrayToFile(toFile, byteData);
                schoolParams = filter;
                // The cache is set only after the write succeeds, so a failed save leaves the
                // previous school filter cached.
                success = true;
            } catch (Exception e) {
            }
        }
        return success;
    }

    /**
     * get() returns the school filter; the shop filter has its own getter, getShop().
     */
    public SchoolListFiterResult get() {
        if (schoolParams == null) {
            try {
                File fromFile = new File(schoolParamsPath);
                if(fromFile.exists()) {
                    byte[] byteData = FileUtils.readFileToByteArray(fromFile);
                    String json = new String(byteData ,"utf-8");
                    schoolParams = JsonUtils.parseJson2Obj(json,SchoolListFiterResult.class);
                }
            } catch (Exception e) {
                Log.e(TAG, "get", e);
                // This delete() also removes the shop file and clears the shop cache.
                delete();//如果出现异常则当被损坏了
            }
        }
        return schoolParams;
    }

    public boolean saveShop(ShopListFiterResult filter) {
        boolean success = false;
        if (filter != null) {
            try {
                File toFile = new File(shopParamsPath);
                String json = JsonUtils.parseObj2Json(filter);
                byte[] byteData = json.getBytes();
                FileUtils.writeByteArrayToFile(toFile, byteData);
                shopParams = filter;
                // As with the school filter, the cache changes only once the file has been
                // written.
                success = true;
            } catch (Exception e) {
            }
        }
        return success;
    }

    public ShopListFiterResult getShop() {
        if (shopParams == null) {
            try {
                File fromFile = new File(shopParamsPath);
                if(fromFile.exists()) {
                    byte[] byteData = FileUtils.readFileToByteArray(fromFile);
                    String json = new String(byteData ,"utf-8");
                    shopParams = JsonUtils.parseJson2Obj(json,ShopListFiterResult.class);
                }
            } catch (Exception e) {
                Log.e(TAG, "get", e);
                // As in get(), a bad shop file also wipes the saved school filter.
                delete();//如果出现异常则当被损坏了
            }
        }
        return shopParams;
    }

    /**
     * Both caches are cleared first; a missing shop file is skipped, and if the school file is
     * missing false is returned.
     */
    public boolean delete() {
        shopParams=null;
        schoolParams=null;
        boolean success = false;
        try {
            File shopFile = new File(shopParamsPath);
            // deleteQuietly never throws, so the school file is still tried when the shop file is
            // missing or cannot be removed.
            FileUtils.deleteQuietly(shopFile);
            File schoolFile = new File(schoolParamsPath);
            FileUtils.forceDelete(schoolFile);
            success = true;
        } catch (Exception e) {
        }
        return success;
    }
}
