/*
 * Manages a kid's profile for a bound band. The profile goes to the band over BLE, is kept as a
 * LeanCloud "Post" record keyed by the band's MAC, and is written to a local database. The avatar
 * is picked from the gallery and kept as an 80x80 PNG thumbnail. getKidInfoFromLeanCloud reads the
 * first matching record into the view's setters. setKidInfoToLeanCloud updates that record, or
 * calls creatKidInfoToLeanCloud when none exists. Create and update both store their thumbnail in
 * the shared avatarBitmap field and in the avatar disk cache. SetKidInfoIntoUUBandFromBLE starts a
 * watchdog thread, and isSetKidInfoIntoUUBandResult must be set within its 10-second window.
 */
package com.quamelin.uuband.presenter;

import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.Log;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.GetDataCallback;
import com.avos.avoscloud.SaveCallback;
import com.quamelin.uuband.AppConfig;
import com.quamelin.uuband.BleCmd.BleCmd;
import com.quamelin.uuband.Constants;
import com.quamelin.uuband.UUBand;
import com.quamelin.uuband.app.R;
import com.quamelin.uuband.util.DiskLruCache;
import com.quamelin.uuband.util.ImageHelper;
import com.quamelin.uuband.viewInterface.IBindedUUBandFragment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.List;

public class BindedUUBandFragmentPresenter {
    final static String TAG = BindedUUBandFragmentPresenter.class.getSimpleName();

    /**
     * View this presenter drives; background threads reach it, and the watchdog switches to its
     * activity's UI thread before showing a toast.
     */
    IBindedUUBandFragment iBindedUUBandFragment;
    /**
     * Last 80x80 thumbnail built by create or update, kept so it can be PNG-encoded for upload and
     * put in the disk cache.
     */
    Bitmap avatarBitmap = null;

    /**
     * Read by the watchdog thread 10 s after the profile command; only
     * setSetKidInfoIntoUUBandResult changes it.
     */
    boolean isSetKidInfoIntoUUBandResult = false;

    public BindedUUBandFragmentPresenter(
            IBindedUUBandFragment iBindedUUBandFragment
    ) {
        this.iBindedUUBandFragment = iBindedUUBandFragment;
    }

    //Byte[]数组转输入流
    public static InputStream byteTOInputStream(byte[] in) throws Exception {
        // Wraps the array as it is; a null array makes the constructor throw NullPointerException,
        // which the avatar download callback catches.
        ByteArrayInputStream is = new ByteArrayInputStream(in);
        return is;
    }

