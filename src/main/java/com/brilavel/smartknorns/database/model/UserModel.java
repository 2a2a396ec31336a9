/*
 * Holds one user row read by column name from the cursor's current row. Its fields are set only by
 * from, so callers can only read them.
 */
package com.brilavel.smartknorns.database.model;

import android.database.Cursor;

import static com.brilavel.smartknorns.database.DatabaseHelper.string;

public class UserModel {
    private String userid;
    private String account;
    private String mobilenum;
    private String nickname;

    /**
     * Each column goes through getColumnIndexOrThrow, so a cursor lacking any of the four user
     * columns throws.
     */
    public static UserModel from(Cursor cursor) {
        UserModel model = new UserModel();
        model.userid = string(cursor, "userid");
        model.account = string(cursor, "account");
        model.mobilenum = string(cursor, "mobilenum");
        model.nickname = string(cursor, "nickname");
        return model;
    }

    public String getUserid() {
        return userid;
    }

    public String getAccount() {
        return account;
    }

    public String getMobilenum() {
        return mobilenum;
    }

    public String getNickname() {
        return nickname;
    }
}
