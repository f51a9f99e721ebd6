/*
 * Runs one ID capture. initData reads the requested type and picks a fresh cache file. The shutter
 * asks cameraView to write the photo there. Type 2 is returned as is; other types are cropped in
 * place to the frame that rectView reports. The crop maps that frame from portrait screen pixels
 * onto the photo and overwrites the same file, so the returned path names the final image.
 */
package com.obrilio.zsgs.idcardcertify;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.cloudwise.agent.app.mobile.g2.BitmapInjector;
import com.obrilio.zsgs.R;
import com.fentador.qcdzhapp.base.BaseActivity;
import com.fentador.qcdzhapp.callback.MessageCallback;
import com.obrilio.zsgs.idcardcertify.cammera.CameraTopRectView;
import com.fentador.qcdzhapp.utils.BaseUtil;
import com.obrilio.zsgs.weigt.Camera1View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes an ID photo at path and returns it to the caller. The result is RESULT_OK with extra
 * "path" on success, 81 if writing the crop fails, and RESULT_CANCELED on back.
 */
public class TakeIDCameraActivity extends BaseActivity {


    @BindView(R.id.rect_view)
    CameraTopRectView rectView;
    @BindView(R.id.camera_parent_view)
    Camera1View cameraView;
    /**
     * Frame type from the "index" extra, default 0; it also decides whether cutPhoto runs.
     */
    private int index;
    private static final int HAND_CODE = 2;
    private String path;

    @Override
    protected int setViewId() {
        return R.layout.activity_take_photo2;
    }

    @Override
    protected void initData() {
        index = getIntent().getIntExtra("index", 0);
        rectView.setCammerTopType(index);
        // A millisecond timestamp names the file, so each launch writes a new file in the app
        // cache.
        path = getCacheDir() + File.separator + System.currentTimeMillis() + ".jpeg";
    }


    @OnClick({R.id.iv_back, R.id.btn_photo})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            getPhotoCancel();
        } else if (id == R.id.btn_photo) {
            // success runs after cameraView has written the photo to path, and cutPhoto reads it
            // back from there.
            cameraView.getPhoto(path, new MessageCallback<String, String>() {
                @Override
                public void success(String result) {
                    // 手持证件照不裁剪
                    if (index == HAND_CODE) {
                        getPhotoSuccess(path);
                    } else {
                        cutPhoto();
                    }
                }

                @Override
                public void fail(String msg) {

                }
            });
        }
    }

    private void cutPhoto() {
        int widRectTop = rectView.getRectTop();
        int widRectRight = rectView.getRectRight();
        int widRectBottom = rectView.getRectBottom();
        int widRectLeft = rectView.getRectLeft();

        // Decoding from path relies on the capture step having finished writing the file.
        Bitmap sourceBitmap = BitmapInjector.decodeFile(path, "android.graphics.BitmapFactory", "decodeFile");
        Matrix matrix = new Matrix();
        // A photo taller than wide is turned 270 degrees to landscape; a photo already wider than
        // tall is used as is.
        if (sourceBitmap.getHeight() > sourceBitmap.getWidth()) {
            matrix.preRotate(270);
            sourceBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(),
                    matrix, true);
        }

        int screenWidth = BaseUtil.getInstance().getScreenWidth(this);
        int screenHeight = BaseUtil.getInstance().getScreenHeight(this);

        // 取景框坐标按竖屏计算，照片已转为横向，按比例换算后裁剪
        float heightSc = sourceBitmap.getHeight() * 1.0f / screenWidth;
        float widthSc = sourceBitmap.getWidth() * 1.0f / screenHeight;
        Bitmap resultBitmap = Bitmap.createBitmap(sourceBitmap, (int) (widRectTop * widthSc), (int) ((screenWidth - widRectRight) * heightSc), (int) ((widRectBottom - widRectTop) * widthSc), (int) ((widRectRight - widRectLeft) * heightSc));
        try {
            // The crop is written over the original file at JPEG quality 100, so the path handed
            // back names the cropped image.
            FileOutputStream fos = new FileOutputStream(new File(path));
            resultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            resultBitmap.recycle();
            getPhotoSuccess(path);
        } catch (IOException e) {
            e.printStackTrace();
            // A write error ends the screen with result code 81 and no path extra.
            getPhotoFail();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so the caller always gets RESULT_CANCELED before finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            getPhotoCancel();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shared exit for the uncropped and cropped cases; the caller reads the file location from the
     * "path" extra.
     */
    private void getPhotoSuccess(String bitmapPath) {
        Intent intent = new Intent();
        intent.putExtra("path", bitmapPath);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void getPhotoFail() {
        setResult(81);
        finish();
    }

    private void getPhotoCancel() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }


}