    //把Bitmap图像转换为byte[]
    public byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * 将小朋友信息设置到手环
     */
    public void SetKidInfoIntoUUBandFromBLE(
            final String gender,
            final int age,
            final int height,
            final int weight
    ) {
        // 启动一个计时器去监控是否成功上传成功
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Waits 305 ms, then writes the profile command only if the band is connected.
                    // When it is not, a toast is posted through runOnUiThread and the thread still
                    // goes on to the 10-second check below.
                    Thread.sleep(305);
                    if (UUBand.getBluetoothService().getBleConnectionState() == BluetoothProfile.STATE_CONNECTED) {
                        UUBand.getBluetoothService().writeCommand(BleCmd.setProfile(gender, age, height, weight));
                    } else {
                        iBindedUUBandFragment.getFragmentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UUBand.showToast(R.string.ble_has_disconnected_please_return_the_last_view_and_try_again);
                            }
                        });
                    }
                    // After 10 s without the flag being set (including the disconnected case), a
                    // failure broadcast is sent for listeners of that action.
                    Thread.sleep(10000);
                    if (!isSetKidInfoIntoUUBandResult) {
                        final Intent intent = new Intent("com.quamelin.uuband.ACTION_FAILED_TO_SET_KID_INFO_INTO_UUBAND");
                        UUBand.getAppContext().sendBroadcast(intent);
                    }
                } catch (Exception ex) {
                    // Any exception, such as an interrupted sleep or a failing Bluetooth service
                    // call, sends the same failure broadcast at once.
                    final Intent intent = new Intent("com.quamelin.uuband.ACTION_FAILED_TO_SET_KID_INFO_INTO_UUBAND");
                    UUBand.getAppContext().sendBroadcast(intent);

                    Log.d("SetKidInfoIntoUUBand", "Error, ex:" + ex.getMessage());
                }
            }
        }).start();
    }

    /**
     * 增加小朋友信息到LeanCloud
     *
     * @param uuBandMacId 手环mac
     * @param avatarPath  小朋友头像路径
     * @param nickName    小朋友名字
     * @param height      身高
     * @param weight      体重
     * @param age         年龄
     * @param gender      性别
     */
    public void creatKidInfoToLeanCloud(final String uuBandMacId, final String avatarPath, final String nickName, final String height
            , final String weight, final String age, final String gender) {
        // Each call builds a new "Post" record, so calling it twice for one MAC stores two
        // records; getKidInfoFromLeanCloud and setKidInfoToLeanCloud only use the first match.
        final AVObject post = new AVObject("Post"); //声明一个LeanCloud的AVObject对象，数据库名称是Post
        // The thumbnail is decoded here and again below, so the file is read twice; a path that
        // is null or cannot be decoded gives a null bitmap, and the record is saved without avatar.
        Bitmap bitmap = getImageThumbnail(avatarPath, 80, 80);
        if (bitmap != null) {
            // The avatar file's upload is started but not waited on before the record is saved
            // below.
            AVFile file_avater = new AVFile("avater", Bitmap2Bytes(bitmap));//上传图片(转为bytes)
            file_avater.saveInBackground();//后台保存
            post.put("avater", file_avater);//放入LeanCloud中
            // This field holds the thumbnail of the avatar last saved, which goes to the disk cache.
            avatarBitmap = getImageThumbnail(avatarPath, 80, 80);
            if (avatarBitmap != null) {
                // The instanceof test also rules out a null cache; the put is made while holding
                // the cache's lock, keyed by the band MAC.
                AppConfig.avatarDiskCache = UUBand.getAvatarDiskLruCache();
                if (AppConfig.avatarDiskCache instanceof DiskLruCache) {
                    synchronized (AppConfig.avatarDiskCache) {
                        UUBand.getAvatarDiskLruCache().put(uuBandMacId, avatarBitmap);
                    }
                }
            }
        } else {
            post.put("avater", null);//放入LeanCloud中
        }

        // These field names and string values must match the keys read in getKidInfoFromLeanCloud
        // and written in setKidInfoToLeanCloud.
        post.put("uuBandMacId", uuBandMacId);//放入LeanCloud中
        post.put("nickName", nickName);                 //放入LeanCloud中
        post.put("Height", height);//放入LeanCloud中
        post.put("Weight", weight);
        post.put("Age", age);//放入LeanCloud中
        post.put("Gender", gender);//放入LeanCloud中

        // Saving is asynchronous, and its result is only logged, so the caller is not told whether
        // it worked.
        post.saveInBackground(new SaveCallback() {
            public void done(AVException e) {
                if (e == null) {
                    Log.d("CreatKidInfoToLeanCloud", "Successful");//正确不打印错误信息，打印正确
                } else {
                    Log.d("CreatKidInfoToLeanCloud", "Failed, ex:" + e.getMessage());//错误信息打印错误
                }
            }
        });
    }

    //获得小朋友头像
    public Bitmap getAvatar(InputStream is) {
        Bitmap avater = null;
        try {
            // On OutOfMemoryError a GC is requested and null is returned, so the view then
            // receives a null avatar.
            avater = ImageHelper.getDecodeBitmap(is, null);
        } catch (OutOfMemoryError error) {
            Runtime.getRuntime().gc();
        }
        return avater;
    }

    /**
     * 根据指定的图像路径和大小来获取缩略图
     * 此方法有两点好处：
     * 1. 使用较小的内存空间，第一次获取的bitmap实际上为null，只是为了读取宽度和高度，
     * 第二次读取的bitmap是根据比例压缩过的图像，第三次读取的bitmap是所要的缩略图。
     * 2. 缩略图对于原图像来讲没有拉伸，这里使用了工具ThumbnailUtils，使
     * 用这个工具生成的图像不会被拉伸。
     *
     * @param imagePath 图像的路径
     * @param width     指定输出图像的宽度
     * @param height    指定输出图像的高度
     * @return 生成的缩略图
     */
    public Bitmap getImageThumbnail(String imagePath, int width, int height) {
        Bitmap bitmap = null;
        if (imagePath == null)
            return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the dimensions into options and allocates no pixels.
        options.inJustDecodeBounds = true;
        // 获取这个图片的宽和高，注意此处的bitmap为null
        bitmap = BitmapFactory.decodeFile(imagePath, options);
        options.inJustDecodeBounds = false; // 设为 false
        // 计算缩放比
        int h = options.outHeight;
        int w = options.outWidth;
        // The smaller ratio keeps the decoded image at least as large as the target on both sides.
        // Example: 1600x1200 into 80x80 gives 20 and 15, so the sample size is 15. The decoder
        // rounds this down to a power of two, 8, giving 200x150.
        int beWidth = w / width;
        int beHeight = h / height;
        int beSize;
        if (beWidth < beHeight) {
            beSize = beWidth;
        } else {
            beSize = beHeight;
        }
        // An image smaller than the target, such as 40x60, gives ratios of 0, and an unreadable
        // file reports -1 sizes. Both cases are clamped to 1, so every pixel is decoded.
        if (beSize <= 0) {
            beSize = 1;
        }
        options.inSampleSize = beSize;
        // 重新读入图片，读取缩放后的bitmap，注意这次要把options.inJustDecodeBounds 设为 false
        bitmap = BitmapFactory.decodeFile(imagePath, options);
        // 利用ThumbnailUtils来创建缩略图，这里要指定要缩放哪个Bitmap对象
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

    /**
     * 向LeanCloud请求小朋友信息
     *
     * @param uuBandMacId 用于查询LeanCloud的key
     */
    public void getKidInfoFromLeanCloud(final String uuBandMacId) {
        AVQuery<AVObject> query = new AVQuery<AVObject>("Post");      //“Post”是LeanCloud数据库的名字
        // Only records whose uuBandMacId equals the band's MAC are returned, and only the first of
        // them is shown.
        query.whereEqualTo("uuBandMacId", uuBandMacId);
        query.findInBackground(new FindCallback<AVObject>() {        //在后台查询
            // Each branch of this callback ends by hiding the loading mask; on the avatar path
            // this waits for the download callback.
            public void done(List<AVObject> avObjects, AVException e) {
                if (e == null) {                //如果不报错
                    if (avObjects.size() == 0) {
                        iBindedUUBandFragment.hideLoadingMask();
                        return;
                    }

                    final AVObject avObject = avObjects.get(0);

                    if (avObject == null) {
                        iBindedUUBandFragment.hideLoadingMask();
                        return;
                    }

                    final AVFile avFile = avObject.getAVFile("avater");

                    // Text fields are filled before the avatar download, so they show even if the
                    // avatar fails.
                    iBindedUUBandFragment.setNickName(avObject.getString("nickName"));//小朋友名字
                    iBindedUUBandFragment.setHeight(avObject.getString("Height"));//身高
                    iBindedUUBandFragment.setWeight(avObject.getString("Weight"));//体重
                    iBindedUUBandFragment.setAge(avObject.getString("Age"));//年龄
                    iBindedUUBandFragment.setGender(avObject.getString("Gender"));  //设置性别

                    if (avFile != null) {
                        avFile.getDataInBackground(new GetDataCallback() {  //从LeanCloud中下载文件
                            @Override
                            public void done(byte[] data, AVException e) {
                                try {
                                    // If the download failed, data may be null. The
                                    // NullPointerException is then caught below and the view falls
                                    // back to setAvatarImage.
                                    InputStream is = byteTOInputStream(data);//从LeanCloud传来的头像是byte[]数组，所以要把它转回输入流
                                    iBindedUUBandFragment.setAvatar(getAvatar(is));//显示在headImage上面
                                    iBindedUUBandFragment.hideLoadingMask();
                                } catch (Exception exc) {
                                    iBindedUUBandFragment.setAvatarImage();
                                    iBindedUUBandFragment.hideLoadingMask();
                                }
                            }
                        });
                    } else {
                        iBindedUUBandFragment.setAvatarImage();
                        iBindedUUBandFragment.hideLoadingMask();
                    }
                } else {
                    Log.d(TAG, "查询错误: " + e.getMessage());
                    iBindedUUBandFragment.hideLoadingMask();
                }
            }
        });
    }

    //设置小朋友头像，先判断文件是否存在，再判断是否过大
    public void setKidAvatar(Context context, Intent data) {
        // The DATA column holds the filesystem path of the chosen image, which the size check
        // below needs.
        String[] proj = {MediaStore.Images.Media.DATA};
        // Assumes the picker returned a content URI with a DATA column; the cursor is used without
        // a null check, and a null path (a photo not stored on the phone) is not taken.
        Cursor actualimagecursor = context.getContentResolver().query(data.getData(), proj, null, null, null);
        actualimagecursor.moveToFirst();
        String avatar = actualimagecursor.getString(actualimagecursor
                .getColumnIndex(proj[0]));
        actualimagecursor.close();
        // A null path returns without a toast or log.
        if (avatar == null)
            return;
        File file = new File(avatar);
        Log.d(TAG, "avatar=" + avatar + ", length=" + file.length());
        if (file.exists() && !file.isDirectory()) {
            // File.length() is in bytes; a file over the limit is rejected with a toast and the
            // view's avatar is left unchanged.
            if (file.length() > Constants.AVATAR_MAX_FILE_SIZE) {
                Log.d(TAG, "the size of avatar is too big!!!");
                UUBand.showToast(R.string.the_avatar_is_too_large);
            } else {
                // The view receives the file path, not a decoded bitmap; the thumbnail is made
                // later from that path when saving.
                if (avatar != null)
                    iBindedUUBandFragment.setAvatar(avatar);
            }
        } else {
            Log.d(TAG, "Invalid avatar!!!");
        }
    }

    //修改小朋友信息到LeanCloud中
    public void setKidInfoToLeanCloud(
            final String uuBandMacId,
            final String avatarPath,
            final String nickName,
            final String height,
            final String weight,
            final String age,
            final String gender) {
        // The thread only starts the query; the work itself runs in the query callback.
        new Thread(new Runnable() {
            public void run() {
                final AVQuery<AVObject> query = new AVQuery<AVObject>("Post");
                query.whereEqualTo("uuBandMacId", uuBandMacId);

                query.findInBackground(new FindCallback<AVObject>() {
                    @Override
                    public void done(List<AVObject> avObjects, AVException e) {
                        if (e == null) {
                            // With no record for this MAC, the update becomes a create with the
                            // same arguments.
                            if (avObjects.size() == 0) {
                                creatKidInfoToLeanCloud(uuBandMacId, avatarPath, nickName, height, weight, age, gender);
                                return;
                            }

                            AVObject post = avObjects.get(0);
                            if (post == null) {
                                return;
                            }

                            post.getAVFile("avater");
                            // All text fields are overwritten with the given values, even if they
                            // are unchanged.
                            post.put("uuBandMacId", uuBandMacId);
                            post.put("nickName", nickName);
                            post.put("Height", height);
                            post.put("Weight", weight);
                            post.put("Age", age);
                            post.put("Gender", gender);

                            // A path that is null or cannot be decoded keeps the record's avatar.
                            avatarBitmap = getImageThumbnail(avatarPath, 80, 80);
                            if (avatarBitmap != null) {
                                AVFile file_avater = new AVFile("avater", Bitmap2Bytes(avatarBitmap));//上传图片(转为bytes)
                                file_avater.saveInBackground();//后台保存
                                post.put("avater", file_avater);//放入LeanCloud中
                                // save photo to disk lru cache
                                if (avatarBitmap != null) {
                                    // Same locked disk-cache write as in creatKidInfoToLeanCloud,
                                    // so a cached avatar follows each upload.
                                    AppConfig.avatarDiskCache = UUBand.getAvatarDiskLruCache();
                                    if (AppConfig.avatarDiskCache instanceof DiskLruCache) {
                                        synchronized (AppConfig.avatarDiskCache) {
                                            UUBand.getAvatarDiskLruCache().put(uuBandMacId, avatarBitmap);
                                        }
                                    }
                                }
                            }

                            post.saveInBackground(new SaveCallback() {
                                public void done(AVException e) {
                                    if (e == null) {
                                        Log.d("UpadateKidInfoToCloud", "Successful");
                                    } else {
                                        Log.d("UpadateKidInfoToCloud", "failed,ex:" + e.getMessage());
                                    }
                                }
                            });
                        } else {
                            // On a query error nothing is created or saved, and the caller is not
                            // told.
                            Log.d(TAG, "查询LeanCloud小朋友信息错误: " + e.getMessage());    //查询错误的话会跳出错误信息
                        }
                    }
                });
            }
        }).start();
    }

    //本地更新数据库小朋友信息
    public void updateKidInfoToLocalDatabase(final String uuBandMacId, final String nickName, final String age,
                                             final String height, final String weight, final String gender, final String hasAvatar) {
        // The argument order follows addUserInfo, with hasAvatar second, not the order of this
        // method's parameters.
        UUBand.getSportDBHelper().addUserInfo(uuBandMacId, hasAvatar, nickName, height, weight, age, gender);
    }

    /**
     * Called when the band's answer to the profile command is known; true stops the watchdog's
     * failure broadcast.
     */
    public void setSetKidInfoIntoUUBandResult(boolean loadedResult) {
        this.isSetKidInfoIntoUUBandResult = loadedResult;
    }
}
