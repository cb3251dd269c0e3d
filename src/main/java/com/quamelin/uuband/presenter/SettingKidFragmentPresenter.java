/*
 * Loads and saves a child's profile (nickname, height, weight, age, gender and avatar) for one
 * band, keyed by its MAC id, and passes the results to the ISettingKidFragment view. Loading goes
 * through getKidInfo, which reads the avatar disk cache and the local database and falls back to
 * getKidInfoFromLeanCloud when the database has no record. Saving goes through
 * updateKidInfoFromLeanCloud, which edits the first matching LeanCloud "Post" record or hands off
 * to createKidInfoToLeanCloud when none exists. Avatars are shrunk to 80x80 by getImageThumbnail
 * and PNG-encoded by Bitmap2Bytes before upload. The static fields AppConfig.avatarDiskCache and
 * AppConfig.avatarbitmap are shared state: getKidInfo fills them and the LeanCloud callbacks read
 * them.
 */
package com.quamelin.uuband.presenter;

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
import com.quamelin.uuband.Constants;
import com.quamelin.uuband.UUBand;
import com.quamelin.uuband.app.R;
import com.quamelin.uuband.bean.InitKidInfoBean;
import com.quamelin.uuband.util.DiskLruCache;
import com.quamelin.uuband.util.Util;
import com.quamelin.uuband.viewInterface.ISettingKidFragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.List;

public class SettingKidFragmentPresenter {
    static final String TAG = SettingKidFragmentPresenter.class.getSimpleName();

    /**
     * Every result, including success, failure, field values and hiding the loading mask, is
     * reported back to the view through this reference.
     */
    ISettingKidFragment iSettingKidFragment;

    public SettingKidFragmentPresenter(ISettingKidFragment iSettingKidFragment) {
        this.iSettingKidFragment = iSettingKidFragment;
    }

