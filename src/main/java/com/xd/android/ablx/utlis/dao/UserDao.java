/*
 * Keeps the logged-in user as one JSON file plus an in-memory copy, and a stored user is what
 * counts as being logged in. get loads the file only while nothing is cached, save writes the file
 * before caching, and logout deletes both. APIManager's request interceptor calls get on every
 * request to attach the access token.
 */
package com.xd.android.ablx.utlis.dao;

import android.content.Context;
import android.util.Log;

import com.xd.android.ablx.bean.UserResult;
import com.xd.httpconntion.utils.JsonUtils;

import java.io.File;

import org.apache.commons.io.FileUtils;

public class UserDao {

    private static final String TAG = "aa";
    private static UserDao instance;
    private final String filePath;
    private Context context;
    private UserResult current;

    private UserDao(Context context) {
        this.context = context.getApplicationContext();
        // The file sits in the abjx directory shared with the other stores, and the first save
        // creates that directory.
        filePath =  context.getFilesDir() + "/abjx/loginUser.dat";
    }

    public static UserDao getInstance(Context context) {
        if (instance == null) {
            synchronized (UserDao.class) {
                if (instance == null) {
                    instance = new UserDao(context);
                }
            }
        }
        return instance;
    }

    public boolean save(UserResult user) {
        boolean success = false;
        if (user != null) {
            try {
                File toFile = new File(filePath);
                String json = JsonUtils.parseObj2Json(user);
                byte[] byteData = json.getBytes();
                FileUtils.writeByteArrayToFile(toFile, byteData);
                // The cache is replaced only after a successful write, so a failed save keeps the
                // previous user.
                current = user;
                success = true;
            } catch (Exception e) {
            }
        }
        return success;
    }

    public UserResult get() {
        if (current == null) {
            try {
                File fromFile = new File(filePath);
                if(fromFile.exists()) {
                    byte[] byteData = FileUtils.readFileToByteArray(fromFile);
                    String json = new String(byteData ,"utf-8");
                    // A file that parses to null leaves the cache empty, so the next get() reads
                    // the file again.
                    current = JsonUtils.parseJson2Obj(json,UserResult.class);
                }
            } catch (Exception e) {
                Log.e(TAG, "get", e);
                delete();//如果出现异常则当被损坏了
            }
        }
        return current;
    }

    public boolean delete() {
        // The cache is cleared first; if the file then cannot be removed, the next get() loads the
        // user from it again.
        current = null;
        boolean success = false;
        try {
            File dataFile = new File(filePath);
            FileUtils.forceDelete(dataFile);
            success = true;
        } catch (Exception e) {
        }
        return success;
    }

    public boolean isLogin() {
        // Goes through get(), so a stored file counts as logged in even before anything is cached
        // in this process.
        UserResult user = get();
        return user != null;
    }

    public void logout() {
        delete();
    }
}
