/*
 * Finds the stored user row with this userid through DatabaseHelper.queryFirst, or null when there
 * is none.
 */
package com.brilavel.smartknorns.database.dao;

import android.content.Context;

import com.brilavel.smartknorns.database.DatabaseHelper;
import com.brilavel.smartknorns.database.model.UserModel;

public class UserDao {

    public static UserModel getUserByUserId(Context context, String userId) {
        return DatabaseHelper.queryFirst(context, DatabaseHelper.USER, "userid = ?", new String[]{userId}, UserModel::from);
    }
}
