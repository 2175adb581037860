/*
 * Wraps Glide for three jobs. It shows a URL in an ImageView, saves a URL's image as a JPEG in a
 * wallpaper folder on external storage, and sets a URL's image as the system wallpaper. For saving
 * and setting the wallpaper, Glide decodes the image to a Bitmap and passes it to a SimpleTarget
 * callback. Saving then asks for write-storage permission through RxPermissions before it touches
 * the disk. Each outcome, success or failure, is reported to the user with a Toast.
 */
package com.sl.wallpaper.util;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.sl.wallpaper.R;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {
    /**
     * 加载普通图片  不需要监听  慎用
     * @param context
     * @param url
     * @param target
     */
    public static void loadImage(Context context, String url, ImageView target){
        // The application context ties the request to the app's lifetime rather than a screen's,
        // so stopping an Activity does not cancel it; the launcher icon shows while loading and an
        // error drawable on failure.
        Glide.with(context.getApplicationContext())
                .load(url)
                .placeholder(R.mipmap.ic_launcher)
                .error(R.drawable.icon_load_error)
                .crossFade()
                .into(target);
    }

    /**
     * 加载普通图片  不需要监听  慎用
     * @param context
     * @param url
     * @param target
     */
    public static void loadImageNoFade(Context context, String url, ImageView target){
        // Same as loadImage, but the image appears without the cross-fade animation.
        Glide.with(context.getApplicationContext())
                .load(url)
                .placeholder(R.mipmap.ic_launcher)
                .error(R.drawable.icon_load_error)
                .into(target);
    }

    /**
     * fileName gets a .jpg suffix added, so pass it without an extension; nothing is written until
     * Glide has finished decoding.
     */
    public static void downloadWallpaper(final Context context, String url, final String  fileName){

        SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                try {
                    // context must be an Activity, because saveBitmap casts it for RxPermissions;
                    // any other context throws ClassCastException, which this catch only prints.
                    saveBitmap(context, fileName, resource);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                e.printStackTrace();
                Toast.makeText(context, "图片不存在", Toast.LENGTH_SHORT).show();
            }
        };

        // asBitmap makes Glide decode to a Bitmap, which is the type SimpleTarget<Bitmap> expects.
        Glide.with(context.getApplicationContext())
                .load(url)
                .asBitmap()
                .into(target);
    }

    private static void saveBitmap(final Context context, final String fileName, final Bitmap bm){

        // The permission result arrives asynchronously in call; false means the user refused, and
        // nothing is written.
        new RxPermissions((Activity) context).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).
                subscribe(new rx.functions.Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (!aBoolean){
                            Toast.makeText(context.getApplicationContext(), "请打开权限", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        String state = Environment.getExternalStorageState();
                        // MEDIA_MOUNTED means mounted with read and write access, so read-only or
                        // absent storage takes the else branch.
                        if (state.equals(Environment.MEDIA_MOUNTED)) {

                            try {
                                // The canonical path resolves links and can throw IOException,
                                // which is handled by the catch below with a failure Toast.
                                String filePath = Environment.getExternalStorageDirectory().getCanonicalPath() + File.separator + "wallpaper";
                                File folder = new File(filePath);
                                if (!folder.exists()) {
                                    folder.mkdirs();
                                }

                                // An existing file with the same name is overwritten, because
                                // FileOutputStream truncates it.
                                File file = new File(filePath, fileName + ".jpg");

                                BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(file));
                                try {
                                    // JPEG quality 80 out of 100 gives up some detail to keep
                                    // files smaller.
                                    bm.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                                    stream.flush();
                                } finally {
                                    // Closing in finally releases the file even when compress or
                                    // flush throws.
                                    stream.close();
                                }

                                Toast.makeText(context, "图片已成功保存到" + file.getPath(), Toast.LENGTH_SHORT).show();

                                // Asks the media scanner to index the new file so gallery apps can
                                // list it.
                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                intent.setData(Uri.fromFile(file));
                                context.sendBroadcast(intent);

                            } catch (IOException e) {
                                e.printStackTrace();
                                Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(context.getApplicationContext(), "SD卡不存在或者不可读写", Toast.LENGTH_SHORT).show();
                        }

                    }
                });


    }

    /**
     * The caller supplies the WallpaperManager; the full decoded bitmap becomes the home screen
     * wallpaper.
     */
    public static void setWallpaper(final Context context, String url, final WallpaperManager wallpaperManager){

        SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                System.out.println("");
                
                try {
                    // setBitmap can throw IOException, which is reported with a failure Toast.
                    wallpaperManager.setBitmap(resource);
                    Toast.makeText(context, "设置桌面壁纸成功", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "设置桌面壁纸失败", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                e.printStackTrace();
                Toast.makeText(context, "图片不存在", Toast.LENGTH_SHORT).show();
            }
        };

        Glide.with(context.getApplicationContext())
                .load(url)
                .asBitmap()
                .into(target);

    }
}
