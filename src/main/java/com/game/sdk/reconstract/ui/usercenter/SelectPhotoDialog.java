/*
 * Shows a full-width sheet at the bottom of the screen with three choices: take a photo with the
 * camera, pick one from the gallery, or cancel. On creation it checks storage and camera
 * permissions and asks the hosting Activity to request them if any is missing. Choosing camera or
 * gallery clears the cancel flag, dismisses the sheet and starts an external activity through the
 * Activity, so the result arrives in that Activity's onActivityResult under REQUEST_CODE_CAMERA or
 * REQUEST_CODE_LOCAL. The context must be an Activity, because the permission request and both
 * launches cast it to one.
 */
package com.game.sdk.reconstract.ui.usercenter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.permission.request.CheckPermission;
import com.game.sdk.reconstract.permission.request.RequestPermissions;
import com.gm88.gmutils.ToastHelper;

import java.io.File;
import java.util.List;

public class SelectPhotoDialog extends Dialog implements View.OnClickListener{

    /**
     * Request codes for startActivityForResult and the permission request; the host compares them
     * with the codes it gets back.
     */
    public static final int REQUEST_CODE_LOCAL = 101;
    public static final int REQUEST_CODE_CAMERA = 102;
    public static final int RESULT_CODE_PERMISSION = 103;

    private Context mContext;
    private TextView tvCamera;
    private TextView tvLocal;
    private TextView tvCancel;
    /**
     * Starts true and is cleared only when camera or gallery is chosen, so isCancel() stays true
     * after the cancel button, a touch outside or any other dismissal.
     */
    private boolean isCancel = true;

    private SelectPhotoDialog.OnSelectListener onSelectListener;

    public SelectPhotoDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
        // A fully transparent window background lets the layout's own shape show at the bottom
        // edge.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(getLayoutByName("dialog_photo_select"));

        tvCamera = (TextView) findViewById(getIdByName("dialog_photo_tvbtn_camera"));
        tvLocal = (TextView) findViewById(getIdByName("dialog_photo_tvbtn_local"));
        tvCancel = (TextView) findViewById(getIdByName("dialog_photo_tvbtn_cancel"));
        tvCamera.setOnClickListener(this);
        tvLocal.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        setCanceledOnTouchOutside(true);

        // Stretches the window to the full width with no margin or decor padding, so the sheet
        // runs edge to edge.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.horizontalMargin = 0;
        getWindow().setAttributes(params);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);

        super.onCreate(savedInstanceState);

        String[] permissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        };
        // If at least one permission is denied, all three are requested again, not only the denied
        // ones; an empty list skips the request. The cast throws if the dialog was built with a
        // context that is not an Activity.
        List<String> deniedPermissions = CheckPermission.checkPermissionDenied(mContext, permissions);
        Log.i("SelectPhotoDialog","permission size:"+deniedPermissions.size());
        if (deniedPermissions.size()>0){
            Activity activity=(Activity)mContext;
            RequestPermissions.getInstance().requestPermissions(activity, permissions, RESULT_CODE_PERMISSION);
        }

    }


    public int getLayoutByName(String layoutName) {
        return Config.getLayoutByName(layoutName);
    }

    public int getIdByName(String idName) {
        return Config.getIdByName(idName);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == tvCancel.getId()) {
            dismiss();
        } else if (view.getId() == tvCamera.getId()) {
            // Cleared before dismiss, so any dismiss handling already sees this as a selection
            // rather than a cancel.
            isCancel = false;
            dismiss();
            Uri uri = null;
            // A fixed file at the root of external storage: any old copy is deleted and an empty
            // file is created, so each capture replaces the last one at the same path.
            String path = Environment.getExternalStorageDirectory() + File.separator + "output_image.jpg";
            File outputImage = new File(path);
            try {
                if (outputImage.getParentFile().exists()) {

                } else {
                    outputImage.getParentFile().mkdirs();
                }
                if (outputImage.exists()) {
                    outputImage.delete();
                }
                outputImage.createNewFile();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".gmfileprovider", outputImage);

                } else {
                    uri = Uri.fromFile(outputImage);

                }

            } catch (Exception e) {
                ToastHelper.toast(mContext, "无法保存照片");
                return;
            }
            // 启动相机程序
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // A failure to create the file or Uri has returned above, so the camera always gets
            // its output target.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // Grants the camera app read and write access to the content Uri so it can store the
            // picture.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // If the launch fails, for example when no app handles the intent, a toast is shown
            // and the app does not crash.
            try {
                ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_CAMERA);
            } catch (Exception e) {
                ToastHelper.toast(mContext, "未授予相关权限");
            }
        } else if (view.getId() == tvLocal.getId()) {
            isCancel = false;
            dismiss();
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // setDataAndType keeps the gallery Uri while adding the MIME type; calling setType
            // alone would clear the data set by the constructor.
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            try {
                ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_LOCAL);
            } catch (Exception e) {
                ToastHelper.toast(mContext, "未授予相关权限");
            }
        }
    }


    public interface OnSelectListener {
        void onSelectCamera();
        void onSelectAlbum();
        void onCancel();
    }

    /**
     * After dismissal, lets the host tell whether the user left without choosing camera or
     * gallery.
     */
    public boolean isCancel(){
        return isCancel;
    }
}