    /**
     * Encodes as PNG, a lossless format, so the quality argument of 100 has no effect; the bytes
     * become the content of the uploaded "avater" file.
     */
    public byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Creates a new "Post" record; updateKidInfoFromLeanCloud calls it when no record matches the
     * MAC id. The field keys written here must match the ones getKidInfoFromLeanCloud reads.
     * Unlike the update path, this path does not put the avatar into the disk cache.
     */
    public void createKidInfoToLeanCloud(final String uuBandMacId,
                                         final String avatarPath, final String nickName,
                                         final String Height, final String Weight,
                                         final String Age, final String Gender) {
        final AVObject post = new AVObject("Post");
        Bitmap bitmap = getImageThumbnail(avatarPath, 80, 80); //将图片压缩成80*80
        if (bitmap != null) {
            // The upload of the file is started here and the file is attached to the record, which
            // is saved below.
            AVFile avaterfile = new AVFile("avater", Bitmap2Bytes(bitmap)); //Bitmap转换为byte[]
            avaterfile.saveInBackground();
            post.put("avater", avaterfile);
        } else {
            // With no avatar picked, or one that cannot be decoded, the view falls back to its
            // default image and the record is saved without an "avater" field.
            iSettingKidFragment.setAvatarImage();
        }
        post.put("uuBandMacId", uuBandMacId);
        post.put("nickName", nickName);
        post.put("Height", Height);
        post.put("Weight", Weight);
        post.put("Age", Age);
        post.put("Gender", Gender);

        //在后台保存
        post.saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                if (e == null) {
                    iSettingKidFragment.saveSuccessful();
                    iSettingKidFragment.hideLoadingMask();
                } else {
                    iSettingKidFragment.saveFailed();
                    iSettingKidFragment.hideLoadingMask();
                }
            }
        });
    }

    /**
     * 根据指定的图像路径和大小来获取缩略图
     * 1. 第一次解码只读取宽度和高度，第二次读取的bitmap是根据比例压缩过的图像，最后由ThumbnailUtils提取所要的缩略图。
     * 2. ThumbnailUtils对输入的图像按照指定的大小进行居中裁剪，输出的缩略图不会被拉伸。
     *
     * @param imagePath 图像的路径
     * @param width     指定输出图像的宽度
     * @param height    指定输出图像的高度
     * @return 生成的缩略图，失败时为null
     */

    @SuppressWarnings("deprecation")
    public Bitmap getImageThumbnail(String imagePath, int width, int height) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = null;
        if (imagePath != null) {
            try {
                options = new BitmapFactory.Options();
                // With inJustDecodeBounds set, decodeFile allocates no pixels and returns null; it
                // only fills outWidth and outHeight for the scale calculation.
                options.inJustDecodeBounds = true;
                bitmap = BitmapFactory.decodeFile(imagePath, options);
                // 计算缩放比
                int h = options.outHeight;
                int w = options.outWidth;
                // Integer division picks the smaller ratio so that both sides stay at least as
                // large as the target. For example, a 1000x800 image with an 80x80 target gives
                // beWidth 12 and beHeight 10, so be is 10.
                int beWidth = w / width;
                int beHeight = h / height;
                int be;
                if (beWidth < beHeight) {
                    be = beWidth;
                } else {
                    be = beHeight;
                }
                // An image smaller than the target in either side gives a ratio of 0, which is
                // raised to 1 so it is decoded at full size. An unreadable file leaves outWidth
                // and outHeight at -1, which also ends up as 1.
                if (be <= 0) {
                    be = 1;
                }
                // BitmapFactory rounds inSampleSize down to a power of two, so 10 decodes at 1/8
                // and turns 1000x800 into about 125x100.
                options.inSampleSize = be;
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeFile(imagePath, options);
                // The sampled bitmap is centre-cropped to exactly width x height without
                // stretching; OPTIONS_RECYCLE_INPUT lets the intermediate bitmap be recycled.
                bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            } catch (Exception e) {
                // 解码失败时忽略
            }
        }
        return bitmap;
    }

    /**
     * Shows the stored profile for one band. The local database wins; LeanCloud is queried only
     * when getUserInfo returns null, and then that callback hides the loading mask. This method
     * runs the disk cache lookup first, because it sets AppConfig.avatarbitmap, which the
     * LeanCloud path also uses.
     */
    public void getKidInfo(String uuBandMacId) {

        AppConfig.avatarDiskCache = UUBand.getAvatarDiskLruCache();
        // instanceof is false for a null cache, so the lookup is skipped when no disk cache is
        // available.
        if (AppConfig.avatarDiskCache instanceof DiskLruCache) {
            // Cache reads and writes in this class lock the same cache object, so a get here
            // cannot interleave with a put made from a LeanCloud callback.
            synchronized (AppConfig.avatarDiskCache) {
                AppConfig.avatarbitmap = UUBand.getAvatarDiskLruCache().get(uuBandMacId); //本地缓存获取
            }
        }

        InitKidInfoBean userInfoBean = UUBand.getSportDBHelper().getUserInfo(uuBandMacId);  //从本地数据库查找
        if (userInfoBean != null) {
            iSettingKidFragment.hideLoadingMask();
            // The avatar comes from the first available source: a non-empty stored file path, then
            // the cached bitmap, then the view's default image.
            if (userInfoBean.getAvatarPath() != null && !userInfoBean.getAvatarPath().equals("")) {
                iSettingKidFragment.setAvatar(userInfoBean.getAvatarPath());
            } else if (AppConfig.avatarbitmap != null) {
                iSettingKidFragment.setAvatar(AppConfig.avatarbitmap); //直接使用缓存中的图片
            } else {
                iSettingKidFragment.setAvatarImage();
            }
            // Null fields are skipped, so the view keeps whatever it already shows for them.
            if (userInfoBean.getNickName() != null) {
                iSettingKidFragment.setNickName(userInfoBean.getNickName());
            }
            if (userInfoBean.getHeight() != null) {
                iSettingKidFragment.setHeight(userInfoBean.getHeight());
            }
            if (userInfoBean.getWeight() != null) {
                iSettingKidFragment.setWeight(userInfoBean.getWeight());
            }
            if (userInfoBean.getAge() != null) {
                iSettingKidFragment.setAge(userInfoBean.getAge());
            }
            if (userInfoBean.getGender() != null) {
                iSettingKidFragment.setGender(userInfoBean.getGender());
            }
        } else {
            //从LeanCloud上下载小孩信息
            getKidInfoFromLeanCloud(uuBandMacId);
        }
    }

    /**
     * Only the first record that matches the MAC id is used. The text fields are passed on even
     * when they are null. The avatar is taken from the cached AppConfig.avatarbitmap when it is
     * set. Otherwise the "avater" file is downloaded, shown, and written to the disk cache, so the
     * next getKidInfo call can find it without a download.
     */
    public void getKidInfoFromLeanCloud(final String uuBandMacId) {
        AVQuery<AVObject> query = new AVQuery<>("Post");
        query.whereEqualTo("uuBandMacId", uuBandMacId);
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> avObjects, AVException e) {
                if (e == null) {
                    // With no matching record the view only has its loading mask removed and keeps
                    // its current contents.
                    if (avObjects.size() != 0) {
                        AVObject post = avObjects.get(0);
                        if (post != null) {
                            iSettingKidFragment.setNickName(post.getString("nickName"));
                            iSettingKidFragment.setHeight(post.getString("Height"));
                            iSettingKidFragment.setWeight(post.getString("Weight"));
                            iSettingKidFragment.setAge(post.getString("Age"));
                            iSettingKidFragment.setGender(post.getString("Gender"));
                            if (AppConfig.avatarbitmap != null && AppConfig.avatarbitmap instanceof Bitmap) {
                                iSettingKidFragment.setAvatar(AppConfig.avatarbitmap); //直接使用缓存中的图片
                                iSettingKidFragment.hideLoadingMask();
                            } else {
                                AVFile file = post.getAVFile("avater");
                                if (file != null) {
                                    //从LeanCloud上获取图片Byte[]，然后转换成Bitmap
                                    file.getDataInBackground(new GetDataCallback() {
                                        @Override
                                        public void done(byte[] bytes, AVException e) {
                                            // The error argument of the download is not checked.
                                            // An exception while turning the bytes into a bitmap
                                            // or showing it falls into the catch, which shows the
                                            // default image instead.
                                            try {
                                                InputStream inputStream = Util.byteTOInputStream(bytes);
                                                Bitmap bitmap = Util.getAvatar(inputStream);
                                                iSettingKidFragment.setAvatar(bitmap);
                                                // This uses whatever cache reference getKidInfo last
                                                // stored; a null reference means the downloaded
                                                // avatar is shown but not cached.
                                                if (AppConfig.avatarDiskCache instanceof DiskLruCache) {
                                                    synchronized (AppConfig.avatarDiskCache) {
                                                        UUBand.getAvatarDiskLruCache().put(uuBandMacId, bitmap);
                                                    }
                                                }
                                                iSettingKidFragment.hideLoadingMask();
                                            } catch (Exception e2) {
                                                iSettingKidFragment.setAvatarImage();
                                                iSettingKidFragment.hideLoadingMask();
                                            }
                                        }
                                    });
                                } else {
                                    iSettingKidFragment.setAvatarImage();
                                    iSettingKidFragment.hideLoadingMask();
                                }
                            }
                        } else {
                            iSettingKidFragment.hideLoadingMask();
                        }
                    } else {
                        iSettingKidFragment.hideLoadingMask();
                    }
                } else {
                    // A failed query is only logged; the fields already in the view stay as they
                    // are.
                    Log.d(TAG, "查询错误: " + e.getMessage());
                    iSettingKidFragment.hideLoadingMask();
                }
            }
        });
    }

    /**
     * Turns an image-picker result into a file path and hands it to the view. The content Uri is
     * resolved through the MediaStore DATA column, then the file must exist, must not be a
     * directory and must be no larger than Constants.AVATAR_MAX_FILE_SIZE.
     */
    public void setKidAvatar(Context context, Intent data) {
        Cursor cursor = null;
        try {
            String[] projection = {MediaStore.Images.Media.DATA};
            //通过Uri和选择列获取将要操作的图片
            cursor = context.getContentResolver().query(data.getData(), projection, null, null, null);
            // On an empty result moveToFirst returns false and getString then throws, which sends
            // control to the catch below.
            cursor.moveToFirst();
            //获取列索引值
            int columnIndex = cursor.getColumnIndex(projection[0]);
            //返回列索引值对应的准确值
            String pictureurl = cursor.getString(columnIndex);
            // The cursor is closed as soon as the path has been read; the catch closes it when an
            // exception occurs before that point.
            cursor.close();

            File avatarFile = new File(pictureurl);
            Log.d(TAG, "avatar=" + pictureurl + ", length=" + avatarFile.length());
            // A missing path or a directory is only logged; no toast is shown and the view is not
            // updated.
            if (avatarFile.exists() && avatarFile.isDirectory() == false) { //判断Avatar文件是不是文件夹或已删除
                // An oversized file is rejected with a toast, and the view keeps its previous
                // avatar.
                if (avatarFile.length() > Constants.AVATAR_MAX_FILE_SIZE) {
                    Log.d(TAG, "the size of avatar is too big!!!");
                    UUBand.showToast(R.string.the_avatar_is_too_large);
                } else {
                    iSettingKidFragment.setAvatar(pictureurl);
                }
            } else {
                Log.d(TAG, "Invalid avatar!!!");
            }
        } catch (Exception e) {
            // Any failure here, such as a null cursor, an empty result or a null path, ends with
            // the "too large" toast.
            if (cursor != null) {
                cursor.close();
            }
            UUBand.showToast(R.string.the_avatar_is_too_large);
        }
    }

    /**
     * Saves the profile to LeanCloud as an insert-or-update keyed by the MAC id: it edits the
     * first matching "Post" record or creates one when the query finds none. After a new avatar
     * has been uploaded, an 80x80 copy is also stored in the disk cache.
     */
    public void updateKidInfoFromLeanCloud(final String uuBandMacId,
                                           final String avatarPath, final String nickName,
                                           final String Height, final String Weight,
                                           final String Age, final String Gender) {

        AVQuery<AVObject> query = new AVQuery<>("Post");
        query.whereEqualTo("uuBandMacId", uuBandMacId);
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> avObjects, AVException e) {
                if (e == null) {
                    if (avObjects.size() != 0) {
                        AVObject post = avObjects.get(0);
                        if (post != null) {
                            AVFile avaterfile = post.getAVFile("avater");
                            // The text fields are overwritten unconditionally, including with null
                            // values. Only the avatar is kept as it is when avatarPath is null or
                            // cannot be decoded.
                            post.put("uuBandMacId", uuBandMacId);
                            post.put("nickName", nickName);
                            post.put("Height", Height);
                            post.put("Weight", Weight);
                            post.put("Age", Age);
                            post.put("Gender", Gender);
                            // The existing file only decides which branch runs; in both branches a
                            // decodable avatarPath replaces the avatar, and otherwise the record
                            // keeps its current one.
                            if (avaterfile != null) {
                                Bitmap bitmap = getImageThumbnail(avatarPath, 80, 80); //将图片压缩成80*80
                                if (bitmap != null) {
                                    AVFile avaterfile2 = new AVFile("avater", Bitmap2Bytes(bitmap)); //Bitmap转换为byte[]
                                    avaterfile2.saveInBackground();
                                    post.put("avater", avaterfile2);

                                    // A second decode of the same path gives the bitmap that is
                                    // written to the disk cache, keyed by MAC id, so later loads
                                    // can show the new avatar without downloading it.
                                    bitmap = getImageThumbnail(avatarPath, 80, 80); //将图片压缩成80*80
                                    //将压缩后的图像存人缓存中
                                    if (bitmap != null) {
                                        // The shared cache reference is refreshed before use,
                                        // because getKidInfo may never have run in this session.
                                        AppConfig.avatarDiskCache = UUBand.getAvatarDiskLruCache();
                                        if (AppConfig.avatarDiskCache instanceof DiskLruCache) {
                                            synchronized (AppConfig.avatarDiskCache) {
                                                UUBand.getAvatarDiskLruCache().put(uuBandMacId, bitmap);
                                            }
                                        }
                                    }

                                    //在后台保存
                                    post.saveInBackground(new SaveCallback() {
                                        @Override
                                        public void done(AVException e) {
                                            if (e == null) {
                                                iSettingKidFragment.saveSuccessful();
                                                iSettingKidFragment.hideLoadingMask();
                                            } else {
                                                iSettingKidFragment.saveFailed();
                                                iSettingKidFragment.hideLoadingMask();
                                            }
                                        }
                                    });
                                } else {
                                    post.saveInBackground(new SaveCallback() {
                                        @Override
                                        public void done(AVException e) {
                                            if (e == null) {
                                                iSettingKidFragment.saveSuccessful();
                                                iSettingKidFragment.hideLoadingMask();
                                            } else {
                                                iSettingKidFragment.saveFailed();
                                                iSettingKidFragment.hideLoadingMask();
                                            }
                                        }
                                    });
                                }
                            } else {
                                Bitmap bitmap = getImageThumbnail(avatarPath, 80, 80); //将图片压缩成80*80
                                if (bitmap != null) {
                                    AVFile avaterfile2 = new AVFile("avater", Bitmap2Bytes(bitmap)); //Bitmap转换为byte[]
                                    avaterfile2.saveInBackground();
                                    post.put("avater", avaterfile2);

                                    bitmap = getImageThumbnail(avatarPath, 80, 80); //将图片压缩成80*80
                                    //将压缩后的图像存人缓存中
                                    if (bitmap != null) {
                                        AppConfig.avatarDiskCache = UUBand.getAvatarDiskLruCache();
                                        if (AppConfig.avatarDiskCache instanceof DiskLruCache) {
                                            synchronized (AppConfig.avatarDiskCache) {
                                                UUBand.getAvatarDiskLruCache().put(uuBandMacId, bitmap);
                                            }
                                        }
                                    }

                                    //在后台保存
                                    post.saveInBackground(new SaveCallback() {
                                        @Override
                                        public void done(AVException e) {
                                            if (e == null) {
                                                iSettingKidFragment.saveSuccessful();
                                                iSettingKidFragment.hideLoadingMask();
                                            } else {
                                                iSettingKidFragment.saveFailed();
                                                iSettingKidFragment.hideLoadingMask();
                                            }
                                        }
                                    });
                                } else {
                                    //在后台保存
                                    post.saveInBackground(new SaveCallback() {
                                        @Override
                                        public void done(AVException e) {
                                            if (e == null) {
                                                iSettingKidFragment.saveSuccessful();
                                                iSettingKidFragment.hideLoadingMask();
                                            } else {
                                                iSettingKidFragment.saveFailed();
                                                iSettingKidFragment.hideLoadingMask();
                                            }
                                        }
                                    });
                                }
                            }
                        } else {
                            iSettingKidFragment.saveFailed();
                            iSettingKidFragment.hideLoadingMask();
                        }
                    } else {
                        // No record exists yet for this band, so a new one is created with the
                        // same values and reports its own save result to the view.
                        createKidInfoToLeanCloud(uuBandMacId, avatarPath, nickName, Height, Weight, Age, Gender);
                    }
                } else {
                    // A failed query counts as a failed save, and nothing is written.
                    iSettingKidFragment.saveFailed();
                    Log.d(TAG, "查询错误: " + e.getMessage());
                    iSettingKidFragment.hideLoadingMask();
                }
            }
        });
    }

    /**
     * Writes the profile through addUserInfo. getKidInfo reads this database before LeanCloud, so
     * this local copy decides what the settings screen shows when it is found.
     */
    public void updateKidInfoToLocalDatabase(String uuBandMacId,
                                             String avatarPath, String nickName,
                                             String height, String weight,
                                             String age, String gender) {

        UUBand.getSportDBHelper().addUserInfo(uuBandMacId, avatarPath, nickName, height, weight, age, gender);
    }
}
