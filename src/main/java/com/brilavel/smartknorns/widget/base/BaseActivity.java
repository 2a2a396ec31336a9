package com.brilavel.smartknorns.widget.base;

import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.seojin.uiot.R;

import java.util.ArrayList;

/**
 * Base of the full-screen forms: a title bar (back, titleTV, a right-hand slot) above the
 * subclass's layoutId; init() runs once the layout is set. Permissions asked with applyPermissions
 * end in onRequestPermissionsResponse.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private int layoutId;
    protected TextView titleTV;

    public int getLayoutId() {
        return layoutId;
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        getLayoutInflater().inflate(layoutId, (ViewGroup) findViewById(R.id.baseContentView));
        titleTV = findViewById(R.id.titleTV);
        findViewById(R.id.baseBackView).setOnClickListener(v -> onBackClick());
        init();
    }

    protected abstract void init();

    /** The title bar's back button; subclasses close the screen. */
    protected void onBackClick() {
    }

    @Override
    public void onBackPressed() {
        onBackClick();
    }

    protected Drawable getSystemRippleDrawable() {
        TypedArray attributes = obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
        Drawable drawable = attributes.getDrawable(0);
        attributes.recycle();
        return drawable;
    }

    protected void addViewToRight(View view) {
        ((ViewGroup) findViewById(R.id.baseRightView)).addView(view);
    }

    /** Asks for the permissions not granted yet; onRequestPermissionsResponse gets the outcome. */
    protected void applyPermissions(String[] permissions, int requestCode) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            onRequestPermissionsResponse(new ArrayList<>(), new ArrayList<>(), requestCode);
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ArrayList<String> cancel = new ArrayList<>();
        ArrayList<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                // refused once: may be asked again; refused for good: only the settings can grant it
                (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]) ? cancel : denied).add(permissions[i]);
            }
        }
        onRequestPermissionsResponse(cancel, denied, requestCode);
    }

    /** cancel: refused this time; denied: refused for good. Both empty: everything is granted. */
    protected void onRequestPermissionsResponse(ArrayList<String> permissionsCancel, ArrayList<String> permissionsDenied, int requestCode) {
    }
}
